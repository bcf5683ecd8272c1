package com.telrirel.qifeng;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.game.sdk.YTAppService;
import com.game.sdk.ui.FloatActivity;
import com.game.sdk.ui.LoginActivity;
import com.game.sdk.ui.MeActivity;
import com.game.sdk.util.MResource;
import com.game.stub.PlatformServer;
import com.game.stub.StartProgram;

import org.apache.cordova.CordovaWebView;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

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

    /** The float icon on the game's window, or null. */
    public static View floatIcon(MainActivity main) {
        ShadowWindowManagerImpl windows = Shadow.extract(main.getWindowManager());
        for (View window : windows.getViews()) {
            View icon = window.findViewById(MResource.getIdByName(main, "id", "iv_float"));
            if (icon != null && window.getVisibility() == View.VISIBLE) {
                return icon;
            }
        }
        return null;
    }

    /** Taps the float icon: the panel opens. */
    public static FloatActivity openPanel(MainActivity main) {
        View icon = floatIcon(main);
        long now = SystemClock.uptimeMillis();
        icon.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 30, 30, 0));
        icon.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 32, 31, 0));
        return opened(main, FloatActivity.class);
    }

    /** Taps the float icon and the panel's user-centre entry. */
    public static MeActivity userCentre(MainActivity main) {
        FloatActivity panel = openPanel(main);
        view(panel, "me_relative").performClick();
        return opened(panel, MeActivity.class);
    }

    /**
     * The screen of that type that the activity opened, launched as the system would; screens
     * started before it that no test launches (a pay page started for a result) are passed over.
     */
    public static <T extends Activity> T opened(Activity from, Class<T> type) {
        Intent[] intent = new Intent[1];
        assertTrue(StartProgram.runUntil(() -> {
            for (Intent next; intent[0] == null && (next = shadowOf(from).getNextStartedActivity()) != null;) {
                if (type.getName().equals(next.getComponent().getClassName())) {
                    intent[0] = next;
                }
            }
            return intent[0] != null;
        }));
        return Robolectric.buildActivity(type, intent[0]).setup().get();
    }
}
