/*
 * Carries the member id and session token the game receives on a successful login.
 */
package com.game.sdk.domain;

/**
 * 登录成功返回给游戏的用户
 */
public class LogincallBack {
	public String mem_id;
	public String user_token;
}
