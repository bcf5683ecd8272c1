package com.telrirel.qifeng;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Test support: a user logged in through the real login screen, the game page loaded. */
public final class LoggedIn {
    /** Registers the account on the stand-in, starts MainActivity and logs in as a user would. */
    public static MainActivity start(PlatformServer server, String username, String password) {
        // The account must exist on the server before the login screen submits it.
        server.login.addAccount(username, password);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        logIn(main, StartProgram.loginScreen(main), username, password);
        return main;
    }

    /** Types the account and password, taps login and waits until the game page is loaded for the user. */
    public static void logIn(MainActivity main, LoginActivity screen, String username, String password) {
        type(screen, "et_username", username);
        type(screen, "et_password", password);
        view(screen, "btn_login").performClick();
        // The trailing "&" keeps a mem_id of 12 from matching a page URL that holds uuid=123; the
        // username check keeps a previous user's session from passing.
        assertTrue(StartProgram.runUntil(() -> YTAppService.userInfo != null
                && username.equals(YTAppService.userInfo.username)
                && gamePage(main).contains("uuid=" + YTAppService.userInfo.mem_id + "&")));
    }

    /** The view of the activity's screen with that id name, or null. */
    public static View view(Activity activity, String id) {
        // Ids are resolved by name at run time; a name not on this screen gives null.
        return activity.findViewById(MResource.getIdByName(activity, "id", id));
    }

    /** The view with that id name under root, or null. */
    public static View view(View root, String id) {
        // Searches only under root, so views in windows added apart from the activity are found
        // through their own root.
        return root.findViewById(MResource.getIdByName(root.getContext(), "id", id));
    }

    /** The text of the screen's text view with that id name. */
    public static String text(Activity screen, String id) {
        // The id must name a TextView that is on the screen; otherwise this throws.
        return ((TextView) view(screen, id)).getText().toString();
    }

    /** Types the text into the screen's field with that id name. */
    public static void type(Activity screen, String id, String text) {
        ((TextView) view(screen, id)).setText(text);
    }

    /** Whether that toast is the latest, once it shows. */
    public static boolean toast(String text) {
        // Only the latest toast is compared, so one replaced by a later toast before the check
        // does not count.
        return StartProgram.runUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The game page's URL, "" while there is none. */
    public static String gamePage(MainActivity main) {
        CordovaWebView page = StartProgram.appView(main);
        // "" when there is no web view yet or it has no URL, so callers can use contains without
        // null checks.
        return page == null || page.getUrl() == null ? "" : page.getUrl();
    }

    /** Installs WeChat on the device: the WeChat pay ways need it. */
    public static void installWeixin(Activity activity) {
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        // Only the package name is set; that is all a check for an installed package by name can
        // see.
        shadowOf(activity.getPackageManager()).installPackage(weixin);
    }

    /** The float icon on the game's window, or null. */
    public static View floatIcon(MainActivity main) {
        // The float icon sits in a window added through the WindowManager, not in the activity's
        // view tree, so main.findViewById would miss it.
        ShadowWindowManagerImpl windows = Shadow.extract(main.getWindowManager());
        for (View window : windows.getViews()) {
            View icon = view(window, "iv_float");
            // A window still attached but hidden counts as no icon.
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
        // A down, then an up 50 ms later and moved by (2, 1) px: a short tap rather than a drag.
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
        // A one-element array, because the lambda can only capture effectively final locals.
        Intent[] intent = new Intent[1];
        assertTrue(StartProgram.runUntil(() -> {
            // getNextStartedActivity removes each intent it returns, so screens of other types are
            // consumed and dropped until the first match.
            for (Intent next; intent[0] == null && (next = shadowOf(from).getNextStartedActivity()) != null;) {
                if (type.getName().equals(next.getComponent().getClassName())) {
                    intent[0] = next;
                }
            }
            return intent[0] != null;
        }));
        // Built with the started intent, so the screen gets the extras the app put in it.
        return Robolectric.buildActivity(type, intent[0]).setup().get();
    }

    /** The device loses its network connection. */
    public static void offline() {
        // With no active network the app's connectivity check fails; the setting holds for the
        // rest of the test.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
    }
}
