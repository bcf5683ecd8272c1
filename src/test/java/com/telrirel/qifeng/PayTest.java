/*
 * Robolectric tests for in-game payment: the game page asks GameSdkPlugin for "pay" through
 * Cordova's plugin manager, the payment centre ChargeNewActivity opens, and the test uses coins,
 * coupons and pay ways. Each test reads back the answer the plugin queued for the page, the
 * server's orders and coupons, and the error codes the game was given. logIn must run first,
 * because it sets main and page, which exec, pay and answer use. pay wraps
 * ChargeNewActivity.paymentListener so that each error code is also appended to reported; tests
 * compare that list in order across several payments.
 */
package com.telrirel.qifeng;

import static com.telrirel.qifeng.LoggedIn.text;
import static com.telrirel.qifeng.LoggedIn.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.game.sdk.domain.OnPaymentListener;
import com.game.sdk.domain.PaymentCallbackInfo;
import com.game.sdk.domain.PaymentErrorMsg;
import com.game.sdk.ui.ChargeNewActivity;
import com.game.sdk.ui.ChargeNewPayActivity;
import com.game.sdk.ui.ChargeNewPaySearchActivity;
import com.game.sdk.util.DialogUtil;
import com.game.stub.LoginEndpoints.Account;
import com.game.stub.PayEndpoints.Order;
import com.game.stub.PlatformServer;
import com.game.stub.StartProgram;
import com.switfpass.pay.activity.PayPluginActivity;

