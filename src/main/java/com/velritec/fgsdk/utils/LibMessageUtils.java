/*
 * Shows short messages: a MessageDialog that closes itself, after 2000 ms unless a duration is
 * given, and a long Toast.
 */
package com.velritec.fgsdk.utils;

import android.app.Activity;
import android.widget.Toast;

import com.velritec.fgsdk.module.msg.MessageDialog;

/**
 * 提示消息：自动关闭的消息框与长 Toast，均在 UI 线程显示
 */
public class LibMessageUtils {

	private static final int DEFAULT_DURATION = 2000;

	public static void showDialogMessage(Activity activity, String msg) {
		showDialogMessage(activity, msg, DEFAULT_DURATION);
	}

	public static void showDialogMessage(final Activity activity, final String msg, final int duration) {
		// Always goes through runOnUiThread, which runs at once when already on the UI thread and
		// posts otherwise.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new MessageDialog.Builder(activity).setMessage(msg).setDuration(duration)
						.createMessageDialog().show();
			}
		});
	}

	/**
	 * @param onUiThread true when the caller is already on the UI thread
	 */
	public static void showToastMessageLong(final Activity activity, final String msg, boolean onUiThread) {
		Runnable show = new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
			}
		};
		// true skips runOnUiThread and shows the Toast on the calling thread; false posts it,
		// which works from any thread.
		if (onUiThread) {
			show.run();
		} else {
			activity.runOnUiThread(show);
		}
	}
}
