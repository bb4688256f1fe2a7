/*
 * Shows and closes dialogs for an activity: one loading dialog at a time, kept in loadingDialog,
 * one button dialog at a time, kept in messageDialog, and timed messages that are not kept. Each
 * show builds its dialog inside runOnUiThread, so calls from other threads work, and the loading
 * and button shows dismiss the previous dialog of the same kind first. The loading methods use the
 * activity passed in, while the button dialog uses the constructor's activity. Subclasses such as
 * LibDialogUtils share the two protected fields.
 */
package com.velritec.fgsdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velritec.fgsdk.R;
import com.velritec.fgsdk.module.CloseDialogListener;
import com.velritec.fgsdk.module.CustomMessageDialog;

/**
 * 加载框与消息框；所有显示和关闭都在 UI 线程执行，可从任意线程调用
 */
public class FGCustomDialogUtils {

	protected Activity activity;
	private Dialog loadingDialog;
	protected CustomMessageDialog messageDialog;

	public FGCustomDialogUtils(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 带关闭按钮的加载框
	 */
	public void showRunMThreadMessageDialogIncludeClose(Activity act, String msg) {
		showLoadingDialog(act, msg, R.layout.fg_loading_message_inclue_close);
	}

	/**
	 * 不可关闭的加载框
	 */
	public void showRunMThreadLoadingMessageDialog(Activity act, String msg) {
		showLoadingDialog(act, msg, R.layout.fg_loading_message);
	}

	private void showLoadingDialog(final Activity act, final String msg, final int layoutId) {
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Dismissing the previous loading dialog first keeps at most one on screen, and
				// the field then points at the one shown last.
				dismissLoadingDialog();
				View view = LayoutInflater.from(act).inflate(layoutId, null);
				((TextView) view.findViewById(R.id.fg_loading_message_text)).setText(msg);
				final Dialog dialog = new Dialog(act, R.style.fg_loading_dialog);
				dialog.setCancelable(false);
				dialog.setContentView(view);
				// Only the layout with a close button has this view; for fg_loading_message
				// findViewById gives null, and that dialog stays until closeDialog or the next
				// loading show.
				View close = view.findViewById(R.id.fg_close_image_btn);
				if (close != null) {
					close.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Only the dialog is dismissed here; loadingDialog still refers to it
							// until the next dismissLoadingDialog.
							dialog.dismiss();
						}
					});
				}
				loadingDialog = dialog;
				dialog.show();
			}
		});
	}

	/**
	 * Called only from inside runOnUiThread blocks; clearing the field makes a second call do
	 * nothing.
	 */
	private void dismissLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	/**
	 * 关闭加载框
	 */
	public void closeDialog(Activity act) {
		// Posted the same way as the shows, so a close sent from another thread right after a show
		// runs after it and closes that dialog.
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dismissLoadingDialog();
			}
		});
	}

	/**
	 * 显示 duration 毫秒后自动关闭的消息，关闭时回调 listener
	 */
	public void showRunMThreadDialog(final Activity act, final String msg, final int duration, final CloseDialogListener listener) {
		// This dialog is not stored, so closeDialog and closeMessageDialog never touch it; the
		// listener, when not null, runs on every dismissal of it.
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CustomMessageDialog dialog = new CustomMessageDialog.Builder(act).setMessage(msg)
						.setDuration(duration).createMessageDialog();
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface d) {
						if (listener != null) {
							listener.onClose();
						}
					}
				});
				dialog.show();
			}
		});
	}

	/**
	 * 两个按钮的对话框，left 在左边
	 */
	public void showTwoButtonDialog(final String content, final String leftText, final String rightText,
									final View.OnClickListener leftListener, final View.OnClickListener rightListener) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Closing first keeps one button dialog on screen; the field is then replaced and
				// the old dialog is not referenced again.
				closeMessageDialog();
				messageDialog = new CustomMessageDialog.Builder(activity).setMessage(content)
						.setPositiveButton(leftText, leftListener).setNegativeButton(rightText, rightListener)
						.createTwoButtonDialog();
				messageDialog.show();
			}
		});
	}

	/**
	 * 关闭按钮对话框
	 */
	public void closeMessageDialog() {
		// Runs on the calling thread, not through runOnUiThread; messageDialog keeps the dismissed
		// dialog, which LibDialogUtils.getDialog still returns.
		if (messageDialog != null) {
			messageDialog.dismiss();
		}
	}
}
