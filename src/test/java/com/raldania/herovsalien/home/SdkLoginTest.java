/*
 * Logs in, out and across accounts through FGSDKApi's dialog, phone, channel, switch and
 * third-party paths. It clicks the SDK's own dialog views and reads results from an Auth listener
 * and FGSDKApi.getUserRecord. Success is errno 1001 throughout. PlatformServer supplies the SMS
 * codes and keeps one account per openid, and declining the switch prompt for a QQ openid bound to
 * another user answers status 109.
 */
package com.raldania.herovsalien.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.velritec.bean.LoginBean;
import com.velritec.fgsdk.R;
import com.velritec.fgsdk.api.FGSDKApi;
import com.velritec.fgsdk.module.e.eLogin;
import com.velritec.fgsdk.module.e.eOption;
import com.velritec.fgsdk.module.user.UserApi;
import com.velritec.fgsdk.module.user.bean.RetRecord;
import com.velritec.fgsdk.module.user.impl.UserListener;
import com.velritec.standin.PlatformServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** FGSDKApi's platform logins on MainActivity, against the server stand-in. */
public class SdkLoginTest extends AppTestBase {

    /** Records what the SDK tells the game. */
    static class Auth implements UserListener {
        /**
         * The most recent afterAuth record. It stays null until one arrives, so calling user()
         * before then throws.
         */
        RetRecord last;
        /**
         * How many times doAuth was called; the third-party test uses it to see that the icon
         * hands the login back to the game.
         */
        int doAuth;
        public void beforeAuth() { }
        public void doAuth() { doAuth++; }
        public void afterAuth(RetRecord r) { last = r; }
        /**
         * The username from the record's data, or an empty string if it is absent (optString).
         */
        String user() { return last.getData().optString("username"); }
    }

    private final Auth auth = new Auth();

    /** Logs out through the SDK's confirm dialog, as a player would. */
    private void logOut() {
        // loginOut opens a confirm dialog, which negativeButton confirms here; the listener
        // asserts errno 1001.
        FGSDKApi.loginOut(r -> assertEquals(1001, r.getErrno()));
        click(R.id.negativeButton);
    }

    private void click(int id) {
        // Always acts on the newest dialog, so each click targets whatever dialog the previous
        // step opened.
        latestDialog().findViewById(id).performClick();
        idle();
    }

    private void assertLoginDialog() {
        // The login dialog is recognised by its QQ image view.
        assertNotNull(latestDialog().findViewById(R.id.fg_main_qq_image));
        assertEquals(true, latestDialog().isShowing());
    }

    @Test
    public void dialogLogsInAsGuestAgainAndAsQq() {
        startApp();
        logOut();
        FGSDKApi.login(auth);
        assertLoginDialog();
        click(R.id.fg_main_guest_image);
        assertEquals(1001, auth.last.getErrno());
        assertEquals(1, FGSDKApi.getUserRecord().getData().optInt("guest"));
        assertEquals(false, latestDialog().isShowing());
        String guest = auth.user();

        logOut();
        // newLogin with no cached user opens the dialog, and a second guest login returns the same
        // account.
        FGSDKApi.newLogin(auth);
        click(R.id.fg_main_guest_image);
        assertEquals(guest, auth.user());

        logOut();
        FGSDKApi.login(auth);
        click(R.id.fg_main_qq_image);
        // The openid the QQ login saved in these preferences must be the one the server's record
        // returns.
        String qqOpenid = activity.getSharedPreferences("qq_standin", Context.MODE_PRIVATE).getString("openid", null);
        assertEquals(1001, auth.last.getErrno());
        assertEquals(qqOpenid, auth.last.getData().optString("openid"));
        assertNotEquals(guest, auth.user());
        assertEquals(0, FGSDKApi.getUserRecord().getData().optInt("guest"));
    }

    @Test
    public void phoneDialogSendsACodeAndLogsIn() throws Exception {
        startApp();
        logOut();
        FGSDKApi.login(auth);
        // Opens the phone dialog and backs out, to check that the back text returns to the main
        // login dialog.
        click(R.id.fg_main_other_text);
        click(R.id.fg_other_back_main_text);
        assertLoginDialog();
        click(R.id.fg_main_other_text);
        ((TextView) latestDialog().findViewById(R.id.fg_other_dialog_phone_edit)).setText("13800138000");
        click(R.id.fg_other_dialog_send_code_btn);
        // Sending the code runs away from the click, so the test waits until the newest dialog has
        // the code boxes.
        waitFor(() -> latestDialog().findViewById(R.id.fg_verify_code_one) != null);
        String code = PlatformServer.lastCode("13800138000");
        int[] boxes = {R.id.fg_verify_code_one, R.id.fg_verify_code_two, R.id.fg_verify_code_three, R.id.fg_verify_code_four};
        for (int i = 0; i < 4; i++) {
            ((TextView) latestDialog().findViewById(boxes[i])).setText(code.substring(i, i + 1));
        }
        // Filling the fourth box submits the code; idle lets the login finish.
        idle();
        assertEquals(1001, auth.last.getErrno());
        assertEquals("13800138000", auth.last.getData().optString("phone"));
        assertEquals(false, latestDialog().isShowing());
    }

