/*
 * Password-reset screen built on PhoneCodeView. The base class validates the phone and code and
 * then calls either sendCode, which uses the reset SMS template, or submit. submit checks the two
 * new-password fields before calling AccountApi.resetPassword.
 */
package com.game.sdk.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.game.sdk.cmsnet.AccountApi;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.init.InitResultListener;
import com.game.sdk.ui.BaseActivity;
import com.game.sdk.util.Util;

/**
 * 找回密码：用绑定的手机号收验证码，设新密码，成功后回到登录
 */
public class FindPasswordView extends PhoneCodeView {
	/**
	 * 找回密码的短信模板
	 */
	private static final String SMS_RESET_PASSWORD = "2";
	private EditText passwordEdit;
	private EditText password2Edit;

	public FindPasswordView(BaseActivity activity) {
		// These are the layout base name and the names of the code field, send button and submit
		// button; the base class appends _landscape outside portrait.
		super(activity, "sdk_forgot_pw", "et_code", "btn_send_code", "rl_login_forgot");
		passwordEdit = (EditText) findViewByName("et_pwd");
		password2Edit = (EditText) findViewByName("et_pwd2");
	}

	/**
	 * 返回交给listener
	 */
	public void setOnClick(View.OnClickListener listener) {
		findViewByName("tv_back").setOnClickListener(listener);
	}

	@Override
	void sendCode(String phone) {
		AccountApi.sendSmsCode(activity, phone, SMS_RESET_PASSWORD, new SmsCodeListener(activity));
	}

	@Override
	void submit(String phone, String code) {
		// Passwords are trimmed by text, so surrounding spaces never count.
		String password = text(passwordEdit);
		if (TextUtils.isEmpty(password)) {
			toast("请输入密码");
		} else if (!password.equals(text(password2Edit))) {
			toast("两次输入的密码不一致");
		} else {
			AccountApi.resetPassword(activity, phone, password, code, new InitResultListener() {
				@Override
				public void onInitSuccess(ResultCode result) {
					// The success toast also goes through showNetFailToast. The view is then
					// popped from the BaseActivity stack, which requires activity to be a
					// BaseActivity.
					Util.showNetFailToast(activity, "密码已重置", result);
					((BaseActivity) activity).popViewFromStack();
				}

				@Override
				public void onInitFail(ResultCode result) {
					Util.showNetFailToast(activity, "重置密码失败", result);
				}
			});
		}
	}
}
