/*
 * Holds only the text of a failed login passed to OnLoginListener.loginError.
 */
package com.game.sdk.domain;

/**
 * 登录失败信息
 */
public class LoginErrorMsg {
	public String msg;
}
