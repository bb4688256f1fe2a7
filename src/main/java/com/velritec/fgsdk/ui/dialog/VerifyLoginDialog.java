/*
 * Takes a four-digit code through four single-character boxes and submits it with the phone number
 * set by setPhoneNo. Each box's watcher stores its text in codeMap under the box's view id, moves
 * focus forward on input or back on deletion, and calls executeLogin after every change.
 * executeLogin joins the map values in insertion order; only when the result has exactly four
 * characters does it call UserApi.loginPhone if logbind is set, or UserApi.switchPhone otherwise.
 * The back image clears the boxes and reopens OtherLoginDialog.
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
import android.widget.EditText;
import android.widget.LinearLayout;

import com.velritec.fgsdk.R;
import com.velritec.fgsdk.module.user.UserApi;
import com.velritec.fgsdk.module.user.impl.UserListener;
import com.velritec.fgsdk.utils.LibSysUtils;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 验证码登录组件
 *
 */
public class VerifyLoginDialog extends FGLoginBaseDialog {
    private VerifyLoginDialog vlDialog;
    /**
     * Defaults to false. OtherLoginDialog sets only the phone number, so the dialogs it opens use
     * switchPhone.
     */
    private boolean logbind;
    private String phoneNo;

    public void setLogbind(boolean logbind) {
        this.logbind = logbind;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    private EditText edit_one, edit_two, edit_three, edit_four;
    private InputMethodManager imm;
    private Map<Integer, String> codeMap;
    /**
     * Required code length: executeLogin submits only when the joined code has exactly this many
     * characters.
     */
    private static final int edit_num = 4;
    private static final int LAYOUT_ID = R.layout.fg_verify_code_dialog;

    /**
     * The LinkedHashMap keeps the put order from createDialog, so values join from box one to box
     * four; "1", "2", "" and "4" give "124".
     */
    private String getCode(){
        Iterator<Map.Entry<Integer, String>> iter = codeMap.entrySet().iterator();
        String retVal = "";
        while (iter.hasNext()) {
            Map.Entry<Integer, String> entry = iter.next();
            retVal += entry.getValue();
        }
        return retVal;
    }

    private String executeLogin(Activity activity){
        String retVal = getCode();
        // A three-character result such as "124" sends nothing. Because this runs after every
        // change, each edit that leaves four characters in the boxes submits again.
        if(retVal != null && !LibSysUtils.isEmpty(retVal) && retVal.length() == edit_num){
            if(logbind){
                UserApi.loginPhone(activity,getUserListener(), phoneNo, retVal);
            }else{
                UserApi.switchPhone(this.getUserListener(),phoneNo,retVal);
            }
        }
        // Always returns null; the four watchers do not use the result.
        return null;
    }

    public VerifyLoginDialog(Activity activity, UserListener userListener) {
        super(activity, userListener);
    }

    @Override
    protected Dialog createDialog(final Activity activity) {
        WindowManager wm = (WindowManager) activity.getApplication().getSystemService(Context.WINDOW_SERVICE);
        int dialogWidth = (int) (wm.getDefaultDisplay().getWidth() * 0.8);

        //加载布局
        LayoutInflater inflater = LayoutInflater.from(activity);
        View verifyCodeLayout = inflater.inflate(LAYOUT_ID, null);
        vlDialog = this;

        // A fresh map is created each time the dialog is built. The four puts below fix both the
        // key set and the join order.
        codeMap = new LinkedHashMap<Integer, String>();

        edit_one = verifyCodeLayout.findViewById(R.id.fg_verify_code_one);
        edit_two = verifyCodeLayout.findViewById(R.id.fg_verify_code_two);
        edit_three = verifyCodeLayout.findViewById(R.id.fg_verify_code_three);
        edit_four = verifyCodeLayout.findViewById(R.id.fg_verify_code_four);

        codeMap.put(R.id.fg_verify_code_one, "");
        codeMap.put(R.id.fg_verify_code_two, "");
        codeMap.put(R.id.fg_verify_code_three, "");
        codeMap.put(R.id.fg_verify_code_four, "");

        // The first box starts without a visible cursor, and each watcher hides the cursor of the
        // box it moves focus to.
        edit_one.setCursorVisible(false);
        // 初始化系统输入法
        imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // 输入法弹出显示
        imm.showSoftInput(edit_one, InputMethodManager.SHOW_FORCED);
        // 设置可以获取焦点输入
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        edit_one.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Deleting from the first box keeps focus there, since there is no earlier box to
                // move back to.
                if (LibSysUtils.isEmpty(s.toString())) {
                    //置空操作
                    edit_one.requestFocus();
                    codeMap.put(edit_one.getId(), "");
                } else {
                    // Typing a character records it and moves focus to the next box.
                    edit_two.requestFocus();
                    edit_two.setCursorVisible(false);
                    codeMap.put(R.id.fg_verify_code_one, s.toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                executeLogin(activity);
            }
        });
        edit_two.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // In boxes two to four, deleting moves focus back one box.
                if (LibSysUtils.isEmpty(s.toString())) {
                    //置空操作
                    edit_one.requestFocus();
                    codeMap.put(edit_two.getId(), "");
                } else {
                    edit_three.requestFocus();
                    edit_three.setCursorVisible(false);
                    codeMap.put(R.id.fg_verify_code_two, s.toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                executeLogin(activity);
            }
        });
        edit_three.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (LibSysUtils.isEmpty(s.toString())) {
                    //置空操作
                    edit_two.requestFocus();
                    codeMap.put(edit_three.getId(), "");
                } else {
                    edit_four.requestFocus();
                    edit_four.setCursorVisible(false);
                    codeMap.put(R.id.fg_verify_code_three, s.toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                executeLogin(activity);
            }
        });
        edit_four.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (LibSysUtils.isEmpty(s.toString())) {
                    //置空操作
                    edit_three.requestFocus();
                    codeMap.put(edit_four.getId(), "");
                } else {
                    // The last box records its character without moving focus.
                    codeMap.put(R.id.fg_verify_code_four, s.toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                executeLogin(activity);
            }
        });

        //验证码输入框返回操作
        verifyCodeLayout.findViewById(R.id.fg_verify_code_back_image).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each setText("") fires that box's watcher. After the first one the joined code
                // has at most three characters, so clearing never triggers a login.
                clearEditText();
                //切换登录dialog
                vlDialog.hideDialog();
                new OtherLoginDialog(activity,getUserListener()).showDialog();
            }
        });

        Dialog loadingDialog = new Dialog(activity, R.style.fg_loading_dialog);//创建自定义样式dialog
        //设置不可以按返回键取消
        loadingDialog.setCancelable(false);
        loadingDialog.setContentView(verifyCodeLayout, new LinearLayout.LayoutParams(dialogWidth, LinearLayout.LayoutParams.FILL_PARENT));
        return loadingDialog;
    }

    /**
     * 置空验证码输入框
     */
    private void clearEditText(){
        edit_one.setText("");
        edit_two.setText("");
        edit_three.setText("");
        edit_four.setText("");
    }

    /**
     * Nothing needs re-initialising here; the keyboard is requested only in createDialog.
     */
    @Override
    public void repeatInitParam(Activity activity) {

    }
}
