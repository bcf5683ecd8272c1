package com.game.sdk.db.impl;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

final class UserInfoListToken extends TypeToken<ArrayList<UserLoginInfoFile.UserInfo>> {

	UserInfoListToken(UserLoginInfoFile userLoginInfoFile) {
		super();
	}

}
