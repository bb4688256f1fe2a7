/*
 * Exposes methods to the page's JavaScript and forwards them into the hosting MainActivity, which
 * registers this bridge under the name "android". Each method returns an empty string. bindPhone
 * and showRewardVideo ignore their argument and delegate. loginSuccess only logs its argument and
 * parses it as JSON.
 */
package com.raldania.herovsalien.home.jsbridge;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.velritec.fgsdk.tencent.X5.JsInteration;
import com.raldania.herovsalien.home.ui.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge extends JsInteration {
    private boolean isStop = true;
    private MainActivity context;

    public JsBridge(Context context) {
        super(context);
        // The cast throws ClassCastException unless the context is a MainActivity, which the
        // delegating methods rely on.
        this.context =(MainActivity) context;
    }
    @JavascriptInterface
    public String loginSuccess(String param){
        // The result is parsed only to log malformed JSON.
        try {
            Log.i("web端一键绑定结果",param);
            new JSONObject(param);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        return "";
    }
    @JavascriptInterface
    public String bindPhone(String param) {
        context.bindPhone();
        return "";
    }

    @JavascriptInterface
    public String showRewardVideo(String param){
        context.showRewardVideo();
        return "";
    }
}
