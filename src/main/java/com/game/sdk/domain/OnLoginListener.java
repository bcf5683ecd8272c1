/*
 * Defines the two outcomes a game handles after showLogin opens the login screen.
 */
package com.game.sdk.domain;

/**
 * 登录结果回调
 */
public interface OnLoginListener {
	void loginSuccess(LogincallBack logincallBack);

	void loginError(LoginErrorMsg errorMsg);
}
