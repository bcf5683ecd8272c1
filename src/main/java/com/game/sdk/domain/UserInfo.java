/*
 * Saved accounts fill only username and password; mem_id and user_token stay null there.
 */
package com.game.sdk.domain;

/**
 * 登录用户，也是保存的账号(username, password)
 */
public class UserInfo {
	public String username;
	public String mem_id;
	public String user_token;
	public String password;
}
