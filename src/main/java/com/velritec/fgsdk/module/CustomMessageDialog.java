/*
 * Builds a styled dialog through the nested Builder. The Builder constructor creates the dialog
 * and inflates one layout into it right away. Setters only record title, message, content view,
 * image flag and button texts and listeners. One of three create methods (message only, single
 * button, two buttons) then picks which button row is visible, fills its labels and calls the
 * shared create(), which writes the message or content view and the title and installs the layout.
 * setDuration also posts a delayed message to the dialog's handler, which dismisses the dialog if
 * it is still showing.
 */
package com.velritec.fgsdk.module;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velritec.fgsdk.R;

public class CustomMessageDialog extends Dialog {

	public CustomMessageDialog(Context context) {
		super(context);
	}

	public CustomMessageDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Dialog that the handler dismisses; setDuration points it at this same dialog through
	 * setDialog.
	 */
	private CustomMessageDialog mDialog;
	private final int CLOSE_ALERTDIALOG = 0;
	private final int CLOSE_SAMPLE_VIEW = 1;

	public void setDialog(CustomMessageDialog mDialog) {
		this.mDialog = mDialog;
	}

	/**
	 * A Handler built without a Looper argument binds to the looper of the thread that constructs
	 * the dialog. Only what == CLOSE_ALERTDIALOG acts; any other value, CLOSE_SAMPLE_VIEW
	 * included, is ignored.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case CLOSE_ALERTDIALOG:
					// isShowing checks this dialog while dismiss acts on mDialog; after
					// setDuration both are the same object.
					if (isShowing())
						mDialog.dismiss();
					break;

				default:
					break;
			}
		}
	};

	public static class Builder {

		/**
		 * Tells showImage whether setImage was ever called; while false, neither image view is
		 * touched and the layout's own visibility stays.
		 */
		private boolean usedImageFlag = false;
		private boolean imageFlag;

		private String message;
		private String title;
		private String positiveButtonText;
		private String negativeButtonText;
		private String singleButtonText;
		private View contentView;
		private CustomMessageDialog dialog;
		private View.OnClickListener positiveButtonClickListener, negativeButtonClickListener,
				singleButtonClickListener;
		private View layout;

		public Builder(Context context) {
			// The dialog exists from construction, so a timer started by setDuration counts from
			// that call, not from show().
			dialog = new CustomMessageDialog(context, R.style.fg_custom_dialog);
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			layout = inflater.inflate(R.layout.fg_dialog_layout, null);
			// Adding the layout here lets dialog.findViewById in showImage and hideImage find its
			// views before create() calls setContentView.
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}

		/**
		 * Set the Dialog title from String
		 */
		public Builder setTitleText(String title) {
			this.title = title;
			return this;
		}

		/**
		 * Set the Dialog message from String
		 */
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * Dismiss the dialog after the given number of milliseconds
		 */
		public Builder setDuration(int millseconds) {
			// Example: setDuration(3000) posts a CLOSE_ALERTDIALOG message 3000 ms later; if the
			// dialog is not showing by then, nothing happens and no retry follows.
			dialog.setDialog(dialog);
			dialog.mHandler.sendEmptyMessageDelayed(dialog.CLOSE_ALERTDIALOG, millseconds);
			return this;
		}

		/**
		 * Set a custom content view for the Dialog. If a message is set, the
		 * contentView is not added to the Dialog...
		 */
		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		/**
		 * true shows the success image and hides the error one, false the reverse; either way
		 * showImage also zeroes the content padding.
		 */
		public Builder setImage(boolean imageFlag) {
			this.imageFlag = imageFlag;
			usedImageFlag = true;
			return this;
		}

		/**
		 * Set the positive button text and it's listener
		 */

