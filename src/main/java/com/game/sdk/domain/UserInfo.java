package com.game.sdk.domain;

/**
 * 登录用户
 */
public class UserInfo {
	public String mem_id;
	public String user_token;
	public String password;
}
