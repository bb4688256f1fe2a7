/*
 * Receives WeChat OpenSDK callbacks in a full-screen, untitled activity. onCreate and onNewIntent
 * both read WX_APP_ID from the fgsdkconf.ini asset and hand the current intent to the WeChat API,
 * which dispatches to onReq or onResp on this object. For a successful authorization, onResp
 * starts a worker thread that trades the code for an access token, fetches the WeChat profile and
 * passes it to UserApi for platform login. A share response records its outcome in
 * WXShareApi.shareStatus. The static properties filled by getProperties are read by the URL
 * builders, so initEntry has to have run before wxLogin; subclasses add behaviour through
 * afterOnCreate and afterOnNewIntent.
 */
package com.velritec.fgsdk.tencent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velritec.bean.LoginBean;
import com.velritec.fgsdk.R;
import com.velritec.fgsdk.http.HttpConnectionUtil;
import com.velritec.fgsdk.module.e.eLogin;
import com.velritec.fgsdk.module.e.eOption;
import com.velritec.fgsdk.module.share.WXShareApi;
import com.velritec.fgsdk.module.user.UserApi;
import com.velritec.fgsdk.module.user.impl.PlatformLoginResultListener;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Properties;

public abstract class FGSDKWXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "5WANSDK";
    private static final String WX_API_HOST = "https://api.weixin.qq.com";
    /**
     * Template whose APPID, SECRET and CODE placeholders are filled by getCodeRequest, which
     * writes the filled-in URL back into this field.
     */
    private String codeRequestUrl = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=APPID&secret=SECRET&code=CODE&grant_type=authorization_code";
    private String userInfoUrl  = "https://api.weixin.qq.com/sns/userinfo?access_token=ACCESS_TOKEN&openid=OPENID";
    /**
     * Replaced by a fresh Properties on each getProperties call that opens the asset, and read
     * later by getCodeRequest, getUserInfo and replaceWxApiHost; it stays null until an asset read
     * succeeds.
     */
    private static Properties properties;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before any content is added to the window, so these two
        // lines come straight after super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The intent is handed to WeChat and the config loaded before the subclass hook runs.
        initEntry();
        afterOnCreate(savedInstanceState);
    }

    //初始化
    private void initEntry() {
        Log.i(TAG, "initEntry");
        // With the key missing or blank getProperties returns "", and the WeChat API is still
        // created with that id.
        String wxAppId = getProperties(this, "fgsdkconf.ini", "WX_APP_ID", "");
        WXAPIFactory.createWXAPI(this, wxAppId, false).handleIntent(getIntent(), this);
    }

    /**
     * 获取属性
     * @param mContext  上下文
     * @param filename  文件名
     * @param attribute 属性
     * @param def       默认值
     * @return          返回属性
     */
    private static String getProperties(Context mContext, String filename, String attribute, String def) {
        // Opens the asset, loads it into a new Properties stored in the static field, and returns
        // the trimmed value; for example a line WX_APP_ID = abc with trailing spaces yields abc.
        // The def argument is returned only when the context is null; a missing key, an empty
        // value or an IOException all give "".
        InputStream inputStream = null;
        try {
            if (mContext == null) {
                Log.i("FGSDK_USER_WX", "readConfigFromFile context is null");
                return def;
            }

            // If the asset cannot be opened this throws before the assignment below, so properties
            // keeps whatever an earlier call loaded.
            inputStream = mContext.getResources().getAssets().open(filename);
            properties = new Properties();
            properties.load(inputStream);

            String value = properties.getProperty(attribute, "");
            // getProperty with a "" default never returns null here, so this test catches a
            // missing key as well as an empty value.
            if (value == null || value.length() == 0) {
                Log.i("FGSDK_USER_WX","no key: " + attribute);
                return "";
            }
            return value.trim();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on every exit, including the early returns, so the asset stream is always
            // closed.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent in initEntry would still return the intent that started the
        // activity and WeChat would see the old response.
        setIntent(intent);

        initEntry();
        afterOnNewIntent(intent);
    }

    private String getCodeRequest(String code){

        // Each value is URL-encoded before insertion so characters such as & or spaces cannot
        // split the query; a code of a b becomes a+b. The host swap is done last, after all
        // placeholders are filled.
        codeRequestUrl = codeRequestUrl.replace("APPID", urlEncodeUTF8(properties.getProperty("WX_APP_ID")));
        codeRequestUrl = codeRequestUrl.replace("SECRET", urlEncodeUTF8(properties.getProperty("WX_APP_SECRET")));
        codeRequestUrl = codeRequestUrl.replace("CODE",urlEncodeUTF8(code));
        codeRequestUrl = replaceWxApiHost(codeRequestUrl);
        return codeRequestUrl;
    }

    private String getUserInfo(String accessToken, String openId){
        // Same fill-then-swap order as getCodeRequest, with the result also stored back into the
        // field.
        userInfoUrl = userInfoUrl.replace("ACCESS_TOKEN",urlEncodeUTF8(accessToken));
        userInfoUrl = userInfoUrl.replace("OPENID",urlEncodeUTF8(openId));
        userInfoUrl = replaceWxApiHost(userInfoUrl);
        return userInfoUrl;
    }

    /**
     * 把微信接口的域名换成配置 WX_API_URL（默认 https://api.weixin.qq.com）
     */
    private String replaceWxApiHost(String url){
        // Replaces every occurrence of the default host with the trimmed WX_API_URL; when that key
        // is absent the default is substituted for itself and the URL is unchanged.
        return url.replace(WX_API_HOST, properties.getProperty("WX_API_URL", WX_API_HOST).trim());
    }

    private String urlEncodeUTF8(String str){
        String result = str;
        // If encoding throws, the exception is printed and the input string is returned unencoded.
        try{
            result = URLEncoder.encode(str, "UTF-8");
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }


    private void callbackActivity(String callbackUrl){
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    /**
     * 微信的答复：登陆授权换取用户信息后登陆平台；分享记下结果
     */
    @Override
    public void onResp(BaseResp resp) {
        // The toast is shown for every response type, share as well as auth, before the type is
        // checked.
        Log.i(TAG, "onResp type=" + resp.getType() + " errCode=" + resp.errCode);
        Toast.makeText(this, getString(getErrCodeMessage(resp.errCode)), Toast.LENGTH_SHORT).show();
        // Only a successful auth goes to the network; a cancelled or denied auth falls to the
        // final branch and just closes.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // The COMMAND_SENDAUTH check above guarantees this response is a SendAuth.Resp.
            final String code = ((SendAuth.Resp) resp).code;
            // The two WeChat requests and the platform login are network calls.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    wxLogin(code);
                }
            }).start();
        } else if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            // Any code other than ERR_OK, cancel included, records false.
            WXShareApi.shareStatus = resp.errCode == BaseResp.ErrCode.ERR_OK;
            finish();
        } else {
            finish();
        }
    }

    /**
     * Maps a WeChat result code to a string resource id; any code not listed shows
     * errcode_unknown.
     */
    private int getErrCodeMessage(int errCode){
        switch (errCode) {
            case BaseResp.ErrCode.ERR_OK:
                return R.string.errcode_success;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                return R.string.errcode_cancel;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                return R.string.errcode_deny;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                return R.string.errcode_unsupported;
            default:
                return R.string.errcode_unknown;
        }
    }

    /**
     * 用授权码换 access_token，取微信用户信息，再登陆平台（在后台线程执行）
     */
    private void wxLogin(String code){
        // Runs on the worker thread: token request, profile request, then platform login, stopping
        // at the first failure with a toast through failLogin. A null body from getRequest counts
        // as a failure.
        try {
            HttpConnectionUtil http = HttpConnectionUtil.getHttp();
            String tokenStr = http.getRequest(getCodeRequest(code));
            if (tokenStr == null) {
                failLogin("微信授权失败，请稍后再试～！");
                return;
            }
            JSONObject tokenObj = new JSONObject(tokenStr);
            String accessToken = tokenObj.optString("access_token");
            String openId = tokenObj.optString("openid");
            // optString returns "" for absent keys, so a reply lacking either field, such as an
            // error object, fails here and its errmsg is appended to the message.
            if (accessToken.length() == 0 || openId.length() == 0) {
                failLogin("微信授权失败：" + tokenObj.optString("errmsg"));
                return;
            }
            String userStr = http.getRequest(getUserInfo(accessToken, openId));
            if (userStr == null) {
                failLogin("获取微信用户信息失败，请稍后再试～！");
                return;
            }
            JSONObject userObj = new JSONObject(userStr);
            // A profile reply without openid is handled the same way as a bad token reply.
            if (userObj.optString("openid").length() == 0) {
                failLogin("获取微信用户信息失败：" + userObj.optString("errmsg"));
                return;
            }
            LoginBean loginBean = new LoginBean();
            loginBean.setOpenid(userObj.optString("openid"));
            loginBean.setNickname(userObj.optString("nickname"));
            loginBean.setHeadico(userObj.optString("headimgurl"));
            // Takes unionid from the profile, falls back to the token reply, and is "" when
            // neither has it.
            loginBean.setUnionid(userObj.optString("unionid", tokenObj.optString("unionid")));
            // The listener callbacks may arrive off the UI thread, so each one posts its finish
            // through runOnUiThread.
            UserApi._doPlatformLogin(eLogin.WX, loginBean, new PlatformLoginResultListener() {
                @Override
                public void onSuccess(final String ret) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callbackActivity(ret);
                        }
                    });
                }

                @Override
                public void onFailed() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    });
                }
            }, eOption.LOGIN);
        } catch (Exception e) {
            // Catches JSON parse errors from malformed bodies and any exception from the HTTP
            // calls, reporting them with one generic message.
            e.printStackTrace();
            failLogin("微信登陆失败，请稍后再试～！");
        }
    }

    /**
     * Callable from the worker thread: the toast and finish are posted to the UI thread, and the
     * toast uses the activity context.
     */
    private void failLogin(final String msg){
        Log.i(TAG, msg);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(FGSDKWXEntryActivity.this, msg, Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    /**
     * Subclass hooks, called after initEntry has passed the intent to WeChat.
     */
    protected abstract void afterOnNewIntent(Intent intent);
    protected abstract void afterOnCreate(Bundle savedInstanceState);
}
