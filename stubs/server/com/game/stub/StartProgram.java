/*
 * The program's start (README): starts the platform server stand-in, launches MainActivity under
 * Robolectric (the Android host here), runs it until init has answered and prints what a user
 * would see, then the login screen that opens after init, and the requests the stand-in received.
 * Run with: mvn -q test-compile exec:exec@start
 */
package com.game.stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.game.sdk.ui.LoginActivity;
import com.game.sdk.util.DialogUtil;
import com.telrirel.qifeng.MainActivity;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class StartProgram {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartProgram.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Runs the main looper, as the device would, with its clock keeping pace with real time, until
     * the condition holds or 10 s pass.
     */
    public static boolean runUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /** MainActivity's Cordova WebView (CordovaActivity.appView), null while no game page is up. */
    public static CordovaWebView appView(MainActivity activity) {
        try {
            Field field = CordovaActivity.class.getDeclaredField("appView");
            field.setAccessible(true);
            return (CordovaWebView) field.get(activity);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** What the user sees: the screen on top, the splash, the loading dialog, the game page, the last toast. */
    public static String screen(MainActivity activity) {
        Intent next = shadowOf(activity).peekNextStartedActivity();
        DialogFragment splash = (DialogFragment) activity.getFragmentManager().findFragmentByTag("df");
        CordovaWebView page = appView(activity);
        return "screen: " + (next != null ? next.getComponent().getShortClassName() : "MainActivity")
                + "\nsplash: " + (splash != null && splash.getDialog() != null && splash.getDialog().isShowing() ? "showing" : "hidden")
                + "\nloading dialog: " + (DialogUtil.isShowing() ? "showing" : "hidden")
                + "\ngame page: " + (page == null ? "none" : page.getUrl())
                + "\ntoast: " + ShadowToast.getTextOfLatestToast();
    }

    /** The login screen that MainActivity opens after init, launched as the system would, once it is asked for. */
    public static LoginActivity loginScreen(MainActivity activity) {
        if (!runUntil(() -> shadowOf(activity).peekNextStartedActivity() != null)) {
            throw new AssertionError("the login screen did not open\n" + screen(activity));
        }
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (!LoginActivity.class.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("another screen opened instead of the login screen: " + intent);
        }
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /** The texts of a screen's views as the user reads them: fields as [text or hint], in order. */
    public static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof EditText) {
            EditText edit = (EditText) view;
            return "[" + (edit.length() > 0 ? edit.getText() : edit.getHint()) + "]";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = texts(((ViewGroup) view).getChildAt(i));
            sb.append(sb.length() > 0 && !text.isEmpty() ? " | " : "").append(text);
        }
        return sb.toString();
    }

    @Test
    public void start() throws Exception {
        PlatformServer server = PlatformServer.start();
        try {
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            MainActivity activity = controller.get();
            System.out.println("== started ==\n" + screen(activity));
            runUntil(() -> server.paths().contains("/api/adv/data"));
            System.out.println("== after init ==\n" + screen(activity));
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService();
            System.out.println("sdk service: " + (service != null ? service.getComponent().getShortClassName() + " started" : "not started"));
            LoginActivity login = loginScreen(activity);
            System.out.println("== login screen ==\n"
                    + texts(login.findViewById(android.R.id.content)));
            System.out.println("== requests received by the platform stand-in ==");
            for (String line : server.log) {
                System.out.println(line);
            }
        } finally {
            server.stop();
        }
    }
}
