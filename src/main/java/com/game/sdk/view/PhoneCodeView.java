/*
 * Shared base for the phone-plus-SMS screens. It inflates the layout for the current orientation,
 * reads the phone number from et_username, and routes clicks on the send and submit buttons
 * through onClick. Subclasses implement sendCode and submit, and loginResult builds a callback for
 * requests that end in a login.
 */
package com.game.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.game.sdk.YTSDKManager;
import com.game.sdk.domain.OnLoginListener;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.init.InitResultListener;
import com.game.sdk.ui.LoginActivity;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.MResource;
import com.game.sdk.util.Util;

/**
 * 手机号加短信验证码的界面(手机登录、手机注册、找回密码)：先检查手机号，再发验证码或检查验证码后提交
 */
abstract class PhoneCodeView extends BaseView {
	protected final Activity activity;
	private final EditText phoneEdit;
	private final EditText codeEdit;
	private final String sendButton;

	/**
	 * @param layout 竖屏布局名，横屏布局为它加_landscape
	 */
	PhoneCodeView(Activity activity, String layout, String codeEdit, String sendButton, String submitButton) {
		this.activity = activity;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// For example, the layout "sdk_forgot_pw" becomes "sdk_forgot_pw_landscape" unless
		// getScreenView is 1.
		if (YTSDKManager.getInstance(activity).getScreenView() != 1) {
			layout += "_landscape";
		}
		rootView = inflater.inflate(MResource.getIdByName(activity, "layout", layout), null);
		phoneEdit = (EditText) findViewByName("et_username");
		this.codeEdit = (EditText) findViewByName(codeEdit);
		this.sendButton = sendButton;
		findViewByName(sendButton).setOnClickListener(this);
		findViewByName(submitButton).setOnClickListener(this);
	}

	@Override
	public View getContentView() {
		return rootView;
	}

	static String text(EditText edit) {
		return edit.getText().toString().trim();
	}

	final void toast(String text) {
		Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View v) {
		// The phone is checked first for both buttons. The send button is matched by its id name,
		// and any other click is treated as submit and needs a code.
		String phone = text(phoneEdit);
		if (TextUtils.isEmpty(phone)) {
			toast("请输入手机号");
		} else if (v.getId() == MResource.getIdByName(activity, "id", sendButton)) {
			sendCode(phone);
		} else if (TextUtils.isEmpty(text(codeEdit))) {
			toast("请输入验证码");
		} else {
			submit(phone, text(codeEdit));
		}
	}

	/**
	 * 显示加载框，返回手机登录或注册请求的回调：成功时交给登录界面完成登录，失败时提示服务器的信息
	 */
	final InitResultListener loginResult(final OnLoginListener listener, final String phone, final String password,
			final String failText) {
		// The dialog is shown as soon as the callback is built, so call this just before sending
		// the request.
		DialogUtil.showDialog(activity, "");
		// Success requires activity to be a LoginActivity, because its loginPresenter finishes the
		// login with the phone and password given here.
		return new InitResultListener() {
			@Override
			public void onInitSuccess(ResultCode result) {
				((LoginActivity) activity).loginPresenter.loginSuccess(listener, result, phone, password);
			}

			@Override
			public void onInitFail(ResultCode result) {
				Util.showNetFailToast(activity, failText, result);
			}
		};
	}

	abstract void sendCode(String phone);

	abstract void submit(String phone, String code);
}
