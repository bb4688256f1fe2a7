/*
 * Collects a phone number, checks its format and asks the server to send a login code, then hands
 * off to VerifyLoginDialog. createDialog inflates the layout and wires the listeners. A valid
 * number on the send button starts a worker thread that runs sendValidCode, which signs and posts
 * the request; only when the reply's errno is 1001 does it dismiss this dialog and show
 * VerifyLoginDialog with the number set. The back image either reopens MainLoginDialog or reports
 * a cancellation to the listener, chosen by back2MainLogin. olDialog and phone_edit_clear_image
 * are fields so the listeners and the worker thread can reach them after createDialog returns.
 */
package com.velritec.fgsdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velritec.fgsdk.R;
import com.velritec.fgsdk.api.FGSDKApi;
import com.velritec.fgsdk.http.HttpConnectionUtil;
import com.velritec.fgsdk.module.e.Constants;
import com.velritec.fgsdk.module.user.UserApi;
import com.velritec.fgsdk.module.user.bean.RetRecord;
import com.velritec.fgsdk.module.user.impl.UserListener;
import com.velritec.fgsdk.utils.LibDataUtils;
import com.velritec.fgsdk.utils.LibMD5Utils;
import com.velritec.fgsdk.utils.LibMessageUtils;
import com.velritec.fgsdk.utils.LibVerifyUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 其他登录方式组件
 *
 */
public class OtherLoginDialog extends FGLoginBaseDialog {
    private EditText phone_et;
    private InputMethodManager imm;
    /**
     * Set to this in createDialog. sendValidCode dereferences it on errno 1001, so createDialog
     * must have run before a code request completes.
     */
    private OtherLoginDialog olDialog;
    private ImageView phone_edit_clear_image;
    private static final int LAYOUT_ID = R.layout.fg_other_login_dialog;
    private List<String> mList;
    /**
     * Read only when the back image is clicked: true reopens MainLoginDialog, false sends the
     * listener a record built from 0, "取消绑定" and 302.
     */
    private boolean back2MainLogin = true;

    /**
     * Runs the two-argument constructor first, then overrides the default true of back2MainLogin.
     */
    public OtherLoginDialog(Activity activity, UserListener userListener, boolean backflag) {
        this(activity, userListener);
        this.back2MainLogin = backflag;
    }

    public OtherLoginDialog(Activity activity, UserListener userListener) {
        super(activity, userListener);
    }

