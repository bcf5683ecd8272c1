package com.game.sdk.ui;

import android.text.TextUtils;

import com.game.sdk.YTAppService;
import com.game.sdk.domain.LogincallBack;
import com.game.sdk.domain.OnLoginListener;

public class LoginFlow {
		LoginFlow(LoginActivity loginActivity) {
			activity = loginActivity;
		}

		final LoginActivity activity;

		/**
		 * A non-empty lastResponse means there is an announcement; the success callback is then
		 * deferred to the announcement view.
		 */
		public void handleLoginResult(OnLoginListener listener, LogincallBack callBack) {
			// 登录成功后判断lastResponse是否为空，不为空就表示有系统公告
			if (!TextUtils.isEmpty(YTAppService.lastResponse)) {
				activity.showAnnouncementView(listener, callBack);
			} else {
				// The activity finishes even if the listener or callback is null.
				if (listener != null && callBack != null) {
					listener.loginSuccess(callBack);
				}
				activity.finish();
			}
		}
	}
