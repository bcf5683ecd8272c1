/*
 * Finishes the role-adding request started by LoginRequests.addUserRole. It passes the server
 * reply, the stored context and the callback to Util.netResponseCommHandler under the tag
 * addUserRole.
 */
package com.game.sdk.login;

import android.content.Context;

import com.game.sdk.init.InitResultListener;
import com.game.sdk.util.NetTask;
import com.game.sdk.util.Util;

public final class AddUserRoleTask extends NetTask {
	private Context mContext;
	private InitResultListener mCallback;

	public AddUserRoleTask(Context ctx, InitResultListener callback) {
		mContext = ctx;
		mCallback = callback;
	}

	@Override
	protected final void onPostExecute(Object result) {
		String rs = (String) result;
		Util.netResponseCommHandler(mContext, "addUserRole", 1, rs,
				true, mCallback);
	}
}
