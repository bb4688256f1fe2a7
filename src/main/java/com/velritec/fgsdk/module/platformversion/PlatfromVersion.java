/*
 * Posts the SDK app id and platform version to the version endpoint and signs them with MD5 over
 * those fields plus the app key. The reply is parsed into a RetRecord and handed to the listener.
 * An exception, or a reply that does not parse, becomes a failure record, so the listener always
 * receives a non-null record.
 */
package com.velritec.fgsdk.module.platformversion;

import android.util.Log;

import com.velritec.fgsdk.api.FGSDKApi;
import com.velritec.fgsdk.http.HttpConnectionUtil;
import com.velritec.fgsdk.module.e.Constants;
import com.velritec.fgsdk.module.user.bean.RetRecord;
import com.velritec.fgsdk.utils.LibDataUtils;
import com.velritec.fgsdk.utils.LibMD5Utils;

import org.json.JSONObject;

/**
 * 平台版本检查：把SDK版本号交给服务器，服务器的答复原样交给监听器
 */
public class PlatfromVersion {

    private static final String TAG = "PlatfromVersion";

    /**
     * 版本检查结果回调
     */
    public interface CheckPlatformListener {
        void onCheckResult(RetRecord record);
    }

    /**
     * 检查平台版本。请求在调用线程上执行（会阻塞），结果也在调用线程上回调。
     *
     * @param listener 结果监听器
     */
    public static void checkPlatformVersion(CheckPlatformListener listener) {
        // The URL is built here so that it uses the domain read from the configuration.
        String url = Constants.DOMAIN_URL + "/api/appsdk/version";
        RetRecord record = null;
        try {
            JSONObject postData = new JSONObject();
            postData.put("sdkappid", FGSDKApi.getConfig("SDK_APP_ID"));
            postData.put("version", Constants.PLATFORM_VERSION_VALUE);
            // Added last, so the sign covers only sdkappid and version.
            postData.put("sign", LibMD5Utils.getMD5(LibMD5Utils.buildSignStr(postData) + "&key=" + FGSDKApi.getConfig("FG_APP_KEY")));
            String cont = HttpConnectionUtil.getHttp().postRequest(url, postData);
            record = LibDataUtils.JsonStr2RetRecord(cont);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (record == null) {
            // Uses errno 0 and code 302, the same failure pair the share and login code use.
            record = LibDataUtils.buildRetRecord(0, "版本检查失败", 302, null);
        }
        Log.i(TAG, "版本检查结果：" + record.getErrno() + " " + record.getMsg());
        // A null listener is allowed, and the result is then only logged.
        if (listener != null) {
            listener.onCheckResult(record);
        }
    }
}
