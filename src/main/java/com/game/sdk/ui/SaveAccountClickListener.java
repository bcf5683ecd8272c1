/*
 * Handles the two buttons on the register success view. Saving the account starts saveToAlbum with
 * a SavePictureCallback, so the login follows through the handler once the save ends; the back
 * button logs in at once with the same credentials and skips the save.
 */
package com.game.sdk.ui;

import android.view.View;

import com.game.sdk.util.MResource;
import com.game.sdk.view.RegisterSuccessView;

final class SaveAccountClickListener implements View.OnClickListener {
		final RegisterSuccessHandler listener;
		private String userName;
		private String password;

		SaveAccountClickListener(RegisterSuccessHandler registerSuccessHandler, String userName, String password) {
			listener = registerSuccessHandler;
			this.userName = userName;
			this.password = password;
		}

		@Override
		public void onClick(View view) {
			if (view.getId() == MResource.getIdByName(listener.parent.activity, "id", "btn_save_account")) {
				RegisterSuccessView.saveToAlbum(userName, password, listener.parent.activity, new SavePictureCallback(this));

			}

			if (view.getId() == MResource.getIdByName(listener.parent.activity, "id", "iv_back")) {
				// 自动登录
				listener.parent.activity.loginPresenter.doLogin(userName, password);
			}

		}
	}
