/*
 * Opens the system wireless settings screen for a result under
 * IntentRequestCode.ACTION_WIRELESS_SETTINGS; a null activity is silently ignored.
 */
package com.velritec.fgsdk.module.upgrade;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.velritec.fgsdk.comm.IntentRequestCode;

public class SystemIntent {

	/**
	 * 打开系统网络设置界面
	 */
	public static void startNetworkSettingActivity(Activity activity) {
		if(activity == null)
			return;
		
		Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		activity.startActivityForResult(intent, IntentRequestCode.ACTION_WIRELESS_SETTINGS);
	}

}
