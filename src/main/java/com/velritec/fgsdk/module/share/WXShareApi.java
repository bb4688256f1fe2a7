/*
 * Sends a text message to a WeChat chat through a singleton that holds the most recent Activity.
 * shareByWechat resets shareStatus to false before each send, so only a success reported after
 * that send can set it. The result of sendReq is only logged, and the caller gets no return value.
 */
package com.velritec.fgsdk.module.share;

import android.app.Activity;
import android.util.Log;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velritec.fgsdk.api.FGSDKApi;
import com.velritec.fgsdk.module.share.bean.WXShareBean;

/**
 * 微信好友文字分享。结果由微信回调的 FGSDKWXEntryActivity 写入 shareStatus，
 * 游戏界面 onRestart 时由 FGSDKApi 交给监听器。
 */
public class WXShareApi {

    private static final String TAG = "WXShareApi";

    /**
     * 最近一次微信分享是否成功
     */
    public static boolean shareStatus;

    /**
     * The single shared instance. Its activity is replaced on each getInstance call.
     */
    private static WXShareApi instance;

    private Activity activity;

    private WXShareApi(Activity activity) {
        this.activity = activity;
    }

    /**
     * 获取实例（单例），每次调用都会更新当前界面
     *
     * @param activity 当前界面
     * @return WXShareApi
     */
    public static WXShareApi getInstance(Activity activity) {
        if (instance == null) {
            instance = new WXShareApi(activity);
        } else {
            // Updating the activity makes the next share create its WeChat API with the current
            // screen rather than an earlier one.
            instance.activity = activity;
        }
        return instance;
    }

    /**
     * 分享文字到微信好友
     *
     * @param bean 分享内容
     */
    public void shareByWechat(WXShareBean bean) {
        // Cleared first, so a success from an earlier share is not read as the result of this one.
        shareStatus = false;
        // A null bean gives null text.
        String text = bean == null ? null : bean.getText();

        WXTextObject textObject = new WXTextObject(text);
        WXMediaMessage message = new WXMediaMessage(textObject);
        // The description repeats the shared text.
        message.description = text;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // "text" followed by the current time in milliseconds gives each request its own
        // transaction id.
        req.transaction = "text" + System.currentTimeMillis();
        req.message = message;
        // WXSceneSession sends the text to a chat, not to Moments.
        req.scene = SendMessageToWX.Req.WXSceneSession;

        String appId = FGSDKApi.getConfig("WX_APP_ID");
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appId, false);
        api.registerApp(appId);
        // A false result is logged but not reported to the caller.
        boolean sent = api.sendReq(req);
        Log.i(TAG, "微信分享请求已发送：" + sent);
    }
}
