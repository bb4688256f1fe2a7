/*
 * Declares a callback interface with one no-argument, no-result method, onClose.
 */
package com.velritec.fgsdk.module;

public interface CloseDialogListener {
	public void onClose();
}
