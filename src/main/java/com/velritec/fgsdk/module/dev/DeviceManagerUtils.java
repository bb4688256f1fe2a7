/*
 * Gathers device, SIM and app data and posts it once as JSON. getInstance stores the passed
 * activity in a static field, replacing any earlier one, and returns one lazily created instance.
 * uploadDeviceInfo schedules _uploadDeviceInfo on a timer thread after 10 s. That method reads
 * telephony ids, config values, a cached user name and build and display info, adds an MD5 sign,
 * posts the object and caches its JSON only when the post returns a result. The static helpers
 * read build, display and package data.
 */
package com.velritec.fgsdk.module.dev;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;

import com.velritec.fgsdk.api.FGSDKApi;
import com.velritec.fgsdk.http.HttpConnectionUtil;
import com.velritec.fgsdk.module.e.Constants;
import com.velritec.fgsdk.utils.LibMD5Utils;
import com.velritec.fgsdk.utils.LibSharedPreferencesUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传设备信息管理工具
 */
public class DeviceManagerUtils {

	private static DeviceManagerUtils managerUtils;
	/**
	 * Shared by _uploadDeviceInfo and getMetrics; getInstance must run before either, or they
	 * dereference null.
	 */
	private static Activity context;
	public static final String FG_UPLOAD_DEVICE_URL = Constants.DOMAIN_URL + "/api/appsdk/mobilevice";
	/**
	 * Preference entry under which the last successfully posted payload is stored.
	 */
	private String key = "android_device_info";
	
	public static DeviceManagerUtils getInstance(Activity con){
		context = con;
		if(managerUtils == null) managerUtils = new DeviceManagerUtils();
		return managerUtils;
	}
	
	/**
	 * Each call creates a new Timer that runs one upload 10 s later, then ends that timer.
	 */
	public void uploadDeviceInfo(){
		final Timer timer = new Timer(); //定时上传
		TimerTask task = new TimerTask() {
			
			@Override
			public void run() {
				// Runs on the Timer's own background thread, so the network post below stays off
				// the caller's thread.
				_uploadDeviceInfo();
				timer.cancel();
			}
		};
		timer.schedule(task, 10000L);//10秒后上传信息一次
	}
	
	private TelephonyManager tm;
	
	@SuppressLint({ "HardwareIds", "MissingPermission" })
	private void _uploadDeviceInfo(){
		// Fetched once and reused on later uploads.
		if(tm == null) tm = (TelephonyManager)context.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		LibSharedPreferencesUtils sharedPreferencesUtils = LibSharedPreferencesUtils.getInstance(context);
		// Selects the cache that both getInfo and putInfo below read and write.
		sharedPreferencesUtils.setCacheKey("fg_device_info");//缓存到fg_device_info中
		JSONObject obj = new JSONObject();
		try {
			obj.put("sdkappid", FGSDKApi.getConfig("SDK_APP_ID"));
			obj.put("deviceId", tm.getDeviceId());
			obj.put("simserialNumber", tm.getSimSerialNumber());
			obj.put("channel_id", FGSDKApi.getConfig("CHANNEL_ID"));
			String keySuffix = "&key=" + FGSDKApi.getConfig("FG_APP_KEY");
			// The sign is built from only the four fields put so far, then hashed with the app key
			// suffix; username, phone number and the later fields are not covered by it.
			String sign = LibMD5Utils.buildSignStr(obj);
			obj.put("sign", LibMD5Utils.getMD5(sign + keySuffix));
			String userJsonObj = sharedPreferencesUtils.getInfo("fg_user_info");
			// The user name is sent only when user info is cached; if that JSON lacks "username",
			// getString throws and every field after it is skipped.
			if(userJsonObj != null){
				JSONObject jsonObject = new JSONObject(userJsonObj);
				obj.put("username", jsonObject.getString("username"));
			}
			obj.put("phoneno", tm.getLine1Number());
			obj.put("phonemodel", getPhoneModel());
			obj.put("phonebrand", getPhoneBrand());
			obj.put("metrics", getMetrics());
			obj.put("android_version", Build.VERSION.SDK);
		} catch (JSONException e) {
			// The exception is only printed; the partly filled object is still posted below.
			e.printStackTrace();
		}
		// The JSON string is taken before the post, so the cache gets exactly what was sent.
		String jsonStr = obj.toString();
		String result = HttpConnectionUtil.getHttp().postRequest(FG_UPLOAD_DEVICE_URL, obj);
		// A null result means the upload failed: nothing is cached.
		if(result != null) {
			sharedPreferencesUtils.putInfo(key, jsonStr);
		}
	}
	
	/**
	 * 获取手机分辨率
	 */
	public static String getMetrics(){
		WindowManager wm = (WindowManager) context.getApplication().getSystemService(Context.WINDOW_SERVICE);  
		Display display = wm.getDefaultDisplay();  
		Point point = new Point();  
		display.getSize(point);
		// Example: a 1080 by 1920 pixel display yields "1080*1920".
		return point.x + "*" + point.y;
	}
	
	/**
	 * 获取手机品牌
	 */
	public static String getPhoneBrand(){
		// Board and manufacturer are joined by two spaces.
		return android.os.Build.BOARD+"  "+android.os.Build.MANUFACTURER;
	}
	
	/**
	 * 获取手机型号
	 */
	public static String getPhoneModel(){
		return android.os.Build.MODEL;
	}
	
	/**
	 * 获取版本号
	 */
	public static int getVerCode(Context context){
		// Stays -1 when the package lookup fails.
		int verCode = -1;
		String packageName = context.getPackageName();
		try {
			verCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return verCode;
	}
	
	/**
	 * 获取应用名称
	 */
	public static String getAppName(Context context) {
		// Stays empty when the package lookup fails.
		String appName = "";
		try {
			PackageManager packageManager = context.getPackageManager();
			ApplicationInfo applicationInfo = packageManager.getApplicationInfo(
					context.getPackageName(), 0);
			appName = (String)packageManager.getApplicationLabel(applicationInfo);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return appName;
	}
	
}
