/*
 * Checks sharing through FGSDKApi to QQ, QZone and WeChat. The outgoing request is read from
 * Robolectric's log under the Tencent and WXAPI tags, and the result from a ShareListener. QQ
 * results arrive after idle(). WeChat answers by starting WXEntryActivity, and its result reaches
 * the listener only once the game activity is stopped and restarted.
 */
package com.raldania.herovsalien.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.raldania.herovsalien.home.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velritec.fgsdk.R;
import com.velritec.fgsdk.api.FGSDKApi;
import com.velritec.fgsdk.module.share.bean.QQShareBean;
import com.velritec.fgsdk.module.share.bean.WXShareBean;
import com.velritec.fgsdk.module.share.impl.ShareListener;
import com.velritec.fgsdk.module.user.UserApi;
import com.velritec.fgsdk.module.user.bean.RetRecord;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Sharing from the game: QQ, QZone (QQ stand-in) and WeChat (answers through WXEntryActivity). */
public class ShareTest extends AppTestBase {

    private final List<RetRecord> shared = new ArrayList<>();
    /**
     * Fails the test if a share result is delivered off the main thread.
     */
    private final ShareListener listener = r -> {
        assertTrue(Looper.myLooper() == Looper.getMainLooper());
        shared.add(r);
    };

    /**
     * Returns an empty string when nothing was logged, so the startsWith checks never meet null.
     */
    private String lastTencentLog() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Tencent");
        return logs.isEmpty() ? "" : logs.get(logs.size() - 1).msg;
    }

    @Test
    public void qqAndQzoneShareTheBeanWhenLoggedIn() {
        startApp();
        QQShareBean bean = new QQShareBean();
        bean.setTitle("英雄大战");
        bean.setSummary("来一起玩");
        bean.setTargetUrl("https://games.example/share");
        bean.setImageUrl("https://games.example/icon.png");

        FGSDKApi.shareToQQ(activity, bean, listener);
        idle();
        String log = lastTencentLog();
        // The QQ request logs each bean field as key=value.
        assertTrue(log, log.startsWith("shareToQQ ") && log.contains("title=英雄大战") && log.contains("summary=来一起玩")
                && log.contains("targetUrl=https://games.example/share") && log.contains("imageUrl=https://games.example/icon.png"));
        FGSDKApi.shareToQQZone(activity, bean, listener);
        idle();
        log = lastTencentLog();
        // For QZone the image URL is logged inside brackets, as a list.
        assertTrue(log, log.startsWith("shareToQzone ") && log.contains("title=英雄大战")
                && log.contains("imageUrl=[https://games.example/icon.png]"));
        assertEquals(2, shared.size());
        assertEquals(1001, shared.get(0).getErrno());
        assertEquals(1001, shared.get(1).getErrno());

        UserApi.sureLoginOut(r -> { });
        // Logged out: a message dialog appears, no new Tencent line is logged (the latest is still
        // the QZone one), and the listener is not called.
        FGSDKApi.shareToQQ(activity, bean, listener);
        idle();
        assertEquals("qq分享失败，请先登陆", ((TextView) latestDialog().findViewById(R.id.fg_message_text)).getText().toString());
        assertTrue(lastTencentLog().startsWith("shareToQzone "));
        assertEquals(2, shared.size());
    }

    /** WeChat answers by starting WXEntryActivity; the result reaches the listener when the game restarts. */
    private RetRecord shareToWeChat(String text) {
        WXShareBean bean = new WXShareBean();
        bean.setText(text);
        FGSDKApi.shareToWX(bean, listener);
        // Pausing and stopping puts the game in the background while WeChat answers; that answer
        // is the next activity started from the game activity.
        controller.pause().stop();
        Intent answer = shadowOf(activity).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        // The entry activity handles WeChat's reply and must finish itself during setup.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get().isFinishing());
        // The stored result is delivered on restart and resume, so it is read only after idle().
        controller.restart().resume();
        idle();
        return shared.get(shared.size() - 1);
    }

    @Test
    public void weChatShareReportsSuccessOrCancelOnRestart() {
        startApp();
        RetRecord ok = shareToWeChat("快来一起打怪");
        assertEquals(1001, ok.getErrno());
        assertEquals(200, ok.getStatusCode());
        assertEquals("微信分享成功", ok.getMsg());
        assertTrue(ShadowLog.getLogsForTag("WXAPI").stream().anyMatch(l -> l.msg.contains("text=快来一起打怪")));

        // Makes the next WeChat share come back cancelled: errno 0 and status 302.
        WXAPIFactory.setNextShareCancelled(true);
        RetRecord cancelled = shareToWeChat("再来一次");
        assertEquals(0, cancelled.getErrno());
        assertEquals(302, cancelled.getStatusCode());
        assertEquals(2, shared.size());

        // Each WeChat share is reported once: not on a later restart, nor on one after a QQ share.
        controller.pause().stop().restart().resume();
        idle();
        // A QQ share between restarts must report only itself: three results in total, the last
        // one the QQ result.
        FGSDKApi.shareToQQ(activity, new QQShareBean(), listener);
        controller.pause().stop().restart().resume();
        idle();
        assertEquals(3, shared.size());
        assertEquals("QQ分享成功", shared.get(2).getMsg());
    }
}
