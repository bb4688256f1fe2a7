/*
 * Static entry point through which the game reaches login, account switching, sharing, payment,
 * real-name checks, role data and dialogs; each call forwards to a module API and uses the
 * activity most recently passed in as its context. onCreate must run first, because it stores the
 * activity, loads the config, builds the message thread, role API and dialog helper, and restores
 * a cached login token. Calls that start an operation record it in the static option field and may
 * save its listener. When the game activity restarts, onRestart reads option to deliver a WeChat
 * share result or to query a payment result. A user counts as logged in exactly when UserApi holds
 * an api token.
 */
package com.velritec.fgsdk.api;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.velritec.bean.DialogParamsBean;
import com.velritec.bean.LoginBean;
import com.velritec.fgsdk.module.actmanage.UIActivityManager;
import com.velritec.fgsdk.module.dev.DeviceManagerUtils;
import com.velritec.fgsdk.module.e.Constants;
import com.velritec.fgsdk.module.e.eContentVersion;
import com.velritec.fgsdk.module.e.eLogin;
import com.velritec.fgsdk.module.e.eOption;
import com.velritec.fgsdk.module.e.ePay;
import com.velritec.fgsdk.module.e.eShare;
import com.velritec.fgsdk.module.gamerole.GameRoleApi;
import com.velritec.fgsdk.module.gamerole.GameRoleInfo;
import com.velritec.fgsdk.module.gamerole.LoadRoleListener;
import com.velritec.fgsdk.module.gamerole.SubmitRoleListener;
import com.velritec.fgsdk.module.msg.RunMThread;
import com.velritec.fgsdk.module.openservice.OpenServiceApi;
import com.velritec.fgsdk.module.openservice.OpenServiceListener;
import com.velritec.fgsdk.module.pay.PayApi;
import com.velritec.fgsdk.module.pay.bean.PayBean;
import com.velritec.fgsdk.module.pay.impl.PayListener;
import com.velritec.fgsdk.module.platformversion.PlatfromVersion;
import com.velritec.fgsdk.module.realName.RealNameApi;
import com.velritec.fgsdk.module.realName.impl.RealNameListener;
import com.velritec.fgsdk.module.realName.ui.RealNameAuthActivity;
import com.velritec.fgsdk.module.share.QQShareApi;
import com.velritec.fgsdk.module.share.WXShareApi;
import com.velritec.fgsdk.module.share.bean.QQShareBean;
import com.velritec.fgsdk.module.share.bean.WXShareBean;
import com.velritec.fgsdk.module.share.impl.ShareListener;
import com.velritec.fgsdk.module.user.UserApi;
import com.velritec.fgsdk.module.user.bean.RetRecord;
import com.velritec.fgsdk.module.user.impl.QueryUserListener;
import com.velritec.fgsdk.module.user.impl.UserExitGameListener;
import com.velritec.fgsdk.module.user.impl.UserListener;
import com.velritec.fgsdk.module.user.impl.UserLoginOutListener;
import com.velritec.fgsdk.ui.dialog.FGCustomDialogUtils;
import com.velritec.fgsdk.utils.LibDataUtils;
import com.velritec.fgsdk.utils.LibDialogUtils;
import com.velritec.fgsdk.utils.LibMessageUtils;
import com.velritec.fgsdk.utils.LibReadConfFile;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;

/**
 * SDK工具类
 *
 */
public class FGSDKApi {

    /**
     * Tag used for the error logs in onCreate and checkConfigFile; the other log calls use their
     * own literal tags.
     */
    private static final String TAG = "5玩SDK";

    /**
     * Login prompt that queryUser and startRealNameAuth show for 2000 ms when no api token is
     * held.
     */
    private static final String FIRST_LOGIN_TXT = "请先登陆";

    /**
     * Last activity passed to onCreate, onResume or onRestart. Login, pay, share-message and
     * real-name calls use it as their context, so it must be set by onCreate before any of them.
     */
    private static Activity mActivity;

    /**
     * Created in initFGSDK; onRestart hands each WeChat share result to it together with the saved
     * share listener.
     */
    public static RunMThread runMThread;

    /**
     * Built only in initFGSDK, so the role upload and load methods need a successful onCreate
     * first.
     */
    private static GameRoleApi roleApi;
    /**
     * Records the operation now in progress. onRestart reads it, and none of the shown lifecycle
     * methods clear it, so it keeps its last value until another call sets it.
     */
    public static eOption option;

    // 读取配置 Util
    private static LibReadConfFile confUtils;

