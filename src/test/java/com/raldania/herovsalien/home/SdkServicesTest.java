/*
 * Drives the game-facing FGSDKApi calls from a started app and checks what comes back through
 * listeners, dialogs, PlatformServer and SharedPreferences. Each test calls startApp from
 * AppTestBase first. It then uses idle() to run posted work and latestDialog() to reach the dialog
 * just shown. The calls list records listener events in the order they fire, so assertions read it
 * by position. It is an instance field, and JUnit builds a new test instance per method, so each
 * test starts with it empty.
 */
package com.raldania.herovsalien.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import com.velritec.bean.DialogParamsBean;
import com.velritec.fgsdk.R;
import com.velritec.fgsdk.api.FGSDKApi;
import com.velritec.fgsdk.module.e.eLogin;
import com.velritec.fgsdk.module.gamerole.GameRoleInfo;
import com.velritec.fgsdk.module.gamerole.LoadRoleListener;
import com.velritec.fgsdk.module.gamerole.SubmitRoleListener;
import com.velritec.fgsdk.module.msg.MessageDialog;
import com.velritec.fgsdk.module.user.UserApi;
import com.velritec.fgsdk.module.user.bean.RetRecord;
import com.velritec.standin.PlatformServer;

import org.json.JSONObject;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** The SDK services the game calls on FGSDKApi: roles, open service, version, device info, dialogs. */
public class SdkServicesTest extends AppTestBase {

    /**
     * Every listener below appends one tag per callback, so an index in this list is the order in
     * which callbacks fired.
     */
    private final List<String> calls = new ArrayList<>();

    /**
     * Shared by both upload calls; onFaild is the listener's own method name and records a failed
     * upload.
     */
    private final SubmitRoleListener submitted = new SubmitRoleListener() {
        public void onSuccess() { calls.add("onSuccess"); }
        public void onFaild() { calls.add("onFaild"); }
    };

    /**
     * loadSuccess keeps the returned JSON in the entry so the test can search it for uploaded
     * fields; loadFailed drops its payload.
     */
    private final LoadRoleListener loaded = new LoadRoleListener() {
        public void loadSuccess(JSONObject r) { calls.add("loadSuccess " + r); }
        public void loadFailed(JSONObject r) { calls.add("loadFailed"); }
    };

    @Test
    public void rolesAndRecordsAreUploadedAndLoadedBack() {
        startApp();
        GameRoleInfo info = new GameRoleInfo();
        info.setServerId("s1");
        info.setServerName("一区");
        info.setRoleId("r9");
        info.setRoleName("勇者");
        info.setLevel("12");
        // The same info object is reused: it gains type, data and ext before subGameUserInfoEx, so
        // the second upload carries the first one's fields too.
        FGSDKApi.subGameUserInfo(info, submitted);
        info.setType("battle");
        info.setData("win");
        info.setExt("boss-3");
        FGSDKApi.subGameUserInfoEx(info, submitted);
        // Three loads but only two load callbacks are asserted (size 4 after two submits): the
        // current user's load gives loadSuccess, and the other two names together give one
        // loadFailed.
        FGSDKApi.loadGameUserInfo(UserApi.getUsername(), null, loaded);
        FGSDKApi.loadGameUserInfo("fg000000", null, loaded);
        FGSDKApi.loadGameUserInfo("", null, loaded);
        assertEquals(4, calls.size());
        assertEquals("onSuccess", calls.get(0));
        assertEquals("onSuccess", calls.get(1));
        String stored = calls.get(2);
        // The loaded record must hold fields from both uploads: roleName and level from the first,
        // data and ext from the second.
        assertTrue(stored, stored.startsWith("loadSuccess") && stored.contains("\"roleName\":\"勇者\"")
                && stored.contains("\"level\":\"12\"") && stored.contains("\"data\":\"win\"") && stored.contains("\"ext\":\"boss-3\""));
        assertEquals("loadFailed", calls.get(3));

        // After logout the same upload must fail, which lands as the fifth entry.
        UserApi.sureLoginOut(r -> { });
        FGSDKApi.subGameUserInfo(info, submitted);
        assertEquals("onFaild", calls.get(4));
    }

