/*
 * Exercises logout, exit and user query through FGSDKApi on a started app, answering the
 * confirmation dialogs by clicking their buttons. In these dialogs the positiveButton carries the
 * cancel text and the negativeButton the confirm text. The logout test runs in sequence: cancel
 * keeps the user, confirm resets the record's errno to 0 and the token, then queryUser and a
 * second logout are checked while logged out. The query test calls from another thread and checks
 * that the answer arrives on the main looper and replaces the stored record's data.
 */
package com.raldania.herovsalien.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.velritec.fgsdk.R;
import com.velritec.fgsdk.api.FGSDKApi;
import com.velritec.fgsdk.module.user.UserApi;
import com.velritec.fgsdk.module.user.bean.RetRecord;
import com.velritec.fgsdk.utils.LibSharedPreferencesUtils;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** FGSDKApi.loginOut, exitGame and queryUser on the started game. */
public class AccountTest extends AppTestBase {

    /**
     * Reads a view's text by id; a dialog without that view makes this throw.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void loginOutAsksThenClearsTheUser() {
        startApp();
        List<RetRecord> outs = new ArrayList<>();
        FGSDKApi.loginOut(outs::add);
        // No idle is needed here: the test runs on the main thread, so the confirmation is already
        // shown.
        Dialog ask = latestDialog();
        assertEquals("注销账号将会清空数据，确定要注销吗？", text(ask, R.id.message));
        assertEquals("不，点错了", text(ask, R.id.positiveButton));
        // Cancelling closes the dialog, sends nothing to the listener and leaves the user logged
        // in with errno 1001.
        ask.findViewById(R.id.positiveButton).performClick();
        assertFalse(ask.isShowing());
        assertTrue(outs.isEmpty());
        assertEquals(1001, FGSDKApi.getUserRecord().getErrno());

        FGSDKApi.loginOut(outs::add);
        assertEquals("坚决清空", text(latestDialog(), R.id.negativeButton));
        // Confirming answers 1001 through the listener, resets the stored record to errno 0 and
        // clears the token.
        latestDialog().findViewById(R.id.negativeButton).performClick();
        assertEquals(1001, outs.get(0).getErrno());
        assertEquals(0, FGSDKApi.getUserRecord().getErrno());
        assertEquals(null, UserApi.getApi_token());

        // Logged out: queryUser asks to log in first and never answers.
        FGSDKApi.queryUser(r -> fail("queried " + r));
        // idle runs the posted message; the fail lambda would throw if queryUser answered.
        idle();
        assertEquals("请先登陆", text(latestDialog(), R.id.fg_message_text));

        // Logging out again answers at once, without a dialog.
        Dialog before = latestDialog();
        FGSDKApi.loginOut(outs::add);
        idle();
        assertSame(before, latestDialog());
        // outs.get(1) is the second answer, the first being the confirmed logout's.
        assertEquals(0, outs.get(1).getErrno());
        assertEquals("尚未登陆！", outs.get(1).getMsg());
    }

    @Test
    public void exitGameAsksAndOnlyConfirmedExits() {
        startApp();
        // A one-element array lets the lambda count calls.
        int[] exits = {0};
        FGSDKApi.exitGame(() -> exits[0]++);
        Dialog ask = latestDialog();
        assertEquals("确定要退出游戏吗？", text(ask, R.id.message));
        assertEquals("不，再等等", text(ask, R.id.positiveButton));
        // Cancelling closes the dialog without calling the exit listener.
        ask.findViewById(R.id.positiveButton).performClick();
        assertFalse(ask.isShowing());
        assertEquals(0, exits[0]);

        FGSDKApi.exitGame(() -> exits[0]++);
        assertEquals("我意已决", text(latestDialog(), R.id.negativeButton));
        // Only the confirm button runs the listener, exactly once.
        latestDialog().findViewById(R.id.negativeButton).performClick();
        assertEquals(1, exits[0]);
    }

    @Test
    public void queryUserAnswersOnTheUiThreadAndRefreshesTheCache() throws Exception {
        startApp();
        // A stale cached nickname; the server still knows the user by its name.
        LibSharedPreferencesUtils cache = LibSharedPreferencesUtils.getInstance(activity);
        // getData returns the record's own object, so this put also changes FGSDKApi's stored
        // record before the stale value is written to the fg_user_info cache.
        JSONObject stale = FGSDKApi.getUserRecord().getData().put("nickname", "旧昵称");
        cache.putInfo("fg_user_info", stale.toString());

        List<RetRecord> got = new ArrayList<>();
        boolean[] onUi = {false};
        // As from the page's bridge: off the UI thread.
        new Thread(() -> FGSDKApi.queryUser(r -> {
            // The one-element arrays let the lambda report its thread and result back to the test.
            onUi[0] = Looper.myLooper() == Looper.getMainLooper();
            got.add(r);
        })).start();
        // waitFor keeps running the main looper, so an answer posted there can be delivered.
        waitFor(() -> !got.isEmpty());
        assertTrue(onUi[0]);
        JSONObject user = got.get(0).getData();
        assertEquals(1001, got.get(0).getErrno());
        assertEquals(UserApi.getUsername(), user.getString("username"));
        // nickname equal to username shows the server's data replaced the stale nickname, and the
        // next check shows the stored record was replaced too.
        assertEquals(UserApi.getUsername(), user.getString("nickname"));
        assertEquals(user.toString(), FGSDKApi.getUserRecord().getData().toString());
    }
}
