// Stand-in for the WeChat open SDK (the WeChat app is not on these machines): WeChat's answer.
package com.tencent.mm.opensdk.modelbase;

/** WeChat's answer to a request. */
public abstract class BaseResp {
    public int errCode;
    public String errStr;
    public String transaction;

    public abstract int getType();

    /** Values of {@link #errCode}. */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
        /**
         * The SDK's ERR_SENT_FAILED (-3) is absent here.
         */
        int ERR_AUTH_DENIED = -4;
        int ERR_UNSUPPORT = -5;
    }
}
