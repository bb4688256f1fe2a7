/*
 * Application base that, at process start, first tries to suppress the hidden-API warning dialog,
 * then starts asynchronous X5 core initialization whose results are only logged, and finally calls
 * the subclass hook initTPParams.
 */
package com.velritec.fgsdk.ui;

import android.app.Application;
import android.util.Log;

import com.tencent.smtt.sdk.QbSdk;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class FGApplication extends Application {
	
	@Override
    public void onCreate() {
        super.onCreate();
        closeAndroidPDialog();
        initTencentX5();
        initTPParams();

    }
	
	private void initTencentX5() {
		 //搜载X5内核
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean arg0) {
                //x5內核初始化完成的回调，为true时表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
            	Log.d("onViewInitFinished", " onViewInitFinished is " + arg0);
            }

            @Override
            public void onCoreInitFinished() {
            	Log.d("onCoreInitFinished", "finish");
            }
        };
        QbSdk.initX5Environment(getApplicationContext(), cb);
        
        
	}

	/**
     * 关闭 Android 9.0 上调用隐藏 API 时的警告弹窗
     */
    private void closeAndroidPDialog() {
        // Two independent reflective steps, each with its own catch so a failure in the first
        // still lets the second run. The first makes the PackageParser$Package(String) constructor
        // accessible; the second sets mHiddenApiWarningShown to true on the current ActivityThread
        // so the warning counts as already shown. Where these members do not exist the exceptions
        // are only printed.
        try {
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
	protected abstract void initTPParams();
}
