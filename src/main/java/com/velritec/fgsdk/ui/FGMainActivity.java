/*
 * Game shell activity: a portrait, full-screen, screen-on window whose layout holds a boot panel
 * with a reload button and an X5WebView that shows the game. onCreate runs a fixed sequence of
 * subclass URL, third-party login bean, views, dialog helper, onOtherCreate and FGSDKApi.onCreate,
 * then startGame picks a login path from getLoginMode. The lifecycle, key, back and result
 * callbacks are final; most pass the event to FGSDKApi and each then calls its onOther hook. The
 * first finished page load hides the boot panel and fires the optional WebViewFinishListener, and
 * loadWebViewUrl fills the game URL with a token.
 */
package com.velritec.fgsdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velritec.bean.TPLoginBean;
import com.velritec.fgsdk.R;
import com.velritec.fgsdk.api.FGSDKApi;
import com.velritec.fgsdk.module.e.eLogin;
import com.velritec.fgsdk.module.user.bean.RetRecord;
import com.velritec.fgsdk.module.user.impl.UserListener;
import com.velritec.fgsdk.tencent.X5.X5WebView;
import com.velritec.fgsdk.ui.dialog.FGCustomDialogUtils;
import com.velritec.fgsdk.utils.LibSysUtils;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.json.JSONException;

/**
 * 主界面
 */
public abstract class FGMainActivity extends Activity {

	private static final String TAG = "FGMainActivity";
	
	private FGCustomDialogUtils dialogUtils;
	
	private RelativeLayout boot_panel;
	
	private Button boot_reload_btn;

	/**
	 * A null from getLoginMode is treated as BOTH in startGame.
	 */
	public enum LoginMode{GUEST, THIRDPARTY, BOTH, VELRITEC}

	private LoginMode loginMode = LoginMode.BOTH;

	public X5WebView mWebView;
	protected String mHomeUrl = "";

	private WebViewFinishListener listener;

	public void setWebViewFinishListener(WebViewFinishListener listener){
		this.listener = listener;
	}

	public interface WebViewFinishListener{
		public void onFinish();
	}

	public FGCustomDialogUtils getDialogUtils(){
		return dialogUtils;
	}

	/**
	 * Read only in startGame, so a subclass must change it from a hook that onCreate runs earlier,
	 * such as onOtherCreate.
	 */
	private boolean showStartDialog = true;

	protected void setShowStartDialog(boolean flag){
		this.showStartDialog = flag;
	}

	/**
	 * Required for VELRITEC mode and passed to guest login; it must be set before startGame runs.
	 */
	private UserListener mUserListener;

	protected void setUserListener(UserListener listener){
		this.mUserListener = listener;
	}

