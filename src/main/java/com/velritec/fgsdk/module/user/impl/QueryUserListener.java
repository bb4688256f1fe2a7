/*
 * Receives the result of one user-info query as a RetRecord.
 */
package com.velritec.fgsdk.module.user.impl;

import com.velritec.fgsdk.module.user.bean.RetRecord;

/**
 * 会员信息查询结果
 */
public interface QueryUserListener {
    public void onUserInfo(RetRecord record);
}
