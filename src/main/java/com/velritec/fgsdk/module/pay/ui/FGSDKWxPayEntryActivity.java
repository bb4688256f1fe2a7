/*
 * Receives WeChat's callback intent and passes it to the WeChat API. For a recognized intent, the
 * API calls onResp. A successful payment response sets FGSDKApi.option to WECHATPAYSUCCESS. Every
 * response, and any intent WeChat does not recognize, finishes the activity.
 */
package com.velritec.fgsdk.module.pay.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velritec.fgsdk.api.FGSDKApi;
import com.velritec.fgsdk.module.e.eOption;

/**
 * 微信支付结果页：支付成功时记下 WECHATPAYSUCCESS，然后关闭；
 * 订单结果由游戏界面 onRestart 时查询。
 */
public class FGSDKWxPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "FGSDKWxPayEntry";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleWxIntent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so handleWxIntent reads the new callback when this instance
        // is reused.
        setIntent(intent);
        handleWxIntent();
    }

    private void handleWxIntent() {
        // FGSDKApi.onCreate has run in the game activity, so the configuration can be read.
        boolean handled = WXAPIFactory.createWXAPI(this, FGSDKApi.getConfig("WX_APP_ID"), false)
                .handleIntent(getIntent(), this);
        // An intent the WeChat API does not recognize closes the page at once, because no onResp
        // will follow.
        if (!handled) {
            Log.i(TAG, "不是微信的回调");
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // A failed or cancelled payment leaves option at the value set before the request, so
            // only success is marked.
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                FGSDKApi.option = eOption.WECHATPAYSUCCESS;
            }
            Log.i(TAG, "微信支付结果：errCode=" + resp.errCode + " errStr=" + resp.errStr);
        } else {
            Log.i(TAG, "微信回调：type=" + resp.getType() + " errCode=" + resp.errCode);
        }
        finish();
    }
}
