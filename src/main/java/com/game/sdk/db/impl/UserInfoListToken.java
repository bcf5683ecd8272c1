/*
 * Captures the generic type ArrayList<UserInfo> for Gson, so a JSON array can be read back as a
 * typed list despite erasure.
 */
package com.game.sdk.db.impl;

import com.game.sdk.domain.UserInfo;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

final class UserInfoListToken extends TypeToken<ArrayList<UserInfo>> {

	UserInfoListToken(UserLoginInfoFile userLoginInfoFile) {
		super();
	}

}
