/*
 * Follows the app start step by step: after launch a loading dialog shows over the visible boot
 * panel and the web view loads the game page. Once the page reports it finished, the panel hides,
 * the dialog closes and the logged-in user reaches the page as a JSON string argument of a
 * javascript call. The second test logs in again with a nickname containing an apostrophe and
 * checks the page receives it unchanged.
 */
package com.raldania.herovsalien.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velritec.bean.LoginBean;
import com.velritec.fgsdk.R;
import com.velritec.fgsdk.api.FGSDKApi;
import com.velritec.fgsdk.module.e.eLogin;
import com.velritec.fgsdk.module.user.UserApi;

import org.json.JSONObject;
import org.junit.Test;

/**
 * The README's start: MainActivity through MyApplication, the Baidu login at start, the game page.
 * Prints what the screen shows as it goes.
 */
public class AppStartTest extends AppTestBase {

    @Test
    public void startLogsInThroughBaiduAndOpensTheGame() throws Exception {
        startApp();
        View bootPanel = activity.findViewById(R.id.fg_boot_panel);
        ImageView startImage = activity.findViewById(R.id.fg_startImage);
        TextView loading = latestDialog().findViewById(R.id.fg_loading_message_text);
        System.out.println("[screen] boot panel visible=" + (bootPanel.getVisibility() == View.VISIBLE)
                + ", start image=" + (startImage.getDrawable() != null));
        System.out.println("[screen] dialog: " + loading.getText() + " showing=" + latestDialog().isShowing());
        // At this point only the start has run; the page has not yet reported finishing.
        assertEquals(View.VISIBLE, bootPanel.getVisibility());
        assertEquals("游戏启动中...", loading.getText().toString());

        String url = lastUrl();
        System.out.println("[screen] web view loads " + url);
        assertEquals("https://games.example/hero_android/public/client/?code={1}", url);

        // finishPage calls onPageFinished and runs the main looper, which is what hides the panel
        // and closes the dialog.
        finishPage();
        System.out.println("[screen] boot panel visible=" + (bootPanel.getVisibility() == View.VISIBLE)
                + ", loading dialog showing=" + latestDialog().isShowing());
        System.out.println("[screen] page gets " + lastUrl());
        assertEquals(View.GONE, bootPanel.getVisibility());
        assertTrue(!latestDialog().isShowing());
        // lastUrl is now the javascript call made after loading, not the page address.
        String js = lastUrl();
        assertTrue(js.startsWith("javascript:window.platform.anLogin(\""));
        // pageArgument reads the quoted argument as a JSON string, undoing its escaping, before it
        // is parsed as an object.
        JSONObject user = new JSONObject(pageArgument(js));
        assertTrue(user.getString("username").startsWith("fg"));
        // The token handed to the page matches the one UserApi holds after the start login.
        assertEquals(UserApi.getApi_token(), user.getString("api_token"));
    }

    @Test
    public void loginDataWithAnApostropheReachesThePageWhole() throws Exception {
        startApp();
        LoginBean named = new LoginBean();
        // Reuses the openid from the start login so this login updates the same user.
        named.setOpenid(FGSDKApi.getUserRecord().getData().getString("openid"));   // this install's Baidu user
        named.setNickname("Tom's");
        FGSDKApi.login(eLogin.BAIDU, named, new SdkLoginTest.Auth());
        // idle lets the login finish before the app starts again and sends the user to the page.
        idle();

        startApp();
        finishPage();
        // The nickname from the second login must reach the page whole, apostrophe included.
        assertEquals("Tom's", new JSONObject(pageArgument(lastUrl())).getString("nickname"));
    }
}
