/*
 * Robolectric end-to-end tests of the gift centre. Each test starts a PlatformServer, logs a user
 * in through LoggedIn and opens GiftActivity. It then compares the text of the gift list and of my
 * gifts with the server's gifts and the codes the user claimed. The tests cover claiming from the
 * list and from the detail screen, copying codes, a gift running out before the claim, rebuilt
 * pager fragments and a lost network.
 */
package com.telrirel.qifeng;

import static com.telrirel.qifeng.LoggedIn.opened;
import static com.telrirel.qifeng.LoggedIn.toast;
import static com.telrirel.qifeng.LoggedIn.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.game.sdk.ui.GiftActivity;
import com.game.sdk.ui.MeGiftDetialActivity;
import com.game.sdk.util.DialogUtil;
import com.game.stub.GiftEndpoints.Gift;
import com.game.stub.LoginEndpoints.Account;
import com.game.stub.PlatformServer;
import com.game.stub.StartProgram;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GiftTest {
    /**
     * A new server runs for each test and is stopped after it; user is the server's account
     * record, set by open.
     */
    private PlatformServer server;
    private Account user;

    @Before
    public void startServer() throws Exception {
        server = PlatformServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Logs a new user in and opens the gift centre as the float panel does, once both lists have loaded. */
    private GiftActivity open() {
        MainActivity main = LoggedIn.start(server, "gamer01", "pass123");
        user = server.login.accounts.get("gamer01");
        main.startActivity(new Intent(main, GiftActivity.class));
        GiftActivity screen = opened(main, GiftActivity.class);
        // Both pages must have loaded: the gift list has one row per server gift, and my gifts
        // shows its empty text because a new user has claimed nothing.
        assertTrue(StartProgram.runUntil(() -> list(screen, "listview").getChildCount() == server.gifts.gifts.size()
                && shown(screen, "rechargerecord_listview").equals("暂无已领取的礼包")));
        return screen;
    }

    private static ListView list(Activity screen, String id) {
        return (ListView) view(screen, id);
    }

    /** What a page of the gift centre shows: the list's rows, or its empty text. */
    private static String shown(Activity screen, String list) {
        // The list's grandparent also holds the empty text, so this yields either the rows or that
        // text.
        return StartProgram.texts((View) list(screen, list).getParent().getParent());
    }

    private static String shown(Activity screen) {
        return StartProgram.texts(screen.findViewById(android.R.id.content));
    }

    private static void tap(Activity screen, String list, int row, String id) {
        view(list(screen, list).getChildAt(row), id).performClick();
    }

    private static String clipboard(Context context) {
        ClipData clip = ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        // null when nothing has been copied yet.
        return clip == null ? null : clip.getItemAt(0).getText().toString();
    }

    @Test
    public void theGiftListShowsTheServersGifts() {
        server.gifts.addGift("新手礼包", 3);
        // Clearing the second gift's stock makes its row show 已领完 instead of 领取.
        server.gifts.addGift("限量礼包", 1).stock.clear();
        GiftActivity screen = open();
        assertEquals("新手礼包 | 新手礼包：金币x100 | 领取 | 限量礼包 | 限量礼包：金币x100 | 已领完", shown(screen, "listview"));
        view(screen, "megift").performClick();
        // The megift tab turns the pager to page 1, the my-gifts page.
        assertEquals(1, ((ViewPager) view(screen, "newgame_viewPager")).getCurrentItem());
    }

    @Test
    public void claimingAGiftShowsItsCodeMarksTheRowClaimedAndPutsItAtTheTopOfMyGifts() {
        server.gifts.addGift("新手礼包", 3);
        server.gifts.addGift("至尊礼包", 2);
        GiftActivity screen = open();
        // Row 1 (至尊礼包) is claimed before row 0 (新手礼包), so user.giftCodes holds 至尊礼包's code under
        // 102 and 新手礼包's under 101.
        tap(screen, "listview", 1, "getgift");
        assertTrue(toast("领取成功，礼包码已自动复制"));
        tap(screen, "listview", 0, "getgift");
        assertTrue(StartProgram.runUntil(() -> user.giftCodes.size() == 2 && shown(screen, "listview").startsWith("新手礼包 | 新手礼包：金币x100 | 已领取")));
        String first = user.giftCodes.get("102"), last = user.giftCodes.get("101");
        // The clipboard holds the code of the latest claim.
        assertEquals(last, clipboard(screen));
        assertEquals("新手礼包 | 新手礼包：金币x100 | 已领取 | 至尊礼包 | 至尊礼包：金币x100 | 已领取", shown(screen, "listview"));
        String mine = shown(screen, "rechargerecord_listview");
        // My gifts lists the latest claim first: 新手礼包 with the last code, then 至尊礼包 with the
        // first.
        assertTrue(mine, mine.matches("新手礼包 \\| 兑换时间：.* 到 .* \\| 激活码：" + last + " \\| 复制 \\| 至尊礼包 .* \\| 激活码：" + first + " \\| 复制"));
        tap(screen, "rechargerecord_listview", 1, "giftcopy");
        assertEquals(first, clipboard(screen));
        // A claimed row asks the server no more.
        tap(screen, "listview", 0, "getgift");
        // A condition that never holds runs the app until runUntil gives up, which leaves time for
        // any request the tap might send.
        StartProgram.runUntil(() -> false);
        // Only the two earlier claims reached the receive endpoint.
        assertEquals(2, server.paths().stream().filter("/api/appgift/receive"::equals).count());
    }

    @Test
    public void claimingAGiftWhoseStockIsGoneShowsTheServersMessage() {
        Gift gift = server.gifts.addGift("限量礼包", 1);
        GiftActivity screen = open();
        gift.stock.clear(); // another player took the last code
        // The list still offers the gift, so the tap goes to the server, which refuses it.
        tap(screen, "listview", 0, "getgift");
        assertTrue(toast("礼包已被领完"));
        assertEquals("限量礼包 | 限量礼包：金币x100 | 领取", shown(screen, "listview"));
        assertEquals("暂无已领取的礼包", shown(screen, "rechargerecord_listview"));
    }

    @Test
    public void theDetailScreenShowsTheProgressClaimsAndCopiesTheCode() {
        // Four codes with one removed: the detail shows 25% and a progress of 1, for the one code
        // already taken.
        server.gifts.addGift("新手礼包", 4).stock.remove(0); // one code of four taken by another player
        GiftActivity screen = open();
        tap(screen, "listview", 0, "item_relat");
        MeGiftDetialActivity detail = opened(screen, MeGiftDetialActivity.class);
        assertTrue(shown(detail).endsWith("| 25% | 激活码： | 领取 | 新手礼包：金币x100 | 进入游戏后在设置里输入激活码"));
        assertEquals(1, ((ProgressBar) view(detail, "item_gift_progressbar")).getProgress());
        // The image appears only later, so the test waits for it.
        assertTrue(StartProgram.runUntil(() -> ((ImageView) view(detail, "gift_img")).getDrawable() != null));
        // With no code claimed yet, the copy button claims the gift, and the detail then shows
        // code 101 with its copy button.
        view(detail, "giftcopy").performClick();
        assertTrue(StartProgram.runUntil(() -> user.giftCodes.size() == 1 && shown(detail).contains("| 激活码：" + user.giftCodes.get("101") + " | 复制 |")));
        String code = user.giftCodes.get("101");
        // The lists learn of the claim: the row is claimed, my gifts has it; its row opens the detail with the code.
        assertTrue(StartProgram.runUntil(() -> shown(screen, "listview").endsWith("已领取")
                && shown(screen, "rechargerecord_listview").contains(code)));
        ListView mine = list(screen, "rechargerecord_listview");
        mine.performItemClick(mine.getChildAt(0), 0, 0);
        MeGiftDetialActivity mineDetail = opened(screen, MeGiftDetialActivity.class);
        assertTrue(shown(mineDetail).contains("| 激活码：" + code + " | 复制 |"));
        ((ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", ""));
        // The clipboard was emptied just before, so this copy shows the button writes the code.
        view(mineDetail, "giftcopy").performClick();
        assertEquals(code, clipboard(mineDetail));
    }

    @Test
    public void pagesWhoseViewsAreBuiltAgainKeepWorking() {
        GiftActivity screen = open();
        FragmentManager fragments = screen.getSupportFragmentManager();
        int pager = view(screen, "newgame_viewPager").getId();
        for (int page = 0; page < 2; page++) {
            // android:switcher:<pager id>:<position> is the tag FragmentPagerAdapter gives its
            // pages.
            Fragment fragment = fragments.findFragmentByTag("android:switcher:" + pager + ":" + page);
            // Detaching and then attaching each page destroys its view and builds it again while
            // the fragment itself stays.
            fragments.beginTransaction().detach(fragment).commit();
            fragments.executePendingTransactions();
            fragments.beginTransaction().attach(fragment).commit();
            fragments.executePendingTransactions();
        }
        assertTrue(StartProgram.runUntil(() -> shown(screen, "rechargerecord_listview").equals("暂无已领取的礼包")));
    }

    @Test
    public void withoutNetworkMyGiftsCloseTheProgress() {
        MainActivity main = LoggedIn.start(server, "gamer01", "pass123");
        // The network goes away after login, so only the gift centre's requests lack it.
        LoggedIn.offline();
        main.startActivity(new Intent(main, GiftActivity.class));
        opened(main, GiftActivity.class);
        assertTrue(toast("请检查网络"));
        // The failed load closes the progress dialog rather than leaving it up.
        assertFalse(DialogUtil.isShowing());
    }
}
