/*
 * Robolectric tests that drive the SDK's login, registration, password-reset, logout and
 * announcement flows against a PlatformServer started before each test and stopped after it. A
 * test either logs in through LoggedIn.start or opens the login screen with openLogin. It then
 * types into fields and taps views found by their id names, and checks toasts, the accounts, SMS
 * codes, sessions and request paths the server recorded, and the URL of the game page. The app
 * keeps the float window, FloatActivity.instance and YTAppService.userInfo in statics that outlive
 * a test, so setup and teardown clear the float state. StartProgram.runUntil polls a condition and
 * each test asserts its boolean result, so a condition that never comes true fails the test.
 */
package com.telrirel.qifeng;

import static com.telrirel.qifeng.LoggedIn.gamePage;
import static com.telrirel.qifeng.LoggedIn.text;
import static com.telrirel.qifeng.LoggedIn.toast;
import static com.telrirel.qifeng.LoggedIn.type;
import static com.telrirel.qifeng.LoggedIn.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.game.sdk.YTAppService;
import com.game.sdk.floatwindow.FloatWindow;
import com.game.sdk.ui.FloatActivity;
import com.game.sdk.ui.LoginActivity;
import com.game.sdk.view.LoginView;
import com.game.stub.LoginEndpoints.Account;
import com.game.stub.PlatformServer;
import com.game.stub.StartProgram;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * A new server for each test; tests read its login.accounts, login.smsCodes, sessions and
     * paths() to see what the app sent.
     */
    private PlatformServer server;
    /**
     * Set by openLogin or LoggedIn.start; pageFor reads the game page from it, so one of those
     * must run first.
     */
    private MainActivity main;

    @Before
    public void startServer() throws Exception {
        FloatWindow.removeFloat(); // the app's statics outlive a test: a float icon of an earlier one
        // Started only after the float icon is removed, so the new login cannot meet an icon left
        // by an earlier test.
        server = PlatformServer.start();
    }

    @After
    public void stopServer() {
        FloatWindow.removeFloat();
        FloatActivity.instance = null; // a panel a test left open: the next tap on an icon would close it
        // Stopped after the static cleanup; every test gets its own server, so accounts never
        // carry over between tests.
        server.stop();
    }

    private LoginActivity openLogin() {
        // setup() takes MainActivity through create, start and resume before
        // StartProgram.loginScreen returns the login screen it leads to.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return StartProgram.loginScreen(main);
    }

    private static void tap(LoginActivity screen, String id) {
        view(screen, id).performClick();
    }

    /** The game page is loaded with the account's id and its current token. */
    private boolean pageFor(String username) {
        // An unknown username gives false rather than an exception, so runUntil can keep polling
        // until registration has created the account.
        Account account = server.login.accounts.get(username);
        // Compares against the account's current token; for memId 7 and token abc the page must
        // contain "uuid=7&user_token=abc&appId=109".
        return account != null && gamePage(main).contains("uuid=" + account.memId + "&user_token=" + account.token + "&appId=109");
    }

    /** Asks for the SMS code and returns the code the stand-in sent to the phone. */
    private String smsCode(LoginActivity screen, String sendButton, String phone) {
        // The phone must already be typed, because the server files codes under the phone number
        // and the wait below looks up that key.
        tap(screen, sendButton);
        assertTrue(StartProgram.runUntil(() -> server.login.smsCodes.containsKey(phone)));
        return server.login.smsCodes.get(phone);
    }

    @Test
    public void accountLoginLoadsTheGamePageWithTheUsersIdAndToken() {
        // No addAccount comes first: the account read back on the next line exists once
        // LoggedIn.start returns.
        main = LoggedIn.start(server, "player01", "secret01");
        Account account = server.login.accounts.get("player01");
        assertTrue(pageFor("player01"));
        assertEquals(account.memId, YTAppService.userInfo.mem_id);
        assertEquals(account.token, YTAppService.userInfo.user_token);
        assertEquals("secret01", YTAppService.userInfo.password);
        // The server holds a session whose value is this member id, so the login reached the
        // session endpoint too.
        assertTrue(server.sessions.containsValue(account.memId));
        assertTrue(StartProgram.runUntil(() -> StartProgram.screen(main).contains("splash: hidden")));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() {
        server.login.addAccount("player01", "secret01");
        LoginActivity login = openLogin();
        type(login, "et_username", "player01");
        type(login, "et_password", "secret02");
        tap(login, "btn_login");
        // The toast text comes from the server's answer; the screen stays open and the game page
        // remains the empty string.
        assertTrue(toast("密码错误"));
        assertFalse(login.isFinishing());
        assertEquals("", gamePage(main));
    }

    @Test
    public void emptyFieldsAreRefusedWithoutARequest() {
        LoginActivity login = openLogin();
        // A username but no password: the password toast must appear without a request, as the
        // paths check below confirms.
        type(login, "et_username", "player01");
        tap(login, "btn_login");
        assertTrue(toast("请输入密码"));
        // One-key registration fills in a generated username beginning with "qf"; the wait is
        // needed because it is not there right after the tap.
        tap(login, "tv_oneregister");
        assertTrue(StartProgram.runUntil(() -> text(login, "et_username").startsWith("qf")));
        type(login, "et_username", "");
        tap(login, "btn_fast_register");
        assertTrue(toast("请输入账号"));
        // Neither the login path nor the register path was requested, so both refusals happened
        // before any network call.
        assertFalse(server.paths().contains("/sdk/login.php"));
        assertFalse(server.paths().contains("/sdk/registerNew.php"));
    }

    @Test
    public void registeringWithoutNetworkLeavesTheFormUsable() {
        LoginActivity login = openLogin();
        tap(login, "tv_oneregister");
        assertTrue(StartProgram.runUntil(() -> text(login, "et_username").startsWith("qf")));
        // Offline only after the generated name is in, so the failure comes from the register
        // request rather than from filling the form.
        LoggedIn.offline();
        tap(login, "btn_fast_register");
        assertTrue(toast("请检查网络"));
        // Both the button and the field stay enabled after the failed request, so the user can try
        // again.
        assertTrue(view(login, "btn_fast_register").isEnabled());
        assertTrue(view(login, "et_username").isEnabled());
    }

    @Test
    public void oneKeyRegistrationSavesThePictureAndLogsInWithTheNewAccount() {
        // This name is taken in advance, so registering it must make the server refuse with its
        // message.
        server.login.addAccount("taken01", "secret01");
        LoginActivity login = openLogin();
        tap(login, "tv_oneregister");
        assertTrue(StartProgram.runUntil(() -> text(login, "et_username").startsWith("qf")));
        String username = text(login, "et_username");
        String password = text(login, "et_password");
        type(login, "et_username", "taken01");
        tap(login, "btn_fast_register");
        assertTrue(toast("用户名已存在"));
        // The generated name goes back in; the password the form generated is kept and must be the
        // one the server stores.
        type(login, "et_username", username);
        tap(login, "btn_fast_register");
        // The save-account button exists only after registration succeeds, so the wait keeps going
        // while it is null.
        assertTrue(StartProgram.runUntil(() -> view(login, "btn_save_account") != null));
        assertEquals(username, text(login, "tv_username"));
        assertEquals(password, text(login, "tv_password"));
        // Saving writes a picture named after the username (shown in the toast) and then logs in
        // with the new account.
        tap(login, "btn_save_account");
        assertTrue(StartProgram.runUntil(() -> pageFor(username)));
        assertTrue(login.isFinishing());
        assertTrue(ShadowToast.showedToast("保存到:account_" + username + ".png"));
        assertEquals(password, server.login.accounts.get(username).password);
    }

    @Test
    public void phoneRegistrationLogsInWithTheNewAccount() {
        LoginActivity login = openLogin();
        // On the phone-register tab, et_username holds the phone number that the server later
        // stores as the account's mobile.
        tap(login, "tv_telregister");
        type(login, "et_username", "13800001111");
        type(login, "et_sendcode", smsCode(login, "btn_sendcode", "13800001111"));
        type(login, "et_pwd", "secret02");
        tap(login, "btn_login");
        assertTrue(StartProgram.runUntil(() -> pageFor("13800001111")));
        assertEquals("secret02", server.login.accounts.get("13800001111").password);
        assertEquals("13800001111", server.login.accounts.get("13800001111").mobile);
    }

    @Test
    public void phoneLoginWithTheSmsCodeOpensAnAccountForANewPhone() {
        LoginActivity login = openLogin();
        tap(login, "tv_tellogin");
        type(login, "et_username", "13800002222");
        String code = smsCode(login, "btn_sendcode", "13800002222");
        // A wrong code first: the server must refuse it with its toast before the real code logs
        // in.
        type(login, "et_sendcode", "000000");
        tap(login, "btn_login");
        assertTrue(toast("验证码错误"));
        type(login, "et_sendcode", code);
        tap(login, "btn_login");
        assertTrue(StartProgram.runUntil(() -> pageFor("13800002222")));
        assertEquals("13800002222", server.login.accounts.get("13800002222").mobile);
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() {
        // addAccount returns the Account, so its mobile can be set here; the reset looks the
        // account up by this phone.
        server.login.addAccount("player01", "secret01").mobile = "13800003333";
        LoginActivity login = openLogin();
        tap(login, "btn_forget");
        type(login, "et_username", "13800003333");
        type(login, "et_code", smsCode(login, "btn_send_code", "13800003333"));
        type(login, "et_pwd", "secret03");
        type(login, "et_pwd2", "secret03");
        // rl_login_forgot submits the reset; both password fields hold the same value.
        tap(login, "rl_login_forgot");
        assertTrue(toast("密码已重置"));
        assertEquals("secret03", server.login.accounts.get("player01").password);
        // btn_login being found shows the screen went back to the login form after the reset.
        assertTrue(view(login, "btn_login") != null);
    }

    @Test
    public void logoutReturnsToTheLoginScreenAndASecondAccountLoadsTheGamePageAnew() {
        main = LoggedIn.start(server, "player01", "secret01");
        Account first = server.login.accounts.get("player01");
        // Twelve coins on the second account, so the user-centre balance checked at the end must
        // come from player02.
        server.login.addAccount("player02", "secret02").coins = 12;
        assertTrue(LoggedIn.floatIcon(main).isShown());
        // Logout goes through the page's Cordova plugin call with callback id cb1 and an empty
        // argument array.
        StartProgram.appView(main).getPluginManager().exec("GameSdkPlugin", "logout", "cb1", "[]");
        LoginActivity login = StartProgram.loginScreen(main);
        // Waits until the game view is gone and the first account's token has been cleared on the
        // server.
        assertTrue(StartProgram.runUntil(() -> StartProgram.appView(main) == null && first.token == null));
        assertNull(LoggedIn.floatIcon(main));
        assertTrue(StartProgram.screen(main).contains("splash: showing"));
        assertEquals("player01", text(login, "et_username"));
        // The user-select popup lists saved accounts; exactly one row shows that only player01 was
        // saved.
        tap(login, "iv_userselect");
        PopupWindow saved = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) saved.getContentView();
        assertEquals(1, list.getAdapter().getCount());
        LoggedIn.logIn(main, login, "player02", "secret02");
        assertTrue(pageFor("player02"));
        // LoginView's static user bean must switch to the second account, or the panel opened next
        // would show the first user.
        assertTrue(StartProgram.runUntil(() -> "player02".equals(LoginView.getUserInfoBean().getUsername())));
        FloatActivity panel = LoggedIn.openPanel(main);
        assertEquals("player02", text(panel, "me_username"));
        assertEquals("余额：12 平台币", text(panel, "me_balance"));
    }

    @Test
    public void announcementLeftByInitIsShownBeforeTheGameGetsTheUser() {
        // The route serves the notice page, and init.announce points at it before login, so login
        // shows the notice first.
        server.route("/notice.html", request -> PlatformServer.ok("公告", null));
        server.init.announce = server.origin() + "/notice.html";
        server.login.addAccount("player01", "secret01");
        LoginActivity login = openLogin();
        type(login, "et_username", "player01");
        type(login, "et_password", "secret01");
        tap(login, "btn_login");
        // Waits until the notice WebView exists and has loaded exactly the announce URL.
        assertTrue(StartProgram.runUntil(() -> view(login, "wv_notice") != null
                && server.init.announce.equals(shadowOf((WebView) view(login, "wv_notice")).getLastLoadedUrl())));
        // The game page stays empty while the notice is up: the game does not get the user until
        // the notice is closed.
        assertEquals("", gamePage(main));
        // back() is called on the JavaScript interface registered as "android", as the notice
        // page's script would call it; login then continues.
        WebView notice = (WebView) view(login, "wv_notice");
        ((com.game.sdk.view.NoticeView.JsInteration) shadowOf(notice).getJavascriptInterface("android")).back();
        assertTrue(StartProgram.runUntil(() -> pageFor("player01")));
        assertTrue(login.isFinishing());
    }
}
