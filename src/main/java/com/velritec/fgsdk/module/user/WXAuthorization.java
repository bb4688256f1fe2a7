/*
 * Sends a WeChat authorization request with scope snsapi_userinfo and state "fgsdk_wx_login",
 * using the WX_APP_ID setting. When WeChat is not installed it returns false; otherwise it returns
 * the result of sendReq.
 */
package com.velritec.fgsdk.module.user;

import android.app.Activity;

import com.velritec.fgsdk.api.FGSDKApi;
import com.velritec.fgsdk.module.user.impl.UserListener;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信授权：发送授权请求，结果由 wxapi.WXEntryActivity 处理
 */
public class WXAuthorization {

	private Activity activity;
	private UserListener userListener;

	public WXAuthorization(Activity activity, UserListener userListener) {
		this.activity = activity;
		this.userListener = userListener;
	}

	/**
	 * @return false 未安装微信
	 */
	public boolean WXAuth() {
		String appId = FGSDKApi.getConfig("WX_APP_ID");
		IWXAPI api = WXAPIFactory.createWXAPI(activity, appId, false);
		// Checking first means nothing is registered when WeChat is absent.
		if (!api.isWXAppInstalled()) {
			return false;
		}
		api.registerApp(appId);
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		// The state value is returned with the authorization reply, so the handler can match the
		// reply to this request.
		req.state = "fgsdk_wx_login";
		return api.sendReq(req);
	}
}
