/*
 * Robolectric tests for recharging platform coins from the user centre: setup logs in coin01 and
 * waits for the float icon, then each test opens the recharge screen, picks an amount, coupon or
 * pay way and taps recharge. Checks cover the button and rebate texts, the server's recharge
 * orders and request log, the account's coins and records, and the result screen. Teardown resets
 * PayTask's paid flag and the instrumentation's touch mode, which some tests change and which
 * would otherwise carry into the next test. The records tests also scroll a paged list and check
 * that a list view built in code intercepts a drag.
 */
package com.telrirel.qifeng;

import static com.telrirel.qifeng.LoggedIn.opened;
import static com.telrirel.qifeng.LoggedIn.text;
import static com.telrirel.qifeng.LoggedIn.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.game.sdk.floatwindow.FloatWindow;
import com.game.sdk.ui.CardActivity;
import com.game.sdk.ui.MeActivity;
import com.game.sdk.ui.RechargeActivity;
import com.game.sdk.ui.RechargeCallBackActivity;
import com.game.sdk.ui.RechargeRecordActivity;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.view.MyNoFocusListView;
import com.game.stub.LoginEndpoints.Account;
import com.game.stub.PlatformServer;
import com.game.stub.RechargeEndpoints;
import com.game.stub.StartProgram;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Platform-coin recharge from the user centre, its result screen and the coin records. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {
    private PlatformServer server;
    private MainActivity main;
    /**
     * The server's record for coin01; tests read its coins and coinRecords to see what a recharge
     * changed.
     */
    private Account account;

    @Before
    public void logIn() throws Exception {
        FloatWindow.removeFloat(); // the app's statics outlive a test: a float icon of an earlier one
        server = PlatformServer.start();
        main = LoggedIn.start(server, "coin01", "secret");
        account = server.login.accounts.get("coin01");
        // Waiting for the float icon makes every test start after login has finished.
        assertTrue(StartProgram.runUntil(() -> LoggedIn.floatIcon(main) != null));
    }

    @After
    public void stop() {
        // Some tests set these globals; resetting them here keeps a paid Alipay result or touch
        // mode from leaking into later tests.
        PayTask.setPaidForTest(false);
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        FloatWindow.removeFloat();
        server.stop();
    }

    /** The user centre's recharge entry: the recharge screen once the pay info and coupons are in. */
    private static RechargeActivity recharge(MeActivity centre) {
        view(centre, "me_Recharge").performClick();
        RechargeActivity recharge = opened(centre, RechargeActivity.class);
        // card_name gets text only after the pay info and coupons are in, so the screen is ready
        // once it is non-empty.
        assertTrue(StartProgram.runUntil(() -> !text(recharge, "card_name").isEmpty()));
        return recharge;
    }

    private static void chooseAmount(RechargeActivity recharge, int item) {
        GridView grid = (GridView) view(recharge, "money_gridview");
        // A grid item click with the child view and its position; the id passed is 0.
        grid.performItemClick(grid.getChildAt(item), item, 0);
    }

    private static void chooseCoupon(RechargeActivity recharge, int row) {
        view(recharge, "orther_card").performClick();
        CardActivity cards = opened(recharge, CardActivity.class);
        ListView list = (ListView) view(cards, "listview");
        assertTrue(StartProgram.runUntil(() -> list.getChildCount() > row));
        view(list.getChildAt(row), "click_left").performClick();
    }

    @Test
    public void anAmountShowsItsCoinsAndRebateAndAnEmptyOtherAmountIsRefused() {
        // With rebate rate 2, 100 yuan yields 200 points and 45 yuan yields 90.
        server.pay.rebateRate = 2;
        RechargeActivity recharge = recharge(LoggedIn.userCentre(main));
        GridView grid = (GridView) view(recharge, "money_gridview");
        // Grid item 2 is 100 yuan, shown as 1000 coins: 10 coins a yuan.
        assertEquals("1000平台币\n(100元)", StartProgram.texts(grid.getChildAt(2)));
        chooseAmount(recharge, 2);
        assertTrue(text(recharge, "recharge_fanlijifen").startsWith("获得返利：200积分"));
        assertEquals("立即充值(100元)", text(recharge, "recharge_button"));

        // The recharge is refused before any order is created, as the paths check below shows.
        chooseAmount(recharge, 7); // 其他
        assertTrue(view(recharge, "orther_money").isShown());
        view(recharge, "recharge_button").performClick();
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        assertFalse(server.paths().contains("/sdk/order/rechargeptb/create.php"));
        ((TextView) view(recharge, "money_edit")).setText("45");
        // 45 yuan at 10 coins a yuan is 450 coins.
        assertEquals("充值可得：450平台币(￥1=10.0平台币)", text(recharge, "recharge_yuwan"));
        assertTrue(text(recharge, "recharge_fanlijifen").startsWith("获得返利：90积分"));
    }

    @Test
    public void theTypedAmountIsPaidWhenOtherIsChosenAgainAfterAGridAmount() {
        RechargeActivity recharge = recharge(LoggedIn.userCentre(main));
        // The typed 45 must survive a trip to the 30 yuan item and back to "other" and be the
        // amount the server receives.
        chooseAmount(recharge, 7); // 其他
        ((TextView) view(recharge, "money_edit")).setText("45");
        chooseAmount(recharge, 0); // 30元
        chooseAmount(recharge, 7);
        view(recharge, "recharge_button").performClick();
        assertTrue(StartProgram.runUntil(() -> server.paths().contains("/sdk/order/rechargeptb/pay.php")));
        assertEquals(45, server.recharge.orders.get(0).amount, 0);
        // server.log and server.paths share indexes, so lastIndexOf picks the body of the last pay
        // request.
        assertTrue(server.log.get(server.paths().lastIndexOf("/sdk/order/rechargeptb/pay.php")).contains("\"amount\":\"45\""));
    }

    @Test
    public void emptyPayInfoClosesTheLoadingDialog() {
        server.route("/sdk/info.php", request -> PlatformServer.ok("", ""));
        MeActivity centre = LoggedIn.userCentre(main);
        view(centre, "me_Recharge").performClick();
        opened(centre, RechargeActivity.class);
        assertTrue(StartProgram.runUntil(() -> "无数据".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(DialogUtil.isShowing());
    }

    @Test
    public void aCouponWorthTheWholeAmountPaysTheRechargeWithTheServerAlone() {
        // Type "3" with 0.8 acts as a discount (100 yuan becomes 80) and type "1" with 50 as a
        // fixed amount.
        server.pay.addCoupon(account.memId, "八折券", "3", "0.8", "0");
        server.pay.addCoupon(account.memId, "五十元券", "1", "50", "0");
        RechargeActivity recharge = recharge(LoggedIn.userCentre(main));
        chooseAmount(recharge, 2); // 100元
        chooseCoupon(recharge, 0);
        assertEquals("立即充值(80.0元)", text(recharge, "recharge_button"));
        // The rebate follows the discounted 80 yuan, not the 100 chosen.
        assertTrue(text(recharge, "recharge_fanlijifen").startsWith("获得返利：80积分"));
        chooseAmount(recharge, 0); // 30元
        chooseCoupon(recharge, 1);
        // A 50 yuan coupon on 30 yuan leaves 0.0, so the server completes the recharge with no pay
        // page.
        assertEquals("立即充值(0.0元)", text(recharge, "recharge_button"));
        view(recharge, "recharge_button").performClick();
        assertEquals("充值成功", text(opened(recharge, RechargeCallBackActivity.class), "defaul_text"));
        // 30 yuan at 10 coins a yuan gives 300 coins; one coupon is left because the used one is
        // gone.
        assertEquals(300, account.coins, 0);
        assertEquals(1, server.pay.couponsOf(account.memId).size());
    }

    @Test
    public void aPaidRechargeShowsSuccessRaisesTheBalanceAndAddsARecord() {
        // PayTask then reports the Alipay payment as paid.
        PayTask.setPaidForTest(true);
        RechargeActivity recharge = recharge(LoggedIn.userCentre(main));
        view(recharge, "recharge_button").performClick(); // 30元, 支付宝
        assertTrue(StartProgram.runUntil(() -> shadowOf(recharge).peekNextStartedActivity() != null));
        // The payment provider's notice for the order the Alipay page was given.
        assertTrue(server.recharge.paid(server.recharge.orders.get(0).id));
        RechargeCallBackActivity result = opened(recharge, RechargeCallBackActivity.class);
        assertEquals("充值成功", text(result, "defaul_text"));
        assertTrue(recharge.isFinishing());
        assertTrue(StartProgram.runUntil(() -> !ShadowDialog.getLatestDialog().isShowing())); // the profile is in
        view(result, "recharge_back").performClick();
        MeActivity centre = opened(result, MeActivity.class);
        // The balance comes from the reloaded profile.
        assertEquals("余额：300 平台币", text(centre, "yuwan"));
        view(centre, "rechargerecord_rel").performClick();
        ListView list = (ListView) view(opened(centre, RechargeRecordActivity.class), "lv_order_success");
        assertTrue(StartProgram.runUntil(() -> list.getAdapter().getCount() == 2)); // the row and the footer
        // The newest record ends with the recharge's +300 coins.
        assertTrue(StartProgram.texts(list.getChildAt(0)).endsWith(" | 充值 | + 300"));
    }

    @Test
    public void anUnpaidRechargeShowsFailureAndChangesNothing() {
        RechargeActivity recharge = recharge(LoggedIn.userCentre(main));
        view(recharge, "recharge_button").performClick();
        RechargeCallBackActivity result = opened(recharge, RechargeCallBackActivity.class);
        assertEquals("充值失败", text(result, "defaul_text"));
        // On failure the record button is hidden, and neither the account nor the order changes.
        assertFalse(view(result, "recharge_record").isShown());
        assertEquals(0, account.coins, 0);
        assertTrue(account.coinRecords.isEmpty());
        assertFalse(server.recharge.orders.get(0).paid);

        // WeChat: its pay page closed with no answer closes the recharge screen, with no result.
        LoggedIn.installWeixin(main);
        view(result, "recharge_back").performClick();
        RechargeActivity again = recharge(opened(result, MeActivity.class));
        view(again, "weixin").performClick();
        view(again, "recharge_button").performClick();
        assertTrue(StartProgram.runUntil(() -> shadowOf(again).peekNextStartedActivityForResult() != null));
        IntentForResult payPage = shadowOf(again).getNextStartedActivityForResult();
        // A cancel with null data: the recharge screen must finish without opening the result
        // screen.
        shadowOf(again).receiveResult(payPage.intent, Activity.RESULT_CANCELED, null);
        assertTrue(again.isFinishing());
        // Drains every activity the screen started; none of them may be the result screen.
        for (Intent next; (next = shadowOf(again).getNextStartedActivity()) != null;) {
            assertNotEquals(RechargeCallBackActivity.class.getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void theRecordsListPagesOnScroll() {
        // Twelve records CZ1 to CZ12 worth 10 to 120; the list shows the newest first, so row 0 is
        // record 12 with +120.
        for (int i = 1; i <= 12; i++) {
            RechargeEndpoints.record(account, "CZ" + i, "4", "充值" + i, true, 10 * i);
        }
        MeActivity centre = LoggedIn.userCentre(main);
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true); // a phone screen, touched
        view(centre, "rechargerecord_rel").performClick();
        ListView list = (ListView) view(opened(centre, RechargeRecordActivity.class), "lv_order_success");
        assertTrue(StartProgram.runUntil(() -> list.getAdapter().getCount() == 11)); // ten rows and the footer
        assertTrue(StartProgram.texts(list.getChildAt(0)).endsWith(" | 充值12 | + 120"));
        // Position 10 is the footer, still loading while another page may follow.
        assertEquals("加载中...", StartProgram.texts(list.getAdapter().getView(10, null, list)));
        drag(list); // to the last rows: the next page
        // After the drag the second page adds the last two rows: 12 rows and the footer.
        assertTrue(StartProgram.runUntil(() -> list.getAdapter().getCount() == 13));
        assertEquals("数据加载完成", StartProgram.texts(list.getAdapter().getView(12, null, list)));
        // Exactly two record requests: the first page and the one the drag caused.
        assertEquals(2, server.paths().stream().filter(p -> p.endsWith("get_ptb_inout_record.php")).count());
    }

    /** A finger dragged up the view, held still, and lifted (no fling). */
    private static void drag(View view) {
        long down = SystemClock.uptimeMillis();
        // Starts 10 px above the bottom so the touch lands inside the list.
        int y = view.getHeight() - 10;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 50, y, 0));
        // 40 moves of 40 px every 50 ms drag the finger 1600 px up over 2000 ms.
        for (int i = 1; i <= 40; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50 * i, MotionEvent.ACTION_MOVE, 50, y - 40 * i, 0));
        }
        // A last move at the same spot 500 ms later brings the velocity near zero, so lifting the
        // finger does not fling.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 2500, MotionEvent.ACTION_MOVE, 50, y - 1600, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 2600, MotionEvent.ACTION_UP, 50, y - 1600, 0));
    }

    @Test
    public void aRecordsListBuiltInCodeTakesADrag() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // Built in code with no layout attributes, so it is checked through its code-built
        // constructor.
        MyNoFocusListView list = new MyNoFocusListView(screen);
        list.setAdapter(new ArrayAdapter<String>(screen, android.R.layout.simple_list_item_1, new String[] {"a", "b", "c"}));
        screen.setContentView(list);
        // Idling the main looper lets layout run so the list has rows to intercept on.
        shadowOf(Looper.getMainLooper()).idle();
        long now = SystemClock.uptimeMillis();
        list.onInterceptTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 20, 0));
        // A 280 px downward move after the down event must be intercepted by the list.
        assertTrue(list.onInterceptTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 50, 300, 0)));
    }
}
