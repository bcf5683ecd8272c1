/*
 * Part of the platform server stand-in (see PlatformServer): the user's profile, for the session's
 * account (set at login).
 */
package com.game.stub;

import com.game.stub.LoginEndpoints.Account;

import org.json.JSONObject;

public class ProfileEndpoints {

    static ProfileEndpoints register(final PlatformServer server) {
        final ProfileEndpoints endpoints = new ProfileEndpoints();
        server.route("/index.php/Web/Api/getUserInfo", request -> {
            Account account = server.login.bySession(request);
            if (account == null) {
                return PlatformServer.fail("请先登录");
            }
            return PlatformServer.ok("", endpoints.profile(account));
        });
        return endpoints;
    }

    /** The profile as the SDK's UserInfoBean reads it. */
    JSONObject profile(Account account) throws org.json.JSONException {
        return new JSONObject()
                .put("id", account.memId)
                .put("username", account.username)
                .put("nickname", account.nickname)
                .put("avatar", account.avatar)
                .put("mobile", account.mobile == null ? "" : account.mobile)
                .put("realName", account.realName)
                .put("realID", account.realId)
                .put("remain", PlatformServer.amount(account.coins))
                .put("identity_switch", 1);
    }
}
