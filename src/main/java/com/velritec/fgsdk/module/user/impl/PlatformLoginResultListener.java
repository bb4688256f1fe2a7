/*
 * Callback pair for a raw login reply: the reply text on success, and no details on failure.
 */
package com.velritec.fgsdk.module.user.impl;

/**
 * 平台登陆请求的原始应答（微信登陆使用）
 */
public interface PlatformLoginResultListener {
    public void onSuccess(String ret);

    public void onFailed();
}
