/*
 * Turns the save-picture result into a login: message 1 (saved, obj holds the name) also shows a
 * toast; both 1 and 2 set the success listener and log in with the activity's stored username and
 * password.
 */
package com.game.sdk.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class LoginHandler extends Handler {
		private LoginActivity activity;

		LoginHandler(LoginActivity loginActivity) {
			activity = loginActivity;
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				activity.setSuccessListener();
				Toast.makeText(activity, "保存到:" + msg.obj, Toast.LENGTH_SHORT).show();
				activity.loginPresenter.doLogin(activity.username, activity.password);

			}
			if (msg.what == 2) {
				activity.setSuccessListener();
				activity.loginPresenter.doLogin(activity.username, activity.password);

			}

		}
	}
