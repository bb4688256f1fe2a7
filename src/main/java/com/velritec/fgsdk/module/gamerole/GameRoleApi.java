/*
 * Sends a player's game role and game records to the platform server, and fetches role information
 * back. Each call builds a JSON body with the user id and the app id. It then adds an MD5 sign
 * over the fields present at that point plus the configured app key, posts the body through
 * HttpConnectionUtil and reads errno from the reply. Only errno 1001 counts as success. Results go
 * straight to a SubmitRoleListener or LoadRoleListener from inside the same method.
 */
package com.velritec.fgsdk.module.gamerole;

import android.util.Log;

import com.velritec.fgsdk.api.FGSDKApi;
import com.velritec.fgsdk.http.HttpConnectionUtil;
import com.velritec.fgsdk.module.e.Constants;
import com.velritec.fgsdk.module.e.Constants.ConfigParamsName;
import com.velritec.fgsdk.module.user.UserApi;
import com.velritec.fgsdk.utils.LibMD5Utils;
import com.velritec.fgsdk.utils.LibSysUtils;

import org.json.JSONException;
import org.json.JSONObject;


public class GameRoleApi {


	/**
	 * Built once when the class loads, so a later Constants.setDomainUrl call does not change
	 * these three addresses.
	 */
	private static final String FG_CREATE_ROLE_URL = Constants.DOMAIN_URL + "/api/appsdk/createrole";
	private static final String FG_GAME_RECORD_URL = Constants.DOMAIN_URL + "/api/appsdk/gamerecord";
	private static final String FG_RECORD_INFO_URL = Constants.DOMAIN_URL + "/api/appsdk/roleinfo";
	private HttpConnectionUtil connectionUtil;
	private GameRoleInfo roleInfo;

	public GameRoleApi() {
		connectionUtil = HttpConnectionUtil.getHttp();
	}

