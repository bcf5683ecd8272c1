/*
 * Routes clicks on the login screens by comparing the clicked view's id with ids looked up by name
 * through MResource. Forward actions build a register, phone login or quick register view, push
 * its content onto the activity's view stack and give it the activity's shared click listener;
 * back actions pop the stack. The first three forward branches return at once, and the later
 * checks run one after another.
 */
package com.game.sdk.ui;

import android.view.View;

import com.game.sdk.util.MResource;
import com.game.sdk.view.FastRegisterView;
import com.game.sdk.view.RegisterView;
import com.game.sdk.view.TelLoginView;

/**
 * 点击事件
 * 
 */
final class LoginClickListener implements View.OnClickListener {
	
		LoginClickListener(LoginActivity loginActivity) {
			activity = loginActivity;
		}

		final LoginActivity activity;

		@Override
		public void onClick(View view) {

			if (view.getId() == MResource.getIdByName(activity, "id", "tv_telregister")) {
				RegisterView registerView = new RegisterView(activity, LoginActivity.loginlistener);
				activity.pushView2Stack(registerView.getContentView());
				registerView.setOnClick(activity.clickListener);
				return;
			}
			if (view.getId() == MResource.getIdByName(activity, "id", "tv_tellogin") || view.getId() == MResource.getIdByName(activity, "id", "ll_tellogin_back")) {
				TelLoginView telLoginView = new TelLoginView(activity, LoginActivity.loginlistener, "");
				activity.pushView2Stack(telLoginView.getContentView());
				telLoginView.setOnClick(activity.clickListener);
				return;
			}
			if (view.getId() == MResource.getIdByName(activity, "id", "btn_forget")) {
				activity.findPass();
				return;
			}
			if (view.getId() == MResource.getIdByName(activity, "id", "tv_fast_register") || view.getId() == MResource.getIdByName(activity, "id", "tv_oneregister")) {
				// The quick register view gets a RegisterSuccessHandler, which later pushes the
				// register success screen and keeps the new credentials on the activity.
				FastRegisterView fastRegisterView = new FastRegisterView(activity, LoginActivity.loginlistener, new RegisterSuccessHandler(this));
				activity.pushView2Stack(fastRegisterView.getContentView());
				fastRegisterView.setOnClick(activity.clickListener);
			}

			// 点击返回键
			if (view.getId() == MResource.getIdByName(activity, "id", "ll_usermsg_back")) {
				activity.popViewFromStack();
			}
			if (view.getId() == MResource.getIdByName(activity, "id", "rl_oneregister_back_login")) {
				// Pops two views, going back two levels in the stack with one click.
				activity.popViewFromStack();
				activity.popViewFromStack();
			}
			if (view.getId() == MResource.getIdByName(activity, "id", "ll_back_user_login")) {
				activity.popViewFromStack();
			}
			if (view.getId() == MResource.getIdByName(activity, "id", "tv_back")) {
				activity.popViewFromStack();
			}

		}

		
	}
