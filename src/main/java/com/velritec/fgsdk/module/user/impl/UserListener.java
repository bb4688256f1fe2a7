/*
 * Callbacks named for the stages before, during and after authorisation; only afterAuth carries
 * the result record.
 */
package com.velritec.fgsdk.module.user.impl;

import com.velritec.fgsdk.module.user.bean.RetRecord;

/**
 * 登陆监听：授权前、第三方授权、登陆结果
 */
public interface UserListener {
    public void beforeAuth();

    public void doAuth();

    public void afterAuth(RetRecord record);
}
