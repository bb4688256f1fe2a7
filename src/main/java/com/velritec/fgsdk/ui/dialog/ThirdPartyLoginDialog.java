/*
 * Builds a non-cancelable dialog with a guest-login image and one third-party login image whose
 * icon and caption the caller supplies. createDialog keeps the built Dialog in mlDialog so both
 * click handlers can dismiss it; each handler then shows a progress message through the injected
 * FGCustomDialogUtils. A guest click logs in through UserApi and, on errno 1001, passes the
 * returned api_token to FGMainActivity.loadWebViewUrl. A third-party click only calls the caller's
 * listener.doAuth.
 */
package com.velritec.fgsdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velritec.fgsdk.R;
import com.velritec.fgsdk.module.e.eLogin;
import com.velritec.fgsdk.module.user.UserApi;
import com.velritec.fgsdk.module.user.bean.RetRecord;
import com.velritec.fgsdk.module.user.impl.UserListener;
import com.velritec.fgsdk.ui.FGMainActivity;

import org.json.JSONException;

public class ThirdPartyLoginDialog {

    private Activity activity;
    /**
     * Assigned at the end of createDialog. The click handlers dereference it, so they work only on
     * a dialog returned by createDialog.
     */
    private Dialog mlDialog;
    private FGCustomDialogUtils dialogUtils;
    private static final int LAYOUT_ID = R.layout.fg_thirdparty_login_dialog;


    public ThirdPartyLoginDialog(Activity activity, FGCustomDialogUtils dialogUtils) {
        this.activity = activity;
        this.dialogUtils = dialogUtils;
    }

    public Dialog createDialog(String title, int resourceId, final UserListener listener) {
        WindowManager wm = (WindowManager) activity.getApplication().getSystemService(Context.WINDOW_SERVICE);
        int dialogWidth = (int) (wm.getDefaultDisplay().getWidth() * 0.8);
        //加载布局
        LayoutInflater inflater = LayoutInflater.from(activity);
        View thirdPartyLoginLayout = inflater.inflate(LAYOUT_ID, null);

        thirdPartyLoginLayout.findViewById(R.id.fg_main_guest_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mlDialog.dismiss();
                dialogUtils.showRunMThreadMessageDialogIncludeClose(activity, "游戏启动中...");
                UserApi.login(eLogin.GUEST, activity, new UserListener() {
                    @Override
                    public void beforeAuth() {
                    }

                    @Override
                    public void doAuth() {
                    }

                    @Override
                    public void afterAuth(RetRecord res) {
                        // This listener ignores a null result and any errno other than 1001.
                        if (res != null)
                            if (res.getErrno() == 1001) {
                                // The activity passed to the constructor must be an FGMainActivity
                                // here. The catch handles only a missing api_token, not a failed
                                // cast.
                                try {
                                    ((FGMainActivity) activity).loadWebViewUrl(res.getData().getString("api_token"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                    }
                });
            }
        });

        //显示第三方登录
        ImageView thirdPartyImage = thirdPartyLoginLayout.findViewById(R.id.fg_thirdpart_icon);
        thirdPartyImage.setImageResource(resourceId);
        thirdPartyImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mlDialog.dismiss();
                dialogUtils.showRunMThreadMessageDialogIncludeClose(activity, "登陆中...");
                // Clicks arrive on the UI thread, so runOnUiThread runs doAuth at once rather than
                // queuing it.
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        listener.doAuth();
                    }
                });
            }
        });

        ((TextView) thirdPartyLoginLayout.findViewById(R.id.fg_thirdparty_txt)).setText(title);

        Dialog loadingDialog = new Dialog(activity, R.style.fg_loading_dialog);//创建自定义样式dialog
        //设置不可以按返回键取消
        loadingDialog.setCancelable(false);
        loadingDialog.setContentView(thirdPartyLoginLayout, new LinearLayout.LayoutParams(dialogWidth, LinearLayout.LayoutParams.FILL_PARENT));
        mlDialog = loadingDialog;
        return loadingDialog;
    }
}
