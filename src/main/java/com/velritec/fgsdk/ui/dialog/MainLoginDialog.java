/*
 * Builds the main login dialog with four choices and a close button, each wired in createDialog.
 * Three choices pass eLogin.GUEST, eLogin.QQ or eLogin.WX, the activity and the base class's
 * listener to UserApi.login; the fourth hides this dialog and shows a new OtherLoginDialog. The
 * dialog is 80% of the display width, and since it is not cancelable, neither back presses nor
 * outside taps close it.
 */
package com.velritec.fgsdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.velritec.fgsdk.R;
import com.velritec.fgsdk.module.e.eLogin;
import com.velritec.fgsdk.module.user.UserApi;
import com.velritec.fgsdk.module.user.impl.UserListener;

/**
 * 主登陆组件：游客、QQ、微信、手机号
 */
public class MainLoginDialog extends FGLoginBaseDialog {
    private static final int LAYOUT_ID = R.layout.fg_main_login_dialog;

    public MainLoginDialog(Activity activity, UserListener userListener) {
        super(activity, userListener);
    }

    /**
     * Empty, so a re-shown dialog keeps the views and listeners that createDialog set.
     */
    @Override
    public void repeatInitParam(Activity activity) {

    }

    @Override
    protected Dialog createDialog(final Activity activity) {
        WindowManager wm = (WindowManager) activity.getApplication().getSystemService(Context.WINDOW_SERVICE);
        // Example: a display 1080 pixels wide gives 864; the cast truncates, so 1081 also gives
        // 864.
        int dialogWidth = (int) (wm.getDefaultDisplay().getWidth() * 0.8);
        //加载布局
        View mainLoginLayout = LayoutInflater.from(activity).inflate(LAYOUT_ID, null);
        //游客登陆
        mainLoginLayout.findViewById(R.id.fg_main_guest_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserApi.login(eLogin.GUEST, activity, getUserListener());
            }
        });
        //QQ登陆
        mainLoginLayout.findViewById(R.id.fg_main_qq_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserApi.login(eLogin.QQ, activity, getUserListener());
            }
        });
        //微信登陆
        mainLoginLayout.findViewById(R.id.fg_main_wx_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserApi.login(eLogin.WX, activity, getUserListener());
            }
        });
        //手机号登陆
        mainLoginLayout.findViewById(R.id.fg_main_other_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hidden rather than dismissed, so it stays registered and
                // FGDialogManagerUtils.clearDialog closes it along with the other login dialogs.
                hideDialog();
                new OtherLoginDialog(activity, getUserListener()).showDialog();
            }
        });
        //关闭
        mainLoginLayout.findViewById(R.id.fg_close_image_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses and unregisters; the Dialog object is kept, so a later showDialog on
                // this instance reuses it.
                dismissDialog();
            }
        });
        Dialog loginDialog = new Dialog(activity, R.style.fg_loading_dialog);
        loginDialog.setCancelable(false);
        // The layout params carry the computed width, while the height wraps the content.
        loginDialog.setContentView(mainLoginLayout, new LinearLayout.LayoutParams(dialogWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
        return loginDialog;
    }
}
