/*
 * Part of the platform server stand-in (see PlatformServer): the gift centre. Each gift has a stock
 * of codes; a claim hands the session's user the next code of the stock and is kept on the user's
 * account (the CMS form posts carry no user id: the user is the session's).
 */
package com.game.stub;

import com.game.stub.LoginEndpoints.Account;
import com.game.stub.PlatformServer.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class GiftEndpoints {
    /** A gift: times in seconds; quantity, as the SDK reads it, is the number of codes left in stock. */
    public static class Gift {
        public final String id;
        public final String name;
        public final int total;
        public String content = "";
        public String usemethod = "";
        public long begintime = System.currentTimeMillis() / 1000;
        public long endtime = begintime + 30 * 24 * 3600;
        /** The logo, a path on the image host. */
        public String logofile = "gift/logo.png";
        /** The codes not handed out yet. */
        public final List<String> stock = Collections.synchronizedList(new ArrayList<String>());

        Gift(String id, String name, int total) {
            this.id = id;
            this.name = name;
            this.total = total;
        }
    }

    public final List<Gift> gifts = Collections.synchronizedList(new ArrayList<Gift>());

    /** Adds a gift, valid for 30 days from now, with total fresh codes in stock. */
    public synchronized Gift addGift(String name, int total) {
        Gift gift = new Gift(String.valueOf(101 + gifts.size()), name, total);
        gift.content = name + "：金币x100";
        gift.usemethod = "进入游戏后在设置里输入激活码";
        for (int i = 0; i < total; i++) {
            gift.stock.add(UUID.randomUUID().toString().substring(0, 8).toUpperCase());
        }
        gifts.add(gift);
        return gift;
    }

    public Gift byId(String id) {
        synchronized (gifts) {
            for (Gift gift : gifts) {
                if (gift.id.equals(id)) {
                    return gift;
                }
            }
        }
        return null;
    }

    /** The gift as the SDK's GiftBean reads it, with the user's code if the user claimed it. */
    private static JSONObject json(Gift gift, String giftcode) throws JSONException {
        return new JSONObject().put("id", gift.id).put("name", gift.name).put("content", gift.content)
                .put("usemethod", gift.usemethod).put("begintime", String.valueOf(gift.begintime))
                .put("endtime", String.valueOf(gift.endtime)).put("total", String.valueOf(gift.total))
                .put("quantity", String.valueOf(gift.stock.size())).put("logofile", gift.logofile)
                .put("giftcode", giftcode == null ? "" : giftcode);
    }

    /** The page that pagesize and pageindex (from 0) ask for. */
    private static JSONArray page(List<JSONObject> items, Request request) {
        return PlatformServer.page(items, request.params.optInt("pageindex", 0), request.params.optInt("pagesize", 10));
    }

    static GiftEndpoints register(final PlatformServer server) {
        final GiftEndpoints endpoints = new GiftEndpoints();
        // The gifts' logo: a plain green picture.
        server.files.put("/gift/logo.png", PlatformServer.picture(Color.GREEN, 60, 60));
        server.route("/api/app/giftdata", request -> {
            Account account = server.login.bySession(request);
            List<JSONObject> items = new ArrayList<JSONObject>();
            synchronized (endpoints.gifts) {
                for (Gift gift : endpoints.gifts) {
                    items.add(json(gift, account == null ? null : account.giftCodes.get(gift.id)));
                }
            }
            return PlatformServer.ok("", page(items, request));
        });
        server.route("/api/appgift/receive", request -> {
            Account account = server.login.bySession(request);
            Gift gift = endpoints.byId(request.get("giftid"));
            if (account == null) {
                return PlatformServer.fail("请先登录");
            }
            if (gift == null) {
                return PlatformServer.fail("礼包不存在");
            }
            synchronized (gift.stock) {
                if (account.giftCodes.containsKey(gift.id)) {
                    return PlatformServer.fail("您已领取过该礼包");
                }
                if (gift.endtime < System.currentTimeMillis() / 1000) {
                    return PlatformServer.fail("礼包已过期");
                }
                if (gift.stock.isEmpty()) {
                    return PlatformServer.fail("礼包已被领完");
                }
                String code = gift.stock.remove(0);
                account.giftCodes.put(gift.id, code);
                return PlatformServer.ok("领取成功", new JSONObject().put("giftcode", code));
            }
        });
        server.route("/api/appgift/received_data", request -> {
            Account account = server.login.bySession(request);
            if (account == null) {
                return PlatformServer.fail("请先登录");
            }
            List<JSONObject> items = new ArrayList<JSONObject>();
            synchronized (account.giftCodes) {
                for (Map.Entry<String, String> claim : account.giftCodes.entrySet()) {
                    items.add(0, json(endpoints.byId(claim.getKey()), claim.getValue()));
                }
            }
            return PlatformServer.ok("", page(items, request));
        });
        return endpoints;
    }
}
