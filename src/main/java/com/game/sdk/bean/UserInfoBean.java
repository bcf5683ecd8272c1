/*
 * Profile of the signed-in user: id, username, balance and identity_switch are read-only, while
 * nickname, avatar, mobile and the real-name fields have setters for in-place updates.
 */
package com.game.sdk.bean;

import java.io.Serializable;

/**
 * 当前用户的资料，保存在YTAppService.userInfoBeanKey下
 */
public class UserInfoBean implements Serializable {
	private String id;
	private String username;
	private String nickname;
	private String avatar;
	private String mobile;
	/**
	 * Both start null until set or filled from data.
	 */
	private String realName;
	private String realID;
	/**
	 * 平台币余额
	 */
	private String remain;
	/**
	 * An int, so it is 0 until filled; its values are not interpreted here.
	 */
	private int identity_switch;

	public String getId() {
		return id;
	}

	public String getUsername() {
		return username;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getRealID() {
		return realID;
	}

	public void setRealID(String realID) {
		this.realID = realID;
	}

	public String getRemain() {
		return remain;
	}

	public int getIdentity_switch() {
		return identity_switch;
	}
}
