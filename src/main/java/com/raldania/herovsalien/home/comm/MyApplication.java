/*
 * Sets up the Baidu single-player platform and then the DuoKu ad SDK when the base application's
 * third-party init hook runs. The ad SDK is switched to online and debug mode.
 */
package com.raldania.herovsalien.home.comm;

import android.util.Log;

import com.duoku.alone.ssp.DuoKuAdSDK;
import com.duoku.platform.single.DKPlatform;
import com.velritec.fgsdk.ui.FGApplication;

public class MyApplication extends FGApplication {

    @Override
    protected void initTPParams() {
        try {
            // 百度
            DKPlatform.getInstance().invokeBDInitApplication(this);

            // 广告
            DuoKuAdSDK.getInstance().initApplication(this);
            DuoKuAdSDK.getInstance().setOnline(true, this);
            // 调试
            DuoKuAdSDK.getInstance().setDebug(true);
        } catch (Exception e) {
            // Any exception from the three SDK calls is logged and swallowed, so application start
            // continues even when one of them fails partway.
            Log.e("百度", "初始化百度异常");
            e.printStackTrace();
        }
    }
}
