/*
 * Holds the signed-in user as static state (username, api_token, loginType, ulistener), backed by
 * a JSON string saved under fg_user_info through LibSharedPreferencesUtils, and runs login,
 * account switching, user queries and logout on it. The login methods store the type and listener,
 * then _doLogin sends guest, QQ and WeChat to their helpers and other types to _doPlatformLogin, a
 * signed POST. On errno 1001 that method takes the reply's api_token and calls queryUser, which
 * refreshes the fields, saves the user data with a guest flag and reports through
 * FGSDKApi.runMThread; newLogin later answers from that saved data.
 */
package com.velritec.fgsdk.module.user;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.velritec.bean.LoginBean;
import com.velritec.fgsdk.api.FGSDKApi;
import com.velritec.fgsdk.http.HttpConnectionUtil;
import com.velritec.fgsdk.module.e.Constants;
import com.velritec.fgsdk.module.e.eLogin;
import com.velritec.fgsdk.module.e.eOption;
import com.velritec.fgsdk.module.user.bean.RetRecord;
import com.velritec.fgsdk.module.user.impl.PlatformLoginResultListener;
import com.velritec.fgsdk.module.user.impl.QueryUserListener;
import com.velritec.fgsdk.module.user.impl.UserExitGameListener;
import com.velritec.fgsdk.module.user.impl.UserListener;
import com.velritec.fgsdk.module.user.impl.UserLoginOutListener;
import com.velritec.fgsdk.ui.dialog.FGCustomDialogUtils;
import com.velritec.fgsdk.ui.dialog.FGDialogManagerUtils;
import com.velritec.fgsdk.ui.dialog.MainLoginDialog;
import com.velritec.fgsdk.ui.dialog.OtherLoginDialog;
import com.velritec.fgsdk.ui.dialog.ThirdPartyLoginDialog;
import com.velritec.fgsdk.utils.LibDataUtils;
import com.velritec.fgsdk.utils.LibMD5Utils;
import com.velritec.fgsdk.utils.LibSharedPreferencesUtils;
import com.velritec.fgsdk.utils.LibSysUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UserApi {

	private final static String FG_USER_INFO_KEY = "fg_user_info";

	private static String username;
	private static String api_token;
	private static eLogin loginType;
	/**
	 * Set only by queryUser and getUserCache; while it is null, every check here treats the user
	 * as not stored.
	 */
	private static LibSharedPreferencesUtils spUtils;

	/**
	 * Set by login and switchPhone; _doPlatformLogin reports its final result here rather than to
	 * its listener parameter, so the most recent caller's listener receives it.
	 */
	private static UserListener ulistener;

	private static final String SWITCH_ACCOUNT_PHONE_BIND_URL = Constants.DOMAIN_URL+"/api/appsdk/login";
	private static final String QUERY_USERINFO_URL = Constants.DOMAIN_URL+"/api/sdklogin";

	public static eLogin getLoginType() {
		return loginType;
	}

	public static String getUsername() {
		return username;
	}
	
	/**
	 * With no stored entry it returns the in-memory token, or null if that is empty. With one, it
	 * reads api_token from the stored JSON and copies it into the field, so the saved value
	 * replaces whatever the field held; a parse error or missing key returns null.
	 */
	public static String getApi_token(){
		if(spUtils == null || spUtils.getInfo(FG_USER_INFO_KEY) == null){
			if(!LibSysUtils.isEmpty(api_token)){
				return api_token;
			}
		}else{
			try {
				RetRecord ret = LibDataUtils.buildRetRecord(1001, "会员信息", 200, new JSONObject(spUtils.getInfo(FG_USER_INFO_KEY)));
				api_token = ret.getData().getString("api_token");
				return api_token;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 判断当前是否游客登陆、
	 * @return true:游客登陆 false:非游客登陆
	 */
	private static boolean isGuest(){
		// Returns true when the stored usertype is empty or missing, and also when the stored text
		// is not valid JSON; spUtils must already be set.
		try {
			return LibSysUtils.isEmpty(new JSONObject(spUtils.getInfo(FG_USER_INFO_KEY)).optString("usertype"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return true;
	}
	
	/**
	 * The field always changes; the saved JSON is rewritten only when an entry exists, and a JSON
	 * error leaves the saved copy as it was.
	 */
	public static void setApi_token(String api_token) {
		UserApi.api_token = api_token;
		
		if(spUtils == null || spUtils.getInfo(FG_USER_INFO_KEY) == null){
			return;
		}
		
		try{
			JSONObject jsonObject = new JSONObject(spUtils.getInfo(FG_USER_INFO_KEY));
			jsonObject.put("api_token", UserApi.api_token);
			spUtils.putInfo(FG_USER_INFO_KEY, jsonObject.toString());
		}catch(JSONException e){
			
		}
	}

	public static void setUsername(String username) {
		UserApi.username = username;
	}

	public static void _doNewLogin(Activity activity,UserListener listener){
		MainLoginDialog dialog = new MainLoginDialog(activity, listener);
		dialog.showDialog();
	}

	/**
	 *  登陆
	 * @param activity
	 * @param listener
	 */
	public static void newLogin(Activity activity,UserListener listener){
		// A token alone, without the stored user, is not enough to answer: log in again.
		if(getApi_token() == null || spUtils == null || spUtils.getInfo(FG_USER_INFO_KEY) == null){
			_doNewLogin(activity,listener);
		}else{
			try {
				// The saved user is answered as success without a network call, and afterAuth runs
				// on the calling thread; a guest flag of 1, written by queryUser, restores
				// loginType to GUEST, while 0 leaves loginType unchanged.
				RetRecord ret = LibDataUtils.buildRetRecord(1001, "登陆成功", 200, new JSONObject(spUtils.getInfo(FG_USER_INFO_KEY)));
				if(ret.getData() != null && ret.getData().optInt("guest") == 1){
					loginType = eLogin.GUEST;
				}
				listener.afterAuth(ret);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 手机号码登陆
	 * @param phoneNo 手机号码
	 * @param code 接收到的验证码
	 */
	public static void loginPhone(Activity activity,UserListener ulistener,String phoneNo,String code){
		// The phone and code are parked in PhoneParams because this login overload carries no
		// bean; the PHONE branch of _doLogin reads them back.
		PhoneParams.phoneNo = phoneNo;
		PhoneParams.code = code;
		UserApi.login(eLogin.PHONE,activity, ulistener);
	}

	/**
	 * 切换账号 手机号码登陆
	 * @param ulistener
	 * @param phoneNo 手机号码
	 * @param code 接收到的验证码
	 */
	public static void switchPhone(UserListener ulistener,String phoneNo,String code) {
		// Results go to the stored ulistener, since the result listener passed on is null;
		// SWITCHACCOUNT makes the request carry logbind and the current token.
		LoginBean loginBean = new LoginBean();
		loginBean.setOpenid(phoneNo);
		loginBean.setCode(code);
		UserApi.ulistener = ulistener;
		loginType = eLogin.PHONE;
		_doPlatformLogin(loginType, loginBean, null, eOption.SWITCHACCOUNT);
	}
	
	/**
	 * 根据对应登陆方式登陆
	 * @param loginType eLlogin
	 * @param activity
	 * @param ulistener
	 */
	public static void login(eLogin loginType,Activity activity,UserListener ulistener){
		UserApi.loginType = loginType;
		UserApi.ulistener = ulistener;
		
		_doLogin(loginType,activity,ulistener,null);
	}

	/**
	 * 根据对应登陆方式登陆
	 * @param loginType eLlogin
	 * @param activity
	 * @param loginBean
	 * @param ulistener
	 */
	public static void login(eLogin loginType,Activity activity,LoginBean loginBean,UserListener ulistener){
		UserApi.loginType = loginType;
		UserApi.ulistener = ulistener;

		_doLogin(loginType,activity,ulistener,loginBean);
	}

	/**
	 * Guest, QQ and WeChat logins report to listener through their own helpers; only a false
	 * return from WXAuth is answered here. PHONE and every other type pass empty result listeners,
	 * so their outcome arrives only through ulistener.
	 */
	private static void _doLogin(eLogin loginType,Activity activity,UserListener listener,LoginBean loginBean){
		switch (loginType) {
			case GUEST:
				PlatformUserQuickLogin.getInstance(activity).quickLogin(listener);
				break;
			case QQ:
				QQAuthorization qqAuth = new QQAuthorization(activity,
						FGSDKApi.getConfig("QQ_APP_ID",null));
				qqAuth.setUserListener(listener);
				qqAuth.QQAuth();
				break;
			case WX:
				WXAuthorization wxAuth = new WXAuthorization(activity, listener);
				boolean referResult = wxAuth.WXAuth();
				if (!referResult) {
					// 未安装微信
					listener.afterAuth(LibDataUtils.buildRetRecord(0, "请先安装微信！", 302,
							new JSONObject()));
				}
				break;
			case PHONE: //手机登陆
				// Without a bean, the phone and code saved by loginPhone are used.
				if(loginBean == null){
					loginBean = new LoginBean();
					loginBean.setOpenid(PhoneParams.phoneNo);
					loginBean.setCode(PhoneParams.code);
				}
				_doPlatformLogin(loginType,loginBean,new PlatformLoginResultListener() {

					@Override
					public void onSuccess(String ret) {

					}

					@Override
					public void onFailed() {

					}
				},eOption.LOGIN);
				break;

			default:
				_doPlatformLogin(loginType,loginBean,new PlatformLoginResultListener() {

					@Override
					public void onSuccess(String ret) {

					}

					@Override
					public void onFailed() {

					}
				},eOption.LOGIN);
				break;
		}
	}
	
	/**
	 * 根据对应不同的渠道 进行不同的登陆请
	 * @param loginType eLogin
	 * @param loginBean LoginBean
	 * @param listener PlatformLoginResultListener
	 * @param option LOGIN login 登陆     SWITCHACCOUNT 切换账号
	 */
	public static void _doPlatformLogin(eLogin loginType,LoginBean loginBean,PlatformLoginResultListener listener,eOption option){
		// Runs the POST on the calling thread. PHONE sends the code, other types may add nickname
		// and headico; the reply then takes one of three paths: errno 1001 queries the user,
		// status 109 asks whether to switch accounts, and anything else goes straight to
		// ulistener.
		Log.i("PlatformLogin",loginBean.toString());
		try{
			final JSONObject postData = new JSONObject();
			final long time = System.currentTimeMillis();
			String nickName = null;
			String headico  = null;
			if(loginType == eLogin.PHONE){
				postData.put("code", loginBean.getCode());
			}else{
				if (!LibSysUtils.isEmpty(loginBean.getNickname())) {
					nickName = loginBean.getNickname();
				}
				if (!LibSysUtils.isEmpty(loginBean.getHeadico())) {
					headico = loginBean.getHeadico();
				}
			}
			postData.put("username", username);
			postData.put("sdkappid", FGSDKApi.getConfig("SDK_APP_ID"));
			postData.put("channel_id",FGSDKApi.getConfig("CHANNEL_ID"));
			// The server receives the enum's ordinal, so reordering eLogin changes the type sent
			// for every login.
			postData.put("type", loginType.ordinal());
			String openID = loginBean.getOpenid();

			postData.put("openid", openID);
			postData.put("time", time);

			// Switching also records the option in FGSDKApi.option.
			if (option == eOption.SWITCHACCOUNT) {
				postData.put("logbind", "1");
				postData.put("token", api_token);
				FGSDKApi.option = option;
			}

			// Only fields put before this point are signed: the sign string gets "&key=" and the
			// app key appended and its MD5 becomes sign, so nickname, headico, unionid and
			// qq_accessToken lie outside the signature.
			String signStr = LibMD5Utils.buildSignStr(postData);
			signStr = signStr + "&key="+ FGSDKApi.getConfig("FG_APP_KEY");
			String sign = LibMD5Utils.getMD5(signStr);
			postData.put("sign", sign);
			if (nickName != null) {
				postData.put("nickname", nickName);
			}
			if (headico != null) {
				postData.put("headico", headico);
			}
			// If a getter throws, the field is sent as an empty string instead of failing the
			// login.
			try {
				postData.put("unionid", loginBean.getUnionid());
			}catch (Exception e){
				postData.put("unionid","");
			}
			try {
				postData.put("qq_accessToken", loginBean.getQq_accessToken());
			}catch (Exception e){
				postData.put("qq_accessToken","");
			}

			final HttpConnectionUtil postTool = HttpConnectionUtil.getHttp();
			String jsonStr = postTool.postRequest(SWITCH_ACCOUNT_PHONE_BIND_URL,postData);
			// For WeChat the raw reply also goes to listener.onSuccess before parsing, so WeChat
			// callers must pass a non-null listener.
			if(loginType == eLogin.WX){
				listener.onSuccess(jsonStr);
			}
			final RetRecord ret = LibDataUtils.JsonStr2RetRecord(jsonStr);
			// On errno 1001 queryUser runs synchronously, and its result rather than this reply
			// reaches ulistener; dialogs clear after it returns. An unparseable reply leaves ret
			// null, so the status check below throws into the outer catch.
			if (ret != null && ret.getErrno() == 1001) {
				api_token = ret.getData().getString("api_token");
				UserApi.queryUser(api_token,new QueryUserListener() {
					@Override
					public void onUserInfo(RetRecord ret) {
						FGSDKApi.runMThread.execute(ret, ulistener);
					}
				});
				FGDialogManagerUtils.clearDialog();
			} else if (ret.getStatusCode() == 109) {
				// 109表账号已经绑定了其他用户
				String title = null;
				// The title depends on the login type; the first button retries the same bean as
				// SWITCHACCOUNT, and the second hands the original status 109 record to ulistener.
				switch (loginType) {
				case QQ:
					title = "QQ号已被绑定，是否切换账号？";
					break;
				case WX:
					title = "微信号已被绑定，是否切换账号？";
					break;
				case PHONE:
					title = "手机号已被绑定，是否切换账号？";
					break;
				case ANZHI:
					title = "安智账号已被绑定，是否切换账号？";
					break;
				case SAMSUNG:
					title = "三星账号已被绑定，是否切换账号？";
					break;
				default:
					title = "当前账号已被绑定，是否切换账号？";
					break;
				}
				FGDialogManagerUtils.clearDialog();
				final FGCustomDialogUtils dialogUtils = new FGCustomDialogUtils(FGSDKApi.getRunActivity());
				dialogUtils.showTwoButtonDialog(title, "是", "否", new View.OnClickListener() {
					// 再次触发切换账号
					@Override
					public void onClick(View arg0) {
						dialogUtils.closeMessageDialog();
						// The login is a network call: it runs off the UI thread.
						new Thread(new Runnable() {
							@Override
							public void run() {
								_doPlatformLogin(loginType, loginBean, listener,eOption.SWITCHACCOUNT);
							}
						}).start();
					}
				}, new View.OnClickListener() {
					// 取消切换账号，再次返回上一个登陆结果
					@Override
					public void onClick(View arg0) {
						dialogUtils.closeMessageDialog();
						FGSDKApi.runMThread.execute(ret, ulistener);
					}
				});
			} else {
				FGSDKApi.runMThread.execute(ret, ulistener);
			}
		}catch (Exception e){
			e.printStackTrace();
			// Any exception, network errors included, becomes an errno 0, status 302 record
			// carrying the exception message, sent to ulistener.
			FGSDKApi.runMThread.execute(LibDataUtils.buildRetRecord(0, "登陆失败，详情："+ e.getMessage(), 302, null), ulistener);
		}
	}


	/**
	 * 根据用户token查询用户等信息信息
	 * @param token
	 * @param listener
	 */
	public static void queryUser(String token,final QueryUserListener listener){
		// A null or empty token only logs an error and the listener is never called, as also when
		// building the body fails. The token is posted as code with sdkappid and signed like the
		// login request.
		if("".equals(token) || token == null){
			Log.e("query User ERROR", "token is null");
			return;
		}
		JSONObject postData = new JSONObject();
		try {
			postData.put("sdkappid", FGSDKApi.getConfig("SDK_APP_ID"));
			postData.put("code", token);
			String signStr = LibMD5Utils.buildSignStr(postData);
			signStr = signStr + "&key="+ FGSDKApi.getConfig("FG_APP_KEY");
			String sign = LibMD5Utils.getMD5(signStr);
			postData.put("sign", sign);
			final HttpConnectionUtil postTool = HttpConnectionUtil.getHttp();
			final String jsonStr = postTool.postRequest(QUERY_USERINFO_URL, postData);
			try {
				RetRecord ret = LibDataUtils.JsonStr2RetRecord(jsonStr);
				if (ret != null && ret.getErrno() == 1001 ) {
					//更新会员数据信息
					try {
						api_token = ret.getData().getString("api_token");
						username = ret.getData().getString("username");
						
						if(spUtils == null){
							spUtils = LibSharedPreferencesUtils.getInstance(FGSDKApi.getRunActivity());
						}
						// The guest flag saved here, 1 for a GUEST login and 0 otherwise, is what
						// newLogin reads to restore the login type.
						if(getLoginType() == eLogin.GUEST){
							ret.getData().put("guest", 1);
						}else{
							ret.getData().put("guest", 0);
						}
						spUtils.putInfo(FG_USER_INFO_KEY,ret.getData().toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				FGSDKApi.runMThread.execute(ret, listener);
			}catch (Exception e) {	
				e.printStackTrace();
				
				// Any other exception after the reply arrives is reported as errno 0, status 302
				// with an empty data object.
				FGSDKApi.runMThread.execute(LibDataUtils.buildRetRecord(0, "未查询到此会员信息，请稍后再试！", 302, new JSONObject()), listener);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 切换账号
	 * @param activity
	 */
	public static void switchAccount(Activity activity,UserListener listener){
		// Shows the main login dialog again without removing the saved user.
		_doNewLogin(activity,listener);
	}
	
	/**
	 * 注销用户
	 * @param activity
	 * @param listener
	 */
	public static void loginOut(Activity activity,final UserLoginOutListener listener){
		//检测是否有注销用户
		if(spUtils == null || spUtils.getInfo(FG_USER_INFO_KEY) == null){
			// With nothing saved, the fields are cleared and the listener gets errno 0 at once.
			RetRecord ret = LibDataUtils.buildRetRecord(0, "尚未登陆！", 302, new JSONObject());
			username = null;
			api_token = null;
			
			listener.onLoginOut(ret);
			return;
		}
		
		// The saved data is removed only when the second button confirms; the first just closes
		// the dialog.
		final FGCustomDialogUtils ldUtils = new FGCustomDialogUtils(activity);
		ldUtils.showTwoButtonDialog(
				"注销账号将会清空数据，确定要注销吗？",
				"不，点错了",
				"坚决清空",
				new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						ldUtils.closeMessageDialog();
					}
				}, 
				new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						UserApi.sureLoginOut(listener);
						ldUtils.closeMessageDialog();
					}
				});
	}
	
	/**
	 * 退出游戏
	 * @param activity
	 * @param listener
	 */
	public static void exitGame(Activity activity,final UserExitGameListener listener){
		// Only the second button calls onExitGame; the first just closes the dialog.
		final FGCustomDialogUtils ldUtils = new FGCustomDialogUtils(activity);
		ldUtils.showTwoButtonDialog(
				"确定要退出游戏吗？",
				"不，再等等",
				"我意已决",
				new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						ldUtils.closeMessageDialog();
					}
				}, 
				new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						listener.onExitGame();
						ldUtils.closeMessageDialog();
					}
				});
	}
	
	/**
	 * 确定注销用户
	 * @param listener
	 */
	public static void sureLoginOut(UserLoginOutListener listener){
		// The record reports whether the saved entry was removed, while username and api_token are
		// cleared either way; spUtils must be non-null, which loginOut checks before showing its
		// dialog.
		RetRecord ret = null;
		if(spUtils.removeInfo(FG_USER_INFO_KEY)){
			ret = LibDataUtils.buildRetRecord(1001, "登陆退出成功", 200, new JSONObject());
		}else{
			ret = LibDataUtils.buildRetRecord(0, "登陆退出失败", 302, new JSONObject());
		}
		username = null;
		api_token = null;
		
		listener.onLoginOut(ret);
	}
	
	
	/**
	 * 获取用户缓存数据
	 * @return
	 */
	public static RetRecord getUserCache(){
		// Creates spUtils on first use and returns the saved user as an errno 1001 record; with no
		// entry or unparseable text it returns errno 0 with an empty object.
		if(spUtils == null){
			spUtils = LibSharedPreferencesUtils.getInstance(FGSDKApi.getRunActivity());
		}
		
		try {
			if(spUtils.getInfo(FG_USER_INFO_KEY) != null){
				return LibDataUtils.buildRetRecord(1001, "会员信息", 200, new JSONObject(spUtils.getInfo(FG_USER_INFO_KEY)));
			}else{
				return LibDataUtils.buildRetRecord(0, "无会员信息", 302, new JSONObject());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return LibDataUtils.buildRetRecord(0, "无会员信息", 302, new JSONObject());
	}
	
	/**
	 * 用于保存登入回调的手机号 验证码
	 */
	private static class PhoneParams{
		/**
		 * Shared static slots: each loginPhone call overwrites them, so a PHONE login without a
		 * bean uses the latest pair.
		 */
		private static String phoneNo;
		private static String code;
	}

	/**
	 * 绑定手机
	 * @param activity 上下文
	 * @param listener 监听回调
	 */
	public static void bindPhone(Activity activity, UserListener listener) {
		OtherLoginDialog loginDialog = new OtherLoginDialog(activity, listener, false);
		loginDialog.showDialog();
	}


	/**
	 * 显示第三方登陆
	 * @param activity
	 * @param title 第三方登陆名称
	 * @param listener
	 */
	public static void tpLogin(Activity activity,String title,int resourceId,UserListener listener,FGCustomDialogUtils utils){
		ThirdPartyLoginDialog dialog = new ThirdPartyLoginDialog(activity,utils);
		dialog.createDialog(title,resourceId,listener).show();
	}
}
