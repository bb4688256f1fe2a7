/*
 * Static list of login dialogs registered by FGLoginBaseDialog.showDialog, so clearDialog can
 * dismiss them all at once; every method locks on the class.
 */
package com.velritec.fgsdk.ui.dialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开过的登陆对话框，登陆完成后一并关闭
 */
public class FGDialogManagerUtils {

	private static final List<FGLoginBaseDialog> dialogs = new ArrayList<FGLoginBaseDialog>();

	static synchronized void register(FGLoginBaseDialog dialog) {
		if (!dialogs.contains(dialog)) {
			dialogs.add(dialog);
		}
	}

	static synchronized void unregister(FGLoginBaseDialog dialog) {
		dialogs.remove(dialog);
	}

	/**
	 * 关闭所有登陆对话框
	 */
	public static synchronized void clearDialog() {
		// Iterates a copy because dismissDialog calls unregister, which removes from the live list
		// during the loop.
		for (FGLoginBaseDialog dialog : new ArrayList<FGLoginBaseDialog>(dialogs)) {
			dialog.dismissDialog();
		}
		dialogs.clear();
	}
}