    /**
     * Repeats the keyboard steps of createDialog: it fetches the input method manager again and
     * forces the soft keyboard for the phone field.
     */
    @Override
    public void repeatInitParam(Activity activity) {
        // 初始化系统输入法
        imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // 输入法弹出显示
        imm.showSoftInput(phone_et, InputMethodManager.SHOW_FORCED);
        // 设置可以获取焦点输入
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    @Override
    protected Dialog createDialog(final Activity activity) {
        WindowManager wm = (WindowManager) activity.getApplication().getSystemService(Context.WINDOW_SERVICE);
        // Dialog width is 80% of the default display width, truncated to int; a 1080-pixel-wide
        // display gives 864.
        int dialogWidth = (int) (wm.getDefaultDisplay().getWidth() * 0.8);
        //加载布局
        LayoutInflater inflater = LayoutInflater.from(activity);
        View phoneLoginLayout = inflater.inflate(LAYOUT_ID, null);
        olDialog = this;
        //填写手机号码
        phone_et = phoneLoginLayout.findViewById(R.id.fg_other_dialog_phone_edit);
        //监听手机号码输入
        phone_et.addTextChangedListener(new TextWatcher() {
            // The watcher reads phone_edit_clear_image only when text changes, so it relies on
            // that field being assigned further down in this method before any input arrives.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    phone_edit_clear_image.setVisibility(View.INVISIBLE);
                } else {
                    phone_edit_clear_image.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // 初始化系统输入法
        imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // 输入法弹出显示
        imm.showSoftInput(phone_et, InputMethodManager.SHOW_FORCED);
        // 设置可以获取焦点输入
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        //获取验证码
        Button send_code_btn = phoneLoginLayout.findViewById(R.id.fg_other_dialog_send_code_btn);
        // Validation runs on the click thread; sendValidCode posts synchronously, so it runs on a
        // worker thread and the UI does not wait for the server reply.
        send_code_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final String phoneValue = phone_et.getText().toString().trim();
                // The number is trimmed before the format check, so leading or trailing spaces do
                // not fail validation.
                if (LibVerifyUtils.isMobileNO(phoneValue)) {// 验证完毕，发送验证码请求
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // phoneValue is final and read at click time, so the worker thread
                            // sends that value even if the field changes afterwards.
                            sendValidCode(activity, phoneValue);
                        }
                    }).start();
                } else {
                    LibMessageUtils.showDialogMessage(activity, "请输入正确格式的手机号");
                }
            }
        });
        //返回主界面登录
        ImageView back_to_main_login_image = phoneLoginLayout.findViewById(R.id.fg_other_back_main_text);
        back_to_main_login_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Clicking the clear icon empties the phone field and hides the icon before the
                // keyboard is closed and the dialog is hidden.
                phone_edit_clear_image.performClick();
                imm.hideSoftInputFromWindow(
                        phone_et.getWindowToken(), 0);
                // 返回主登录dialog，或通知取消绑定
                olDialog.hideDialog();
                if (back2MainLogin) {
                    new MainLoginDialog(activity, getUserListener()).showDialog();
                } else {
                    getUserListener().afterAuth(LibDataUtils.buildRetRecord(
                            0, "取消绑定", 302, null));
                }
            }
        });
        //关闭Dialog
        phoneLoginLayout.findViewById(R.id.fg_other_close_image).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Closes the dialog without notifying the listener, unlike the back image.
                dismissDialog();
            }
        });
        // 一键删除手机号码
        phone_edit_clear_image = phoneLoginLayout.findViewById(R.id.fg_phone_no_edit_clear_img);
        phone_edit_clear_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phone_et.setText("");
                phone_edit_clear_image.setVisibility(View.INVISIBLE);
            }
        });
        // Because the dialog ignores the back key, the user leaves it through the back or close
        // images or a successful code request.
        Dialog loadingDialog = new Dialog(activity, R.style.fg_loading_dialog);// 创建自定义样式dialog
        // 设置不可以按返回键取消
        loadingDialog.setCancelable(false);
        loadingDialog.setContentView(phoneLoginLayout, new LinearLayout.LayoutParams(dialogWidth, LinearLayout.LayoutParams.FILL_PARENT));
        return loadingDialog;
    }

    /**
     * 初始化Spinner
     *
     * @param v
     */
    private void initSpinner(final Activity activity, View v) {
        // On every call a new list with three dialling prefixes, in this order, replaces mList.
        mList = new ArrayList<String>();
        mList.add("+86");
        mList.add("+1");
        mList.add("+44");

        TextView spinner = v.findViewById(R.id.fg_other_dialog_phone_spinner);
        ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(activity, R.layout.fg_simple_spinner_item, mList);
    }

    /**
     * 发送验证码
     *
     * @param activity
     * @param phoneNo
     */
    public void sendValidCode(final Activity activity, final String phoneNo) {
        JSONObject postData = new JSONObject();
        try {
            postData.put("regtime", System.currentTimeMillis());
            postData.put("sdkappid", FGSDKApi.getConfig("SDK_APP_ID"));
            postData.put("channel_id", FGSDKApi.getConfig("CHANNEL_ID"));
            postData.put("phone", phoneNo);
            postData.put("username", UserApi.getUsername());
            postData.put("token", UserApi.getApi_token());
            // The signature is the MD5 of LibMD5Utils.buildSignStr over the fields put so far,
            // followed by "&key=" and the configured FG_APP_KEY. sign is put only after hashing,
            // so it is not among the fields passed to buildSignStr, and any field added later
            // would not be signed.
            String md5 = LibMD5Utils.getMD5(LibMD5Utils.buildSignStr(postData) + "&key=" + FGSDKApi.getConfig("FG_APP_KEY"));
            postData.put("sign", md5);
            String ret = HttpConnectionUtil.getHttp().postRequest(Constants.DOMAIN_URL + "/api/appsdk/logincode", postData);
            try {
                // A null record, an errno other than 1001, or an exception from parsing or the
                // dialog steps each ends in an error message. Only errno 1001 moves on to
                // VerifyLoginDialog.
                RetRecord record = LibDataUtils.JsonStr2RetRecord(ret);
                if (record != null) {
                    if (record.getErrno() == 1001) {
                        // Only the phone number is set, so the new dialog keeps its default
                        // logbind of false.
                        VerifyLoginDialog verifyDialog = new VerifyLoginDialog(activity, getUserListener());
                        verifyDialog.setPhoneNo(phoneNo);
                        olDialog.dismissDialog();
                        verifyDialog.showDialog();
                    } else {
                        LibMessageUtils.showDialogMessage(activity, "验证码发送失败，请稍后再试");
                    }
                } else {
                    LibMessageUtils.showDialogMessage(activity, "验证码发送失败，请稍后再试");
                }
            } catch (Exception e) {
                e.printStackTrace();
                LibMessageUtils.showDialogMessage(activity, "网络异常，请稍后再试");
            }
        } catch (JSONException e) {
            // A JSONException raised while filling the request body lands here and shows a
            // parameter error.
            e.printStackTrace();
            LibMessageUtils.showDialogMessage(activity, "参数异常");
        }

    }
}