    @Test
    public void openServiceEntersAtOnceOrAfterTheCountdown() {
        startApp();
        List<JSONObject> entered = new ArrayList<>();
        // Before any open time is set, entry is immediate: the first callback carries
        // eLogin.BAIDU's ordinal under type.
        FGSDKApi.checkOpenService("s1", eLogin.BAIDU, entered::add);
        assertEquals(eLogin.BAIDU.ordinal(), entered.get(0).optInt("type"));

        // Three seconds ahead, so the countdown starts at 00:03; the expected date uses the same
        // minute pattern the dialog text shows.
        long opens = System.currentTimeMillis() + 3000;
        PlatformServer.setOpenTime(opens);
        FGSDKApi.checkOpenService("s1", eLogin.BAIDU, entered::add);
        idle();
        Dialog dialog = latestDialog();
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date(opens));
        assertEquals("本服将于" + date + "开启，敬请期待！",
                ((TextView) dialog.findViewById(R.id.fg_dialog_content_tv)).getText().toString());
        TextView countdown = dialog.findViewById(R.id.count_down_cv);
        assertEquals("00:03", countdown.getText().toString());
        // One second of main-looper time ticks the countdown to 00:02 without entering; two more
        // seconds reach zero, which fires the second entry and closes the dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("00:02", countdown.getText().toString());
        assertEquals(1, entered.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(2, entered.size());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void versionCheckHandsBackTheServersAnswer() {
        startApp();
        List<RetRecord> answers = new ArrayList<>();
        // optBoolean defaults to true here, so the update assertion fails if the server answer has
        // no update field at all.
        FGSDKApi.checkPlatform(answers::add);
        assertEquals(1001, answers.get(0).getErrno());
        assertEquals("100", answers.get(0).getData().optString("version"));
        assertFalse(answers.get(0).getData().optBoolean("update", true));
    }

    @Test
    public void deviceInfoIsUploadedTenSecondsAfterStartAndCached() throws Exception {
        startApp();
        // Snapshot of the cached user taken before the upload, compared at the end to show the
        // device upload leaves the user cache unchanged.
        String user = UserApi.getUserCache().getData().toString();
        SharedPreferences cache = activity.getSharedPreferences("fg_device_info", Context.MODE_PRIVATE);
        // An earlier test's timer may upload before this test's user is cached: wait for the
        // upload that carries the user.
        waitFor(() -> cache.getString("android_device_info", null) != null
                && PlatformServer.lastDevice() != null && PlatformServer.lastDevice().has("username"));
        JSONObject sent = PlatformServer.lastDevice();
        assertNotNull(sent);
        // Keys every device payload must carry; username is checked on its own against the cached
        // user.
        for (String key : new String[]{"sdkappid", "channel_id", "phonemodel", "phonebrand", "metrics", "android_version", "sign"}) {
            assertTrue(key, sent.has(key));
        }
        assertEquals("10001", sent.getString("sdkappid"));
        assertEquals(new JSONObject(user).getString("username"), sent.getString("username"));
        // The cached copy must carry the same sign as the sent payload, tying the
        // SharedPreferences entry to this very upload.
        JSONObject cached = new JSONObject(cache.getString("android_device_info", null));
        assertEquals(sent.getString("sign"), cached.getString("sign"));
        assertEquals(user, UserApi.getUserCache().getData().toString());
    }

    @Test
    public void gameDialogsCallTheirListenersAndClose() {
        startApp();
        // Dismissing when no dialog has been shown must not throw.
        FGSDKApi.dialogDismiss();                        // nothing shown yet
        FGSDKApi.showSimpleButtonDialog("领取成功", "好的", v -> calls.add("ok"));
        idle();
        Dialog simple = latestDialog();
        assertEquals("领取成功", ((TextView) simple.findViewById(R.id.message)).getText().toString());
        assertEquals("好的", ((TextView) simple.findViewById(R.id.singleButton)).getText().toString());
        // The click records ok; the explicit dialogDismiss afterwards must close the dialog.
        simple.findViewById(R.id.singleButton).performClick();
        FGSDKApi.dialogDismiss();
        assertFalse(simple.isShowing());

        FGSDKApi.showTwoButtonDialog("继续吗？", "继续", "算了", v -> calls.add("left"), v -> calls.add("right"));
        idle();
        Dialog two = latestDialog();
        assertEquals("继续", ((TextView) two.findViewById(R.id.positiveButton)).getText().toString());
        two.findViewById(R.id.positiveButton).performClick();
        // Both buttons of one dialog are clicked, and both must record, as left then right in the
        // final list.
        two.findViewById(R.id.negativeButton).performClick();

        DialogParamsBean bean = new DialogParamsBean();
        bean.setContent("确定购买？");
        bean.setConfirmText("确定");
        bean.setCancelText("取消");
        bean.setConfirmListener(v -> calls.add("confirm"));
        bean.setCancelListener(v -> calls.add("cancel"));
        FGSDKApi.showTwoButtonDialog(bean);
        idle();
        Dialog params = latestDialog();
        // Showing the bean-based dialog must have closed the earlier two-button dialog.
        assertFalse(two.isShowing());
        assertEquals("确定", ((TextView) params.findViewById(R.id.positiveButton)).getText().toString());
        assertEquals("取消", ((TextView) params.findViewById(R.id.negativeButton)).getText().toString());
        params.findViewById(R.id.positiveButton).performClick();
        params.findViewById(R.id.negativeButton).performClick();
        FGSDKApi.dialogDismiss();
        assertFalse(params.isShowing());
        // Exact order of all five clicks across the three dialogs, one entry per click.
        assertEquals(List.of("ok", "left", "right", "confirm", "cancel"), calls);

        // MessageDialog is built directly rather than through FGSDKApi, and its text is read
        // without showing it.
        MessageDialog message = new MessageDialog.Builder(activity).setMessage("已领取").setImage(true).createMessageDialog();
        assertEquals("已领取", ((TextView) message.findViewById(R.id.fg_message_text)).getText().toString());
    }
}
