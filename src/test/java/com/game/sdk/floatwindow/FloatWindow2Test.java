/*
 * Robolectric tests of FloatWindow2. After login() sets the static user state, tapping the pull
 * icon opens a panel that folds away by itself about three seconds later. Each panel button starts
 * FloatWebActivity, whose WebView posts the user's id and URL-encoded token to a page URL.
 * PostRecordingWebView captures that post so the tests can read its URL and body. The second test
 * drives the page's WebViewClient to check the loading dialog and which links get posted.
 */
package com.game.sdk.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.game.sdk.YTAppService;
import com.game.sdk.domain.UserInfo;
import com.game.sdk.util.DialogUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FloatWindow2Test.PostRecordingWebView.class)
public class FloatWindow2Test {

    /** Robolectric's WebView does not record postUrl; this one does. */
    @Implements(WebView.class)
    public static class PostRecordingWebView extends ShadowWebView {
        /**
         * Last URL and body given to postUrl; the body is decoded as UTF-8 so it compares as a
         * string.
         */
        String postedUrl;
        String postedBody;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            postedUrl = url;
            postedBody = new String(postData, StandardCharsets.UTF_8);
        }
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, so posted work such as the click's activity
        // start is done before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the button and opens the page it started, as Android would. */
    private static FloatWebActivity open(Activity host, View button) {
        button.performClick();
        idle();
        // The click only records an intent; the page itself is built from it here with
        // Robolectric.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(FloatWebActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(FloatWebActivity.class, intent).setup().get();
    }

    private static PostRecordingWebView web(FloatWebActivity page) {
        return (PostRecordingWebView) shadowOf(page.webView);
    }

    private static void login() {
        YTAppService.appId = "qf1001";
        UserInfo user = new UserInfo();
        user.mem_id = "1007";
        // The & in the token appears as %26 in the expected body, which shows the body is
        // URL-encoded.
        user.user_token = "t&k";
        YTAppService.userInfo = user;
    }

    @Test
    public void tabOpensPanelThatCollapsesAndEachButtonPostsItsPage() {
        login();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FloatWindow2 floatWindow = new FloatWindow2(host);
        idle();
        assertTrue(FloatWindow2.floatView.isAttachedToWindow());
        assertEquals(View.GONE, floatWindow.panel.getVisibility());

        floatWindow.pullIcon.performClick();
        assertEquals(View.VISIBLE, floatWindow.panel.getVisibility());
        // The panel is still open at 2900 ms and gone at 3100 ms, so it folds within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(View.VISIBLE, floatWindow.panel.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.GONE, floatWindow.panel.getVisibility());
        // Folding also sets the icon back to the sdk_pull_left drawable.
        assertEquals(host.getResources().getIdentifier("sdk_pull_left", "drawable", host.getPackageName()),
                shadowOf(floatWindow.pullIcon.getDrawable()).getCreatedFromResId());

        String body = "mem_id=1007&user_token=t%26k";
        // The panel has folded by now, so it is opened again before any button is tapped.
        floatWindow.pullIcon.performClick();
        FloatWebActivity user = open(host, floatWindow.userCenterButton);
        assertEquals("用户中心", user.getTitle());
        assertEquals("https://sdk.example//float.php?appid=qf1001", web(user).postedUrl);
        assertEquals(body, web(user).postedBody);
        assertEquals(View.GONE, floatWindow.panel.getVisibility());

        FloatWebActivity gift = open(host, floatWindow.giftButton);
        assertEquals("https://sdk.example//float.php/admin/Gift/index?appid=qf1001", web(gift).postedUrl);
        assertEquals(body, web(gift).postedBody);
        FloatWebActivity service = open(host, floatWindow.serviceButton);
        // Unlike the other two pages, the help page's URL carries no appid query.
        assertEquals("https://sdk.example//float.php/admin/Help/index", web(service).postedUrl);
        assertEquals(body, web(service).postedBody);
    }

    @Test
    public void pageShowsLoadingAndPostsOnlySameHostLinks() {
        login();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FloatWindow2 floatWindow = new FloatWindow2(host);
        FloatWebActivity page = open(host, floatWindow.giftButton);
        WebViewClient client = shadowOf(page.webView).getWebViewClient();

        client.onPageStarted(page.webView, web(page).postedUrl, null);
        assertTrue(DialogUtil.isShowing());
        assertFalse(page.pageLoaded);
        client.onPageFinished(page.webView, web(page).postedUrl);
        assertFalse(DialogUtil.isShowing());
        assertTrue(page.pageLoaded);

        // The host differs only in letter case and the link is still posted with the same body, so
        // the host check ignores case.
        assertTrue(client.shouldOverrideUrlLoading(page.webView, "https://SDK.example/float.php/admin/Gift/get?id=3"));
        assertEquals("https://SDK.example/float.php/admin/Gift/get?id=3", web(page).postedUrl);
        assertEquals("mem_id=1007&user_token=t%26k", web(page).postedBody);
        // A link to another host returns false and posts nothing, so the last posted URL stays the
        // same.
        assertFalse(client.shouldOverrideUrlLoading(page.webView, "https://other.example/a"));
        assertEquals("https://SDK.example/float.php/admin/Gift/get?id=3", web(page).postedUrl);
    }
}
