/*
 * Callback that receives a payment or order-query outcome as a RetRecord.
 */
package com.velritec.fgsdk.module.pay.impl;

import com.velritec.fgsdk.module.user.bean.RetRecord;

/**
 * 支付/订单查询结果
 */
public interface PayListener {
    public void onPay(RetRecord record);
}
