package com.raldania.herovsalien.home;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.webkit.WebView;

import com.duoku.alone.ssp.DuoKuAdSDK;
import com.duoku.platform.single.DKPlatform;
import com.raldania.herovsalien.home.ui.MainActivity;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velritec.fgsdk.api.FGSDKApi;
import com.velritec.fgsdk.module.e.Constants;
import com.velritec.fgsdk.module.user.UserApi;
import com.velritec.fgsdk.ui.dialog.FGDialogManagerUtils;
import com.velritec.fgsdk.utils.LibReadConfFile;
import com.velritec.standin.PlatformServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/**
 * Starts the app as Android would (MyApplication, MainActivity) on the platform server stand-in,
 * and resets the SDK's static state that outlives one Robolectric test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void resetWorld() throws Exception {
        // The server is started before reset, so every test begins with the same server data.
        PlatformServer.start();
        PlatformServer.reset();
        // The SDK's request URLs are fixed when their classes load: point them at the configured
        // server first, as FGSDKApi.onCreate does in the app.
        Constants.setDomainUrl(LibReadConfFile.getInstance(RuntimeEnvironment.getApplication()).get("FG_DOMAIN_URL", null));
        DKPlatform.reset();
        DuoKuAdSDK.reset();
        WXAPIFactory.reset();
        // These names must match UserApi's static fields exactly, or getDeclaredField throws.
        for (String name : new String[]{"username", "api_token", "loginType", "spUtils", "ulistener"}) {
            setStatic(UserApi.class, name, null);
        }
        // Clearing option stops it leaking from one test into the next.
        FGSDKApi.option = null;
        // The permission is granted up front, so no permission prompt interrupts the start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void closeDialogs() {
        // Login dialogs left open would be dismissed by the next test's login, on a dead window.
        FGDialogManagerUtils.clearDialog();
        // This stops latestDialog from returning a dialog left over from the previous test.
        ShadowDialog.reset();
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        // This allows writing private fields.
        field.setAccessible(true);
        // The target is null because the field is static.
        field.set(null, value);
    }

    /** Launches MainActivity and lets the Baidu login at start run to the game page. */
    protected MainActivity startApp() {
        // setup() takes MainActivity through create, start and resume.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    /** Runs what is posted on the main looper, including posts from background threads. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits (bounded) for background work, running the main looper meanwhile. */
    protected static void waitFor(Callable<Boolean> done) throws Exception {
        // The wait is capped at 15 seconds of wall time, then the test fails.
        long end = System.currentTimeMillis() + 15000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // The sleep gives background threads time to finish before the next poll.
            Thread.sleep(20);
            idle();
        }
    }

    protected WebView systemWebView() {
        // The cast assumes the view behind mWebView is a system WebView.
        return (WebView) activity.mWebView.getView();
    }

    protected String lastUrl() {
        return shadowOf(systemWebView()).getLastLoadedUrl();
    }

    /** The page reports that it finished loading. */
    protected void finishPage() {
        ShadowWebView web = shadowOf(systemWebView());
        // This calls the client's onPageFinished directly, as a real page load would.
        web.getWebViewClient().onPageFinished(systemWebView(), web.getLastLoadedUrl());
        idle();
    }

    /** The one string argument of a {@code javascript:window.platform.…(…)} call, as the page reads it. */
    protected static String pageArgument(String js) throws JSONException {
        // Wrapping the text in [] makes JSONArray parse the quoted JavaScript string and undo its
        // escapes. Using lastIndexOf keeps any ')' inside the argument.
        return new JSONArray("[" + js.substring(js.indexOf('(') + 1, js.lastIndexOf(')')) + "]").getString(0);
    }

    protected static Dialog latestDialog() {
        // This is the most recently created dialog, which may already be closed.
        return ShadowDialog.getLatestDialog();
    }
}
