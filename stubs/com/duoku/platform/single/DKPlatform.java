// Stand-in for the Baidu single-game SDK (not on a public registry): answers through the main looper.
package com.duoku.platform.single;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.duoku.platform.single.callback.IDKSDKCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;

/**
 * Plays the Baidu platform: one Baidu user per install (kept in SharedPreferences "baidu_standin"),
 * a new token per init. Every answer is posted on the main looper, never given inside the call.
 */
public class DKPlatform {
    private static final String TAG = "DKPlatform";
    private static final String PREFS = "baidu_standin";
    private static final String KEY_UID = "bd_uid";
    private static final SecureRandom RANDOM = new SecureRandom();

    private static DKPlatform instance;
    /** One-shot answer code for the next login; 0 = answer as the platform would (7000). */
    private static int nextLoginCode;

    private String sessionToken;

    public static synchronized DKPlatform getInstance() {
        if (instance == null) {
            instance = new DKPlatform();
        }
        return instance;
    }

    /** Test hook: the next invokeBDInit / invokeBDLogin answers this code (7001 failure, 7002 cancel). */
    public static synchronized void setNextLoginCode(int code) {
        nextLoginCode = code;
    }

    /** Test hook: back to the defaults (no pending login code, no session). */
    public static synchronized void reset() {
        nextLoginCode = 0;
        instance = null;
    }

    public void invokeBDInitApplication(Application application) {
        Log.i(TAG, "invokeBDInitApplication");
    }

    /** Opens a session: answers 5001 with the install's uid and this session's token. */
    public void init(Activity activity, boolean landscape, DKPlatformSettings.SdkMode mode, IDKSDKCallBack callback) {
        Log.i(TAG, "init");
        String uid = uid(activity);
        sessionToken = randomHex(16);
        JSONObject answer = new JSONObject();
        try {
            answer.put("function_code", 5001);
            answer.put("bd_uid", uid);
            answer.put("bd_token", sessionToken);
            answer.put("bd_oauthid", uid + "-" + sessionToken.substring(0, 8));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        post(callback, answer.toString());
    }

    public void bdgameInit(Activity activity, IDKSDKCallBack callback) {
        Log.i(TAG, "bdgameInit");
        post(callback, "bdgameInit");
    }

    public void invokeBDInit(Activity activity, IDKSDKCallBack callback) {
        Log.i(TAG, "invokeBDInit");
        post(callback, loginAnswer(activity));
    }

    public void invokeBDLogin(Activity activity, IDKSDKCallBack callback) {
        Log.i(TAG, "invokeBDLogin");
        post(callback, loginAnswer(activity));
    }

    public void bdgamePause(Activity activity, IDKSDKCallBack callback) {
        Log.i(TAG, "bdgamePause");
        post(callback, "bdgamePause");
    }

    public void bdgameExit(Activity activity, IDKSDKCallBack callback) {
        Log.i(TAG, "bdgameExit");
        post(callback, "bdgameExit");
    }

    public void resumeBaiduMobileStatistic(Activity activity) {
        Log.i(TAG, "resumeBaiduMobileStatistic");
    }

    public void pauseBaiduMobileStatistic(Activity activity) {
        Log.i(TAG, "pauseBaiduMobileStatistic");
    }

    /** 7000 with the install's uid, or the pending test code (function_code only). */
    private String loginAnswer(Context context) {
        int code;
        synchronized (DKPlatform.class) {
            code = nextLoginCode == 0 ? 7000 : nextLoginCode;
            nextLoginCode = 0;
        }
        JSONObject answer = new JSONObject();
        try {
            answer.put("function_code", code);
            if (code == 7000) {
                answer.put("bd_uid", uid(context));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return answer.toString();
    }

    /** The Baidu user of this install, created on first use. */
    private static String uid(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        SharedPreferences prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uid = prefs.getString(KEY_UID, null);
        if (uid == null) {
            uid = String.valueOf(100000000 + RANDOM.nextInt(900000000));
            prefs.edit().putString(KEY_UID, uid).commit();
        }
        return uid;
    }

    private static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    private static void post(final IDKSDKCallBack callback, final String answer) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(answer);
            }
        });
    }
}
