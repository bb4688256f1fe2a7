/*
 * Hosts the game web page and links it to Baidu platform login and DuoKu rewarded-video ads. On
 * create it starts platform init, builds the shared login listener and starts ad init. Platform
 * init success (code 5001) runs bdgameInit and then an init-time login. A successful login (7000
 * or 7007) signs into the FG SDK with the Baidu uid, stores the returned data in login_str and
 * loads the game URL, and the page-finished hook hands login_str to window.platform.anLogin. The
 * page requests ads and phone binding through JsBridge and gets the results back as
 * window.platform calls.
 */
package com.raldania.herovsalien.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.duoku.alone.ssp.DuoKuAdSDK;
import com.duoku.alone.ssp.entity.ViewEntity;
import com.duoku.alone.ssp.listener.CallBackListener;
import com.duoku.alone.ssp.listener.InitListener;
import com.duoku.platform.single.DKPlatform;
import com.duoku.platform.single.DKPlatformSettings;
import com.duoku.platform.single.callback.IDKSDKCallBack;
import com.velritec.bean.LoginBean;
import com.velritec.bean.TPLoginBean;
import com.velritec.fgsdk.api.FGSDKApi;
import com.velritec.fgsdk.module.CloseDialogListener;
import com.velritec.fgsdk.module.e.eLogin;
import com.velritec.fgsdk.module.user.bean.RetRecord;
import com.velritec.fgsdk.module.user.impl.UserListener;
import com.velritec.fgsdk.ui.FGMainActivity;
import com.raldania.herovsalien.baidu.BaiduAdConfig;
import com.raldania.herovsalien.baidu.ICallback;
import com.raldania.herovsalien.home.jsbridge.JsBridge;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 负责X5的交互
 */
public class MainActivity extends FGMainActivity {

    public static final String TAG = "XXSF-Common";
    private static final int REQUEST_CODE_SETTING = 300;
    /**
     * Records whether the current login attempt came from platform init (INIT) or from baiduLogin
     * (LOGIN). The login listener reads it on failure code 7001 to choose between a silent retry
     * and the retry/exit dialog.
     */
    private FromLoginType fromLoginType;
    private String login_str;
    /**
     * Used by both invokeBDInit and baiduLogin and built in initLogin. Its current value is passed
     * when invokeBDInit runs, so initLogin must have run before the platform init callback fires.
     */
    private IDKSDKCallBack loginlistener;
    /**
     * Set only by the retry button of the ad-init failure dialog, and never cleared, so every
     * later initAd completion also reaches it.
     */
    private ICallback callback;
    /**
     * Only initAd's listener sets this, and only to true on code 0. Nothing in the class sets it
     * back to false.
     */
    private boolean initAdSuccess = false;

    /**
     * The page receives these as ordinals, FAIL as 0 and SUCCESS as 1, so reordering the constants
     * changes what shareVideoCall gets.
     */
    private enum LoadVideoStatus{
        FAIL,//加载视频失败
        SUCCESS//加载视频成功
    }

    private enum FromLoginType{
        INIT,//初始化
        LOGIN//登录
    }