import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.NativeToJsMessageQueue;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Game-item payment: the page's pay action, the payment centre, coins, coupons and the pay channels. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * Cordova's encoding of a success result: S, keepCallback 0, status 1, callback id pay1, then
     * the JSON payload; a failed payment also arrives as an S message and differs only in
     * succCode.
     */
    private static final String PAID = "S01 pay1 {\"succCode\":\"0\",\"err\":\"支付成功\"}";
    private static final String UNPAID = "S01 pay1 {\"succCode\":\"-1\",\"err\":\"支付失败\"}";
    private PlatformServer server;
    private MainActivity main;
    /**
     * The web view's native-to-JavaScript queue; it is a private field of CordovaWebViewImpl, so
     * logIn reads it by reflection.
     */
    private NativeToJsMessageQueue page;
    /** The error codes the payment centre reported to the game. */
    private final List<String> reported = new ArrayList<String>();

    @Before
    public void startServer() throws Exception {
        server = PlatformServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** A new user logs in; the page's bridge is on, as cordova.js turns it on (mode 0: the page polls). */
    private Account logIn(String user) throws Exception {
        main = LoggedIn.start(server, user, "secret");
        Field queue = CordovaWebViewImpl.class.getDeclaredField("nativeToJsMessageQueue");
        queue.setAccessible(true);
        page = (NativeToJsMessageQueue) queue.get(StartProgram.appView(main));
        // In polling mode messages stay in the queue until popAndEncode takes them, which is how
        // answer reads the page's callbacks.
        page.setBridgeMode(0);
        return server.login.accounts.get(user);
    }

    private void exec(String product) {
        // The callback id pay1 is the one PAID and UNPAID expect; the argument array holds the
        // product as a single JSON string.
        StartProgram.appView(main).getPluginManager().exec("GameSdkPlugin", "pay", "pay1", new JSONArray().put(product).toString());
    }

    /** The page asks to pay for a product; the payment centre once its data is in. */
    private ChargeNewActivity pay(String price) throws Exception {
        // nPrice is text; "6" shows up as "6.0元" for the order money and on the pay button.
        exec(new JSONObject().put("productId", "p1").put("roleId", "r1").put("serverId", "s1").put("productName", "元宝")
                .put("productDesc", "60元宝").put("extraParam", "x1").put("nPrice", price).toString());
        ChargeNewActivity charge = LoggedIn.opened(main, ChargeNewActivity.class);
        // The listener is swapped only after the centre has opened, and the game's listener is
        // still called, so the page still gets its answer.
        final OnPaymentListener game = ChargeNewActivity.paymentListener;
        ChargeNewActivity.paymentListener = new OnPaymentListener() {
            public void paymentSuccess(PaymentCallbackInfo info) {
                game.paymentSuccess(info);
            }

            public void paymentError(PaymentErrorMsg error) {
                reported.add(String.valueOf(error.code));
                game.paymentError(error);
            }
        };
        // The pay button's amount text appears once the centre's pay data has arrived from the
        // server.
        assertTrue(StartProgram.runUntil(() -> text(charge, "pay").startsWith("立即支付")));
        return charge;
    }

    /** The page's callback messages since the last call, once there are some. */
    private String answer() {
        assertTrue(StartProgram.runUntil(() -> !page.isEmpty()));
        // popAndEncode(false) empties the queue; each message begins with its length and a space,
        // which the substring drops.
        String messages = page.popAndEncode(false);
        return messages.substring(messages.indexOf(' ') + 1);
    }

    /** Opens the payment centre's coupon list and taps the coupon in that row. */
    private static void chooseCoupon(ChargeNewActivity charge, int row) {
        view(charge, "card_click_relative").performClick();
        ListView list = (ListView) view(charge, "list");
        // Rows exist only after the coupon data has been loaded, so the wait needs at least row +
        // 1 children.
        assertTrue(StartProgram.runUntil(() -> list.getChildCount() > row));
        view(list.getChildAt(row), "click_left").performClick();
    }

    @Test
    public void coinsCoverThePriceAndTheRecordsListTheOrder() throws Exception {
        Account user = logIn("coins1");
        // 100 coins cover the 60 coins a 6 yuan price needs, so nothing is left to pay in money.
        user.coins = 100;
        ChargeNewActivity charge = pay("6");
        assertEquals("6.0元", text(charge, "order_money"));
        assertEquals("平台币余额： 100 平台币", text(charge, "ptb_text"));
        view(charge, "ptb_check").performClick(); // 10 coins a yuan: 60 coins
        assertEquals("立即支付(0.0元)", text(charge, "pay"));
        view(charge, "pay").performClick();
        assertEquals(PAID, answer());
        // 100 - 60 = 40 coins remain on the server's account.
        assertEquals(40, user.coins, 0);
        // The paid order is kept so the records row below can be matched against its id.
        Order order = server.pay.orders.get(0);
        assertEquals("平台币", order.paidBy);
        assertTrue(charge.isFinishing());

        // The records, from the next payment centre's menu, list the paid order.
        charge = pay("3");
        // title_right opens a popup menu; the latest popup window of the application is that menu.
        view(charge, "title_right").performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        view(menu, "buy_record").performClick();
        ChargeNewPaySearchActivity records = LoggedIn.opened(charge, ChargeNewPaySearchActivity.class);
        ListView list = (ListView) view(records, "listview");
        assertTrue(StartProgram.runUntil(() -> list.getChildCount() == 1));
        View row = list.getChildAt(0);
        // StartProgram.texts joins the row's texts with " | "; the date is read from the row
        // itself because it is set when the order is paid.
        assertEquals(order.id + " | 元宝 | 6元 | 平台币 | " + ((TextView) view(row, "tv_date")).getText(), StartProgram.texts(row));
    }

    @Test
    public void aCouponChangesTheAmountAndOneCoveringThePricePaysAlone() throws Exception {
        Account user = logIn("coupon1");
        // The first two coupons have thresholds "0" and "", the third "50"; at a 6 yuan price only
        // two are usable, as hb_text shows.
        server.pay.addCoupon(user.memId, "五元券", "1", "5", "0");
        server.pay.addCoupon(user.memId, "八元券", "1", "8", "");
        server.pay.addCoupon(user.memId, "满50减20", "1", "20", "50");
        ChargeNewActivity charge = pay("6");
        assertEquals("2张可用", text(charge, "hb_text"));
        chooseCoupon(charge, 0);
        // 6 - 5 = 1 yuan left with the five-yuan coupon.
        assertEquals("立即支付(1.0元)", text(charge, "pay"));
        assertEquals("五元券5元", text(charge, "hb_text"));
        chooseCoupon(charge, 1);
        // The eight-yuan coupon is worth more than the 6 yuan price, so the amount stops at 0 and
        // the coupon pays alone.
        assertEquals("立即支付(0元)", text(charge, "pay"));
        view(charge, "pay").performClick();
        assertEquals(PAID, answer());
        assertEquals("代金券", server.pay.orders.get(0).paidBy);
        // Only the used eight-yuan coupon is gone; the other two remain.
        assertEquals("[五元券, 满50减20]", names(server.pay.couponsOf(user.memId)));
    }

    @Test
    public void coinsAndACouponLargerThanTheOrderNeverChargeMoreThanTheOrder() throws Exception {
        Account user = logIn("coupon2");
        user.coins = 30; // 3 yuan
        server.pay.addCoupon(user.memId, "八元券", "1", "8", "");
        server.pay.addCoupon(user.memId, "满50减20", "1", "20", "50");
        ChargeNewActivity charge = pay("6");
        view(charge, "ptb_check").performClick();
        // 30 coins are 3 yuan, so 6 - 3 = 3.
        assertEquals("立即支付(3.0元)", text(charge, "pay"));
        chooseCoupon(charge, 0);
        // With the coupon covering the price the amount shows 0, never a negative sum.
        view(charge, "ptb_check").performClick();
        assertEquals("立即支付(0元)", text(charge, "pay"));
        // noselect drops the coupon; the full 6.0 shows that the second coin tap had turned coins
        // off.
        view(charge, "noselect").performClick();
        assertEquals("立即支付(6.0元)", text(charge, "pay"));

        // A recycled row shows its own coupon's condition.
        ListView list = (ListView) view(charge, "list");
        // The view built for row 1 (the 50-yuan-threshold coupon) is passed back as convertView
        // for row 0, which has no threshold and must overwrite the condition text.
        View row = list.getAdapter().getView(1, null, list);
        list.getAdapter().getView(0, row, list);
        assertEquals("(无金额限制)", ((TextView) view(row, "quanxian")).getText().toString());
    }

    @Test
    public void coinsForAPriceInTenthsAreNotRoundedUpByBinaryError() throws Exception {
        Account user = logIn("coins2");
        user.coins = 200;
        // At 100 coins a yuan, 1.1 yuan needs 110 coins; 1.1 * 100 in double arithmetic is
        // slightly above 110, so rounding up would give 111 coins and a balance of 89.
        server.pay.coinsPerYuan = 100;
        ChargeNewActivity charge = pay("1.1");
        view(charge, "ptb_check").performClick();
        assertEquals("平台币余额：90平台币", text(charge, "ptb_text"));
    }

    @Test
    public void emptyPayInfoClosesTheLoadingDialog() throws Exception {
        logIn("info1");
        // The info endpoint answers ok but with empty data, which must end in a toast and a closed
        // dialog rather than a spinner left showing.
        server.route("/sdk/info.php", request -> PlatformServer.ok("", ""));
        exec(new JSONObject().put("productId", "p1").put("roleId", "r1").put("serverId", "s1").put("productName", "元宝")
                .put("productDesc", "60元宝").put("extraParam", "x1").put("nPrice", "6").toString());
        LoggedIn.opened(main, ChargeNewActivity.class);
        assertTrue(StartProgram.runUntil(() -> "无数据".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(DialogUtil.isShowing());
    }

    private static String names(List<JSONObject> coupons) {
        List<String> names = new ArrayList<String>();
        for (JSONObject coupon : coupons) {
            // optString gives "" for a coupon with no name, so such an entry shows up as an empty
            // item.
            names.add(coupon.optString("name"));
        }
        return names.toString();
    }

    /** Pays the rest of a 6 yuan order on the pay ways screen, with that pay way chosen. */
    private ChargeNewPayActivity payWith(String payWay) throws Exception {
        // The full 6 yuan is left to pay, since no coins or coupon are chosen, and the centre
        // sends it to the pay ways screen.
        ChargeNewActivity charge = pay("6");
        view(charge, "pay").performClick();
        ChargeNewPayActivity ways = LoggedIn.opened(charge, ChargeNewPayActivity.class);
        assertEquals("6.0元", text(ways, "pay_money"));
        view(ways, payWay).performClick();
        view(ways, "pay_button").performClick();
        return ways;
    }

    @Test
    public void eachPayChannelReachesItsStandInWhichAnswersUnpaid() throws Exception {
        logIn("channels1");
        // With WeChat installed the weixin way can start its payment screen.
        LoggedIn.installWeixin(main);

        payWith("Alipay");
        assertEquals(UNPAID, answer());
        // The Alipay path reports code 6001 to the game, and the page gets the UNPAID message.
        assertEquals("[6001]", reported.toString());

        // WeChat through SwiftPass: its screen answers through the pay ways screen's result.
        ChargeNewPayActivity ways = payWith("weixin");
        assertTrue(StartProgram.runUntil(() -> shadowOf(ways).peekNextStartedActivityForResult() != null));
        IntentForResult request = shadowOf(ways).getNextStartedActivityForResult();
        // The SwiftPass screen is built from the exact intent the ways screen started, and its
        // result is handed back to that screen.
        PayPluginActivity swiftPass = Robolectric.buildActivity(PayPluginActivity.class, request.intent).setup().get();
        shadowOf(ways).receiveResult(request.intent, shadowOf(swiftPass).getResultCode(), shadowOf(swiftPass).getResultIntent());
        assertEquals(UNPAID, answer());
        assertEquals("[6001, 0]", reported.toString());

        // A result with no extras at all is a failed payment too.
        ChargeNewPayActivity bare = payWith("weixin");
        assertTrue(StartProgram.runUntil(() -> shadowOf(bare).peekNextStartedActivityForResult() != null));
        // RESULT_OK with an empty Intent still counts as unpaid, reported as 0.
        shadowOf(bare).receiveResult(shadowOf(bare).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        assertEquals(UNPAID, answer());
        assertEquals("[6001, 0, 0]", reported.toString());

        // Where the platform offers WeChat through ipaynow instead.
        server.pay.payWays.remove("8");
        server.pay.payWays.put("10", "微信");
        payWith("weixin");
        assertEquals(UNPAID, answer());
        assertEquals("[6001, 0, 0, 2]", reported.toString());
        // None of the four orders got a paidBy, since each channel answered unpaid.
        for (Order order : server.pay.orders) {
            assertNull(order.paidBy);
        }
        // The request log shows the app sent payway 10 for the last payment.
        assertTrue(server.log.toString().contains("\"payway\":\"10\""));
    }

    @Test
    public void backingOutReportsCancelAndAMalformedProductIsRefused() throws Exception {
        logIn("back1");
        exec("{\"productId\":"); // GameSdkPlugin's JSONException: Cordova answers JSON_EXCEPTION (8)
        assertEquals("F08 pay1 sJSON error", answer());
        // No activity was started, so the malformed product never reached the payment centre.
        assertNull(shadowOf(main).getNextStartedActivity());

        ChargeNewActivity charge = pay("6");
        // Both the title's back control and the hardware back key must answer UNPAID, report 6000
        // and finish the centre.
        view(charge, "title_left_linear").performClick();
        assertEquals(UNPAID, answer());
        assertTrue(charge.isFinishing());
        charge = pay("6");
        charge.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(UNPAID, answer());
        assertTrue(charge.isFinishing());
        assertEquals("[6000, 6000]", reported.toString());
    }
}
