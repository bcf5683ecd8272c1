/*
 * Part of the platform server stand-in (see PlatformServer): the user centre for the session's
 * account (set at login): profile, unread messages, the CMS common info, password change, phone
 * check and bind, real-name identity and the avatar upload. Changes are kept on the Account, so the
 * next profile read shows them.
 */
package com.game.stub;

import com.game.stub.LoginEndpoints.Account;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ProfileEndpoints {
    /** CMS sites: site id to the app id whose game they serve. */
    public final Map<String, String> sites = Collections.synchronizedMap(new HashMap<String, String>());
    private int avatars;

    static ProfileEndpoints register(final PlatformServer server) {
        final ProfileEndpoints endpoints = new ProfileEndpoints();
        endpoints.sites.put("124", PlatformServer.APP_ID);
        final LoginEndpoints login = server.login;
        server.route("/index.php/Web/Api/getUserInfo", request -> {
            Account account = login.bySession(request);
            if (account == null) {
                return PlatformServer.fail("请先登录");
            }
            return PlatformServer.ok("", endpoints.profile(account));
        });
        server.route("/api/app/unreadtidings", request -> {
            Account account = login.bySession(request);
            return account == null ? PlatformServer.fail("请先登录") : PlatformServer.ok("",
                    new JSONArray().put(new JSONObject().put("type", "system").put("total", account.unreadMessages)));
        });
        server.route("/api/app/common_info", request -> {
            String app = endpoints.sites.get(request.get("siteid"));
            if (server.sessions.get(request.get("huoshuid")) == null || app == null) {
                return PlatformServer.fail("请先登录");
            }
            PlatformServer.App game = server.apps.get(app);
            return PlatformServer.ok("", new JSONObject().put("gameid", game.gameId).put("catalogid", game.catalogId));
        });
        server.route("/index.php/Web/Api/updatePwd", request -> {
            Account account = login.bySession(request);
            if (account == null) {
                return PlatformServer.fail("请先登录");
            }
            if (!account.password.equals(request.get("oldpwd"))) {
                return PlatformServer.fail("原密码错误");
            }
            if (request.get("newpwd").isEmpty() || !request.get("newpwd").equals(request.get("newpwd2"))) {
                return PlatformServer.fail("两次输入的密码不一致");
            }
            account.password = request.get("newpwd");
            return PlatformServer.ok("密码修改成功", null);
        });
        server.route("/index.php/Web/Api/checkSmsCode", request -> {
            Account account = login.bySession(request);
            if (account == null || !request.get("mobile").equals(account.mobile)) {
                return PlatformServer.fail("不是绑定的手机号");
            }
            return login.useCode(account.mobile, request.get("smscode")) ? PlatformServer.ok("验证通过", null)
                    : PlatformServer.fail("验证码错误");
        });
        server.route("/index.php/Web/Api/bindMobile", request -> {
            Account account = login.bySession(request);
            String mobile = request.get("mobile");
            if (account == null) {
                return PlatformServer.fail("请先登录");
            }
            Account holder = login.byMobile(mobile);
            if (holder != null && holder != account) {
                return PlatformServer.fail("该手机号已绑定其他账号");
            }
            if (!login.useCode(mobile, request.get("code"))) {
                return PlatformServer.fail("验证码错误");
            }
            account.mobile = mobile;
            return PlatformServer.ok("手机绑定成功", null);
        });
        // a: the user's id, b: name, c: id number, d: phone.
        server.route("/sdk/user/identity.php", request -> {
            Account account = login.byMemId(request.get("a"));
            if (account == null) {
                return PlatformServer.fail("用户不存在");
            }
            if (request.get("b").isEmpty() || request.get("c").length() != 18) {
                return PlatformServer.fail("姓名或身份证号不正确");
            }
            account.realName = request.get("b");
            account.realId = request.get("c");
            return PlatformServer.ok("实名认证成功", null);
        });
        server.route("/index.php/Web/Api/updateAvatar", request -> {
            Account account = login.bySession(request);
            byte[] image = request.uploads.get("file");
            if (account == null || image == null) {
                return PlatformServer.fail(account == null ? "请先登录" : "请选择头像");
            }
            String path;
            synchronized (endpoints) {
                path = "/upload/avatar/" + account.memId + "_" + (++endpoints.avatars) + ".jpg";
            }
            server.files.put(path, image);
            account.avatar = "https://img.platform.example" + path;
            return PlatformServer.ok("头像修改成功", new JSONObject().put("avatar", account.avatar));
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
