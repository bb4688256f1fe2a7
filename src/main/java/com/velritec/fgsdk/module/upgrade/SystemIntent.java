package com.velritec.fgsdk.module.upgrade;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

public class SystemIntent {

	/**
	 * 打开系统网络设置界面
	 */
	public static void startNetworkSettingActivity(Activity activity) {
		if(activity == null)
			return;
		
		Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		activity.startActivityForResult(intent, 1110);
	}

}
