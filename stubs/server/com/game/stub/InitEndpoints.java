/*
 * Part of the platform server stand-in (see PlatformServer): SDK init, the app's game id, adverts
 * and the heartbeat.
 */
package com.game.stub;

import com.game.stub.PlatformServer.App;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class InitEndpoints {
    /** Adverts by position code; each is {AdID, adcontent} with adcontent a JSON string. */
    public final Map<String, JSONArray> adverts = Collections.synchronizedMap(new HashMap<String, JSONArray>());
    /** The announcement page's URL that init hands out, "" for none. */
    public volatile String announce = "";

    static InitEndpoints register(final PlatformServer server) {
        final InitEndpoints init = new InitEndpoints();
        try {
            init.adverts.put("app_adtest", new JSONArray().put(new JSONObject()
                    .put("AdID", "1")
                    .put("adcontent", new JSONObject()
                            .put("ImgPath", "ad/1.png")
                            .put("imgADLinkUrl", server.origin() + "/ad/1.html").toString())));
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        // The advert's image, a path on the advert host: a plain orange picture.
        server.files.put("/ad/1.png", PlatformServer.picture(Color.ORANGE, 60, 40));
        server.route("/sdk/init.php", request -> {
            App app = server.apps.get(request.get("app_id"));
            JSONObject data = new JSONObject()
                    .put("a", 7)
                    .put("b", PlatformServer.md5(request.get("app_id") + request.get("time")).substring(0, 16))
                    .put("c", 2)
                    .put("d", PlatformServer.md5(app.key + request.get("time")))
                    .put("heartbeat_cycle", 60)
                    .put("e", new JSONObject().put("qq", "800" + app.gameId).put("wx", "game" + app.gameId)
                            .put("qqgroup", "900" + app.gameId))
                    .put("announce", init.announce);
            return PlatformServer.ok("初始化成功", data);
        });
        server.route("/api/app/sdkappid2gameid", request -> {
            App app = server.apps.get(request.get("sdkappid"));
            return app == null ? PlatformServer.fail("应用不存在")
                    : PlatformServer.ok("", new JSONObject().put("gameid", app.gameId).put("catalogid", app.catalogId));
        });
        server.route("/api/adv/data", request -> {
            JSONArray list = init.adverts.get(request.get("positioncode"));
            return list == null ? PlatformServer.fail("没有广告") : PlatformServer.ok("", list);
        });
        server.route("/sdk/heartbeat.php", request -> {
            App app = server.apps.get(request.get("a"));
            if (app == null) {
                return PlatformServer.fail("应用不存在");
            }
            app.heartbeats.add(String.valueOf(System.currentTimeMillis()));
            return PlatformServer.ok("ok", null);
        });
        return init;
    }
}
