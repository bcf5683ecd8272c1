/*
 * Drives the float icon, its panel and the user-centre screens for an account logged in through
 * the login screen, checking both the views and the account on the PlatformServer. logIn adds
 * panda01 with 30 coins, launches MainActivity, logs in, and waits until the user bean is saved
 * under "userInfobean". stop removes the float window and stops the server after each test. The
 * helpers from LoggedIn open screens, read and type into views by id name, and check toasts. Each
 * test is therefore a chain of clicks, each click handing the next opened screen to the following
 * step.
 */
package com.telrirel.qifeng;

import static com.telrirel.qifeng.LoggedIn.opened;
import static com.telrirel.qifeng.LoggedIn.text;
import static com.telrirel.qifeng.LoggedIn.toast;
import static com.telrirel.qifeng.LoggedIn.type;
import static com.telrirel.qifeng.LoggedIn.view;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.game.sdk.bean.UserInfoBean;
import com.game.sdk.domain.WindowJavaScriptInterface;
import com.game.sdk.floatwindow.FloatWindow;
import com.game.sdk.ui.FloatActivity;
import com.game.sdk.ui.MeActivity;
import com.game.sdk.ui.MeRealNameIDActivity;
import com.game.sdk.ui.MeRealNameShowActivity;
import com.game.sdk.ui.MeUpdateCheckPhoneActivity;
import com.game.sdk.ui.MeUpdatePasswordActivity;
import com.game.sdk.ui.MeUpdatePhoneActivity;
import com.game.sdk.ui.PubWebActivity;
import com.game.sdk.util.BitmapUtil;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.PreferencesUtil;
import com.game.stub.LoginEndpoints.Account;
import com.game.stub.PlatformServer;
import com.game.stub.StartProgram;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/** The float icon, its panel and the user centre, for a user logged in through the login screen. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {
    /**
     * A new server for each test, with panda01 added in logIn.
     */
    private PlatformServer server;
    /**
     * The launched main activity, which the float icon, the user-centre helpers and the bean
     * lookup work from.
     */
    private MainActivity main;
    /**
     * The server's record of panda01. Tests set its coins and unread messages, and read back its
     * mobile, real name, ID and avatar.
     */
    private Account account;

    @Before
    public void logIn() throws Exception {
        server = PlatformServer.start();
        account = server.login.addAccount("panda01", "secret1");
        // 30 coins show on the panel and in the user centre as "余额：30 平台币".
        account.coins = 30;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LoggedIn.logIn(main, StartProgram.loginScreen(main), "panda01", "secret1");
        // Login is complete once the user bean has been saved; every test starts from that point.
        assertTrue(StartProgram.runUntil(() -> bean() != null));
    }

    @After
    public void stop() {
        // The float window is removed in every teardown, whatever the test did with it, before the
        // server stops.
        FloatWindow.removeFloat();
        server.stop();
    }

    private UserInfoBean bean() {
        // The logged-in user as the SDK saved it in preferences, or null before login finishes.
        return (UserInfoBean) PreferencesUtil.readsharedPreferencesBean(main, "userInfobean");
    }

    @Test
    public void theIconOpensThePanelAndTheUserCentreWithTheProfile() {
        // Set before the panel opens, so the panel's fetch finds two unread messages and shows the
        // badge.
        account.unreadMessages = 2;
        assertTrue(LoggedIn.floatIcon(main).isShown());
        FloatActivity panel = LoggedIn.openPanel(main);
        // Opening the panel takes the icon away, so floatIcon returns null while the panel shows.
        assertNull(LoggedIn.floatIcon(main));
        assertEquals("panda01", text(panel, "me_username"));
        assertEquals("余额：30 平台币", text(panel, "me_balance"));
        assertTrue(StartProgram.runUntil(() -> view(panel, "message_unreadtidings").getVisibility() == View.VISIBLE));
        view(panel, "me_relative").performClick();
        MeActivity centre = opened(panel, MeActivity.class);
        assertEquals("panda01", text(centre, "user_name"));
        assertEquals("余额：30 平台币", text(centre, "yuwan"));
        // "绑定手机" is the label while no phone is bound; the phone test sees it change to "更改手机"
        // after binding.
        assertEquals("绑定手机", text(centre, "bind_phone_text"));
        assertTrue(view(centre, "is_realname").isShown());
    }

    @Test
    public void thePanelsStrategyEntryOpensTheGamesPageInTheWebScreen() {
        FloatActivity panel = LoggedIn.openPanel(main);
        // Waits for the common_info request before opening the strategy entry.
        assertTrue(StartProgram.runUntil(() -> server.paths().contains("/api/app/common_info")));
        view(panel, "strategy_rel").performClick();
        PubWebActivity web = opened(panel, PubWebActivity.class);
        assertEquals("攻略", text(web, "title_name"));
        ViewGroup pages = (ViewGroup) view(web, "web_lin");
        // The loaded page is taken as the last child of web_lin.
        WebView page = (WebView) pages.getChildAt(pages.getChildCount() - 1);
        // appid=109 is the same game id that init sets on YTAppService.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/app-strategy-list.html?appid=109"));
        // The page exposes a WindowJavaScriptInterface to script under the name "yyjyou".
        assertTrue(shadowOf(page).getJavascriptInterface("yyjyou") instanceof WindowJavaScriptInterface);
    }

    @Test
    public void aNewPasswordReplacesTheOldOneAndATooShortOneIsRefused() {
        MeActivity centre = LoggedIn.userCentre(main);
        view(centre, "updatepassword_rel").performClick();
        MeUpdatePasswordActivity screen = opened(centre, MeUpdatePasswordActivity.class);
        type(screen, "oldpassword", "secret1");
        // "abc12" has five characters and is refused on the device by the six-character minimum,
        // so no updatePwd request is sent.
        type(screen, "newpassword", "abc12");
        type(screen, "confirmpassword", "abc12");
        view(screen, "update").performClick();
        assertTrue(toast("密码太短,至少6位"));
        assertFalse(server.paths().contains("/index.php/Web/Api/updatePwd"));
        type(screen, "newpassword", "secret2");
        type(screen, "confirmpassword", "secret2");
        view(screen, "update").performClick();
        assertTrue(toast("密码修改成功"));
        // A successful change returns to the user centre.
        opened(screen, MeActivity.class);
        // Logging out through the plugin brings back the login screen. There the old password now
        // gets "密码错误" and the new one logs in.
        StartProgram.appView(main).getPluginManager().exec("GameSdkPlugin", "logout", "cb1", "[]");
        com.game.sdk.ui.LoginActivity login = StartProgram.loginScreen(main);
        type(login, "et_username", "panda01");
        type(login, "et_password", "secret1");
        view(login, "btn_login").performClick();
        assertTrue(toast("密码错误"));
        LoggedIn.logIn(main, login, "panda01", "secret2");
    }

    @Test
    public void aPhoneBoundWithTheSmsCodeShowsInTheUserCentre() {
        MeActivity centre = LoggedIn.userCentre(main);
        view(centre, "updatephone_rel").performClick();
        MeUpdatePhoneActivity bind = opened(centre, MeUpdatePhoneActivity.class);
        assertEquals("绑定手机号码", text(bind, "title_name"));
        type(bind, "bind_phone", "13812345678");
        view(bind, "send_code").performClick();
        // The server keeps the code it sent for each phone, and the test reads that code back as
        // the user would read the SMS.
        assertTrue(StartProgram.runUntil(() -> server.login.smsCodes.containsKey("13812345678")));
        type(bind, "code_edit", server.login.smsCodes.get("13812345678"));
        view(bind, "update").performClick();
        centre = opened(bind, MeActivity.class);
        // Binding changes the account on the server, and the centre then shows the phone as the
        // user name.
        assertEquals("13812345678", account.mobile);
        assertEquals("13812345678", text(centre, "user_name"));
        assertEquals("更改手机", text(centre, "bind_phone_text"));
        // Changing it again starts with the old phone's SMS check.
        view(centre, "updatephone_rel").performClick();
        MeUpdateCheckPhoneActivity check = opened(centre, MeUpdateCheckPhoneActivity.class);
        // The bound phone is shown masked, keeping the first three and last four digits:
        // 13812345678 becomes 138****5678.
        assertEquals("138****5678", text(check, "bind_phone"));
        view(check, "send_code").performClick();
        assertTrue(StartProgram.runUntil(() -> server.login.smsCodes.containsKey("13812345678")));
        type(check, "code_edit", server.login.smsCodes.get("13812345678"));
        view(check, "update").performClick();
        // Passing the old phone's check opens the bind screen again, now titled "更改手机号码".
        assertEquals("更改手机号码", text(opened(check, MeUpdatePhoneActivity.class), "title_name"));
    }

    @Test
    public void aNameAndAnEighteenCharacterIdMarkTheAccountRealNamed() {
        MeActivity centre = LoggedIn.userCentre(main);
        view(centre, "vip_rel").performClick();
        MeRealNameIDActivity entry = opened(centre, MeRealNameIDActivity.class);
        type(entry, "realname_name", "张三丰");
        // Fourteen characters are refused on the device with "请输入正确的身份证号", before any identity.php
        // request.
        type(entry, "realname_ID", "11010519491231");
        view(entry, "realname_done").performClick();
        assertTrue(toast("请输入正确的身份证号"));
        assertFalse(server.paths().toString().contains("identity.php"));
        // Eighteen characters ending in X are accepted, and both the name and the ID are stored on
        // the account.
        type(entry, "realname_ID", "11010519491231002X");
        view(entry, "realname_done").performClick();
        assertTrue(toast("实名认证成功"));
        assertEquals("张三丰", account.realName);
        assertEquals("11010519491231002X", account.realId);
        // After the real-name entry succeeds, the panel is opened, from which the centre is
        // reopened to see the new state.
        FloatActivity panel = opened(entry, FloatActivity.class);
        view(panel, "me_relative").performClick();
        centre = opened(panel, MeActivity.class);
        assertTrue(view(centre, "iv_realname").isShown());
        view(centre, "vip_rel").performClick();
        MeRealNameShowActivity show = opened(centre, MeRealNameShowActivity.class);
        // The name keeps its first character (张三丰 becomes 张**). The ID keeps its first and last
        // characters with sixteen asterisks between, eighteen in all.
        assertEquals("张**", text(show, "realname_show_name"));
        assertEquals("1****************X", text(show, "realname_show_id"));
    }

    @Test
    public void withoutNetworkThePasswordAndRealNameFormsCloseTheirDialog() {
        MeActivity centre = LoggedIn.userCentre(main);
        view(centre, "updatepassword_rel").performClick();
        MeUpdatePasswordActivity screen = opened(centre, MeUpdatePasswordActivity.class);
        // Going offline after the screen has opened means only the submit sees no network.
        LoggedIn.offline();
        type(screen, "oldpassword", "secret1");
        type(screen, "newpassword", "secret2");
        type(screen, "confirmpassword", "secret2");
        view(screen, "update").performClick();
        assertTrue(toast("请检查网络"));
        // The loading dialog must be closed even though no request went out.
        assertFalse(DialogUtil.isShowing());

        view(centre, "vip_rel").performClick();
        MeRealNameIDActivity entry = opened(centre, MeRealNameIDActivity.class);
        type(entry, "realname_name", "张三丰");
        type(entry, "realname_ID", "11010519491231002X");
        view(entry, "realname_done").performClick();
        // The real-name form must likewise leave no dialog showing; no toast is checked here.
        assertFalse(DialogUtil.isShowing());
    }

    @Test
    public void aNewAvatarIsUploadedAndShown() throws Exception {
        MeActivity centre = LoggedIn.userCentre(main);
        view(centre, "user_pic").performClick();
        // The Album button in the avatar dialog is found by resource name in the app's package.
        ShadowDialog.getLatestDialog().findViewById(centre.getResources().getIdentifier("Album", "id",
                centre.getPackageName())).performClick();
        // The gallery pick is answered below with a file URI to a 40×40 red PNG written under
        // BitmapUtil.IMGPATH.
        Intent pick = shadowOf(centre).getNextStartedActivityForResult().intent;
        File picked = new File(BitmapUtil.IMGPATH, "picked.png");
        Bitmap picture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(centre).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The crop screen writes its square to tmp_faceImage.jpg and answers.
        Intent crop = shadowOf(centre).getNextStartedActivityForResult().intent;
        // The picked image leads on to a crop request, answered the same way through
        // receiveResult.
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        File cropped = new File(BitmapUtil.IMGPATH, "tmp_faceImage.jpg");
        // Copies the picked image into place as the crop output, because no crop screen runs.
        Files.copy(picked.toPath(), cropped.toPath());
        // The crop is answered with no data intent; the SDK then uploads tmp_faceImage.jpg.
        shadowOf(centre).receiveResult(crop, Activity.RESULT_OK, null);
        assertTrue(toast("头像修改成功"));
        // The server stores the upload under the path part of the avatar URL, after the fixed
        // origin prefix, and its bytes must match the cropped file.
        assertArrayEquals(Files.readAllBytes(cropped.toPath()),
                server.files.get(account.avatar.substring("https://img.platform.example".length())));
        // The saved bean gets the new avatar URL, so later screens show the uploaded image.
        assertEquals(account.avatar, bean().getAvatar());
        assertTrue(((ImageView) view(centre, "user_pic")).getDrawable() != null);
        // Opened again, the user centre loads the avatar from the server.
        MeActivity again = Robolectric.buildActivity(MeActivity.class).setup().get();
        // A freshly built MeActivity has to fetch the image itself, so the image's path then
        // appears among the server's requests.
        assertTrue(StartProgram.runUntil(() -> ((ImageView) view(again, "user_pic")).getDrawable() != null));
        assertTrue(server.paths().contains(account.avatar.substring("https://img.platform.example".length())));
    }
}
