/*
 * Runs account login for LoginActivity: doLogin calls the account API, and on success loginSuccess
 * turns the reply into the global user, then handleLoginResult either shows an announcement or
 * reports to the game and closes the activity. YTAppService.userInfo and isLogin are the global
 * state it writes.
 */
package com.game.sdk.ui;

import android.text.TextUtils;

import com.game.sdk.YTAppService;
import com.game.sdk.domain.LogincallBack;
import com.game.sdk.domain.OnLoginListener;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.domain.UserInfo;
import com.game.sdk.event.AccountApi;
import com.game.sdk.init.InitResultListener;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.Util;
import com.game.sdk.view.LoginView;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginFlow {
		LoginFlow(LoginActivity loginActivity) {
			activity = loginActivity;
		}

		final LoginActivity activity;

		/**
		 * 账号密码登录，结果交给LoginActivity.loginlistener；失败时提示服务器的信息
		 */
		public void doLogin(final String username, final String password) {
			DialogUtil.showDialog(activity, "登录中...");
			AccountApi.login(username, password, activity, new InitResultListener() {
				@Override
				public void onInitSuccess(ResultCode result) {
					loginSuccess(LoginActivity.loginlistener, result, username, password);
				}

				@Override
				public void onInitFail(ResultCode result) {
					Util.showNetFailToast(activity, "登录失败", result);
				}
			});
		}

		/**
		 * 登录成功的响应(data: mem_id, user_token)：记下当前用户，有密码时保存账号，再回调游戏
		 */
		public void loginSuccess(OnLoginListener listener, ResultCode result, String username, String password) {
			UserInfo user = new UserInfo();
			try {
				// String.valueOf turns a null data into the text "null", which fails to parse, so
				// a missing body takes the same toast-and-return path as a bad one.
				JSONObject data = new JSONObject(String.valueOf(result.data));
				// Both keys are required; if either is missing, nothing global is stored and no
				// callback is made.
				user.mem_id = data.getString("mem_id");
				user.user_token = data.getString("user_token");
			} catch (JSONException e) {
				Util.showNetFailToast(activity, "登录失败", null);
				return;
			}
			user.username = username;
			user.password = password;
			YTAppService.userInfo = user;
			// 已登录：浮标可以显示；再取用户资料，浮窗和个人中心显示它
			YTAppService.isLogin = true;
			LoginView.getsdkUserInfo(activity, "login");
			if (password != null) {
				// Saves through the cmsnet AccountApi, not the event AccountApi used for the login
				// request.
				com.game.sdk.cmsnet.AccountApi.saveUser(username, password);
			}
			LogincallBack callBack = new LogincallBack();
			callBack.mem_id = user.mem_id;
			callBack.user_token = user.user_token;
			handleLoginResult(listener, callBack);
		}

		/**
		 * A non-empty announcementUrl means there is an announcement; the success callback is then
		 * deferred to the announcement view.
		 */
		public void handleLoginResult(OnLoginListener listener, LogincallBack callBack) {
			// 登录成功后判断announcementUrl是否为空，不为空就表示有系统公告
			if (!TextUtils.isEmpty(YTAppService.announcementUrl)) {
				activity.showAnnouncementView(listener, callBack);
			} else {
				if (listener != null && callBack != null) {
					listener.loginSuccess(callBack);
				}
				// Finishes even when listener or callBack is null, and in that case the game gets
				// no callback.
				activity.finish();
			}
		}
	}
