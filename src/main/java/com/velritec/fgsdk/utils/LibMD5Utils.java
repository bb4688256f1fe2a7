/*
 * Builds a request signature: buildSignStr joins a JSON object's entries as key=value pairs in
 * ascending key order, and getMD5 hashes the UTF-8 bytes of a string to lowercase hex.
 */
package com.velritec.fgsdk.utils;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * 接口签名：参数按键名升序拼成 k=v&k=v，再取 MD5
 */
public class LibMD5Utils {

	public static String buildSignStr(JSONObject obj) {
		// TreeSet orders by String.compareTo, so uppercase keys sort before lowercase ones;
		// {"b":1,"a":"x"} gives a=x&b=1.
		TreeSet<String> keys = new TreeSet<String>();
		Iterator<String> it = obj.keys();
		while (it.hasNext()) {
			keys.add(it.next());
		}
		StringBuilder sb = new StringBuilder();
		for (String key : keys) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			// Values are appended as their string form with no encoding, so a JSON null appears as
			// null.
			sb.append(key).append('=').append(obj.opt(key));
		}
		return sb.toString();
	}

	/**
	 * 32 位小写十六进制
	 */
	public static String getMD5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking makes each byte 0 to 255 so %02x always yields two digits, 32 characters
				// in all.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
