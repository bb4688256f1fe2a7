/*
 * Loads key-value settings from the fgsdkconf.ini asset into a new Properties object on each
 * getInstance call; get reads from it.
 */
package com.velritec.fgsdk.utils;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 读取 assets/fgsdkconf.ini 中的 SDK 配置
 */
public class LibReadConfFile {

	private static final String CONF_FILE = "fgsdkconf.ini";
	private Properties properties = new Properties();

	public static LibReadConfFile getInstance(Context context) {
		LibReadConfFile conf = new LibReadConfFile();
		try (InputStream in = context.getAssets().open(CONF_FILE)) {
			conf.properties.load(in);
		} catch (IOException e) {
			// A missing or unreadable file is only logged, giving an instance with no keys, so
			// every get returns its default.
			Log.e("LibReadConfFile", "------------ " + CONF_FILE + " 读取失败 ------------", e);
		}
		return conf;
	}

	public String get(String key, String defValue) {
		String value = properties.getProperty(key);
		// Stored values are trimmed, while the default is returned exactly as given.
		return value == null ? defValue : value.trim();
	}
}
