/*
 * Receives the back action from the notice view after login and posts a LoginBackRunnable to the
 * login activity's UI thread; the runnable reads this object's activity, listener and callback
 * fields.
 */
package com.game.sdk.ui;

import com.game.sdk.domain.LogincallBack;
import com.game.sdk.domain.OnLoginListener;
import com.game.sdk.view.NoticeView;

final class LoginBackListener implements NoticeView.OnJsClickBackListener {
		final LoginActivity activity;

		LoginBackListener(LoginActivity loginActivity, final OnLoginListener tempListener, final LogincallBack tempcallBack) {

			activity = loginActivity;
			listener = tempListener;
			callback = tempcallBack;
		}

		final OnLoginListener listener;
		final LogincallBack callback;

		@Override
		public void onBack() {
			activity.runOnUiThread(new LoginBackRunnable(this));
		}
	}