    private static eContentVersion version;

    /**
     * Saved by login, newLogin and switchAccount; onNewIntent sends the WeChat login result to it.
     */
    private static UserListener userListener;
    /**
     * Set only by shareToWX and dropped by onRestart once the result is sent; QQ shares hand their
     * listener straight to QQShareApi and never store it here.
     */
    private static ShareListener shareListener;
    /**
     * Stored by startRealNameAuth and passed on by realNameAuth, so realNameAuth only reports to a
     * listener after startRealNameAuth has run.
     */
    private static RealNameListener realNameListener;
    /**
     * Set just before each nativePay call; onRestart passes it to the payment-result query.
     */
    private static PayListener payListener;

    /**
     * Built in initFGSDK. The show methods need it, while dialogDismiss checks it for null first.
     */
    private static LibDialogUtils dialogUtils;

    public static eContentVersion getContentVersion() {
        return version;
    }

    /**
     * 返回当前活动的Activity
     *
     * @return Activity
     */
    public static Activity getRunActivity() {
        return mActivity;
    }

    /**
     * 初始化
     *
     * @param activity
     */
    private static void initFGSDK(Activity activity) {
        // mActivity and confUtils must be set before checkConfigFile, because that method reads
        // every key through getConfig, which uses confUtils.
        mActivity = activity;
        // 添加 Activity 到堆栈
        UIActivityManager.put(activity);
        // 获取配置读取工具
        confUtils = LibReadConfFile.getInstance(activity);
        // 检查配置文件
        checkConfigFile();
        // 创建 5玩SDK消息处理线程
        runMThread = new RunMThread(activity);
        roleApi = new GameRoleApi();
        // Restores a saved login so that isLogin is true after an app restart without a new login.
        // Only a record whose errno is 1001, the same success code that onRestart puts in share
        // results, copies api_token and username from its data into UserApi.
        RetRecord retRecord = UserApi.getUserCache();
        dialogUtils = new LibDialogUtils(activity);
        if (retRecord != null) {
            try {
                // Example: a cached record with errno 1001 and data holding api_token and username
                // makes both setters run. If api_token is missing, the JSONException is printed
                // and no token is set; if only username is missing, the token is already set.
                if (retRecord.getErrno() == 1001) {
                    UserApi.setApi_token(retRecord.getData().getString("api_token"));
                    UserApi.setUsername(retRecord.getData().getString("username"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the cached record as stored, not the token or username that initFGSDK copied into
     * UserApi.
     */
    public static RetRecord getUserRecord(){
       return UserApi.getUserCache();
    }
    /**
     * 初始化SDK
     *
     * @param activity
     */
    public static void onCreate(Activity activity) {
        // A null activity only logs an error. Nothing is initialised, so later calls that depend
        // on confUtils, roleApi or dialogUtils still need a successful onCreate.
        if (activity != null) {
            // 初始化
            initFGSDK(activity);
            // 上传设备信息
            getDeviceInfo(activity);
        } else {
            Log.e(TAG, "------------ FGSDK启动失败 ------------");
        }
    }

    /**
     * 检查配置文件是否完整
     */
    private static void checkConfigFile() {
        // qq appID检查
        String QQ_APP_ID = getConfig("QQ_APP_ID");
        // Each required key is only checked for null and logged. A missing key never stops
        // initialisation.
        if (QQ_APP_ID == null) {
            Log.e(TAG, "------------ QQ_APP_ID未配置 ------------");
        }

        // WECHAT_APP_ID检查
        String WX_APP_ID = getConfig("WX_APP_ID");
        if (WX_APP_ID == null) {
            Log.e(TAG, "------------ WX_APP_ID未配置 ------------");
        }

        //WECHAT_APP_SECRET检查
        String WX_APP_SECRET = getConfig("WX_APP_SECRET");
        if (WX_APP_SECRET == null) {
            Log.e(TAG, "------------ WX_APP_SECRET未配置 ------------");
        }

        // SDK_APP_ID检查
        String SDK_APP_ID = getConfig("SDK_APP_ID");
        if (SDK_APP_ID == null) {
            Log.e(TAG, "------------ SDK_APP_ID未配置 ------------");
        }

        // 渠道号检查
        String CHANNEL_ID = getConfig("CHANNEL_ID");
        if (CHANNEL_ID == null) {
            Log.e(TAG, "------------ CHANNEL_ID未配置 ------------");
        }

        // APP_KEY检查
        String APP_KEY = getConfig("FG_APP_KEY");
        if (APP_KEY == null) {
            Log.e(TAG, "------------ FG_APP_KEY未配置 ------------");
        }

        // GAME_TYPE检查
        String GAME_TYPE = getConfig("FG_GAME_TYPE");
        if (GAME_TYPE == null) {
            Log.e(TAG, "------------ FG_GAME_TYPE未配置 ------------");
        }

        // URL配置
        String DOMAIN_URL = getConfig("FG_DOMAIN_URL");
        // The domain URL is not checked: whatever getConfig returns, including null, is handed to
        // Constants.
        Constants.setDomainUrl(DOMAIN_URL);
    }

    /**
     * 设备、应用信息接口
     *
     * @param activity
     */
    private static void getDeviceInfo(Activity activity) {
        // Device and app information is uploaded each time onCreate succeeds.
        DeviceManagerUtils.getInstance(activity).uploadDeviceInfo();
    }

    /**
     * Forwards to Umeng analytics session timing; it pairs with the MobclickAgent.onResume call in
     * onResume.
     */
    public static void onPause(Activity activity) {
        // 统计时长
        MobclickAgent.onPause(activity);
    }

    public static void onRestart(Activity activity) {
        mActivity = activity;
        // WeChat share results come back here, not through a listener call, when the game activity
        // restarts. WXShareApi.shareStatus picks success (1001, 200) or failure (0, 302), and the
        // result goes to the listener saved by shareToWX, once: the listener is then dropped, so a
        // later restart, or one after a QQ share, reports nothing.
        if (option == eOption.SHARE && shareListener != null) {
            // 微信-回调处理
            if (WXShareApi.shareStatus) {
                Log.i("FGSDKApi", "onResume 分享成功回调");
                RetRecord retRecord = LibDataUtils.buildRetRecord(1001,"微信分享成功", 200, null);
                runMThread.execute(retRecord, shareListener);
            } else {
                //不是分享成功，则调分享失败的回调。
                RetRecord retRecord = LibDataUtils.buildRetRecord(0,"微信分享失败", 302, null);
                runMThread.execute(retRecord, shareListener);
            }
            shareListener = null;
        } else if (option == eOption.PAY || option == eOption.WECHATPAY || option == eOption.NATIVEPAY || option == eOption.WECHATPAYSUCCESS || option == eOption.ALIPAY) {
            // A payment result is queried only when the restarting activity is the head of
            // UIActivityManager's stack, so restarts of other activities on the stack do not
            // trigger it. The query always names the WeChat app pay type, passes null as its first
            // argument and reports to the listener from the last payment. Because option stays the
            // same, each later restart of the head activity queries again.
            if (UIActivityManager.getHead() == activity) {
                PayApi.getPayResult(null, ePay.WECHATAPPPAY, payListener);
            }
        } else {
            // do nothing
        }
    }

    /**
     * 统一 onResume 调用
     */
    public static void onResume(Activity activity) {
        // Each resume makes this activity the context for later SDK calls before the analytics
        // session resumes.
        mActivity = activity;
        // 统计时长
        MobclickAgent.onResume(activity);
    }

    public static void focus(){

    }

    /**
     * 统一 onStop 调用
     */
    public static void onStop(Activity activity) {
    }

    /**
     * 统一 onDestory 调用
     */
    public static void onDestroy(Activity activity) {


    }


    /**
     * 统一 onStart 调用
     */
    public static void onStart(Activity activity) {

    }

    /**
     * onActivityResult 参数保持和系统一致
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public static void onActivityResult(Activity activity, int requestCode,
                                        int resultCode, Intent data) {
        if (option == eOption.LOGIN || option == eOption.SWITCHACCOUNT){
            switch (getELoginType()){
                default:
                    break;
            }
        }
    }


    /**
     * 处理微信回调
     *
     * @param intent
     */
    public static void onNewIntent(Intent intent) {
        Log.i("FGSDKApi", "onNewIntent");
        // The WeChat login result comes back through a new intent, not a callback. With the WX
        // login type and a token present, fresh user info is fetched and handed to the saved
        // userListener. Without a token, a failure record with code 0 and status 302 is sent
        // instead. Both branches expect login or switchAccount to have set userListener.
        if (getELoginType() == eLogin.WX) {
            if (UserApi.getApi_token() != null) {
                UserApi.queryUser(UserApi.getApi_token(), new QueryUserListener() {
                    @Override
                    public void onUserInfo(RetRecord retRecord) {
                        userListener.afterAuth(retRecord);
                    }
                });
            } else {
                userListener.afterAuth(LibDataUtils.buildRetRecord(0, "微信登陆失败，请稍后再试～！", 302, null));
                Log.i("WXLOGIN", "微信登陆失败，请稍后再试～！");
            }
        } else {
            // do nothing
        }

    }


    /**
     * QQ分享
     *
     * @param activity
     * @param qqShareBean
     */
    public static void shareToQQ(Activity activity, QQShareBean qqShareBean, ShareListener listener) {
        option = eOption.SHARE;
        // QQ and Qzone shares need a token. A rejected share only shows a 2000 ms message on
        // mActivity, not on the given activity, and the listener is not called.
        if (isLogin()) {
            QQShareApi.qqShare(activity, qqShareBean, listener);
        } else {
            LibMessageUtils.showDialogMessage(mActivity, "qq分享失败，请先登陆", 2000);
        }
    }

    /**
     * QQ空间分享
     *
     * @param activity
     * @param qzShareBean
     */
    public static void shareToQQZone(Activity activity, QQShareBean qzShareBean, final ShareListener shareListener) {
        option = eOption.SHARE;
        if (isLogin()) {
            QQShareApi.shareToQzone(activity, qzShareBean, shareListener);
        } else {
            LibMessageUtils.showDialogMessage(mActivity, "qq分享失败，请先登陆", 2000);
        }
    }

    /**
     * 分享文字到微信好友
     *
     * @param wxShareBean
     */
    public static void shareToWX(WXShareBean wxShareBean, final ShareListener listener) {
        option = eOption.SHARE;
        // The listener is kept for onRestart because the WeChat result arrives only when the game
        // activity restarts. This path shares without the login check that the QQ methods make.
        shareListener = listener;
        WXShareApi wxShareApi = WXShareApi.getInstance(mActivity);
        wxShareApi.shareByWechat(wxShareBean);
    }

    /**
     * 判断用户是否登陆
     *
     * @return 已登录--> true   未登录--> false
     */
    private static boolean isLogin() {
        // Login state depends only on whether UserApi holds a token; no server check is made.
        if (UserApi.getApi_token() == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * The login type and bean pass straight to UserApi.login; option is set to LOGIN so that
     * onActivityResult treats the flow as a login.
     */
    public static void login(eLogin loginType, LoginBean loginBean, final UserListener mUserListener) {
        option = eOption.LOGIN;
        userListener = mUserListener;
        UserApi.login(loginType, mActivity, loginBean, mUserListener);
    }

    public static void login(final UserListener userListener) {
        option = eOption.LOGIN;
        FGSDKApi.userListener = userListener;
        // Same body as newLogin: it marks the operation as LOGIN, saves the listener for
        // onNewIntent and starts the UserApi login flow.
        UserApi.newLogin(mActivity,userListener);
    }

    /**
     * 新版登录接口
     * @param userListener
     */
    public static void newLogin(final UserListener userListener) {
        option = eOption.LOGIN;
        FGSDKApi.userListener = userListener;
        UserApi.newLogin(mActivity,userListener);
    }

    public static void switchAccount(UserListener userListener) {
        option = eOption.SWITCHACCOUNT;
        FGSDKApi.userListener = userListener;
        // Uses SWITCHACCOUNT, which onActivityResult handles like LOGIN, and saves the listener so
        // a WeChat switch reports through onNewIntent.
        UserApi.switchAccount(mActivity,userListener);
    }

    /**
     * 显示第三方登陆
     * @param title
     * @param resourceId
     */
    public static void tpLogin(String title,int resourceId, UserListener listener, FGCustomDialogUtils mFGCustomDialogUtils) {
        // Does not update option or userListener, so a WeChat result arriving through onNewIntent
        // still goes to the listener from the last login or switch.
        UserApi.tpLogin(mActivity,title,resourceId,listener,mFGCustomDialogUtils);
    }

    /**
     * 获取登录方式
     */
    private static eLogin getELoginType() {
        return UserApi.getLoginType();
    }

    /**
     * 登出操作接口
     */
    public static void loginOut(UserLoginOutListener userLoginOutListener) {
        // Logging out leaves option and every saved listener unchanged.
        UserApi.loginOut(mActivity, userLoginOutListener);
    }

    public static void exitGame(UserExitGameListener userExitGameListener) {
        UserApi.exitGame(mActivity, userExitGameListener);
        // Umeng is told the process is ending right after UserApi.exitGame returns, without
        // waiting for the exit listener.
        MobclickAgent.onKillProcess(mActivity);
    }
    /**
     * 切换账号，用于二次登录分发
     *
     * @param userListener
     */
    public static void switchAccount(final UserListener userListener, eOption option) {
        // The caller may name the operation kept in option while the switch runs. For example,
        // passing PAY lets onRestart query a payment result afterwards, and null falls back to
        // SWITCHACCOUNT.
        if (option!=null){
            FGSDKApi.option = option;
        }else {
            FGSDKApi.option = eOption.SWITCHACCOUNT;
        }
        FGSDKApi.userListener = userListener;
        UserApi.switchAccount(mActivity,userListener);
    }

    /**
     * 查询用户信息
     *
     * @param queryUserListener
     */
    public static void queryUser(final QueryUserListener queryUserListener) {
        // Without a token the listener is never called; only the login prompt is shown.
        if (getApi_token() != null) {
            UserApi.queryUser(getApi_token(), queryUserListener);
        } else {
            LibMessageUtils.showDialogMessage(mActivity, FIRST_LOGIN_TXT, 2000);
        }
    }

    /**
     * 绑定手机号
     *
     * @param userListener
     */
    public static void bindPhone(UserListener userListener) {
        // No login check is made here; UserApi receives the call as given.
        UserApi.bindPhone(mActivity, userListener);
    }


    /**
     * 支付
     *
     * @param payBean     包含计费点的对象
     * @param payListener 计费监听器
     */
    public static void pay(final PayBean payBean, final PayListener payListener) {
        // PAY is set before newPay, so onRestart will query the result. newPay keeps the earlier
        // option when called directly.
        option = eOption.PAY;
        newPay(payBean,payListener);
    }

    /**
     * 新版支付接口
     * @param payBean
     * @param payListener
     */
    public static void newPay(final PayBean payBean, final PayListener payListener) {
        // A user who is not logged in is sent through login first. The payment then starts in
        // afterAuth whatever the login result. newPay leaves option unchanged when the user is
        // logged in, so only pay() marks the operation as PAY; after a login it is put back.
        if (isLogin()) {
            FGSDKApi.payListener = payListener;
            PayApi.nativePay(mActivity, payBean, payListener);
        } else {
            // Trace: pay() sets PAY; with no token, payOption holds PAY while option becomes LOGIN
            // for the login flow; afterAuth puts PAY back before nativePay, so a later onRestart
            // still queries the payment.
            final eOption payOption = option;
            option = eOption.LOGIN;
            UserApi.newLogin(mActivity, new UserListener() {
                @Override
                public void beforeAuth() {

                }

                @Override
                public void doAuth() {

                }

                @Override
                public void afterAuth(RetRecord retRecord) {
                    option = payOption;
                    FGSDKApi.payListener = payListener;
                    PayApi.nativePay(mActivity, payBean, payListener);
                }
            });
        }
    }

    /**
     * 游戏获取fg订单号
     * @param orderNo
     * @param payType
     * @param receivePayListener
     * @param paylistener
     */
    public static void getFGOrder(final String orderNo,final ePay payType, final PayListener receivePayListener, final PayListener paylistener) {
        // This follows the same rule as newPay: without a token, log in first, then pay for the
        // given order number once authentication returns. Either way the operation is PAY, so the
        // order is queried when the game restarts.
        option = eOption.PAY;
        if (isLogin()) {
            payListener = paylistener;
            PayApi.nativePay(mActivity, orderNo, paylistener);
        } else {
            // During the login option is LOGIN. afterAuth sets PAY again and starts payment for
            // the given order number, whether or not the login succeeded.
            option = eOption.LOGIN;
            UserApi.newLogin(mActivity, new UserListener() {
                @Override
                public void beforeAuth() {

                }

                @Override
                public void doAuth() {

                }

                @Override
                public void afterAuth(RetRecord retRecord) {
                    option = eOption.PAY;
                    FGSDKApi.payListener = paylistener;
                    PayApi.nativePay(mActivity, orderNo, paylistener);
                }
            });
        }
    }

    /**
     * 实名认证
     */
    public static void startRealNameAuth(final RealNameListener listener) {
        // The listener is stored before the activity starts, so a later realNameAuth call can pass
        // it to RealNameApi.
        if (UserApi.getApi_token() != null) {
            realNameListener = listener;
            Intent intent = new Intent(mActivity, RealNameAuthActivity.class);
            // onActivityResult does not act on this request code.
            mActivity.startActivityForResult(intent, RealNameApi.REAL_NAME_ACTIVITY_REQUEST_CODE);
        } else {
            LibMessageUtils.showDialogMessage(mActivity, FIRST_LOGIN_TXT, 2000);
        }
    }

    //实名认证
    public static void realNameAuth(Activity activity, String id_name, String id_number) {
        // onRestart takes no action for REAL_NAME_AUTH, so this only affects what the next restart
        // skips. The verification result goes to the listener saved by startRealNameAuth.
        option = eOption.REAL_NAME_AUTH;
        RealNameApi.requestIDCardVerify(activity, id_name, id_number,realNameListener);
    }

    /**
     * 获取对应的配置信息
     *
     * @param key
     * @return
     */
    public static String getConfig(String key, String defValue) {
        // Needs confUtils, which initFGSDK creates, so config can only be read after onCreate.
        return confUtils.get(key, defValue);
    }

    public static String getConfig(String key) {
        // Returns null for a missing key; checkConfigFile relies on this to spot unset values.
        return confUtils.get(key, null);
    }

    /**
     * 获取token
     *
     * @return 已登陆 --> api_token    未登录 --> null
     */
    private static String getApi_token() {
        return UserApi.getApi_token();
    }

    /**
     * 主动执行版本检查
     *
     * @param listener
     */
    public static void checkPlatform(PlatfromVersion.CheckPlatformListener listener) {
        // Forwards to PlatfromVersion without using the stored activity or any SDK state.
        PlatfromVersion.checkPlatformVersion(listener);
    }


    public static boolean checkLoginState() {
        return false;
    }

    /**
     * 游戏角色数据上传
     *
     * @param info
     */
    public static void subGameUserInfo(GameRoleInfo info, SubmitRoleListener submitRoleListener) {
        // Both uploads go through the GameRoleApi built in initFGSDK; uploadRole and
        // uploadRoleRecord are separate GameRoleApi calls.
        roleApi.uploadRole(info, submitRoleListener);
    }
    public static void subGameUserInfoEx(GameRoleInfo info, SubmitRoleListener submitRoleListener){
        roleApi.uploadRoleRecord(info, submitRoleListener);
    }

    /**
     * 游戏角色数据获取
     *
     * @param roleId
     * @param roleServer
     */
    public static void loadGameUserInfo(String roleId, String roleServer, LoadRoleListener loadRoleListener) {
        // Loads the role stored for this role id and server pair; the result goes to the given
        // listener.
        roleApi.loadRoleInfo(roleId, roleServer, loadRoleListener);
    }

    /**
     * 显示一个按钮的对话框
     *
     * @param content
     * @param btnText
     * @param listener
     */
    public static void showSimpleButtonDialog(String content, String btnText, View.OnClickListener listener) {
        // Needs dialogUtils from initFGSDK, so dialogs can only be shown after onCreate.
        dialogUtils.showSimpleButtonDialog(content, btnText, listener);
    }

    /**
     * 显示两个按钮的对话框
     *
     * @param content
     * @param left_btn_text
     * @param right_btn_text
     * @param left_listener
     * @param right_listener
     */
    public static void showTwoButtonDialog(String content, String left_btn_text, String right_btn_text, View.OnClickListener left_listener, View.OnClickListener right_listener) {
        dialogUtils.showTwoButtonDialog(content, left_btn_text, right_btn_text, left_listener, right_listener);
    }
    public static void showTwoButtonDialog(DialogParamsBean bean){
        // The bean's confirm text and listener go to the left button, and its cancel text and
        // listener to the right one.
        dialogUtils.showTwoButtonDialog(bean.getContent(), bean.getConfirmText(), bean.getCancelText(), bean.getConfirmListener(), bean.getCancelListener());
    }

    /**
     * 关闭Dialog
     */
    public static void  dialogDismiss(){
        // Does nothing before onCreate or when no dialog has been created yet.
        if (dialogUtils!=null && dialogUtils.getDialog()!=null){
            dialogUtils.getDialog().dismiss();
        }
    }
    public static void shared(eShare share, Activity activity, ShareListener shareListener) {

    }

    public static void checkOpenService(String serverId, eLogin loginType, OpenServiceListener listener) {
        //check null param
        if (serverId == null && listener == null) {
            Log.e("FGSDKApi", "checkOpenService params url is null or listener is null");
        } else {
            // Forwards the server id, login type and listener with mActivity as context.
            OpenServiceApi.checkOpenService(mActivity, serverId, loginType, listener);
        }
    }

}
