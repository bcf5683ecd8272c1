/*
 * Finishes the account login started by LoginRequests.login. It passes the reply string, the
 * stored context and the callback to Util.netResponseCommHandler under the LoginActivity tag, like
 * the register tasks.
 */
package com.game.sdk.login;

import android.content.Context;

import com.game.sdk.init.InitResultListener;
import com.game.sdk.util.NetTask;
import com.game.sdk.util.Util;

public final class LoginTask extends NetTask {
	private Context mContext;
	private InitResultListener mCallback;

	public LoginTask(Context ctx, InitResultListener callback) {
		mContext = ctx;
		mCallback = callback;
	}

	@Override
	protected final void onPostExecute(Object result) {
		String rs = (String) result;
		Util.netResponseCommHandler(mContext, "LoginActivity", 1, rs,
				true, mCallback);
	}
}