		public Builder setPositiveButton(String positiveButtonText, View.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		/**
		 * Set the negative button text and it's listener
		 */
		public Builder setNegativeButton(String negativeButtonText, View.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		public Builder setSingleButton(String singleButtonText, View.OnClickListener listener) {
			this.singleButtonText = singleButtonText;
			this.singleButtonClickListener = listener;
			return this;
		}

		/**
		 * Create the custom dialog
		 */

		public CustomMessageDialog createMessageDialog() {
			// The whole button area is hidden, so only the title, message or content, and image
			// remain.
			hideButton();
			showImage();
			create();
			return dialog;
		}

		public CustomMessageDialog createSingleButtonDialog() {
			showSingleButton();
			layout.findViewById(R.id.singleButton).setOnClickListener(singleButtonClickListener);
			// With no text given, the button falls back to a fixed built-in label.
			if (singleButtonText != null) {
				((Button) layout.findViewById(R.id.singleButton)).setText(singleButtonText);
			} else {
				((Button) layout.findViewById(R.id.singleButton)).setText("返回");
			}
			create();
			return dialog;
		}

		public CustomMessageDialog createTwoButtonDialog() {
			showTwoButton();
			// set the confirm button
			layout.findViewById(R.id.positiveButton).setOnClickListener(positiveButtonClickListener);
			layout.findViewById(R.id.negativeButton).setOnClickListener(negativeButtonClickListener);
			if (positiveButtonText != null) {
				((Button) layout.findViewById(R.id.positiveButton)).setText(positiveButtonText);
			} else {
				// no text given, use the default label
				((Button) layout.findViewById(R.id.positiveButton)).setText("是");
			}
			if (negativeButtonText != null) {
				((Button) layout.findViewById(R.id.negativeButton)).setText(negativeButtonText);
			} else {
				// no text given, use the default label
				((Button) layout.findViewById(R.id.negativeButton)).setText("否");
			}
			create();
			return dialog;
		}

		private void create() {
			// A message wins over a content view: when both are set, the content view is never
			// added.
			if (message != null) {
				((TextView) layout.findViewById(R.id.message)).setText(message);
			} else if (contentView != null) {
				// if no message set
				// add the contentView to the dialog body
				((LinearLayout) layout.findViewById(R.id.content)).removeAllViews();
				((LinearLayout) layout.findViewById(R.id.content)).addView(contentView, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			}
			TextView tv = layout.findViewById(R.id.top_tv);
			// GONE rather than INVISIBLE, so a missing title takes no space.
			if (title != null) {
				tv.setVisibility(View.VISIBLE);
				tv.setText(title);
			} else {
				tv.setVisibility(View.GONE);
			}
			dialog.setContentView(layout);
			// The back key can close the dialog but a touch outside it cannot.
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(false);
		}

		private void showTwoButton() {
			// Both button variants call showImage here, and createMessageDialog calls it directly,
			// so each dialog kind applies the image flag.
			showImage();
			layout.findViewById(R.id.singleButtonLayout).setVisibility(View.GONE);
			layout.findViewById(R.id.twoButtonLayout).setVisibility(View.VISIBLE);
		}

		private void showSingleButton() {
			showImage();
			layout.findViewById(R.id.singleButtonLayout).setVisibility(View.VISIBLE);
			layout.findViewById(R.id.twoButtonLayout).setVisibility(View.GONE);
		}

		private void showImage() {
			if (usedImageFlag) {
				if (imageFlag) {
					dialog.findViewById(R.id.success_image).setVisibility(View.VISIBLE);
					dialog.findViewById(R.id.error_image).setVisibility(View.GONE);
				} else {
					dialog.findViewById(R.id.error_image).setVisibility(View.VISIBLE);
					dialog.findViewById(R.id.success_image).setVisibility(View.GONE);
				}
				LinearLayout ll = dialog.findViewById(R.id.content);
				ll.setPadding(0, 0, 0, 0);
			}
		}
		
		/**
		 * Resets the flag, so later create calls leave both images hidden until setImage is called
		 * again.
		 */
		public void hideImage(){
			usedImageFlag = false;
			dialog.findViewById(R.id.success_image).setVisibility(View.GONE);
			dialog.findViewById(R.id.error_image).setVisibility(View.GONE);
		}

		private void hideButton() {
			layout.findViewById(R.id.buttonLayout).setVisibility(View.GONE);
		}
	}
}
