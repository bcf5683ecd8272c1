/*
 * Phone-number registration screen on top of PhoneCodeView. It overrides sendCode and submit, and
 * both call AccountApi.registerMobile. sendCode passes an empty password, an empty code and the
 * flag "0". submit passes the typed password, the code and the flag "1".
 */
package com.game.sdk.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.game.sdk.domain.OnLoginListener;
import com.game.sdk.event.AccountApi;

/**
 * 手机注册：手机号、短信验证码和密码，注册成功即登录
 */
public class RegisterView extends PhoneCodeView {
	private OnLoginListener listener;
	private EditText passwordEdit;

	public RegisterView(Activity activity, OnLoginListener listener) {
		super(activity, "sdk_tel_register", "et_sendcode", "btn_sendcode", "btn_login");
		this.listener = listener;
		passwordEdit = (EditText) findViewByName("et_pwd");
	}

	/**
	 * 返回交给listener
	 */
	public void setOnClick(View.OnClickListener listener) {
		findViewByName("tv_back").setOnClickListener(listener);
	}

	@Override
	void sendCode(String phone) {
		AccountApi.registerMobile(phone, "", "", "0", activity, new SmsCodeListener(activity));
	}

	@Override
	void submit(String phone, String code) {
		String password = text(passwordEdit);
		// An empty password stops here with a toast, so no request is made.
		if (TextUtils.isEmpty(password)) {
			toast("请输入密码");
			return;
		}
		AccountApi.registerMobile(phone, password, code, "1", activity,
				loginResult(listener, phone, password, "注册失败"));
	}
}
