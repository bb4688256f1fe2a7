/*
 * Drives the game activity through key presses, lifecycle pauses and resumes, DKPlatform login
 * result codes and the boot reload button. Each test checks the effect in three places: the script
 * or URL the page last received, how many times each DKPlatform call appears in ShadowLog, and
 * whether the activity finishes. Login outcomes are chosen before the call with
 * DKPlatform.setNextLoginCode, so each setNextLoginCode must come before the step that logs in.
 */
package com.raldania.herovsalien.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Process;
import android.view.KeyEvent;
import android.widget.TextView;

import com.duoku.platform.single.DKPlatform;
import com.velritec.fgsdk.R;
import com.velritec.fgsdk.api.FGSDKApi;
import com.velritec.fgsdk.module.e.eLogin;
import com.velritec.fgsdk.module.user.UserApi;
import com.velritec.fgsdk.module.user.bean.RetRecord;
import com.velritec.fgsdk.module.user.impl.UserListener;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

/**
 * The game screen around the page: keys, resume/pause, Baidu login failures, the boot reload button.
 */
public class GameScreenTest extends AppTestBase {

    /**
     * The game page template. For a user with a third-party openid it is loaded unchanged, with
     * the {1} placeholder still in it; the reload test shows code carrying the api_token once a
     * user without an openid is cached.
     */
    private static final String GAME_URL = "https://games.example/hero_android/public/client/?code={1}";

    /**
     * HOME and BACK take different routes: HOME only pauses and leaves the key to the system,
     * while BACK is consumed and hands the exit to DKPlatform.
     */
    @Test
    public void homeKeyPausesAndBackKeyExitsThroughBaidu() {
        startApp();
        finishPage();

        // onKeyDown returns false for HOME, so the activity does not consume it; the page is told
        // through SDKAPPUSE.onPause and DKPlatform logs a single bdgamePause.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_HOME, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME)));
        assertEquals("javascript:SDKAPPUSE.onPause()", lastUrl());
        assertEquals(1, baiduCalls("bdgamePause"));
        assertFalse(activity.isFinishing());

        // BACK returns true and only asks DKPlatform to exit; finishing and the process kill run
        // when idle() lets the exit callback through.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, baiduCalls("bdgameExit"));
        assertFalse(activity.isFinishing());                // only once Baidu's exit answers
        idle();
        assertTrue(activity.isFinishing());
        // Robolectric's ShadowProcess records the kill of the test's own pid instead of ending the
        // JVM, so it can be asserted.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /** FGSDKApi.onPause / onResume call Umeng's MobclickAgent before the page is told: it must not throw. */
    @Test
    public void resumeAndPauseReachThePageBaiduAndUmeng() {
        startApp();
        finishPage();

        // controller.pause() runs the activity's onPause, which tells the page onPause() and
        // pauses the statistics once.
        controller.pause();
        assertEquals("javascript:onPause()", lastUrl());
        assertEquals(1, baiduCalls("pauseBaiduMobileStatistic"));
        controller.resume();
        assertEquals("javascript:onResume()", lastUrl());
        assertEquals(2, baiduCalls("resumeBaiduMobileStatistic"));   // the start's and this one
    }

    /**
     * The same code 7001 is handled by where the login came from: at start it carries on to the
     * game, while on a manual login it opens a retry or exit dialog.
     */
    @Test
    public void baiduLoginFailuresRetryOrExit() {
        // 7001 for the login at start: Baidu's manual login, which then goes on to the game.
        DKPlatform.setNextLoginCode(7001);
        startApp();
        assertEquals(1, baiduCalls("invokeBDLogin"));
        assertEquals(GAME_URL, lastUrl());

        // 7001 for a manual login (the one the retry button starts): the user is asked.
        DKPlatform.setNextLoginCode(7001);
        activity.baiduLogin();
        idle();
        Dialog ask = latestDialog();
        assertEquals("登陆异常！", text(ask, R.id.message));
        assertTrue(ask.isShowing());

        DKPlatform.setNextLoginCode(7001);
        clickButton(ask, R.id.positiveButton, "重新登陆");
        // The count is 3: the start login, the manual one, and the retry clicked here. The retry
        // fails with 7001 again, so a new dialog is shown rather than ask being reused.
        assertEquals(3, baiduCalls("invokeBDLogin"));
        assertFalse(ask.isShowing());
        ask = latestDialog();
        assertTrue(ask.isShowing());

        clickButton(ask, R.id.negativeButton, "退出游戏");
        assertFalse(ask.isShowing());
        // The exit button goes through bdgameExit, unlike the 7002 case below.
        assertEquals(1, baiduCalls("bdgameExit"));
        assertTrue(activity.isFinishing());

        // 7002 (cancelled) for the login at start exits at once, not through Baidu's exit.
        DKPlatform.setNextLoginCode(7002);
        // startApp runs a second time in the same test. bdgameExit stays at the 1 from the earlier
        // exit, which shows that 7002 finishes without calling it.
        startApp();
        assertEquals(1, baiduCalls("bdgameExit"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bootReloadLoadsTheGameForAPlatformUserWithoutOpenid() throws Exception {
        startApp();                                          // the Baidu user: a third-party openid
        assertEquals(GAME_URL, lastUrl());
        activity.findViewById(R.id.fg_boot_reload_btn).performClick();
        idle();
        assertEquals(GAME_URL, lastUrl());                  // executeOtherLogin: nothing loads

        // The guest login caches a record with an api_token and no openid. The listener is empty
        // because only the cached record matters here.
        FGSDKApi.login(eLogin.GUEST, null, new UserListener() {
            @Override public void beforeAuth() { }
            @Override public void doAuth() { }
            @Override public void afterAuth(RetRecord record) { }
        });
        idle();
        RetRecord cached = FGSDKApi.getUserRecord();
        assertFalse(cached.getData().has("openid"));
        String token = cached.getData().getString("api_token");
        assertEquals(UserApi.getApi_token(), token);

        // With that record cached, the reload fills the code parameter with the token.
        activity.findViewById(R.id.fg_boot_reload_btn).performClick();
        idle();
        assertEquals("https://games.example/hero_android/public/client/?code=" + token, lastUrl());
    }

    /**
     * Counts log entries under the DKPlatform tag whose message equals call exactly; a message
     * that only contains call is not counted.
     */
    private static int baiduCalls(String call) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DKPlatform")) {
            n += call.equals(item.msg) ? 1 : 0;
        }
        return n;
    }

    /**
     * Checks the label first, so a click on the wrong button fails with its text. It then idles so
     * the work the click posts has run before the next assert.
     */
    private static void clickButton(Dialog dialog, int id, String label) {
        assertEquals(label, text(dialog, id));
        dialog.findViewById(id).performClick();
        idle();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
