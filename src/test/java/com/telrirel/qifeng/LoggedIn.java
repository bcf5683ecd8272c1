package com.telrirel.qifeng;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.game.sdk.YTAppService;
import com.game.sdk.ui.LoginActivity;
import com.game.sdk.util.MResource;
import com.game.stub.PlatformServer;
import com.game.stub.StartProgram;

import org.apache.cordova.CordovaWebView;
import org.robolectric.Robolectric;

/** Test support: a user logged in through the real login screen, the game page loaded. */
public final class LoggedIn {
    /** Registers the account on the stand-in, starts MainActivity and logs in as a user would. */
    public static MainActivity start(PlatformServer server, String username, String password) {
        server.login.addAccount(username, password);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        logIn(main, StartProgram.loginScreen(main), username, password);
        return main;
    }

    /** Types the account and password, taps login and waits until the game page is loaded for the user. */
    public static void logIn(MainActivity main, LoginActivity screen, String username, String password) {
        ((TextView) view(screen, "et_username")).setText(username);
        ((TextView) view(screen, "et_password")).setText(password);
        view(screen, "btn_login").performClick();
        assertTrue(StartProgram.runUntil(() -> YTAppService.userInfo != null
                && username.equals(YTAppService.userInfo.username)
                && gamePage(main).contains("uuid=" + YTAppService.userInfo.mem_id + "&")));
    }

    /** The view of the activity's screen with that id name, or null. */
    public static View view(Activity activity, String id) {
        return activity.findViewById(MResource.getIdByName(activity, "id", id));
    }

    /** The game page's URL, "" while there is none. */
    public static String gamePage(MainActivity main) {
        CordovaWebView page = StartProgram.appView(main);
        return page == null || page.getUrl() == null ? "" : page.getUrl();
    }
}
