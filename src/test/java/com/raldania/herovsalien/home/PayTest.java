/*
 * Runs FGSDKApi.pay and getFGOrder from the started app and catches the intent each one starts. It
 * builds FGSDKNewPayActivity from that intent while the game activity is paused and stopped, then
 * drives the pay buttons. WeChat and Alipay calls are checked through log lines tagged WXAPI and
 * PayTask and through FGSDKApi.option. Each order's outcome is read from the RetRecords collected
 * in pays once the game restarts and resumes. PlatformServer holds the orders, can mark one paid,
 * and can invalidate a user's token.
 */
package com.raldania.herovsalien.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Checkable;
import android.widget.TextView;

import com.raldania.herovsalien.home.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velritec.fgsdk.R;
import com.velritec.fgsdk.api.FGSDKApi;
import com.velritec.fgsdk.module.e.eOption;
import com.velritec.fgsdk.module.e.ePay;
import com.velritec.fgsdk.module.pay.bean.PayBean;
import com.velritec.fgsdk.module.pay.ui.FGSDKNewPayActivity;
import com.velritec.fgsdk.module.user.UserApi;
import com.velritec.fgsdk.module.user.bean.RetRecord;
import com.velritec.standin.PlatformServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** FGSDKApi.pay / getFGOrder → FGSDKNewPayActivity → WeChat or Alipay → the order queried on restart. */
public class PayTest extends AppTestBase {

    /**
     * Every RetRecord that the pay and order listeners receive, in arrival order; lastOrder reads
     * the newest one.
     */
    private final List<RetRecord> pays = new ArrayList<>();

    /**
     * Money 6.0 shows on the pay screen as ¥6.00, and goodsname with goodsnum shows as "60 gems
     * x60".
     */
    private static PayBean bean() {
        PayBean bean = new PayBean();
        bean.setOrderid("g-1001");
        bean.setMoney(6.0);
        bean.setGoodsname("60 gems");
        bean.setGoodsnum(60);
        bean.setGoodsdesc("gems");
        return bean;
    }

