/*
 * Opens RealNameAuthActivity through FGSDKApi.startRealNameAuth, takes the started intent from the
 * game activity's shadow, and fills the name and id fields. Local checks reject bad input with a
 * toast and never reach the listener or close the screen. A valid pair is sent to the server: the
 * screen finishes, the listener gets errno 1001 on the main looper, and queryUser then reports
 * realname as true.
 */
package com.raldania.herovsalien.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.velritec.fgsdk.R;
import com.velritec.fgsdk.api.FGSDKApi;
import com.velritec.fgsdk.module.realName.ui.RealNameAuthActivity;
import com.velritec.fgsdk.module.user.UserApi;
import com.velritec.fgsdk.module.user.bean.RetRecord;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Real-name authentication: FGSDKApi.startRealNameAuth → RealNameAuthActivity → server. */
public class RealNameAuthTest extends AppTestBase {

    /**
     * Results the auth listener receives; only a successful submit adds one.
     */
    private final List<RetRecord> verified = new ArrayList<>();

    /** Starts the auth screen from the game as FGSDKApi does, with request code 2000. */
    private RealNameAuthActivity openAuthScreen() {
        // The listener asserts that it runs on the main looper, then records the result.
        FGSDKApi.startRealNameAuth(r -> {
            assertTrue(Looper.myLooper() == Looper.getMainLooper());
            verified.add(r);
        });
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The screen is started for a result with request code 2000.
        assertEquals(2000, started.requestCode);
        assertEquals(RealNameAuthActivity.class.getName(), started.intent.getComponent().getClassName());
        return Robolectric.buildActivity(RealNameAuthActivity.class, started.intent).setup().get();
    }

    private static void submit(RealNameAuthActivity auth, String name, String id) {
        ((EditText) auth.findViewById(R.id.fg_realname_edit)).setText(name);
        ((EditText) auth.findViewById(R.id.fg_idcard_edit)).setText(id);
        auth.findViewById(R.id.fg_bind_button).performClick();
        // idle lets the request, its reply and the screen's finish run before the caller asserts.
        idle();
    }

    @Test
    public void validNameAndIdAreRecordedAndTheScreenCloses() {
        startApp();
        RealNameAuthActivity auth = openAuthScreen();
        submit(auth, "张三", "110105199003071239");
        assertTrue(auth.isFinishing());
        assertEquals(1, verified.size());
        assertEquals(1001, verified.get(0).getErrno());

        List<RetRecord> user = new ArrayList<>();
        FGSDKApi.queryUser(user::add);
        idle();
        assertTrue(user.get(0).getData().optBoolean("realname"));
    }

    @Test
    public void wrongInputIsRefusedLocallyAndLoggedOutUsersGetNoScreen() {
        startApp();
        RealNameAuthActivity auth = openAuthScreen();
        // An empty name and a name made of Latin letters and a digit both fail the name check,
        // with a valid id.
        String[][] badNames = {{"", "110105199003071239"}, {"Zhang3", "110105199003071239"}};
        for (String[] in : badNames) {
            submit(auth, in[0], in[1]);
            assertEquals("请输入正确姓名", ShadowToast.getTextOfLatestToast());
        }
        ShadowToast.reset();
        submit(auth, "张三", "110105199003071238");     // wrong check digit
        assertEquals("请输入身份证号", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        submit(auth, "张三", "110105199902301237");     // 30 February, right check digit
        assertEquals("请输入身份证号", ShadowToast.getTextOfLatestToast());
        assertTrue(verified.isEmpty());
        assertFalse(auth.isFinishing());

        // The close button finishes the screen without giving the listener a result.
        auth.findViewById(R.id.fg_close_button).performClick();
        assertTrue(auth.isFinishing());
        assertTrue(verified.isEmpty());

        UserApi.sureLoginOut(r -> { });
        // Brings the game activity back to the foreground after the auth screen, with the user now
        // logged out.
        controller.pause().resume();                   // back in the game
        FGSDKApi.startRealNameAuth(verified::add);
        idle();
        // Logged out, the call starts no activity and shows a message dialog instead.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals("请先登陆", ((TextView) latestDialog().findViewById(R.id.fg_message_text)).getText().toString());
    }
}
