// Stand-in for the WeChat open SDK (the WeChat app is not on these machines): a request to WeChat.
package com.tencent.mm.opensdk.modelbase;

/** A request to WeChat; the transaction comes back in the response. */
public abstract class BaseReq {
    public String transaction;

    public abstract int getType();
}
