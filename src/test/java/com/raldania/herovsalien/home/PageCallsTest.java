/*
 * Calls the JsBridge that the web view registers as "android" from a separate thread, as the page
 * would, then checks the dialogs shown and the scripts the page receives. One path is the rewarded
 * video through DuoKuAdSDK, whose init result and cache failure are set beforehand. The other is
 * phone binding, whose SMS code is read back with PlatformServer.lastCode. Every dialog lookup
 * goes through latestDialog, so each step idles or waits until the expected new dialog has
 * replaced the previous one.
 */
package com.raldania.herovsalien.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.duoku.alone.ssp.DuoKuAdSDK;
import com.raldania.herovsalien.home.jsbridge.JsBridge;
import com.velritec.fgsdk.R;
import com.velritec.standin.PlatformServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

/**
 * What the game page asks of the app through {@code window.android}: a rewarded video, binding a phone.
 */
public class PageCallsTest extends AppTestBase {

    /**
     * An 11-digit number that passes the app's phone format check; "12345" is used below as one
     * that fails it.
     */
    private static final String PHONE = "13800138000";
    /**
     * The page's video callback takes 1 for a finished video and 0 for a failed or closed one.
     */
    private static final String VIDEO_OK = "javascript:window.platform.shareVideoCall(1)";
    private static final String VIDEO_FAILED = "javascript:window.platform.shareVideoCall(0)";

    @Test
    public void rewardedVideoPlaysAndTellsThePage() throws Exception {
        startApp();
        finishPage();
        page(bridge -> bridge.showRewardVideo(""));
        shadowOf(Looper.getMainLooper()).runOneTask();      // the loading dialog, before the ad answers
        Dialog loading = latestDialog();
        assertEquals("广告加载中...", text(loading, R.id.fg_loading_message_text));
        assertTrue(loading.isShowing());

        idle();                                             // onReady -> video -> onComplete
        assertFalse(loading.isShowing());
        assertEquals(VIDEO_OK, lastUrl());
    }

    @Test
    public void rewardedVideoFailuresTellThePageAndInitCanBeRetried() throws Exception {
        // An init result of -1 makes ad init fail when the app starts, so the first video request
        // shows the init-failure dialog instead of playing.
        DuoKuAdSDK.setInitResult(-1);
        startApp();
        finishPage();

        page(bridge -> bridge.showRewardVideo(""));
        idle();
        Dialog retry = latestDialog();
        assertEquals("广告初始化不成功无法播放", text(retry, R.id.message));
        assertEquals("关闭", text(retry, R.id.negativeButton));
        // Closing with the negative button reports failure, so the page gets VIDEO_FAILED.
        retry.findViewById(R.id.negativeButton).performClick();
        idle();
        assertFalse(retry.isShowing());
        assertEquals(VIDEO_FAILED, lastUrl());

        // A second request shows the same dialog. The init result is switched to 0 before the
        // positive button is clicked, so the re-init succeeds and the video plays.
        page(bridge -> bridge.showRewardVideo(""));
        idle();
        retry = latestDialog();
        assertEquals("重新初始化", text(retry, R.id.positiveButton));
        DuoKuAdSDK.setInitResult(0);
        retry.findViewById(R.id.positiveButton).performClick();
        idle();                                             // init ok -> the video plays
        assertFalse(retry.isShowing());
        assertEquals(VIDEO_OK, lastUrl());

        // Init now succeeds, but the ad cache fails with this message, which the app shows as is.
        // The page hears nothing until the message dialog closes itself.
        DuoKuAdSDK.setCacheFailure("暂无可播放的广告");
        page(bridge -> bridge.showRewardVideo(""));
        idle();
        Dialog message = latestDialog();
        assertEquals("暂无可播放的广告", text(message, R.id.message));
        assertTrue(message.isShowing());
        assertEquals(VIDEO_OK, lastUrl());                  // nothing told before the message closes
        // Advancing the main looper by 1500 ms closes the message dialog, and only then does
        // VIDEO_FAILED reach the page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertFalse(message.isShowing());
        assertEquals(VIDEO_FAILED, lastUrl());
    }

    @Test
    public void bindsAPhoneWithTheSmsCodeAndTellsThePage() throws Exception {
        startApp();
        finishPage();
        // The username from the start login, kept to check that binding keeps the same account
        // rather than creating a new one.
        String startUser = login(lastUrl()).getString("username");

        Dialog phoneDialog = openBindPhone();
        ((EditText) phoneDialog.findViewById(R.id.fg_other_dialog_phone_edit)).setText(PHONE);
        phoneDialog.findViewById(R.id.fg_other_dialog_send_code_btn).performClick();
        assertSame(phoneDialog, latestDialog());            // the click does not wait for the server
        assertTrue(phoneDialog.isShowing());
        // Sending the code waits on the server away from the click, so the test polls until a new
        // dialog replaces the phone dialog.
        waitFor(() -> latestDialog() != phoneDialog);
        String code = PlatformServer.lastCode(PHONE);
        // The server's code is four digits, matching the four boxes that typeCode fills.
        assertTrue(code, code.matches("\\d{4}"));
        assertFalse(phoneDialog.isShowing());
        Dialog verify = latestDialog();
        assertNotSame(phoneDialog, verify);
        assertTrue(verify.isShowing());

        typeCode(verify, code);
        // Typing the fourth digit submits the code. The last script is then a login callback for
        // the bound user: the same username, the phone set, and guest 0.
        JSONObject user = login(lastUrl());
        assertEquals(startUser, user.getString("username"));
        assertEquals(PHONE, user.getString("phone"));
        assertEquals(0, user.getInt("guest"));
        assertTrue(user.has("api_token"));
        assertFalse(verify.isShowing());
    }

