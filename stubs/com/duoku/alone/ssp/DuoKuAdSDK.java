// Stand-in for the Baidu ad SDK (not on a public registry): caches and "plays" rewarded videos, answering on the main looper.
package com.duoku.alone.ssp;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.duoku.alone.ssp.entity.ViewEntity;
import com.duoku.alone.ssp.listener.CallBackListener;
import com.duoku.alone.ssp.listener.InitListener;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Plays the Baidu ad SDK: init answers 0 unless a test set another code; cacheVideo answers
 * onReady (or the test's failure message) and remembers the listener of that ad, which
 * showVideoImmediate plays to onComplete. Every answer is posted on the main looper.
 */
public class DuoKuAdSDK {
    private static final String TAG = "DuoKuAdSDK";

    private static DuoKuAdSDK instance;
    private static int initResult;
    private static String cacheFailure;

    /** Listener of each cached, not yet played ad. */
    private final Map<ViewEntity, CallBackListener> cached = new IdentityHashMap<>();

    public static synchronized DuoKuAdSDK getInstance() {
        if (instance == null) {
            instance = new DuoKuAdSDK();
        }
        return instance;
    }

    /** Test hook: init answers this code from now on (0 = ok). */
    public static synchronized void setInitResult(int code) {
        initResult = code;
    }

    /** Test hook: cacheVideo answers onFailMsg(msg) from now on; null = caches again. */
    public static synchronized void setCacheFailure(String msg) {
        cacheFailure = msg;
    }

    /** Test hook: back to the defaults (init ok, caching works, nothing cached). */
    public static synchronized void reset() {
        initResult = 0;
        cacheFailure = null;
        instance = null;
    }

    public void initApplication(Application application) {
        Log.i(TAG, "initApplication");
    }

    public void setOnline(boolean online, Context context) {
        Log.i(TAG, "setOnline " + online);
    }

    public void setDebug(boolean debug) {
        Log.i(TAG, "setDebug " + debug);
    }

    public void init(Activity activity, final InitListener listener) {
        final int code;
        synchronized (DuoKuAdSDK.class) {
            code = initResult;
        }
        Log.i(TAG, "init -> " + code);
        post(new Runnable() {
            @Override
            public void run() {
                listener.onBack(code, code == 0 ? "初始化成功" : "初始化失败(" + code + ")");
            }
        });
    }

    public void cacheVideo(Activity activity, ViewEntity entity, final CallBackListener listener) {
        final String failure;
        synchronized (DuoKuAdSDK.class) {
            failure = cacheFailure;
        }
        Log.i(TAG, "cacheVideo " + entity + (failure == null ? "" : " -> " + failure));
        if (failure == null) {
            synchronized (cached) {
                cached.put(entity, listener);
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (failure == null) {
                    listener.onReady();
                } else {
                    listener.onFailMsg(failure);
                }
            }
        });
    }

    /** Plays the cached ad of that entity to its end; an ad not cached is not played. */
    public void showVideoImmediate(Activity activity, ViewEntity entity) {
        final CallBackListener listener;
        synchronized (cached) {
            listener = cached.remove(entity);
        }
        if (listener == null) {
            Log.w(TAG, "showVideoImmediate " + entity + ": not cached");
            return;
        }
        Log.i(TAG, "showVideoImmediate " + entity);
        post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete();
            }
        });
    }

    public void onDestoryVideo() {
        Log.i(TAG, "onDestoryVideo");
        synchronized (cached) {
            cached.clear();
        }
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
