/*
 * Exposes two methods to page JavaScript, showLogin and pay, each passing its URL string to the
 * owning FGMainActivity and returning an empty string.
 */
package com.velritec.fgsdk.tencent.X5;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.velritec.fgsdk.ui.FGMainActivity;

/**
 * js交互
 */
public class JsInteration {
    private FGMainActivity context;
    public JsInteration(Context mContext){
        // Throws ClassCastException unless the context is an FGMainActivity.
        context=(FGMainActivity)mContext;
    }

	/***
	 * 核心登录接口
	 */
    @JavascriptInterface
    public String showLogin(String strUrl){
    	context.showLogin(strUrl);
        return "";
    }
    
    /***
     * 充值接口
     */
    @JavascriptInterface
    public String pay(String strUrl){
        context.pay(strUrl);
        return "";
    }
}
