/*
 * Finishes the phone login started by LoginRequests.loginMobile. It passes the reply string, the
 * stored context and the callback to Util.netResponseCommHandler with an empty tag string.
 */
package com.game.sdk.login;

import android.content.Context;

import com.game.sdk.init.InitResultListener;
import com.game.sdk.util.NetTask;
import com.game.sdk.util.Util;

public final class LoginMobileTask extends NetTask {
	private Context mContext;
	private InitResultListener mCallback;

	public LoginMobileTask(Context ctx, InitResultListener callback) {
		mContext = ctx;
		mCallback = callback;
	}

	@Override
	protected final void onPostExecute(Object result) {
		String rs = (String) result;
		Util.netResponseCommHandler(mContext, "", 1, rs, true,
				mCallback);
	}
}
