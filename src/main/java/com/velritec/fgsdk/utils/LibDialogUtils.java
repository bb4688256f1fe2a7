/*
 * Adds a single-button dialog that shares the messageDialog field with the two-button one, so each
 * replaces the other and closeMessageDialog closes either.
 */
package com.velritec.fgsdk.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.velritec.fgsdk.module.CustomMessageDialog;
import com.velritec.fgsdk.ui.dialog.FGCustomDialogUtils;

/**
 * 供游戏调用的对话框：一个按钮或两个按钮，getDialog 返回当前对话框
 */
public class LibDialogUtils extends FGCustomDialogUtils {

	public LibDialogUtils(Activity activity) {
		super(activity);
	}

	public void showSimpleButtonDialog(final String content, final String btnText, final View.OnClickListener listener) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				closeMessageDialog();
				messageDialog = new CustomMessageDialog.Builder(activity).setMessage(content)
						.setSingleButton(btnText, listener).createSingleButtonDialog();
				messageDialog.show();
			}
		});
	}

	/**
	 * Returns the button dialog shown last, even after it was dismissed, or null before any was
	 * shown.
	 */
	public Dialog getDialog() {
		return messageDialog;
	}
}
