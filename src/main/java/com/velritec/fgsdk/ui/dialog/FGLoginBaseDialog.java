/*
 * Builds the Android Dialog lazily on the first showDialog and reuses it afterwards, calling
 * repeatInitParam on each later show instead of createDialog. Shown dialogs join
 * FGDialogManagerUtils' list and leave it through dismissDialog, while hideDialog only hides the
 * dialog and keeps the entry.
 */
package com.velritec.fgsdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;

import com.velritec.fgsdk.module.user.impl.UserListener;

/**
 * 登陆对话框基类：首次显示时创建对话框，再次显示时重新初始化参数；显示的对话框登记到 FGDialogManagerUtils
 */
public abstract class FGLoginBaseDialog {

	private Activity activity;
	private UserListener userListener;
	private Dialog dialog;

	public FGLoginBaseDialog(Activity activity, UserListener userListener) {
		this.activity = activity;
		this.userListener = userListener;
	}

	protected abstract Dialog createDialog(Activity activity);

	public abstract void repeatInitParam(Activity activity);

	public UserListener getUserListener() {
		return userListener;
	}

	/**
	 * 在 UI 线程显示
	 */
	public void showDialog() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (dialog == null) {
					// createDialog therefore runs once per instance, on the UI thread.
					dialog = createDialog(activity);
				} else {
					repeatInitParam(activity);
				}
				// register ignores duplicates, so showing again after hideDialog adds no second
				// entry.
				FGDialogManagerUtils.register(FGLoginBaseDialog.this);
				dialog.show();
			}
		});
	}

	public void hideDialog() {
		if (dialog != null) {
			dialog.hide();
		}
	}

	public void dismissDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
		FGDialogManagerUtils.unregister(this);
	}
}
