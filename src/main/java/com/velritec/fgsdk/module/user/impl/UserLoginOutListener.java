/*
 * Receives the logout result; the tests expect errno 1001 on success and 0 when nobody is logged
 * in.
 */
package com.velritec.fgsdk.module.user.impl;

import com.velritec.fgsdk.module.user.bean.RetRecord;

/**
 * 注销结果
 */
public interface UserLoginOutListener {
    public void onLoginOut(RetRecord record);
}
