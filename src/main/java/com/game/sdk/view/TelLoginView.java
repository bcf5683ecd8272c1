/*
 * Phone-number login screen on PhoneCodeView that uses AccountApi.loginMobile for both steps.
 * sendCode sends the number with an empty code and the flag "0", and submit sends it with the
 * typed code and "1".
 */
package com.game.sdk.view;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.game.sdk.domain.OnLoginListener;
import com.game.sdk.event.AccountApi;

/**
 * 手机登录：手机号和短信验证码，新手机号登录时服务器为它开账号
 */
public class TelLoginView extends PhoneCodeView {
	private OnLoginListener listener;

	/**
	 * @param phone 预先填入的手机号
	 */
	public TelLoginView(Activity activity, OnLoginListener listener, String phone) {
		super(activity, "sdk_tel_login", "et_sendcode", "btn_sendcode", "btn_login");
		this.listener = listener;
		((EditText) findViewByName("et_username")).setText(phone);
	}

	/**
	 * 返回账号登录和去手机注册交给listener
	 */
	public void setOnClick(View.OnClickListener listener) {
		findViewByName("ll_usermsg_back").setOnClickListener(listener);
		findViewByName("tv_telregister").setOnClickListener(listener);
	}

	@Override
	void sendCode(String phone) {
		AccountApi.loginMobile(phone, "", "0", activity, new SmsCodeListener(activity));
	}

	@Override
	void submit(String phone, String code) {
		// This path has no password, so loginResult gets null in its place.
		AccountApi.loginMobile(phone, code, "1", activity,
				loginResult(listener, phone, null, "登录失败"));
	}
}