	public void uploadRole(GameRoleInfo roleInfo, SubmitRoleListener resultListener) {
		// A null role returns at once without calling the listener.
		if (roleInfo == null)
			return;
		JSONObject parms = new JSONObject(); //获得Http请求参数
		// 用户ID
		try {
			// uid is taken from UserApi's current username, not from roleInfo.
			parms.put("uid", UserApi.getUsername());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			parms.put("sdkAppid", FGSDKApi.getConfig(ConfigParamsName.SDK_APP_ID));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			parms.put("serverId", roleInfo.getServerId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			parms.put("roleId", roleInfo.getRoleId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			// The sign covers only uid, sdkAppid, serverId and roleId, the fields put so far.
			// serverName, roleName, vip, level and partyName are added after it and are sent
			// unsigned. Moving a put above this line changes the string the server must match.
			String sign = LibMD5Utils.buildSignStr(parms) + "&key=" + FGSDKApi.getConfig(ConfigParamsName.FG_APP_KEY);
			parms.put("sign", LibMD5Utils.getMD5(sign));
			parms.put("serverName", roleInfo.getServerName());
			parms.put("roleName", roleInfo.getRoleName());
			parms.put("vip", roleInfo.getVip());
			parms.put("level", roleInfo.getLevel());
			parms.put("partyName", roleInfo.getPartyName());
		} catch (JSONException e) {
			e.printStackTrace();
		}


		String retStr = connectionUtil.postRequest(FG_CREATE_ROLE_URL, parms);

		try {
			JSONObject jObject = new JSONObject(retStr);
			// optInt yields 0 when errno is missing or not a number, so such replies take the
			// failure branch. For example {"errno":1001} calls onSuccess and {"msg":"x"} calls
			// onFaild.
			int errno = jObject.optInt("errno");

			if(errno == 1001){
				resultListener.onSuccess();
				Log.i("UploadRoleInfo","success");
			}else {
				resultListener.onFaild();
				Log.i("UploadRoleInfo", "error");
			}
		} catch (JSONException e) {
			// A reply body that is not JSON also reports failure.
			resultListener.onFaild();
			e.printStackTrace();
		}
	}


	/**
	 * Same flow as uploadRole but posts to the game record address. The same four fields are
	 * signed, and type, data and ext are sent unsigned.
	 */
	public void uploadRoleRecord(GameRoleInfo roleInfo, SubmitRoleListener resultListener) {
		if (roleInfo == null)
			return;
		JSONObject parms = new JSONObject(); //获得Http请求参数
		// 用户ID
		try {
			parms.put("uid", UserApi.getUsername());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			parms.put("sdkAppid", FGSDKApi.getConfig(ConfigParamsName.SDK_APP_ID));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			parms.put("serverId", roleInfo.getServerId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			parms.put("roleId", roleInfo.getRoleId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			String sign = LibMD5Utils.buildSignStr(parms) + "&key=" + FGSDKApi.getConfig(ConfigParamsName.FG_APP_KEY);
			parms.put("sign", LibMD5Utils.getMD5(sign));
			parms.put("serverName", roleInfo.getServerName());
			parms.put("roleName", roleInfo.getRoleName());
			parms.put("type", roleInfo.getType());
			parms.put("data", roleInfo.getData());
			parms.put("ext", roleInfo.getExt());
		} catch (JSONException e) {
			resultListener.onFaild();
		}


		String retStr = connectionUtil.postRequest(FG_GAME_RECORD_URL, parms);

		try {
			JSONObject jObject = new JSONObject(retStr);
			int errno = jObject.optInt("errno");

			if(errno == 1001){
				resultListener.onSuccess();
				Log.i("UploadRoleInfo","success");
			}else {
				resultListener.onFaild();
				Log.i("UploadRoleInfo", "error");
			}
		} catch (JSONException e) {
			resultListener.onFaild();
			e.printStackTrace();
		}
	}

	/**
	 * Fetches role info for uid from openUrl, or from the default role info address when openUrl
	 * is null.
	 */
	public void loadRoleInfo(String uid,String openUrl, LoadRoleListener loadRoleListener) {
		// An empty uid logs and returns without any listener call.
		if (LibSysUtils.isEmpty(uid)) {
			Log.i("GameRoleApi", "loadRoleInfo function params username is null");
			return;
		}
		if (openUrl == null)
			openUrl = FG_RECORD_INFO_URL;
		JSONObject jsonObject = new JSONObject();
		try {
			// Here the app id key is lowercase sdkappid, and the sign covers every field of the
			// body.
			jsonObject.put("sdkappid", FGSDKApi.getConfig(ConfigParamsName.SDK_APP_ID));
			jsonObject.put("uid", uid);
			String sign = LibMD5Utils.buildSignStr(jsonObject) + "&key=" + FGSDKApi.getConfig(ConfigParamsName.FG_APP_KEY);
			jsonObject.put("sign", LibMD5Utils.getMD5(sign));
		} catch (JSONException e) {
			// Clearing the body skips the request below, so a signing error also ends without any
			// listener call.
			jsonObject = null;
			e.printStackTrace();
		}



		if (jsonObject != null) {
			String retStr = connectionUtil.postRequest(openUrl, jsonObject);
			try {
				JSONObject retObj = new JSONObject(retStr);
				// data is null when the reply has no data object; both listener methods receive it
				// as it is.
				JSONObject data = retObj.optJSONObject("data");
				int errno = retObj.optInt("errno");
				if(errno == 1001){
					loadRoleListener.loadSuccess(data);
					Log.i("loadRoleInfo","success");
				}else {
					loadRoleListener.loadFailed(data);
					Log.i("loadRoleInfo", "error");
				}
			} catch (JSONException e) {
				// An unparseable reply reports failure with null instead of a data object.
				loadRoleListener.loadFailed(null);
				e.printStackTrace();
			}
		}
	}


}