	private TPLoginBean tpLoginBean;

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE); //无标题栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN); //无状态栏
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //设置屏幕常亮
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //强制竖屏

		setContentView(R.layout.fg_activity_main);

		initGameUrl();

		// Order matters: mHomeUrl must exist before any URL load, and tpLoginBean before initView,
		// because afterInitView receives it.
		initTParams();

		initView();

		// Creating the dialog helper here lets onOtherCreate reach it through getDialogUtils;
		// startGame then replaces it with a new instance.
		initEntry();

		onOtherCreate(savedInstanceState);

		FGSDKApi.onCreate(this);

		startGame();
	}

	private void initEntry(){
		dialogUtils = new FGCustomDialogUtils(this);
	}

	private final void initTParams(){
		tpLoginBean = getTPLoginBean();
	}

	private final void initGameUrl(){
		mHomeUrl = getGameUrl();
	}

	/**
	 * GUEST logs in as guest through FGSDKApi, THIRDPARTY calls executeOtherLogin, and VELRITEC
	 * needs a UserListener or only logs and returns; these three show the start dialog when
	 * showStartDialog is set. BOTH shows no dialog: a saved record with errno 1001 and an empty
	 * openid loads the game directly with its api_token, and otherwise tpLogin runs if a login
	 * bean was supplied. With no bean nothing is started.
	 */
	private final void startGame(){

		dialogUtils = new FGCustomDialogUtils(this);

		loginMode = getLoginMode();

        if (loginMode == null){
            loginMode = LoginMode.BOTH;
        }

		switch (loginMode){
			case GUEST:
				if(showStartDialog){
					dialogUtils.showRunMThreadMessageDialogIncludeClose(this,"游戏启动中...");
				}
				FGSDKApi.login(eLogin.GUEST, null, mUserListener); //游客登陆
				break;
			case THIRDPARTY:
				if(showStartDialog){
					dialogUtils.showRunMThreadMessageDialogIncludeClose(this,"游戏启动中...");
				}
				executeOtherLogin();
				break;
			case VELRITEC:
				if(mUserListener == null){
					Log.e(TAG, "五玩平台登陆必须传入UserListener");
					return;
				}
				if(showStartDialog){
					dialogUtils.showRunMThreadMessageDialogIncludeClose(this,"游戏启动中...");
				}
				FGSDKApi.newLogin(mUserListener);
				break;
			case BOTH:
				RetRecord record = FGSDKApi.getUserRecord();
				if(record != null && record.getErrno() == 1001){
					if(LibSysUtils.isEmpty(record.getData().optString("openid"))){
						// optString gives "" for a missing api_token, so the URL is still built
						// and loaded.
						mWebView.loadUrl(LibSysUtils.FormatString(mHomeUrl,record.getData().optString("api_token")));
					}else{
						if(tpLoginBean != null){
							FGSDKApi.tpLogin(tpLoginBean.getTitle(), tpLoginBean.getResourceId(), tpLoginBean.getListener(), dialogUtils);
						}
					}
				}else{
					if(tpLoginBean != null){
						FGSDKApi.tpLogin(tpLoginBean.getTitle(), tpLoginBean.getResourceId(), tpLoginBean.getListener(), dialogUtils);
					}
				}
				break;
		}
	}

	private static int getScreenWidth(Context context)
	{
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	private static int getScreenHeight(Context context)
	{
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	private void setStartImageSize(){
		ImageView fg_startImage = this.findViewById(R.id.fg_startImage);
		ViewGroup.LayoutParams params = fg_startImage.getLayoutParams();

		double heightProportion = getScreenHeight(this) * 0.6;

		double widthProportion = getScreenWidth(this) * 0.6;

		params.height = (int) heightProportion;
		params.width = (int) widthProportion;
		fg_startImage.setLayoutParams(params);
	}

	private final void initView(){
		// A return of 0 keeps the image set in the layout.
		if(getBackgroundImageId() != 0){
			((ImageView)this.findViewById(R.id.fg_startImage)).setImageResource(getBackgroundImageId());
		}
		boot_panel = this.findViewById(R.id.fg_boot_panel);
		boot_reload_btn = this.findViewById(R.id.fg_boot_reload_btn);
		boot_reload_btn.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View v) {
				checkPlatformLogin();	//检测是否存在token，没有则重新访问第三方登陆
			}
		});

		mWebView = findViewById(R.id.fg_webView1);
		mWebView.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url) {
				// Only the load that first hides the panel fires the listener; later page finishes
				// just close the dialog.
				if(boot_panel.getVisibility() != View.GONE){
					boot_panel.setVisibility(View.GONE);

					if(listener != null){
						listener.onFinish();
					}
				}
				// Runs on every page finish, so any start dialog closes as soon as a page has
				// loaded.
				dialogUtils.closeDialog(FGMainActivity.this);
			}
		});


		mWebView.setWebChromeClient(new WebChromeClient());
		afterInitView(tpLoginBean);
	}

	protected final X5WebView getX5WebView(){
		return mWebView;
	}

	protected final void webViewLoadUrl(String url){
		mWebView.loadUrl(url);
	}

	/**
	 * Used by the reload button. It follows the BOTH branch of startGame, but a record without
	 * api_token makes getString throw, which is caught and printed so nothing loads; any other
	 * record falls back to executeOtherLogin.
	 */
	private final void checkPlatformLogin(){
		RetRecord record = FGSDKApi.getUserRecord();
		if(record != null && record.getErrno() == 1001){
			try {
				if(LibSysUtils.isEmpty(record.getData().optString("openid"))){
					loadWebViewUrl(record.getData().getString("api_token"));
				}else{
					executeOtherLogin();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			executeOtherLogin();
		}
	}

	@Override
	protected final void onResume() {
		super.onResume();
		FGSDKApi.onResume(this);
		onOtherResume();
	}

	@Override
	protected final void onPause() {
		super.onPause();
		FGSDKApi.onPause(this);
		onOtherPause();
	}

	@Override
	protected final void onStop() {
		super.onStop();
		FGSDKApi.onStop(this);
		onOtherStop();
	}

	@Override
	protected final void onDestroy() {
		super.onDestroy();
		FGSDKApi.onDestroy(this);
		onOtherDestroy();
	}

	@Override
	protected final void onStart() {
		super.onStart();
		FGSDKApi.onStart(this);
		onOtherStart();
	}

	@Override
	public final boolean onKeyUp(int keyCode, KeyEvent event) {
		return onOtherKeyUp(keyCode, event);
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		return onOtherKeyDown(keyCode, event);
	}


	@Override
	public final void onBackPressed(){
		// super.onBackPressed runs first and by default finishes the activity, so the hook runs
		// while it is finishing.
		super.onBackPressed();
		onOtherBackPressed();
	}

	@Override
	protected final void onActivityResult(int requestCode, int resultCode, Intent data) {

		FGSDKApi.onActivityResult(this,requestCode, resultCode, data);
		onOtherActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected final void onRestart() {
		super.onRestart();
		FGSDKApi.onRestart(this);
		onOtherRestart();
	}

	@Override
	protected final void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		FGSDKApi.onNewIntent(intent);
		onOtherNewIntent(intent);
	}

	public abstract void showLogin(String strUrl);
	public abstract void pay(String strUrl);

	protected abstract void executeOtherLogin();
	protected abstract void onOtherCreate(Bundle savedInstanceState);
	protected abstract void onOtherActivityResult(int requestCode, int resultCode, Intent data);
	protected abstract void onOtherPause();
	protected abstract void onOtherNewIntent(Intent intent);
	protected abstract void onOtherRestart();
	protected abstract void onOtherStart();
	protected abstract void onOtherStop();
	protected abstract void onOtherDestroy();
	protected abstract void onOtherResume();
	protected abstract boolean onOtherKeyUp(int keyCode, KeyEvent event);
	protected abstract boolean onOtherKeyDown(int keyCode, KeyEvent event);
	protected abstract void onOtherBackPressed();

	protected abstract String getGameUrl();
	protected abstract LoginMode getLoginMode();
	protected abstract TPLoginBean getTPLoginBean();
	protected abstract void afterInitView(TPLoginBean bean);

	/**
	 * Default of 0 leaves the layout's start image in place.
	 */
	protected int getBackgroundImageId(){
		return 0;
	}

	/**
	 * Needs initView to have run so mWebView is set; the token is combined with mHomeUrl by
	 * LibSysUtils.FormatString.
	 */
	public final void loadWebViewUrl(String token){
		mWebView.loadUrl(LibSysUtils.FormatString(mHomeUrl,token));
	}

}
