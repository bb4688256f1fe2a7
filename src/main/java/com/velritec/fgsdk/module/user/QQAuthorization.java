/*
 * Starts QQ login with scope "all" through a Tencent instance created once per object. On
 * completion, openid and access_token are read from the response into a LoginBean, and the
 * platform login runs with eLogin.QQ. An error or a cancel is reported to userListener.afterAuth
 * with errno 0 and code 302. For that reason, setUserListener must be called before QQAuth.
 */
package com.velritec.fgsdk.module.user;

import android.app.Activity;

import com.velritec.bean.LoginBean;
import com.velritec.fgsdk.module.e.eLogin;
import com.velritec.fgsdk.module.e.eOption;
import com.velritec.fgsdk.module.user.impl.UserListener;
import com.velritec.fgsdk.utils.LibDataUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * QQ授权：取得 openid 与 access_token 后登陆平台
 */
public class QQAuthorization {

	private Activity activity;
	private Tencent tencent;
	private UserListener userListener;

	public QQAuthorization(Activity activity, String appId) {
		this.activity = activity;
		this.tencent = Tencent.createInstance(appId, activity);
	}

	public void setUserListener(UserListener userListener) {
		this.userListener = userListener;
	}

	public void QQAuth() {
		tencent.login(activity, "all", new IUiListener() {
			@Override
			public void onComplete(Object response) {
				// The response is cast to JSONObject. A missing openid or access_token becomes an
				// empty string through optString.
				JSONObject json = (JSONObject) response;
				LoginBean loginBean = new LoginBean();
				loginBean.setOpenid(json.optString("openid"));
				loginBean.setQq_accessToken(json.optString("access_token"));
				UserApi._doPlatformLogin(eLogin.QQ, loginBean, null, eOption.LOGIN);
			}

			@Override
			public void onError(UiError uiError) {
				// The message appends the SDK's error text to the failure prefix.
				userListener.afterAuth(LibDataUtils.buildRetRecord(0, "QQ登陆失败：" + uiError.errorMessage, 302, null));
			}

			@Override
			public void onCancel() {
				userListener.afterAuth(LibDataUtils.buildRetRecord(0, "取消QQ登陆", 302, null));
			}
		});
	}
}
