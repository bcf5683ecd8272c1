/*
 * Part of the platform server stand-in (see PlatformServer): platform-coin recharge and the coin
 * records. rechargeptb/create opens a recharge order for the amount; rechargeptb/pay applies the
 * coupon the user chose. An order the coupon covers in full is paid here; otherwise the answer
 * carries the pay way's pay data and the order waits for the payment provider's notice, paid(order
 * id), which the billing stand-ins never send: a test sends it for the order it set paid. A paid
 * order adds amount × coins per yuan (PayEndpoints) to the account, and a record; coins spent on
 * items are recorded too (PayEndpoints). get_ptb_inout_record lists the records, newest first.
 */
package com.game.stub;

import com.game.stub.LoginEndpoints.Account;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class RechargeEndpoints {
    /** A recharge order. */
    public static class Order {
        public final String id;
        public final String memId;
        public final double amount;
        /** The coupon taken off it, once paid. */
        JSONObject coupon;
        public boolean paid;

        Order(String id, String memId, double amount) {
            this.id = id;
            this.memId = memId;
            this.amount = amount;
        }
    }

    public final List<Order> orders = Collections.synchronizedList(new ArrayList<Order>());
    private PlatformServer server;

    static RechargeEndpoints register(final PlatformServer server) {
        final RechargeEndpoints recharge = new RechargeEndpoints();
        recharge.server = server;
        server.route("/sdk/order/rechargeptb/create.php", request -> {
            Account account = server.login.byMemId(request.get("userid"));
            double amount = request.params.optDouble("amount", 0);
            if (account == null) {
                return PlatformServer.fail("请先登录");
            }
            if (!(amount > 0)) {
                return PlatformServer.fail("金额错误");
            }
            Order order = new Order("CZ" + (1001 + recharge.orders.size()), account.memId, amount);
            recharge.orders.add(order);
            return PlatformServer.ok("下单成功", new JSONObject().put("a", order.id));
        });
        server.route("/sdk/order/rechargeptb/pay.php", request -> recharge.pay(request));
        server.route("/sdk/ptb/get_ptb_inout_record.php", request -> {
            Account account = PayEndpoints.loggedIn(server, request);
            if (account == null) {
                return PlatformServer.fail("请先登录");
            }
            List<JSONObject> records = new ArrayList<JSONObject>(account.coinRecords);
            Collections.reverse(records);
            return PayEndpoints.recordPage(records, request);
        });
        return recharge;
    }

    /**
     * Pays the user's latest unpaid recharge order: sendcode holds the coupon applied, {"coupon":
     * {"id", "amount"}}; amount is what is left for payway.
     */
    private synchronized JSONObject pay(PlatformServer.Request request) throws JSONException {
        Account account = server.login.byMemId(request.get("userid"));
        Order order = account == null ? null : latestUnpaid(account.memId);
        if (order == null) {
            return PlatformServer.fail(account == null ? "请先登录" : "订单不存在");
        }
        JSONObject applied = request.get("sendcode").isEmpty() ? new JSONObject() : new JSONObject(request.get("sendcode"));
        JSONObject coupon = server.pay.appliedCoupon(account.memId, applied, order.amount);
        if (applied.has("coupon") && coupon == null) {
            return PlatformServer.fail("代金券不可用");
        }
        double due = Math.max(0, Math.round((order.amount - PayEndpoints.off(applied, coupon, order.amount)) * 100) / 100.0);
        if (Math.abs(due - request.params.optDouble("amount", -1)) > 0.005) {
            return PlatformServer.fail("支付金额不符");
        }
        order.coupon = coupon;
        if (due == 0) {
            paid(order.id);
            return PlatformServer.ok("充值成功", new JSONObject().put("a", order.id));
        }
        if (!server.pay.payWays.containsKey(request.get("payway"))) {
            return PlatformServer.fail("不支持的支付方式");
        }
        return PayEndpoints.payData(order.id, "平台币充值", due, request.get("payway"));
    }

    /** The user's latest unpaid recharge order, or null. */
    private Order latestUnpaid(String memId) {
        synchronized (orders) {
            for (int i = orders.size() - 1; i >= 0; i--) {
                if (orders.get(i).memId.equals(memId) && !orders.get(i).paid) {
                    return orders.get(i);
                }
            }
        }
        return null;
    }

    /**
     * The payment provider's notice that the order is paid: the account gets its coins and a
     * record, and the coupon applied is used up. False when there is no such unpaid order.
     */
    public synchronized boolean paid(String orderId) {
        for (Order order : new ArrayList<Order>(orders)) {
            if (order.id.equals(orderId) && !order.paid) {
                Account account = server.login.byMemId(order.memId);
                order.paid = true;
                if (order.coupon != null) {
                    server.pay.coupons.get(account.memId).remove(order.coupon);
                }
                double coins = order.amount * server.pay.coinsPerYuan;
                account.coins += coins;
                record(account, order.id, "4", "充值", true, coins);
                return true;
            }
        }
        return false;
    }

    /** Adds a coin record, as the SDK's MePTBBean reads it: flag 4 recharge, -1 spending. */
    public static void record(Account account, String orderId, String flag, String desc, boolean in, double coins) {
        Date now = new Date();
        try {
            account.coinRecords.add(new JSONObject().put("order_id", orderId).put("mem_id", account.memId)
                    .put("flag", flag).put("flag_desc", desc).put("in_out", in ? "1" : "2")
                    .put("ptb_cnt", PlatformServer.amount(coins))
                    .put("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now))
                    .put("create_y", new SimpleDateFormat("yyyy").format(now))
                    .put("create_md", new SimpleDateFormat("MM-dd").format(now))
                    .put("create_hi", new SimpleDateFormat("HH:mm").format(now)));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