    /** The next activity the app starts (from any thread). */
    private static Intent nextStarted() throws Exception {
        // Peeks first, so the wait does not consume the intent. getNextStartedActivity then
        // removes it, so successive calls return successive starts.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The game goes to the background and the pay screen opens. */
    private FGSDKNewPayActivity openPayScreen(Intent intent) {
        assertEquals(FGSDKNewPayActivity.class.getName(), intent.getComponent().getClassName());
        // The game is paused and stopped before the pay screen is built, so that backToGame's
        // restart goes through the lifecycle the order query depends on in these tests.
        controller.pause().stop();
        return Robolectric.buildActivity(FGSDKNewPayActivity.class, intent).setup().get();
    }

    private void backToGame() {
        // Restarting and resuming the game is what leads to the pending order being queried; idle
        // lets the reply reach pays.
        controller.restart().resume();
        idle();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static boolean checked(Activity screen, int id) {
        return ((Checkable) screen.findViewById(id)).isChecked();
    }

    /**
     * True if any entry under tag contains part as a substring.
     */
    private static boolean logged(String tag, String part) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(part)) return true;
        }
        return false;
    }

    /** WeChat's answer reaches WXPayEntryActivity, which finishes. */
    private static void wechatAnswers() throws Exception {
        // WeChat's reply arrives as a started activity; building WXPayEntryActivity from that
        // intent must finish it at once.
        Intent answer = nextStarted();
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get().isFinishing());
    }

    /** Leaves the pay screen without paying, back to the game. */
    private void cancel(FGSDKNewPayActivity screen) {
        // The back image asks for confirmation first; positiveButton on that dialog leaves the
        // screen.
        screen.findViewById(R.id.fg_pay_back_image).performClick();
        latestDialog().findViewById(R.id.positiveButton).performClick();
        backToGame();
    }

    private JSONObject lastOrder() {
        // Reads the newest record; this throws if pays is still empty.
        return pays.get(pays.size() - 1).getData();
    }

    @Test
    public void payOpensThePayScreenAndRestartQueriesTheOrder() throws Exception {
        startApp();
        FGSDKApi.pay(bean(), pays::add);
        Intent intent = nextStarted();
        String orderNo = intent.getStringExtra("order_no");
        // Order numbers from the server begin with FG, and uid is the logged-in username.
        assertTrue(orderNo.startsWith("FG"));
        assertEquals(UserApi.getUsername(), intent.getStringExtra("uid"));
        FGSDKNewPayActivity screen = openPayScreen(intent);
        assertEquals("60 gems x60", text(screen, R.id.fg_pay_goodsdesc));
        assertEquals("¥6.00", text(screen, R.id.fg_pay_price));
        // WeChat pay is selected by default.
        assertTrue(checked(screen, R.id.fg_wx_pay_rb));
        assertFalse(checked(screen, R.id.fg_alipay_rb));

        screen.findViewById(R.id.fg_pay_sure_pay_btn).performClick();
        wechatAnswers();
        // The server's WeChat parameters (type 5) for this order went to WeChat, which was not paid.
        assertTrue(logged("WXAPI", "prepayId=wx" + orderNo + " -> not paid"));
        assertTrue(screen.isFinishing());
        assertEquals(eOption.WECHATPAY, FGSDKApi.option);

        backToGame();
        // After the restart there is one record: this order, with status 0 because it was not
        // paid.
        assertEquals(1, pays.size());
        assertEquals(orderNo, lastOrder().getString("order_no"));
        assertEquals("g-1001", lastOrder().getString("orderid"));
        assertEquals(0, lastOrder().getInt("status"));

        // getFGOrder: the same screen, from the order the server holds; back asks before leaving.
        FGSDKApi.getFGOrder(orderNo, ePay.WECHATAPPPAY, null, pays::add);
        screen = openPayScreen(nextStarted());
        assertEquals("60 gems x60", text(screen, R.id.fg_pay_goodsdesc));
        assertEquals("¥6.00", text(screen, R.id.fg_pay_price));
        screen.findViewById(R.id.fg_pay_back_image).performClick();
        Dialog ask = latestDialog();
        assertEquals(screen.getString(R.string.fg_pay_cancle_msg), ((TextView) ask.findViewById(R.id.message)).getText().toString());
        ask.findViewById(R.id.positiveButton).performClick();
        assertTrue(screen.isFinishing());
        backToGame();

        // After a login check (option LOGIN), getFGOrder's order is still queried on restart.
        FGSDKApi.newLogin(new SdkLoginTest.Auth());
        FGSDKApi.getFGOrder(orderNo, ePay.WECHATAPPPAY, null, pays::add);
        cancel(openPayScreen(nextStarted()));
        // The count is 3: the first pay, the cancelled getFGOrder before this, and this one. This
        // shows that the LOGIN option set by newLogin does not stop the query.
        assertEquals(3, pays.size());
        assertEquals(orderNo, lastOrder().getString("order_no"));

        // An order number the server does not know.
        pays.clear();
        // An order number PlatformServer does not know is answered straight to the listener, with
        // errno 0 and the server's message, and no pay screen opens.
        FGSDKApi.getFGOrder("FG-none", ePay.WECHATAPPPAY, null, pays::add);
        waitFor(() -> !pays.isEmpty());
        assertEquals(0, pays.get(0).getErrno());
        assertEquals("订单不存在", pays.get(0).getMsg());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void restartReportsAlipayAndPaidWeChatOrders() throws Exception {
        startApp();
        FGSDKApi.pay(bean(), pays::add);
        Intent intent = nextStarted();
        String orderNo = intent.getStringExtra("order_no");
        FGSDKNewPayActivity screen = openPayScreen(intent);
        // Clicking the Alipay row moves the check from the WeChat radio to the Alipay one.
        screen.findViewById(R.id.fg_alipay_item).performClick();
        assertTrue(checked(screen, R.id.fg_alipay_rb));
        assertFalse(checked(screen, R.id.fg_wx_pay_rb));
        screen.findViewById(R.id.fg_pay_sure_pay_btn).performClick();
        // Polls until the screen finishes after the Alipay call.
        waitFor(() -> screen.isFinishing());
        // The server's Alipay order info (type 4) went to Alipay, which was left unpaid.
        assertTrue(logged("PayTask", "payV2 out_trade_no=" + orderNo + "&total_amount=6.00"));
        assertEquals(eOption.ALIPAY, FGSDKApi.option);
        backToGame();
        assertEquals(orderNo, lastOrder().getString("order_no"));
        assertEquals(0, lastOrder().getInt("status"));

        FGSDKApi.pay(bean(), pays::add);
        intent = nextStarted();
        String paidNo = intent.getStringExtra("order_no");
        FGSDKNewPayActivity wxScreen = openPayScreen(intent);
        // The next WeChat answer reports paid, and payOrder marks the order paid on the server, so
        // the restart query reads status 1.
        WXAPIFactory.setNextPayPaid(true);
        wxScreen.findViewById(R.id.fg_pay_sure_pay_btn).performClick();
        wechatAnswers();
        PlatformServer.payOrder(paidNo);
        // option becomes WECHATPAYSUCCESS after a paid answer.
        assertEquals(eOption.WECHATPAYSUCCESS, FGSDKApi.option);
        backToGame();
        assertEquals(2, pays.size());
        assertEquals(paidNo, lastOrder().getString("order_no"));
        assertEquals(1, lastOrder().getInt("status"));
    }

    @Test
    public void payLogsInFirstWhenLoggedOutOrKickedOut() throws Exception {
        startApp();
        // Logs out by confirming with the dialog's negative button.
        FGSDKApi.loginOut(r -> { });
        latestDialog().findViewById(R.id.negativeButton).performClick();

        // While logged out, pay shows the login dialog first; choosing guest then goes straight on
        // to create the order and open the pay screen.
        FGSDKApi.pay(bean(), pays::add);
        idle();
        Dialog login = latestDialog();
        login.findViewById(R.id.fg_main_guest_image).performClick();
        Intent intent = nextStarted();
        // The uid in the intent is the guest who has just logged in.
        String guest = UserApi.getUsername();
        assertEquals(guest, intent.getStringExtra("uid"));
        String orderNo = intent.getStringExtra("order_no");
        assertTrue(orderNo.startsWith("FG"));
        // Left unpaid: the pay listener hears of this order when the game restarts.
        cancel(openPayScreen(intent));
        assertEquals(1, pays.size());
        assertEquals(orderNo, lastOrder().getString("order_no"));
        pays.clear();

        // The token is no longer valid: createorder answers 401, the user logs in again, then the order.
        PlatformServer.kickOut(guest);
        // kickOut invalidates the guest's token on the server. The wait needs both a new dialog
        // and one that has the guest image, which marks it as the login dialog.
        FGSDKApi.pay(bean(), pays::add);
        waitFor(() -> latestDialog() != login && latestDialog().findViewById(R.id.fg_main_guest_image) != null);
        latestDialog().findViewById(R.id.fg_main_guest_image).performClick();
        intent = nextStarted();
        assertEquals(guest, intent.getStringExtra("uid"));
        assertTrue(intent.getStringExtra("order_no").startsWith("FG"));
        // Nothing has been reported yet: the earlier records were cleared, and this order is still
        // open.
        assertTrue(pays.isEmpty());
    }

    /**
     * A null bean and an empty order number are both answered before the call returns, with errno
     * 0 and status code 3001, and no activity is started.
     */
    @Test
    public void payWithoutAnOrderAnswers3001() {
        startApp();
        FGSDKApi.pay(null, pays::add);
        FGSDKApi.getFGOrder("", ePay.WECHATAPPPAY, null, pays::add);
        assertEquals(2, pays.size());
        for (RetRecord r : pays) {
            assertEquals(0, r.getErrno());
            assertEquals(3001, r.getStatusCode());
        }
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }
}
