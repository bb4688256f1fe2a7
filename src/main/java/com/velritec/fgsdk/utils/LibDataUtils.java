/*
 * Builds RetRecord values, either from four given parts or by parsing a platform reply given as
 * JSON text.
 */
package com.velritec.fgsdk.utils;

import com.velritec.fgsdk.module.user.bean.RetRecord;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 平台应答与 RetRecord 之间的转换
 */
public class LibDataUtils {

	public static RetRecord buildRetRecord(int errno, String msg, int statusCode, JSONObject data) {
		return new RetRecord(errno, msg, statusCode, data);
	}

	/**
	 * {"errno","msg","code","data"} -> RetRecord; an empty reply gives null, a reply that is not
	 * JSON throws.
	 */
	public static RetRecord JsonStr2RetRecord(String jsonStr) throws JSONException {
		if (LibSysUtils.isEmpty(jsonStr)) {
			return null;
		}
		// Text that is not a JSON object throws here; a missing errno or code becomes 0, a missing
		// msg an empty string, and a missing or non-object data an empty JSONObject, so the
		// record's data is never null.
		JSONObject json = new JSONObject(jsonStr);
		JSONObject data = json.optJSONObject("data");
		return buildRetRecord(json.optInt("errno"), json.optString("msg"), json.optInt("code"),
				data == null ? new JSONObject() : data);
	}

	public static RetRecord str2RetRecord(String jsonStr) throws JSONException {
		return JsonStr2RetRecord(jsonStr);
	}
}
