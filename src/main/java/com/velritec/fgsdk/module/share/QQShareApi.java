/*
 * Builds a Bundle from a QQShareBean and shares it to QQ friends or to Qzone through the Tencent
 * SDK. A new Tencent instance is created per call from the QQ_APP_ID setting. Each SDK outcome is
 * turned by ShareUiListener into a RetRecord: success gives errno 1001 and code 200, while an
 * error or a cancel gives errno 0 and code 302. The record is passed with the listener to
 * FGSDKApi.runMThread.
 */
package com.velritec.fgsdk.module.share;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.velritec.fgsdk.api.FGSDKApi;
import com.velritec.fgsdk.module.share.bean.QQShareBean;
import com.velritec.fgsdk.module.share.impl.ShareListener;
import com.velritec.fgsdk.utils.LibDataUtils;

import java.util.ArrayList;

/**
 * QQ好友 / QQ空间分享，结果通过 FGSDKApi.runMThread 在UI线程交给 ShareListener
 */
public class QQShareApi {

    private static final String TAG = "QQShareApi";

    /**
     * 分享到QQ好友
     *
     * @param activity 当前界面
     * @param bean     分享内容
     * @param listener 结果监听器
     */
    public static void qqShare(Activity activity, QQShareBean bean, ShareListener listener) {
        Tencent tencent = Tencent.createInstance(FGSDKApi.getConfig("QQ_APP_ID"), activity);
        Bundle params = new Bundle();
        // Bean values are put as they are, so unset fields go to the SDK as null.
        params.putString(QQShare.SHARE_TO_QQ_TITLE, bean.getTitle());
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, bean.getSummary());
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, bean.getTargetUrl());
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, bean.getImageUrl());
        tencent.shareToQQ(activity, params, new ShareUiListener(listener));
    }

    /**
     * 分享到QQ空间
     *
     * @param activity 当前界面
     * @param bean     分享内容
     * @param listener 结果监听器
     */
    public static void shareToQzone(Activity activity, QQShareBean bean, ShareListener listener) {
        Tencent tencent = Tencent.createInstance(FGSDKApi.getConfig("QQ_APP_ID"), activity);
        Bundle params = new Bundle();
        params.putString(QzoneShare.SHARE_TO_QQ_TITLE, bean.getTitle());
        params.putString(QzoneShare.SHARE_TO_QQ_SUMMARY, bean.getSummary());
        params.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, bean.getTargetUrl());
        // QQ空间的图片是一个列表
        ArrayList<String> imageUrls = new ArrayList<String>();
        // A null image URL leaves the list empty rather than adding a null entry.
        if (bean.getImageUrl() != null) {
            imageUrls.add(bean.getImageUrl());
        }
        // The Qzone image is passed as a string list, not the single string used for QQ friends.
        params.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL, imageUrls);
        tencent.shareToQzone(activity, params, new ShareUiListener(listener));
    }

    /**
     * 把QQ SDK的回调转成 RetRecord
     */
    private static class ShareUiListener implements IUiListener {
        /**
         * May be null, and each callback checks before reporting.
         */
        private final ShareListener listener;

        ShareUiListener(ShareListener listener) {
            this.listener = listener;
        }

        @Override
        public void onComplete(Object o) {
            Log.i(TAG, "QQ分享成功：" + o);
            if (listener != null) {
                FGSDKApi.runMThread.execute(LibDataUtils.buildRetRecord(1001, "QQ分享成功", 200, null), listener);
            }
        }

        @Override
        public void onError(UiError uiError) {
            // A null UiError gives an empty text, so the message ends right after the colon.
            String msg = uiError == null ? "" : uiError.errorMessage;
            Log.i(TAG, "QQ分享失败：" + msg);
            if (listener != null) {
                FGSDKApi.runMThread.execute(LibDataUtils.buildRetRecord(0, "QQ分享失败：" + msg, 302, null), listener);
            }
        }

        @Override
        public void onCancel() {
            Log.i(TAG, "取消QQ分享");
            if (listener != null) {
                // A cancel uses the same codes as an error, so the two can only be told apart by
                // the message.
                FGSDKApi.runMThread.execute(LibDataUtils.buildRetRecord(0, "取消QQ分享", 302, null), listener);
            }
        }
    }
}
