// Stand-in for the WeChat open SDK (the WeChat app is not on these machines): the app's handle on WeChat.
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/** Made by {@link WXAPIFactory#createWXAPI}. */
public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    /** Hands a request to WeChat; false when WeChat cannot take it. */
    boolean sendReq(BaseReq req);

    /** Turns WeChat's answer in the intent into the response for the handler; false when it holds none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
