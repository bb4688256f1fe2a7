/*
 * Wraps SharedPreferences of the application context. Each getInstance returns a new object, so
 * setCacheKey changes the cache only for that object's reads and writes, and writes commit
 * synchronously.
 */
package com.velritec.fgsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 本地缓存；每个实例有自己的缓存名，setCacheKey 只改变本实例写入的缓存，
 * getInfo 在本实例缓存中找不到时再读默认缓存 fg_sdk_cache
 */
public class LibSharedPreferencesUtils {

	private Context context;
	private static final String DEFAULT_CACHE_KEY = "fg_sdk_cache";
	private String cacheKey = DEFAULT_CACHE_KEY;

	private LibSharedPreferencesUtils(Context context) {
		// Keeps the application context, so this object does not hold on to an activity passed in.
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
		String value = getPreferences().getString(key, null);
		if (value != null) return value;
		// A key absent from a custom cache is still found in the default one; with the default key
		// this reads the same file twice.
		return context.getSharedPreferences(DEFAULT_CACHE_KEY, Context.MODE_PRIVATE).getString(key, null);
	}

	public void putInfo(String key, String value) {
		// commit writes on the calling thread before returning; removeInfo passes on its success
		// flag.
		getPreferences().edit().putString(key, value).commit();
	}

	public boolean removeInfo(String key) {
		return getPreferences().edit().remove(key).commit();
	}
}
