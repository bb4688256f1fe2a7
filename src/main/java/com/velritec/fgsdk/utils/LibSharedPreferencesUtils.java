package com.velritec.fgsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 本地缓存；每个实例有自己的缓存名，setCacheKey 只改变本实例
 */
public class LibSharedPreferencesUtils {

	private Context context;
	private String cacheKey = "fg_sdk_cache";

	private LibSharedPreferencesUtils(Context context) {
		this.context = context.getApplicationContext();
	}

	public static LibSharedPreferencesUtils getInstance(Context context) {
		return new LibSharedPreferencesUtils(context);
	}

	public void setCacheKey(String cacheKey) {
		this.cacheKey = cacheKey;
	}

	private SharedPreferences getPreferences() {
		return context.getSharedPreferences(cacheKey, Context.MODE_PRIVATE);
	}

	public String getInfo(String key) {
		return getPreferences().getString(key, null);
	}

	public void putInfo(String key, String value) {
		getPreferences().edit().putString(key, value).commit();
	}

	public boolean removeInfo(String key) {
		return getPreferences().edit().remove(key).commit();
	}
}
