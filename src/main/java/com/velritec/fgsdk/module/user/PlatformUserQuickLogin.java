/*
 * Logs in as a guest using an id kept in shared preferences. The id is created once as a random
 * UUID and reused on every later login. getInstance returns a new object each time, but the id
 * persists through the preferences, so all instances log in as the same guest. The id is sent as
 * the openid with eLogin.GUEST and eOption.LOGIN.
 */
package com.velritec.fgsdk.module.user;

import android.app.Activity;

import com.velritec.bean.LoginBean;
import com.velritec.fgsdk.module.e.eLogin;
import com.velritec.fgsdk.module.e.eOption;
import com.velritec.fgsdk.module.user.impl.UserListener;
import com.velritec.fgsdk.utils.LibSharedPreferencesUtils;

import java.util.UUID;

/**
 * 游客登陆：每次安装生成一个游客标识并保存，之后都以它登陆同一个游客账号
 */
public class PlatformUserQuickLogin {

	private static final String GUEST_ID_KEY = "fg_guest_id";
	private LibSharedPreferencesUtils spUtils;

	private PlatformUserQuickLogin(Activity activity) {
		spUtils = LibSharedPreferencesUtils.getInstance(activity);
	}

	public static PlatformUserQuickLogin getInstance(Activity activity) {
		return new PlatformUserQuickLogin(activity);
	}

	public void quickLogin(UserListener listener) {
		String guestId = spUtils.getInfo(GUEST_ID_KEY);
		// A null value means no id has been saved yet. The new id is stored before logging in, so
		// later runs reuse it.
		if (guestId == null) {
			// Removing the dashes shortens the 36-character UUID text to 32 hex characters.
			guestId = UUID.randomUUID().toString().replace("-", "");
			spUtils.putInfo(GUEST_ID_KEY, guestId);
		}
		LoginBean loginBean = new LoginBean();
		loginBean.setOpenid(guestId);
		UserApi._doPlatformLogin(eLogin.GUEST, loginBean, null, eOption.LOGIN);
	}
}
