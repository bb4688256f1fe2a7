package com.velritec.fgsdk.module.e;

/**
 * The operation started last through FGSDKApi; onRestart and onActivityResult read it.
 */
public enum eOption {
    /**
     * Set just before handing off to an outside app or page, and read back when the game page
     * resumes.
     */
    LOGIN,
    SWITCHACCOUNT,
    SHARE,
    PAY,
    WECHATPAY,
    NATIVEPAY,
    WECHATPAYSUCCESS,
    ALIPAY,
    REAL_NAME_AUTH
}
