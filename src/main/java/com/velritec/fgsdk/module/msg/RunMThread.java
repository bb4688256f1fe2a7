/*
 * Delivers a RetRecord result to one of five listener types on the activity's UI thread. Each
 * execute overload wraps the matching callback in a Runnable and hands it to
 * Activity.runOnUiThread. That call runs it at once when already on the UI thread and posts it
 * otherwise. The overload is chosen at compile time from the listener's declared type.
 */
package com.velritec.fgsdk.module.msg;

import android.app.Activity;
import android.os.Handler;

import com.velritec.fgsdk.module.pay.impl.PayListener;
import com.velritec.fgsdk.module.realName.impl.RealNameListener;
import com.velritec.fgsdk.module.share.impl.ShareListener;
import com.velritec.fgsdk.module.user.bean.RetRecord;
import com.velritec.fgsdk.module.user.impl.QueryUserListener;
import com.velritec.fgsdk.module.user.impl.UserListener;

public class RunMThread extends Handler{

    public static final int QUERY_USER_THREAD_CODE = 0;
    public static final int DO_PAY_THREAD_CODE = 1;
    public static final int REAL_NAME_VERIFY_THREAD_CODE = 2;
    /**
     * Activity whose UI thread runs every callback; it must be non-null before any execute call.
     */
    private Activity context;
    public RunMThread(Activity mContext){
        this.context = mContext;
    }

    /**
     * Both arguments are final so the anonymous Runnable can capture them. A listener object that
     * implements two of these interfaces needs a cast to pick the overload.
     */
    public void execute(final RetRecord retRecord, final UserListener listener){
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
               listener.afterAuth(retRecord);
            }
        });
    }

    public void execute(final RetRecord retRecord,final PayListener listener){
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onPay(retRecord);
            }
        });

    }

    public void execute(final RetRecord retRecord, final QueryUserListener listener){
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onUserInfo(retRecord);
            }
        });

    }

    public void execute(final RetRecord retRecord, final ShareListener listener){
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onShare(retRecord);
            }
        });

    }

    public void execute(final RetRecord retRecord, final RealNameListener listener){
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onVerify(retRecord);
            }
        });

    }

}
