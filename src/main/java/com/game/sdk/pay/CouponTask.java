/*
 * Handles the reply to the coupon request. When the NetTask finishes, onPostExecute casts the
 * result to a String and passes it, with the fixed arguments "sdk", 1 and false, to
 * Util.netResponseCommHandlerN, which reports to the stored listener.
 */
package com.game.sdk.pay;

import android.content.Context;

import com.game.sdk.init.InitResultListener;
import com.game.sdk.util.NetTask;
import com.game.sdk.util.Util;

public final class CouponTask extends NetTask {
	private Context context;
	private InitResultListener listener;
	
	public CouponTask(Context context, InitResultListener listener) {
		this.context = context;
		this.listener = listener;
	}

	@Override
	protected final void onPostExecute(Object result) {
		// A result that is not a String or null throws ClassCastException here.
		String s = (String)result;
		handleResponse(s);
	}

	private void handleResponse(String s) {
		Util.netResponseCommHandlerN(context, "sdk", 1, s, false, listener);
	}
	
}
