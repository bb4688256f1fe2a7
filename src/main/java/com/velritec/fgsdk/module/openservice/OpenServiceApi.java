/*
 * Asks the server whether the service is open, and either lets the caller in at once or shows a
 * countdown dialog until it opens. checkOpenService signs and posts the request on the calling
 * thread and keeps the listener in a static field. errno 1001 calls the listener at once, errno 0
 * builds the dialog on the UI thread, and any other errno or an unparseable body ends with no
 * callback. When the countdown ends, entryService passes the same data to the stored listener and
 * closes the dialog.
 */
package com.velritec.fgsdk.module.openservice;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velritec.fgsdk.R;
import com.velritec.fgsdk.api.FGSDKApi;
import com.velritec.fgsdk.http.HttpConnectionUtil;
import com.velritec.fgsdk.module.e.Constants;
import com.velritec.fgsdk.module.e.eLogin;
import com.velritec.fgsdk.ui.myview.cv.CountdownView;
import com.velritec.fgsdk.utils.LibMD5Utils;
import com.velritec.fgsdk.utils.LibSysUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenServiceApi {
    private static String CHECK_OPEN_SERVICE_URL = Constants.DOMAIN_URL + "/api/appsdk/openprep"; //入口检查开服接口
    /**
     * Holds the listener from the latest checkOpenService call. A dialog's countdown end reports
     * to whichever listener is stored at that moment.
     */
    private static OpenServiceListener openServiceListener;

    /**
     * 入口检查
     *
     * @param act
     * @param serverId
     * @param type
     * @param listener
     */
    public static void checkOpenService(Activity act, String serverId, eLogin type, OpenServiceListener listener) {
        openServiceListener = listener;
        JSONObject reJson = new JSONObject();
        HttpConnectionUtil reqhc = HttpConnectionUtil.getHttp();
        try {
            reJson.put("sdkappid", FGSDKApi.getConfig("SDK_APP_ID"));
            reJson.put("type", type.ordinal());
            // The sign is an MD5 over the sign string of the two fields put so far plus the app
            // key, so a field put after this line would not be covered.
            reJson.put("sign", LibMD5Utils.getMD5(LibMD5Utils.buildSignStr(reJson) + "&key=" + FGSDKApi.getConfig("FG_APP_KEY")));
        } catch (JSONException e) {
            // A null request skips the network call, so in this case the listener is never called.
            reJson = null;
            e.printStackTrace();

        }
        if (reJson != null) {
            String cont = reqhc.postRequest(CHECK_OPEN_SERVICE_URL, reJson);
            try {
                JSONObject  body_obj = new JSONObject(cont);
                // Here the listener runs on the calling thread, not the UI thread.
                if (body_obj.optInt("errno") == 1001) {  //如果errno==1001
                    openServiceListener.entrySuccess(body_obj.optJSONObject("data"));
                } else if(body_obj.optInt("errno") == 0){
                    // The dialog is built on the UI thread, while the request above ran on the
                    // caller's thread.
                    act.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showOpenServiceDialog(act, body_obj.optJSONObject("data"));
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    private static void entryService(final Dialog dialog, JSONObject dataObj) {
        openServiceListener.entrySuccess(dataObj);
        dialog.dismiss();
    }

    @SuppressLint("ResourceType")
    private static void showOpenServiceDialog(final Activity act, JSONObject dataObj) {
        final Dialog openServiceDialog = new Dialog(act, R.style.fg_custom_dialog);
        LayoutInflater inflater = act.getLayoutInflater();
        final View openServiceView = inflater.inflate(R.layout.fg_open_service_dialog, null);

        Button entry_service_btn = openServiceView.findViewById(R.id.entry_service_btn);

        TextView fg_dialog_content_tv = openServiceView.findViewById(R.id.fg_dialog_content_tv);
        fg_dialog_content_tv.setText(LibSysUtils.FormatString(act.getString(R.string.fg_open_service_notice_content_txt), dataObj.optString("date")));

        // The server's time is in seconds and the countdown takes milliseconds: time 90 gives
        // 90000, and a missing time gives 0.
        long timeStep = dataObj.optLong("time") * 1000;

        CountdownView countDownView = openServiceView.findViewById(R.id.count_down_cv);
        countDownView.start(timeStep);
        countDownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                entryService(openServiceDialog, dataObj);
            }
        });

        openServiceDialog.setContentView(openServiceView);
        // Touching outside does not close the dialog; in this code only the countdown end reaches
        // entryService.
        openServiceDialog.setCanceledOnTouchOutside(false);
        openServiceDialog.show();
    }

}
