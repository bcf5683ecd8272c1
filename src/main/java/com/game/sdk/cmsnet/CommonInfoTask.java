/*
 * Network task started by CmsApi.fetchCommonInfo. It casts its finished result to String and
 * forwards it, with the stored context and listener, to Util.netResponseCommHandlerCMS under the
 * tag "cms" and code 1.
 */
package com.game.sdk.cmsnet;

import android.content.Context;

import com.game.sdk.init.InitResultListener;
import com.game.sdk.util.NetTask;
import com.game.sdk.util.Util;

public final class CommonInfoTask extends NetTask {
	private Context context;
	private InitResultListener callback;

	public CommonInfoTask(Context context, InitResultListener callback) {
		this.context = context;
		this.callback = callback;
	}

	@Override
	protected final void onPostExecute(Object obj) {
		String result = (String) obj;
		Util.netResponseCommHandlerCMS(context, "cms", 1, result,
				false, callback);
	}

	private void handleResponse(String result) {
		Util.netResponseCommHandlerCMS(context, "cms", 1, result,
				false, callback);
	}
}
