/*
 * Finishes the logout started by LoginRequests.logout. It hands the reply and the callback to
 * Util.netResponseCommHandlerNoLogin, and unlike the other tasks it keeps no context.
 */
package com.game.sdk.login;

import com.game.sdk.init.InitResultListener;
import com.game.sdk.util.NetTask;
import com.game.sdk.util.Util;

public final class LogoutTask extends NetTask {
	private InitResultListener mCallback;

	public LogoutTask(InitResultListener callback) {
		mCallback = callback;
	}

	@Override
	protected final void onPostExecute(Object result) {
		String rs = (String) result;
		Util.netResponseCommHandlerNoLogin(1, rs, true, mCallback);
	}
}
