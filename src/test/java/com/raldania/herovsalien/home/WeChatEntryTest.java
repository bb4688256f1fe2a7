/*
 * Checks WeChat login and share results as they come back through WXEntryActivity. Each request
 * makes the game start WXEntryActivity; weChatAnswer takes that Intent and enter builds the
 * activity from it, which must then finish itself. Login results land in SdkLoginTest.Auth, while
 * share results set WXShareApi.shareStatus and show a toast.
 */
package com.raldania.herovsalien.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.raldania.herovsalien.home.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velritec.fgsdk.api.FGSDKApi;
import com.velritec.fgsdk.module.e.eLogin;
import com.velritec.fgsdk.module.share.WXShareApi;
import com.velritec.fgsdk.module.share.bean.WXShareBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** WeChat login and share results, answered by the WeChat stand-in through home.wxapi.WXEntryActivity. */
public class WeChatEntryTest extends AppTestBase {

    /** WeChat's answer to the last request: the entry activity it started. */
    private Intent weChatAnswer() {
        // Consumes the next started activity, so successive calls match successive requests in
        // order.
        Intent answer = shadowOf(activity).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        return answer;
    }

    private WXEntryActivity enter(Intent answer) {
        return Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
    }

    private String weChatLogin() throws Exception {
        SdkLoginTest.Auth auth = new SdkLoginTest.Auth();
        FGSDKApi.login(eLogin.WX, null, auth);
        WXEntryActivity entry = enter(weChatAnswer());
        // The login result arrives asynchronously after the entry activity passes the code on, so
        // the test waits for it.
        waitFor(() -> auth.last != null);
        assertTrue(entry.isFinishing());
        assertEquals(1001, auth.last.getErrno());
        assertTrue(auth.last.getData().optString("openid").startsWith("wx-"));
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
        return auth.user();
    }

    @Test
    public void weChatLoginExchangesTheCodeAndLogsIn() throws Exception {
        startApp();
        String first = weChatLogin();
        // A second WeChat login must give back the same user as the first.
        assertEquals(first, weChatLogin());

        // With WeChat reported as not installed, login fails at once with status 302 and no
        // activity is started.
        WXAPIFactory.setInstalled(false);
        SdkLoginTest.Auth auth = new SdkLoginTest.Auth();
        FGSDKApi.login(eLogin.WX, null, auth);
        assertEquals(302, auth.last.getStatusCode());
        assertEquals("请先安装微信！", auth.last.getMsg());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void shareResultSetsShareStatusAndShowsTheMessage() {
        startApp();
        WXShareBean bean = new WXShareBean();
        bean.setText("来一起打外星人");
        FGSDKApi.shareToWX(bean, r -> { });
        // Both answers are captured before either is entered, so the status and toast checks
        // follow the order of entering.
        Intent shared = weChatAnswer();
        WXAPIFactory.setNextShareCancelled(true);
        FGSDKApi.shareToWX(bean, r -> { });
        Intent cancelled = weChatAnswer();

        // Entering the successful answer sets shareStatus to true; entering the cancelled one sets
        // it back to false.
        assertTrue(enter(shared).isFinishing());
        assertTrue(WXShareApi.shareStatus);
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
        assertTrue(enter(cancelled).isFinishing());
        assertEquals(false, WXShareApi.shareStatus);
        assertEquals("已取消", ShadowToast.getTextOfLatestToast());
    }
}
