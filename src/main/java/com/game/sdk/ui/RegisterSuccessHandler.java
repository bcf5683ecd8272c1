/*
 * After a quick registration it stores the new username and password on LoginActivity, where
 * LoginHandler later reads them to log in, and pushes the register success view wired to a
 * SaveAccountClickListener.
 */
package com.game.sdk.ui;

import com.game.sdk.view.RegisterSuccessView;

public class RegisterSuccessHandler {
		final LoginClickListener parent;

		RegisterSuccessHandler(LoginClickListener loginClickListener) {
			parent = loginClickListener;
		}

		public void onRegisterSuccess(String username, String pass) {
			parent.activity.username = username;
			parent.activity.password = pass;
			// 跳转到注册成功界面
			RegisterSuccessView view = new RegisterSuccessView(parent.activity, username, pass, new SaveAccountClickListener(this, username, pass));
			parent.activity.pushView2Stack(view.getContentView());
			parent.activity.registerSuccessView(true);

		}
	}
