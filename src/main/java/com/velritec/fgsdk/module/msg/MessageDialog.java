/*
 * A dialog showing one message text from a fixed layout, assembled through its Builder and
 * optionally closed by itself after a delay. The Builder creates the dialog with the fg_Dialog
 * theme and inflates the layout at once. Its setters then store options, and createMessageDialog
 * applies the image padding and the message text and sets the cancel behaviour. Auto close works
 * through the dialog's own Handler: setDuration points mDialog at the dialog itself and queues a
 * delayed message, which the handler turns into dismiss.
 */
package com.velritec.fgsdk.module.msg;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velritec.fgsdk.R;

public class MessageDialog extends Dialog {
    /**
     * Target that the delayed close dismisses; setDuration sets it to the dialog itself.
     */
    private MessageDialog mDialog;
    private final int CLOSE_ALERTDIALOG = 0;
    private final int CLOSE_SAMPLE_VIEW = 1;

    /**
     * Only CLOSE_ALERTDIALOG is handled, sent by setDuration to close the dialog after a delay; mDialog
     * must be set first or dismiss fails.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case CLOSE_ALERTDIALOG:
                // A dialog that is already closed, or was never shown, when the delay ends is left
                // alone.
                if(isShowing()) {
                    mDialog.dismiss();
                }
                break;
            }
        }

    };

    public MessageDialog(Context context) {
        super(context);
    }

    public MessageDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setDialog(MessageDialog dialog) {
        this.mDialog = dialog;
    }
    
    /**
     * Builds one MessageDialog. The dialog exists from the constructor on, so setDuration can
     * schedule its close before createMessageDialog is called.
     */
    public static class Builder {
        private MessageDialog dialog;
        private String message;
        private String positiveButtonText;
        private String negativeButtonText;
        private View contentView;
        private View.OnClickListener positiveButtonClickListener;
        private View.OnClickListener negativeButtonClickListener;
        private View.OnClickListener singleButtonClickListener;
        private View layoutView;
        private boolean imageFlag;
        private String singleButtonText;
        private boolean usedImageFlag = false;

        public Builder(Context context) {
            this.dialog = new MessageDialog(context, R.style.fg_Dialog);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layoutView = inflater.inflate(R.layout.fg_dialog_message, null);
            // The layout is attached here so that findViewById on the dialog can reach
            // fg_message_text in showImage, before create sets the content view.
            dialog.addContentView(layoutView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }
        
        /**
         * duration is in milliseconds and counts from this call, not from show. setDuration(3000)
         * called 1000 ms before show closes the dialog about 2000 ms after it appears. The handler
         * runs on the looper of the thread that constructed the dialog.
         */
        public Builder setDuration(int duration) {
        	// The handler dismisses through mDialog, so it must point at this dialog before the
        	// message can fire.
        	dialog.setDialog(dialog);
        	dialog.mHandler.sendEmptyMessageDelayed(dialog.CLOSE_ALERTDIALOG, duration);
        	return this;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        /**图片*/
        public Builder setImage(boolean image) {
            this.imageFlag = image;
            usedImageFlag = true;
            return this;
        }

        /**确定按钮*/
        public Builder setPositiveButton(String positiveButtonText,
                View.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**取消按钮*/
        public Builder setNegativeButton(String negativeButtonText,
                View.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setSingleButton(String singleButtonText,
                                       View.OnClickListener listener) {
        	this.singleButtonText = singleButtonText;
        	this.singleButtonClickListener = listener;
            return this;
        }

        /** create**/
        public MessageDialog createMessageDialog() {
        	// showImage and create both work on the same inflated layoutView, which was attached
        	// in the constructor.
        	hideButton();
        	showImage();
            create();
            return dialog;
        }
        
        private void create() {
            // With no message, the layout's own text stays in place.
            if (message != null) {
                ((TextView) layoutView.findViewById(R.id.fg_message_text))
                        .setText(message);
            } 
            dialog.setContentView(layoutView);
            // The back key closes the dialog; touching outside it does not.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
        }
        
        private void hideButton() {
        }
        
        private void showTwoButton() {
        	showImage();
        }
        
        private void showSingleButton() {
        	showImage();
        }

        /**
         * Runs only after setImage was called; hideImage turns it off again. It removes the
         * padding of the message view.
         */
        private void showImage() {
            if(usedImageFlag) {
                View messageView = dialog.findViewById(R.id.fg_message_text);
                // Padding is cleared on all four sides of the message view.
                messageView.setPadding(0,0, 0, 0);
            }

        }

        /**
         * Calling this before createMessageDialog keeps the layout's message padding even after
         * setImage.
         */
        public void hideImage() {
             usedImageFlag = false;
        }
    }

}