    /**
     * With a user cached, newLogin answers before it returns and shows no dialog, so the count of
     * shown dialogs stays the same.
     */
    @Test
    public void cachedUserLogsInAtOnceWithoutDialog() {
        startApp();
        int dialogs = ShadowDialog.getShownDialogs().size();
        FGSDKApi.newLogin(auth);
        assertEquals(1001, auth.last.getErrno());
        assertEquals(UserApi.getUsername(), auth.user());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        // A token without the stored user: the dialog.
        UserApi.sureLoginOut(r -> { });
        // sureLoginOut skips the confirm dialog that logOut goes through.
        UserApi.setApi_token("t-1");
        FGSDKApi.newLogin(auth);
        idle();
        assertLoginDialog();
    }

    /**
     * Two VIVO logins with the same openid reach the same username. Clearing auth.last first makes
     * sure the second check reads a fresh callback.
     */
    @Test
    public void channelLoginKeepsOneAccountPerOpenid() {
        startApp();
        LoginBean vivo = new LoginBean();
        vivo.setOpenid("v-1");
        FGSDKApi.login(eLogin.VIVO, vivo, auth);
        idle();
        assertEquals(1001, auth.last.getErrno());
        assertEquals("v-1", auth.last.getData().optString("openid"));
        String first = auth.user();
        auth.last = null;
        FGSDKApi.login(eLogin.VIVO, vivo, auth);
        idle();
        assertEquals(first, auth.user());
    }

    /**
     * switchAccount sets option to SWITCHACCOUNT by default, to the option passed when one is
     * given, and back to SWITCHACCOUNT when null is passed.
     */
    @Test
    public void switchAccountReopensTheDialog() {
        startApp();
        String before = UserApi.getUsername();
        FGSDKApi.switchAccount(auth);
        assertEquals(eOption.SWITCHACCOUNT, FGSDKApi.option);
        assertLoginDialog();
        click(R.id.fg_main_guest_image);
        assertEquals(1001, auth.last.getErrno());
        assertNotEquals(before, auth.user());

        FGSDKApi.switchAccount(auth, eOption.PAY);
        assertEquals(eOption.PAY, FGSDKApi.option);
        assertLoginDialog();
        FGSDKApi.switchAccount(auth, null);
        assertEquals(eOption.SWITCHACCOUNT, FGSDKApi.option);
    }

    /**
     * Creates a QQ user and a guest, then tries QQ again while logged in as the guest.
     */
    @Test
    public void qqBoundToAnotherUserAsksToSwitch() throws Exception {
        startApp();
        FGSDKApi.switchAccount(auth);
        click(R.id.fg_main_qq_image);
        String qqUser = auth.user();
        FGSDKApi.switchAccount(auth);
        click(R.id.fg_main_guest_image);
        String guest = auth.user();

        FGSDKApi.switchAccount(auth);
        click(R.id.fg_main_qq_image);
        assertEquals("QQ号已被绑定，是否切换账号？", ((TextView) latestDialog().findViewById(R.id.message)).getText().toString());
        // Declining answers status 109 and keeps the guest logged in.
        click(R.id.negativeButton);
        assertEquals(109, auth.last.getStatusCode());
        assertEquals(guest, UserApi.getUsername());

        FGSDKApi.switchAccount(auth);
        click(R.id.fg_main_qq_image);
        latestDialog().findViewById(R.id.positiveButton).performClick();
        // Accepting leaves the 109 record in place until the server replies; the wait then ends on
        // errno 1001, with the QQ user logged in.
        assertEquals(109, auth.last.getStatusCode());       // the click does not wait for the server
        waitFor(() -> auth.last.getErrno() == 1001);
        assertEquals(qqUser, auth.user());
    }

    /**
     * Clicking the third-party icon calls doAuth once and gives no afterAuth, leaving the login to
     * the game. Choosing guest instead logs in and loads the game URL with the new token.
     */
    @Test
    public void thirdPartyDialogLogsInAsGuestOrAsksTheGame() {
        startApp();
        FGSDKApi.tpLogin("QQ登录", R.drawable.fg_qq, auth, activity.getDialogUtils());
        assertEquals("QQ登录", ((TextView) latestDialog().findViewById(R.id.fg_thirdparty_txt)).getText().toString());
        ImageView icon = latestDialog().findViewById(R.id.fg_thirdpart_icon);
        assertEquals(R.drawable.fg_qq, shadowOf(icon.getDrawable()).getCreatedFromResId());
        click(R.id.fg_thirdpart_icon);
        assertEquals(1, auth.doAuth);
        assertNull(auth.last);

        FGSDKApi.tpLogin("QQ登录", R.drawable.fg_qq, auth, activity.getDialogUtils());
        click(R.id.fg_main_guest_image);
        assertEquals(1, FGSDKApi.getUserRecord().getData().optInt("guest"));
        assertEquals("https://games.example/hero_android/public/client/?code=" + UserApi.getApi_token(), lastUrl());
    }
}
