// Stand-in for the QQ SDK (not on a public registry): plays the QQ app, answering on the main looper.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;

/**
 * Plays QQ: login answers the QQ user of this install (openid kept in SharedPreferences
 * "qq_standin") with a new access token; shares are logged and answer complete.
 */
public class Tencent {
    private static final String TAG = "Tencent";
    private static final String PREFS = "qq_standin";
    private static final String KEY_OPENID = "openid";
    /** Lifetime of a QQ access token, in seconds (90 days). */
    private static final long EXPIRES_IN = 90L * 24 * 3600;
    private static final SecureRandom RANDOM = new SecureRandom();

    private final String appId;
    private final Context context;

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Tencent createInstance(String appId, Context context) {
        Log.i(TAG, "createInstance " + appId);
        return new Tencent(appId, context);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        Log.i(TAG, "login appId=" + appId + " scope=" + scope);
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String openid = prefs.getString(KEY_OPENID, null);
        if (openid == null) {
            openid = randomHex(16);
            prefs.edit().putString(KEY_OPENID, openid).commit();
        }
        JSONObject answer = new JSONObject();
        try {
            answer.put("ret", 0);
            answer.put("openid", openid);
            answer.put("access_token", randomHex(16));
            answer.put("expires_in", EXPIRES_IN);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        // QQ's login shows its own authorization screen. This stub ignores the activity and scope
        // and answers complete on the main looper with no user step. It gives the same openid for
        // the install each time, with a new 32-hex-digit token on each call.
        complete(listener, answer);
        return 0;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share("shareToQQ", params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share("shareToQzone", params, listener);
    }

    private void share(String call, Bundle params, final IUiListener listener) {
        if (params == null) {
            Log.i(TAG, call + " without params");
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(new UiError(-6, "传入参数不可以为空", null));
                }
            });
            return;
        }
        params.size(); // unparcels, so the log shows the contents
        Log.i(TAG, call + " " + params);
        JSONObject answer = new JSONObject();
        try {
            answer.put("ret", 0);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        complete(listener, answer);
    }

    private static void complete(final IUiListener listener, final JSONObject answer) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(answer);
            }
        });
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    private static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02X", x));
        }
        return sb.toString();
    }
}
