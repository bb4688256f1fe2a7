/*
 * Submits a real-name identity check as a signed JSON POST and hands the parsed result to the
 * listener through FGSDKApi.runMThread, closing the calling activity when the reply's errno is
 * 1001.
 */
package com.velritec.fgsdk.module.realName;

import android.app.Activity;

import com.velritec.fgsdk.api.FGSDKApi;
import com.velritec.fgsdk.http.HttpConnectionUtil;
import com.velritec.fgsdk.module.e.Constants;
import com.velritec.fgsdk.module.realName.impl.RealNameListener;
import com.velritec.fgsdk.module.user.UserApi;
import com.velritec.fgsdk.module.user.bean.RetRecord;
import com.velritec.fgsdk.utils.LibDataUtils;
import com.velritec.fgsdk.utils.LibMD5Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class RealNameApi {

	private static final String REAL_NAME_VERIFY_URL = Constants.DOMAIN_URL + "/api/appsdk/realname";
	
	public final static int REAL_NAME_ACTIVITY_REQUEST_CODE = 2000;
	
	/**
	 * The MD5 signature covers the four fields already in postData plus "&key=" and the app key,
	 * so sign is added only after them.
	 */
	public static void requestIDCardVerify(Activity activity,String realName,String idcard,RealNameListener listener){
		JSONObject postData = new JSONObject();
		try {
			postData.put("sdkappid", FGSDKApi.getConfig("SDK_APP_ID"));
			postData.put("name", realName);
			postData.put("idcode", idcard);
			postData.put("api_token", UserApi.getApi_token());
			String signStr = LibMD5Utils.buildSignStr(postData);
			String sign = LibMD5Utils.getMD5(signStr+"&key="+FGSDKApi.getConfig("FG_APP_KEY"));
			postData.put("sign", sign);
			HttpConnectionUtil postTool = HttpConnectionUtil.getHttp();
			try {
				String jsonStr = postTool.postRequest(REAL_NAME_VERIFY_URL,postData);
				RetRecord ret = LibDataUtils.JsonStr2RetRecord(jsonStr);
				// An unparseable reply gives null; it is replaced by an errno 0, status 302
				// failure so the listener still gets a call.
				if(ret == null){
					ret = LibDataUtils.buildRetRecord(0, "实名认证失败请稍后在试", 302, null);
				}
				
				//实名成功,关闭当前界面
				if(ret.getErrno() == 1001){
					activity.finish();
				}
				
				FGSDKApi.runMThread.execute(ret, listener);
			}catch (Exception e) {	
				e.printStackTrace();
				
				FGSDKApi.runMThread.execute(LibDataUtils.buildRetRecord(0, "实名认证失败请稍后在试", 302, null), listener);
			}
		} catch (JSONException e) {
			// If building the body fails, the error is only printed and the listener is never
			// called.
			e.printStackTrace();
		}
	}
	
	
}
