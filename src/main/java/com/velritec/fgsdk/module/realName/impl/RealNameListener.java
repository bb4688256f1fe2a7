package com.velritec.fgsdk.module.realName.impl;

import com.velritec.fgsdk.module.user.bean.RetRecord;

/**
 * 实名认证结果
 */
public interface RealNameListener {
    public void onVerify(RetRecord record);
}
