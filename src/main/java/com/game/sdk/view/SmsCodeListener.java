/*
 * Callback for an SMS-code request: success and failure each pass a fixed text and the server's
 * ResultCode to Util.showNetFailToast.
 */
package com.game.sdk.view;

import android.content.Context;

import com.game.sdk.domain.ResultCode;
import com.game.sdk.init.InitResultListener;
import com.game.sdk.util.Util;

/**
 * 发送验证码的结果：提示服务器的信息
 */
final class SmsCodeListener implements InitResultListener {
	private Context context;

	SmsCodeListener(Context context) {
		this.context = context;
	}

	@Override
	public void onInitSuccess(ResultCode result) {
		Util.showNetFailToast(context, "验证码已发送", result);
	}

	@Override
	public void onInitFail(ResultCode result) {
		Util.showNetFailToast(context, "验证码发送失败", result);
	}
}