    /**
     * Runs when the page calls it through JsBridge. If ads are initialized, it shows a loading
     * dialog, caches a video for the configured seat and plays it once the cache is ready.
     * Otherwise it offers to re-initialize or to close. Completion sends shareVideoCall(1);
     * failure or closing the dialog sends shareVideoCall(0).
     */
    public void showRewardVideo(){
        if(initAdSuccess){
            getDialogUtils().showRunMThreadLoadingMessageDialog(MainActivity.this, "广告加载中...");
            ViewEntity viewEntity = new ViewEntity();
            viewEntity.setType(4);
            viewEntity.setDirection(1);
            viewEntity.setSeatId(BaiduAdConfig.ADID);
            DuoKuAdSDK.getInstance().cacheVideo(this, viewEntity, new CallBackListener() {
                @Override
                public void onReady() {
                    Log.i("AD","缓存成功");
                    getDialogUtils().closeDialog(MainActivity.this);
                    // Playback starts only here, after the cache reports ready, and not when
                    // cacheVideo returns.
                    DuoKuAdSDK.getInstance().showVideoImmediate(MainActivity.this, viewEntity);
                }

                @Override
                public void onComplete() {
                    Log.i("AD","视频播放完成");
                    // Only onComplete and onFailMsg report to the page; onClick just logs, whether
                    // its code means close or click.
                    getX5WebView().callJs("window.platform.shareVideoCall("+ LoadVideoStatus.SUCCESS.ordinal()+")");
                }

                @Override
                public void onClick(int i) {
                    Log.i("AD",i == 1?"关闭":"点击广告");
                }

                @Override
                public void onFailMsg(String s) {
                    getDialogUtils().closeDialog(MainActivity.this);
                    // Shows the SDK's failure text in a timed dialog (1500) and sends FAIL (0)
                    // only after that dialog closes.
                    getDialogUtils().showRunMThreadDialog(MainActivity.this,
                            s, 1500, new CloseDialogListener(){
                                @Override
                                public void onClose() {
                                    getX5WebView().callJs("window.platform.shareVideoCall("+LoadVideoStatus.FAIL.ordinal()+")");
                                }
                            });
                }
            });
        }else{
            getDialogUtils().showTwoButtonDialog("广告初始化不成功无法播放",
                    "重新初始化","关闭", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The hook is installed before initAd starts so the init listener
                            // finds it. The hook closes this dialog and re-enters showRewardVideo,
                            // which plays if init succeeded or shows this dialog again.
                            callback = new ICallback() {
                                @Override
                                public void callback(boolean res) {
                                    getDialogUtils().closeMessageDialog();
                                    initAdSuccess = res;
                                    showRewardVideo();//重新进行视频播放
                                }
                            };
                            initAd();
                        }
                    },new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getDialogUtils().closeMessageDialog();
                            // Declining the retry still reports FAIL (0) to the page.
                            getX5WebView().callJs("window.platform.shareVideoCall("+LoadVideoStatus.FAIL.ordinal()+")");
                        }
                    });
        }
    }

    @Override
    protected String getGameUrl() {
        // Also stored in mHomeUrl, which the login listener loads after a successful FG login.
        mHomeUrl = "https://games.example/hero_android/public/client/?code={1}";
        return "https://games.example/hero_android/public/client/?code={1}";
    }

    /**
     * Platform init is started before initLogin builds loginlistener. This relies on the init
     * callback arriving after this method has finished.
     */
    @Override
    protected void onOtherCreate(Bundle savedInstanceState) {
        //1. 初始化SDK
        DKPlatform.getInstance().init(this, false, DKPlatformSettings.SdkMode.SDK_BASIC,initcompletelistener);

        //2.初始化登陆逻辑
        initLogin();

        //3.初始化广告
        initAd();
    }

    /**
     * 初始化广告
     */
    private void initAd() {
        // Code 0 marks success, and any other code leaves initAdSuccess unchanged. The retry hook,
        // if set, receives the current flag, so a failed retry passes false and the dialog in
        // showRewardVideo appears again.
        DuoKuAdSDK.getInstance().init(this, new InitListener() {
            @Override
            public void onBack(int i, String s) {
                if(i==0){
                    initAdSuccess = true;
                }
                if(callback!=null){
                    callback.callback(initAdSuccess);
                }
            }
        });
    }

    @Override
    protected LoginMode getLoginMode() {
        return LoginMode.THIRDPARTY;
    }

    @Override
    protected TPLoginBean getTPLoginBean() {
        return null;
    }

    // 百度初始化接口
    IDKSDKCallBack initcompletelistener =  new IDKSDKCallBack() {
        @Override
        public void onResponse(String result) {
            Log.d("GameMainActivity", result);
            try {
                // Only function_code 5001 continues, and any other code is ignored.
                JSONObject json = new JSONObject(result);
                int functionCode = json.getInt("function_code");
                if (functionCode == 5001) {	// 初始化成功回调
                    // The three values are discarded, but getString throws JSONException when a
                    // key is missing, which skips bdgameInit and the init-time login.
                    json.getString("bd_uid");
                    json.getString("bd_token");
                    json.getString("bd_oauthid");
                    DKPlatform.getInstance().bdgameInit(MainActivity.this, new IDKSDKCallBack() {
                        @Override
                        public void onResponse(String arg0) {
                            Log.d("GameMainActivity", "bggameInit success");
                            // Marks this attempt as init-time so that failure code 7001 retries
                            // through baiduLogin without prompting.
                            fromLoginType = FromLoginType.INIT;
                            DKPlatform.getInstance().invokeBDInit(MainActivity.this, loginlistener);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 初始化百度登陆
     */
    private void initLogin() {
        // Handles each login result from both invokeBDInit and baiduLogin. Codes 7000 and 7007
        // sign into the FG SDK, 7001 retries or prompts depending on fromLoginType, and 7002 ends
        // the process. Other codes are ignored, as is any exception from parsing.
        loginlistener = new IDKSDKCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int functionCode = json.getInt("function_code");
                    // Unlike getString in the init listener, optString does not throw when bd_uid
                    // is absent.
                    String bd_uid = json.optString("bd_uid");
                    if (functionCode == 7000
                            || functionCode == 7007) {// 登陆成功

                        // 登录FG SDK
                        LoginBean loginBean = new LoginBean();
                        loginBean.setOpenid(bd_uid);
                        FGSDKApi.login(eLogin.BAIDU, loginBean, new UserListener() {
                            @Override
                            public void beforeAuth() {

                            }

                            @Override
                            public void doAuth() {

                            }

                            @Override
                            public void afterAuth(RetRecord record) {
                                // Success needs a non-null record with errno 1001. Any other
                                // result is dropped without telling the page. On success the page
                                // is loaded, and its finish listener passes login_str to anLogin.
                                if (null != record && record.getErrno() == 1001) {
                                    login_str = record.getData().toString();
                                    getX5WebView().loadUrl(mHomeUrl);
                                }
                            }
                        });

                    } else if (functionCode == 7001) {// 登陆失败
                        // An init-time failure calls baiduLogin, which switches fromLoginType to
                        // LOGIN. A second 7001 in a row therefore shows the dialog instead of
                        // looping.
                        if(fromLoginType == FromLoginType.INIT) {
                            baiduLogin();
                        }else{
                            getDialogUtils().showTwoButtonDialog("登陆异常！", "重新登陆",
                                    "退出游戏", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            baiduLogin();
                                            getDialogUtils().closeMessageDialog();
                                        }
                                    }, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            getDialogUtils().closeMessageDialog();
                                            // Exit goes through bdgameExit, and the process ends
                                            // only in its callback.
                                            otherOnExit();
                                        }
                                    });
                        }

                    } else if (functionCode == 7002) {// 取消登陆
                        // Cancelling the login ends the process directly, without bdgameExit.
                        exit();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    @Override
    protected void executeOtherLogin() {

    }

    @Override
    protected void afterInitView(TPLoginBean tpLoginBean) {
        // 设置与javascript交互接口
        JsBridge jsBridge = new JsBridge(this);
        // The page reaches the JsBridge methods as window.android.loginSuccess, bindPhone and
        // showRewardVideo.
        getX5WebView().addJavascriptInterface(jsBridge, "android");

        // 页面加载完成后回调。
        setWebViewFinishListener(new WebViewFinishListener() {
            @Override
            public void onFinish() {
                // If the page finishes loading before login, login_str is still null and "null" is
                // sent. The text goes in as a quoted, escaped string literal.
                getX5WebView().callJs("window.platform.anLogin("+JSONObject.quote(String.valueOf(login_str))+")");
            }
        });
    }

    @Override
    public void showLogin(String tpLoginBean) {

    }

    @Override
    public void pay(String payBean) {

    }

    @Override
    protected void onOtherActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    protected void onOtherBackPressed() {

    }

    @Override
    protected void onOtherNewIntent(Intent intent) {

    }

    @Override
    protected boolean onOtherKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    protected boolean onOtherKeyDown(int keyCode, KeyEvent event) {
        // Home, either a real key or the call from onUserLeaveHint with a null event, notifies the
        // page and pauses the Baidu game. It then reaches the else branch and returns false.
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            //切换到后台回调接口
            webViewLoadUrl("javascript:SDKAPPUSE.onPause()");
            DKPlatform.getInstance().bdgamePause(MainActivity.this, new IDKSDKCallBack() {
                @Override
                public void onResponse(String arg0) {
                    Log.d("GameMainActivity", "bggamePause success");
                }
            });
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed and always starts the exit path through bdgameExit.
            otherOnExit();
            return true;
        }else {//其他按键的处理进行到此
            return false;
        }
    }

    /**
     * The platform does not hand the Home key to apps; leaving by Home arrives here instead and
     * takes the same background notification as KEYCODE_HOME in onOtherKeyDown.
     */
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // onOtherKeyDown never reads the event, so the null passed here is not dereferenced.
        onOtherKeyDown(KeyEvent.KEYCODE_HOME, null);
    }

    @Override
    protected void onOtherRestart() {

    }

    @Override
    protected void onOtherStart() {

    }

    @Override
    protected void onOtherResume() {
        // Notifies the page's global onResume before resuming Baidu statistics. onOtherPause does
        // the matching pause in the same order.
        webViewLoadUrl("javascript:onResume()");
        // 恢复百度统计
        DKPlatform.getInstance().resumeBaiduMobileStatistic(MainActivity.this);
    }

    @Override
    protected void onOtherPause() {
        webViewLoadUrl("javascript:onPause()");
        // 暂停百度统计
        DKPlatform.getInstance().pauseBaiduMobileStatistic(this);
    }

    @Override
    protected void onOtherStop() {

    }

    @Override
    protected void onOtherDestroy() {
        //在页面关闭时，释放广告
        DuoKuAdSDK.getInstance().onDestoryVideo();

    }

    /**
     * 退出
     */
    private void otherOnExit() {
        // The process is ended only from the platform's exit callback; until that callback runs,
        // the app stays open.
        DKPlatform.getInstance().bdgameExit(MainActivity.this, new IDKSDKCallBack() {
            @Override
            public void onResponse(String arg0) {
                exit();
            }
        });
    }

    private void exit() {
        //退出游戏
        finish();
        // Kills the app's own process right after finish, without waiting for the activity to be
        // torn down.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 百度调用登陆
     */
    public void baiduLogin() {
        // Setting LOGIN before the call means a 7001 from this attempt shows the retry/exit dialog
        // instead of retrying silently.
        fromLoginType = FromLoginType.LOGIN;
        DKPlatform.getInstance().invokeBDLogin(this, loginlistener);
    }

    /**
     * 绑定手机号
     */
    public void bindPhone() {
        // Runs when the page calls it through JsBridge. The FG SDK result is handled on the UI
        // thread and sent to window.platform.onLogin as a quoted string.
        FGSDKApi.bindPhone(new UserListener() {
            @Override
            public void beforeAuth() {

            }

            @Override
            public void doAuth() {

            }

            @Override
            public void afterAuth(RetRecord record) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Stays null when the record has no data or put fails, and String.valueOf
                        // then makes the page receive the text "null".
                        String data = null;
                        if (null != record.getData()) {
                            JSONObject object = record.getData();
                            try {
                                // The guest field of 0 is added before the data is serialized, so
                                // the page always sees it on a successful bind.
                                object.put("guest", 0);
                                data = record.getData().toString();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        getX5WebView().callJs("window.platform.onLogin("+JSONObject.quote(String.valueOf(data))+")");
                    }
                });
            }
        });
    }

    private void uploadUserInfo(JSONObject bdUserInfo){

    }

}
