/*
 * A Tencent X5 WebView subclass; both constructors log whether the X5 core or the system WebView
 * is active and then apply one fixed configuration. That configuration registers a JsInteration
 * bridge under the name android, appends a user-agent suffix, enables JavaScript, zoom, wide
 * viewport and DOM, database and app-cache storage, and prefers cached content. callJs runs a
 * script in the current page by loading it as a javascript: URL.
 */
package com.velritec.fgsdk.tencent.X5;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.util.Map;

/**
 * webview
 */
public class X5WebView extends WebView {
    /**
     * 上传、选择照片监听
     */
    public static final int FILE_CHOOSER =0;


    private static boolean isSmallWebViewDisplayed = false;

    /**
     * User-Agent
     */
    public static final String APP_NAME_UA = "/FIVEGAMEAZPAY";
    private Map<String, Object> mJsBridges;
    @SuppressLint("SetJavaScriptEnabled")
    public X5WebView(Context context, AttributeSet attrs){
        super(context, attrs);
        if (getX5WebViewExtension() != null) {
            Log.d("5wanWYDSF","X5");
        } else {
            Log.d("5wanWYDSF","webview");
        }
        initSetting(context);
    }




    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public X5WebView(Context context) {
        super(context);
        // Unlike the attribute constructor, this one also sets a background colour and logs how
        // long initSetting takes.
        Log.e("5wanWYDSF","X5WebView super endTime : "+System.currentTimeMillis());
        if (getX5WebViewExtension() != null) {
            Log.d("5wanWYDSF","X5");
        } else {
            Log.d("5wanWYDSF","webview");
        }
        setBackgroundColor(85621);

        long time = System.currentTimeMillis();
        initSetting(context);
        Log.e("5wanWYDSF","X5WebView initSetting : "+(System.currentTimeMillis() - time));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return super.onInterceptTouchEvent(event);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        Log.i("5wan", "webview webscroll y is"+getWebScrollY());
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * 处理桥接的相关设置
     */
    private void initSetting(Context context) {
        // 添加js监听
        addJavascriptInterface(new JsInteration(context), "android");
        WebSettings settings = getSettings();
        // Pages see the default agent string followed by /FIVEGAMEAZPAY.
        settings.setUserAgentString(settings.getUserAgentString()+X5WebView.APP_NAME_UA);

        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //兼容https与http混合
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);///////5.0+必须设置，否则无法加载Https与http混合网页
        }
        settings.setAllowFileAccess(true); // 设置允许访问文件数据
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        settings.setSupportZoom(true);            //支持缩放，默认为true。是下面那个的前提。

        settings.setBuiltInZoomControls(true);

        settings.setUseWideViewPort(true);        //将图片调整到适合webView的大小

        settings.setLoadWithOverviewMode(true);  // 缩放至屏幕的大小


        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        // Long.MAX_VALUE is the largest cap the setter accepts.
        settings.setAppCacheMaxSize(Long.MAX_VALUE);

        settings.setBlockNetworkImage(false);//解决图片不显示
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);

        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // Cached resources are used even when stale and the network is asked only on a cache miss,
        // so updated pages may not appear until the cache is cleared.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//优先使用缓存
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
    }

    public void callJs(String js) {
        // For example callJs("start()") loads javascript:start() through loadUrl, which here only
        // delegates to the superclass.
        String url="javascript:"+js;
        loadUrl(url);
    }

}
