package com.velritec.fgsdk.tencent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Properties;

public abstract class FGSDKWXEntryActivity extends Activity {
    private static final String TAG = "5WANSDK";
    private String GetCodeRequest = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=APPID&secret=SECRET&code=CODE&grant_type=authorization_code";
    private String GetUserInfo  = "https://api.weixin.qq.com/sns/userinfo?access_token=ACCESS_TOKEN&openid=OPENID";
    private static Properties properties;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        initEntry();
        afterOnCreate(savedInstanceState);
    }

    //初始化
    private void initEntry() {
        Log.i(TAG, "initEntry");
        getProperties(this, "fgsdkconf.ini", "WX_APP_ID", "");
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
        InputStream inputStream = null;
        try {
            if (mContext == null) {
                Log.i("FGSDK_USER_WX", "readConfigFromFile context is null");
                return def;
            }

            inputStream = mContext.getResources().getAssets().open(filename);
            properties = new Properties();
            properties.load(inputStream);

            String value = properties.getProperty(attribute, "");
            if (value == null || value.length() == 0) {
                Log.i("FGSDK_USER_WX","no key: " + attribute);
                return "";
            }
            return value.trim();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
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
        setIntent(intent);

        initEntry();
        afterOnNewIntent(intent);
    }

    private String getCodeRequest(String code){

        GetCodeRequest = GetCodeRequest.replace("APPID", urlEncodeUTF8(properties.getProperty("WX_APP_ID")));
        GetCodeRequest = GetCodeRequest.replace("SECRET", urlEncodeUTF8(properties.getProperty("WX_APP_SECRET")));
        GetCodeRequest = GetCodeRequest.replace("CODE",urlEncodeUTF8(code));
        return GetCodeRequest;
    }

    private String getUserInfo(String accessToken, String openId){
        GetUserInfo = GetUserInfo.replace("ACCESS_TOKEN",urlEncodeUTF8(accessToken));
        GetUserInfo = GetUserInfo.replace("OPENID",urlEncodeUTF8(openId));
        return GetUserInfo;
    }

    private String urlEncodeUTF8(String str){
        String result = str;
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

    protected abstract void afterOnNewIntent(Intent intent);
    protected abstract void afterOnCreate(Bundle savedInstanceState);
}