    @Test
    public void bindPhoneMistakesAreCheckedAndReported() throws Exception {
        startApp();
        finishPage();

        // The back image cancels the binding: the page hears of it, no dialog stays open.
        Dialog phoneDialog = openBindPhone();
        phoneDialog.findViewById(R.id.fg_other_back_main_text).performClick();
        idle();
        // Cancelling reports a login whose argument is the string null.
        assertEquals("javascript:window.platform.onLogin(\"null\")", lastUrl());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }

        phoneDialog = openBindPhone();
        // "12345" fails the format check locally: a message dialog appears, PlatformServer never
        // gets a code request, and the phone dialog stays open.
        sendCode(phoneDialog, "12345");
        assertEquals("请输入正确格式的手机号", text(latestDialog(), R.id.fg_message_text));
        assertNull(PlatformServer.lastCode("12345"));
        assertTrue(phoneDialog.isShowing());

        sendCode(phoneDialog, PHONE);
        String code = PlatformServer.lastCode(PHONE);
        // Builds a code of the same length with each digit raised by one mod 10, so every digit
        // differs from the real code; for example 4839 becomes 5940.
        StringBuilder wrong = new StringBuilder();
        for (char c : code.toCharArray()) {
            wrong.append((char) ('0' + (c - '0' + 1) % 10));
        }
        typeCode(latestDialog(), wrong.toString());
        // The answer is still a login callback, but it has no username and no api_token.
        JSONObject answer = login(lastUrl());
        assertFalse(answer.toString(), answer.has("username"));
        assertFalse(answer.has("api_token"));
    }

    /** Calls window.android as the page does: on the web view's own bridge thread. */
    private void page(Consumer<JsBridge> call) throws Exception {
        // The bridge object registered under the name "android". Running it on a thread named
        // JavaBridge, off the main looper, means any UI work it does has to be posted to the main
        // thread, where later idles run it.
        JsBridge bridge = (JsBridge) shadowOf(systemWebView()).getJavascriptInterface("android");
        AtomicReference<Throwable> failure = new AtomicReference<>();
        Thread thread = new Thread(() -> {
            try {
                call.accept(bridge);
            } catch (Throwable t) {
                failure.set(t);
            }
        }, "JavaBridge");
        thread.start();
        // Waits at most 10 s. A throw inside the thread is stored and rethrown here, so the test
        // fails with its cause instead of the thread dying unnoticed.
        thread.join(10000);
        if (failure.get() != null) {
            throw new AssertionError("bridge call failed", failure.get());
        }
    }

    private Dialog openBindPhone() throws Exception {
        // bindPhone with an empty argument; the idle then shows the dialog the bridge posted to
        // the main thread.
        page(bridge -> bridge.bindPhone(""));
        idle();
        Dialog dialog = latestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void sendCode(Dialog phoneDialog, String phone) throws Exception {
        // Remembers the current latest dialog, so waitFor ends on any new one, whether that is the
        // verify dialog or a format error message.
        Dialog before = latestDialog();
        ((EditText) phoneDialog.findViewById(R.id.fg_other_dialog_phone_edit)).setText(phone);
        phoneDialog.findViewById(R.id.fg_other_dialog_send_code_btn).performClick();
        waitFor(() -> latestDialog() != before);
    }

    /** One digit per box, as the user types them. */
    private static void typeCode(Dialog verify, String code) {
        // The box ids in order. code needs at least four characters, or substring throws.
        int[] boxes = {R.id.fg_verify_code_one, R.id.fg_verify_code_two, R.id.fg_verify_code_three, R.id.fg_verify_code_four};
        for (int i = 0; i < boxes.length; i++) {
            ((EditText) verify.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        }
        idle();
    }

    /** The JSON of the last {@code window.platform.anLogin/onLogin(…)} the page got. */
    private static JSONObject login(String js) throws Exception {
        // Accepts both the anLogin and the onLogin prefix. Whatever pageArgument extracts from the
        // script must parse as a JSON object.
        assertTrue(js, js.startsWith("javascript:window.platform.anLogin(") || js.startsWith("javascript:window.platform.onLogin("));
        return new JSONObject(pageArgument(js));
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
