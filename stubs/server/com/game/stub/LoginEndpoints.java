/*
 * Part of the platform server stand-in (see PlatformServer): accounts, login, registration, phone
 * login, logout, SMS codes and password reset. Accounts live in memory; a login starts a session
 * (PHPSESSID) for the account's mem_id, so later CMS calls know the user.
 */
package com.game.stub;

import com.game.stub.PlatformServer.Request;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class LoginEndpoints {
    /** An account; other endpoints add their per-user state here. */
    public static class Account {
        public final String memId;
        public final String username;
        public String password;
        /** The bound phone, or null. */
        public String mobile;
        /** The token of the current login, or null. */
        public String token;
        /** Profile: nickname, avatar URL, real name and id number (empty until set). */
        public String nickname = "";
        public String avatar = "";
        public String realName = "";
        public String realId = "";
        /** Platform coins (平台币). */
        public double coins;
        /** Gift codes claimed: gift id to code, in the order claimed. */
        public final Map<String, String> giftCodes = Collections.synchronizedMap(new LinkedHashMap<String, String>());
        /** Unread system messages. */
        public int unreadMessages;
        /** Coin income and spending (RechargeEndpoints.record), oldest first. */
        public final List<JSONObject> coinRecords = Collections.synchronizedList(new ArrayList<JSONObject>());

        Account(String memId, String username, String password) {
            this.memId = memId;
            this.username = username;
            this.password = password;
        }
    }

    /** Accounts by username. */
    public final Map<String, Account> accounts = Collections.synchronizedMap(new HashMap<String, Account>());
    /** The last SMS code sent to each phone: what the user reads on the phone. */
    public final Map<String, String> smsCodes = Collections.synchronizedMap(new HashMap<String, String>());
    private final Random random = new Random();

    /** Creates an account, as registration does. */
    public synchronized Account addAccount(String username, String password) {
        Account account = new Account(String.valueOf(10001 + accounts.size()), username, password);
        accounts.put(username, account);
        return account;
    }

    public Account byMemId(String memId) {
        synchronized (accounts) {
            for (Account account : accounts.values()) {
                if (account.memId.equals(memId)) {
                    return account;
                }
            }
        }
        return null;
    }

    /** The account of the request's session (started at login), or null. */
    public Account bySession(Request request) {
        return request.sessionUser() == null ? null : byMemId(request.sessionUser());
    }

    public Account byMobile(String mobile) {
        synchronized (accounts) {
            for (Account account : accounts.values()) {
                if (mobile.equals(account.mobile)) {
                    return account;
                }
            }
        }
        return null;
    }

    /** Sends a fresh code to the phone. */
    private JSONObject sendCode(String mobile) throws JSONException {
        if (mobile.isEmpty()) {
            return PlatformServer.fail("请输入手机号");
        }
        smsCodes.put(mobile, String.valueOf(100000 + random.nextInt(900000)));
        return PlatformServer.ok("验证码已发送", null);
    }

    /** Whether the code is the one last sent to the phone; a right code is used up. */
    boolean useCode(String mobile, String code) {
        return !code.isEmpty() && smsCodes.remove(mobile, code);
    }

    /** Logs the account in: a new token and a session for its mem_id. */
    private JSONObject login(Request request, Account account, String msg) throws JSONException {
        account.token = PlatformServer.md5(account.memId + System.nanoTime());
        request.startSession(account.memId);
        return PlatformServer.ok(msg, new JSONObject().put("mem_id", account.memId).put("user_token", account.token));
    }

    private JSONObject register(Request request, String username, String password, String mobile) throws JSONException {
        if (username.isEmpty() || password.isEmpty()) {
            return PlatformServer.fail("账号和密码不能为空");
        }
        if (accounts.containsKey(username)) {
            return PlatformServer.fail("用户名已存在");
        }
        Account account = addAccount(username, password);
        account.mobile = mobile;
        return login(request, account, "注册成功");
    }

    static LoginEndpoints register(PlatformServer server) {
        final LoginEndpoints login = new LoginEndpoints();
        server.route("/sdk/login.php", request -> {
            Account account = login.accounts.get(request.get("username"));
            if (account == null) {
                // A bound phone logs in as its account.
                account = login.byMobile(request.get("username"));
            }
            if (account == null) {
                return PlatformServer.fail("用户不存在");
            }
            return account.password.equals(request.get("password")) ? login.login(request, account, "登录成功")
                    : PlatformServer.fail("密码错误");
        });
        server.route("/sdk/registerNew.php",
                request -> login.register(request, request.get("username"), request.get("password"), null));
        server.route("/sdk/registerOne.php", request -> {
            String username;
            do {
                username = "qf" + (100000 + login.random.nextInt(900000));
            } while (login.accounts.containsKey(username));
            String password = Long.toString(Math.abs(login.random.nextLong()), 36).substring(0, 8);
            return PlatformServer.ok("", new JSONObject().put("a", username).put("b", password));
        });
        server.route("/sdk/registerMobile.php", request -> {
            String mobile = request.get("userphone");
            if (login.byMobile(mobile) != null || login.accounts.containsKey(mobile)) {
                return PlatformServer.fail("该手机号已注册");
            }
            if (!"1".equals(request.get("issend"))) {
                return login.sendCode(mobile);
            }
            return login.useCode(mobile, request.get("sendcode"))
                    ? login.register(request, mobile, request.get("password"), mobile)
                    : PlatformServer.fail("验证码错误");
        });
        server.route("/sdk/loginMobile.php", request -> {
            String mobile = request.get("userphone");
            if (!"1".equals(request.get("issend"))) {
                return login.sendCode(mobile);
            }
            if (!login.useCode(mobile, request.get("sendcode"))) {
                return PlatformServer.fail("验证码错误");
            }
            Account account = login.byMobile(mobile);
            if (account == null) {
                account = login.addAccount(mobile, Long.toString(Math.abs(login.random.nextLong()), 36));
                account.mobile = mobile;
            }
            return login.login(request, account, "登录成功");
        });
        server.route("/sdk/logout.php", request -> {
            Account account = login.byMemId(request.get("userid"));
            if (account == null || account.token == null || !account.token.equals(request.get("user_token"))) {
                return PlatformServer.fail("未登录");
            }
            account.token = null;
            server.sessions.values().removeAll(Collections.singleton(account.memId));
            return PlatformServer.ok("已退出", null);
        });
        server.route("/index.php/Web/Api/sendSmsCode", request -> login.sendCode(request.get("mobile")));
        server.route("/index.php/Web/Api/resetPwdByMobile", request -> {
            Account account = login.byMobile(request.get("mobile"));
            if (account == null) {
                return PlatformServer.fail("该手机号没有绑定账号");
            }
            if (!login.useCode(request.get("mobile"), request.get("code"))) {
                return PlatformServer.fail("验证码错误");
            }
            if (request.get("newpwd").isEmpty() || !request.get("newpwd").equals(request.get("newpwd2"))) {
                return PlatformServer.fail("两次输入的密码不一致");
            }
            account.password = request.get("newpwd");
            return PlatformServer.ok("密码已重置", null);
        });
        return login;
    }
}
