/*
 * Part of the platform server stand-in (see PlatformServer): game-item payment. The user's pay info
 * (platform coins, coins per yuan, rebate points per yuan, the pay ways offered), coupons kept per
 * user, item orders and their payment, and the purchase records. Coins and a coupon that cover an
 * order in full pay it here and are taken (the coins spent go into the coin records, see
 * RechargeEndpoints); another pay way gets the channel's pay data, and the order stays unpaid until
 * the channel confirms it, which the billing stand-ins never do.
 */
package com.game.stub;

import com.game.stub.LoginEndpoints.Account;
import com.game.stub.PlatformServer.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PayEndpoints {
    /** An item order, created by the game's pay request. */
    public static class Order {
        public final String id;
        public final String memId;
        public final String gameId;
        public final String productName;
        public final double amount;
        final String created = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        /** The pay way that paid it, null while unpaid. */
        public String paidBy;

        Order(String id, String memId, String gameId, String productName, double amount) {
            this.id = id;
            this.memId = memId;
            this.gameId = gameId;
            this.productName = productName;
            this.amount = amount;
        }
    }

    private static final int PAGE_SIZE = 10;
    /** Platform coins per yuan. */
    public int coinsPerYuan = 10;
    /** Rebate points per yuan paid. */
    public double rebateRate = 1;
    /** The pay ways offered, code to name: 3 Alipay, 8 WeChat through SwiftPass, 10 WeChat through ipaynow. */
    public final Map<String, String> payWays = Collections.synchronizedMap(new LinkedHashMap<String, String>());
    /** Coupons by user id (mem_id), as the SDK's CardBean reads them. */
    public final Map<String, List<JSONObject>> coupons = Collections.synchronizedMap(new HashMap<String, List<JSONObject>>());
    public final List<Order> orders = Collections.synchronizedList(new ArrayList<Order>());

    static PayEndpoints register(final PlatformServer server) {
        final PayEndpoints pay = new PayEndpoints();
        pay.payWays.put("3", "支付宝");
        pay.payWays.put("8", "微信");
        server.route("/sdk/info.php", request -> {
            Account account = loggedIn(server, request);
            if (account == null) {
                return PlatformServer.fail("请先登录");
            }
            return PlatformServer.ok("", new JSONObject().put("ptb_remain", PlatformServer.amount(account.coins))
                    .put("per", pay.coinsPerYuan)
                    .put("integral_rebate_rate", pay.rebateRate).put("payway", new JSONObject(pay.payWays)));
        });
        server.route("/sdk/coupon/get_coupon_mem.php", request -> {
            Account account = server.login.byMemId(request.get("v"));
            if (account == null) {
                return PlatformServer.fail("请先登录");
            }
            return PlatformServer.ok("", new JSONArray(pay.couponsOf(account.memId)));
        });
        server.route("/sdk/order/game/create.php", request -> {
            Account account = loggedIn(server, request);
            if (account == null) {
                return PlatformServer.fail("请先登录");
            }
            double amount = request.params.optDouble("amount", 0);
            if (!(amount > 0)) {
                return PlatformServer.fail("金额错误");
            }
            Order order = new Order("QF" + (1001 + pay.orders.size()), account.memId,
                    server.apps.get(request.get("app_id")).gameId, request.get("productname"), amount);
            pay.orders.add(order);
            return PlatformServer.ok("下单成功", new JSONObject().put("b", order.id));
        });
        server.route("/sdk/order/game/pay.php", request -> pay.pay(server, request));
        server.route("/sdk/payRecord.php", request -> {
            Account account = loggedIn(server, request);
            if (account == null) {
                return PlatformServer.fail("请先登录");
            }
            List<JSONObject> records = new ArrayList<JSONObject>();
            synchronized (pay.orders) {
                for (int i = pay.orders.size() - 1; i >= 0; i--) {
                    Order order = pay.orders.get(i);
                    if (order.memId.equals(account.memId) && order.gameId.equals(request.get("appid"))
                            && (order.paidBy != null) == "1".equals(request.get("paystatus"))) {
                        records.add(new JSONObject().put("order_id", order.id).put("productname", order.productName)
                                .put("amount", PlatformServer.amount(order.amount))
                                .put("payway", order.paidBy == null ? "未支付" : order.paidBy).put("create_time", order.created));
                    }
                }
            }
            return recordPage(records, request);
        });
        return pay;
    }

    /** The records of the page that page (from 1) asks for, ten a page. */
    static JSONObject recordPage(List<JSONObject> records, Request request) throws JSONException {
        return PlatformServer.ok("", new JSONObject().put("a",
                PlatformServer.page(records, Math.max(1, request.params.optInt("page", 1)) - 1, PAGE_SIZE)));
    }

    /** The answer that hands the pay way its pay data for what is due on the order. */
    static JSONObject payData(String orderId, String subject, double due, String payWay) throws JSONException {
        String payInfo = "out_trade_no=" + orderId + "&subject=" + subject + "&total_fee=" + PlatformServer.amount(due)
                + "&payway=" + payWay;
        return PlatformServer.ok("", new JSONObject().put("a", orderId).put("b", payInfo));
    }

    /** Gives the user a coupon: type "3" takes money as a rate (0.8 is 8折), others take money off in yuan. */
    public JSONObject addCoupon(String memId, String name, String type, String money, String threshold) {
        try {
            JSONObject coupon = new JSONObject().put("id", String.valueOf(100 + couponCount())).put("name", name)
                    .put("type", type).put("money", money).put("threshold", threshold).put("desc", name)
                    .put("start_time", "2024-01-01").put("end_time", "2099-12-31");
            coupons.computeIfAbsent(memId, key -> Collections.synchronizedList(new ArrayList<JSONObject>())).add(coupon);
            return coupon;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public List<JSONObject> couponsOf(String memId) {
        List<JSONObject> list = coupons.get(memId);
        return list == null ? new ArrayList<JSONObject>() : new ArrayList<JSONObject>(list);
    }

    private int couponCount() {
        int count = 0;
        synchronized (coupons) {
            for (List<JSONObject> list : coupons.values()) {
                count += list.size();
            }
        }
        return count;
    }

    /**
     * The user's coupon that sendcode ({"coupon": {"id", "amount"}}) applies to an order of that
     * amount, or null: none applied, or not the user's, or the order is below its threshold.
     */
    JSONObject appliedCoupon(String memId, JSONObject applied, double amount) {
        String id = applied.has("coupon") ? applied.optJSONObject("coupon").optString("id") : null;
        for (JSONObject each : couponsOf(memId)) {
            if (each.optString("id").equals(id)) {
                return each.optDouble("threshold", 0) > amount ? null : each;
            }
        }
        return null;
    }

    /**
     * What the coupon takes off that amount, at most the amount sendcode gives it: type "3" is a
     * rate (0.8 is 8折), others yuan.
     */
    static double off(JSONObject applied, JSONObject coupon, double amount) {
        if (coupon == null) {
            return 0;
        }
        double money = coupon.optDouble("money", 0);
        double worth = "3".equals(coupon.optString("type")) ? amount * (1 - money) : money;
        return Math.min(worth, applied.optJSONObject("coupon").optDouble("amount", 0));
    }

    /** The account of the request's userid when its user_token is that of its current login. */
    static Account loggedIn(PlatformServer server, Request request) {
        Account account = server.login.byMemId(request.get("userid"));
        return account != null && account.token != null && account.token.equals(request.get("user_token")) ? account : null;
    }

    /**
     * Pays the user's latest unpaid order. sendcode holds what the user applied: {"coupon":{"id",
     * "amount"}, "ptb":{"count", "amount"}}; the rest, amount, is paid by payway: "ptb" when
     * nothing is left, else a pay way offered.
     */
    private synchronized JSONObject pay(PlatformServer server, Request request) throws JSONException {
        Account account = server.login.byMemId(request.get("userid"));
        Order order = null;
        synchronized (orders) {
            for (Order each : orders) {
                if (account != null && each.memId.equals(account.memId) && each.paidBy == null) {
                    order = each;
                }
            }
        }
        if (order == null) {
            return PlatformServer.fail(account == null ? "请先登录" : "订单不存在");
        }
        JSONObject applied = request.get("sendcode").isEmpty() ? new JSONObject() : new JSONObject(request.get("sendcode"));
        JSONObject coupon = appliedCoupon(account.memId, applied, order.amount);
        if (applied.has("coupon") && coupon == null) {
            return PlatformServer.fail("代金券不可用");
        }
        double off = off(applied, coupon, order.amount);
        int coins = applied.has("ptb") ? applied.getJSONObject("ptb").optInt("count", 0) : 0;
        if (coins > account.coins) {
            return PlatformServer.fail("平台币余额不足");
        }
        double due = Math.max(0, Math.round((order.amount - off - (double) coins / coinsPerYuan) * 100) / 100.0);
        String payWay = request.get("payway");
        if (payWay.equals("ptb")) {
            if (due > 0) {
                return PlatformServer.fail("平台币和代金券不足以支付");
            }
            account.coins -= coins;
            if (coins > 0) {
                RechargeEndpoints.record(account, order.id, "-1", "购买" + order.productName, false, coins);
            }
            if (coupon != null) {
                coupons.get(account.memId).remove(coupon);
            }
            order.paidBy = coins > 0 ? "平台币" : "代金券";
            return PlatformServer.ok("支付成功", new JSONObject().put("a", order.id));
        }
        if (!payWays.containsKey(payWay)) {
            return PlatformServer.fail("不支持的支付方式");
        }
        if (Math.abs(due - request.params.optDouble("amount", -1)) > 0.005) {
            return PlatformServer.fail("支付金额不符");
        }
        return payData(order.id, order.productName, due, payWay);
    }
}
