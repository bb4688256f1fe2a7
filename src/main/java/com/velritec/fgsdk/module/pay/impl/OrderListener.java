/*
 * Callback that receives the platform's answer to an order-creation request as a RetRecord.
 */
package com.velritec.fgsdk.module.pay.impl;

import com.velritec.fgsdk.module.user.bean.RetRecord;

/**
 * 平台订单创建结果
 */
public interface OrderListener {
    public void onCreate(RetRecord record);
}
