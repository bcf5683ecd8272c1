/*
 * Robolectric tests of FloatWindow's static state. When the window manager refuses the window,
 * showing the float must leave no layout behind. A later activity must also replace a finished one
 * as the app context.
 */
package com.game.sdk.floatwindow;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.WindowManager;

import com.game.sdk.YTAppService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;

/** The game's float icon: its window and the activity it is built on. */
@RunWith(RobolectricTestRunner.class)
public class FloatWindowTest {

    @Before
    public void noFloatYet() {
        FloatWindow.removeFloat(); // the app's statics outlive a test
    }

    private static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void aWindowThatCannotBeAddedLeavesNoFloat() {
        Activity host = activity();
        WindowManager real = host.getWindowManager();
        // Dynamic proxy that throws BadTokenException on addView and forwards every other call to
        // the activity's window manager.
        WindowManager refusing = (WindowManager) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {WindowManager.class}, (proxy, method, args) -> {
                    if (method.getName().equals("addView")) {
                        throw new WindowManager.BadTokenException("permission denied for window type");
                    }
                    return method.invoke(real, args);
                });
        // The wrapper hands out the refusing manager only for WINDOW_SERVICE, and FloatWindow
        // receives it through this context.
        Context context = new ContextWrapper(host) {
            @Override
            public Object getSystemService(String name) {
                return Context.WINDOW_SERVICE.equals(name) ? refusing : super.getSystemService(name);
            }
        };
        YTAppService.isLogin = true;
        FloatWindow.getInstance(context);
        FloatWindow.showFloat();
        // After the failed add, floatLayout is left null.
        assertNull(FloatWindow.floatLayout);
    }

    @Test
    public void aNewActivityReplacesTheFinishedOne() {
        Activity first = activity();
        FloatWindow.getInstance(first);
        first.finish();
        Activity second = activity();
        FloatWindow.getInstance(second);
        // appContext now points at the second activity, not the finished first one.
        assertSame(second, FloatWindow.appContext);
    }
}
