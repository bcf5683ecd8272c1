/*
 * Delivers the response of AccountApi.checkSmsCode. onPostExecute casts the result to String and
 * passes it to Util.netResponseCommHandlerN with code 1, false and the listener, but with tag
 * "init" instead of "sdk".
 */
package com.game.sdk.cmsnet;

import android.content.Context;

import com.game.sdk.init.InitResultListener;
import com.game.sdk.util.NetTask;
import com.game.sdk.util.Util;

final class CheckSmsCodeTask extends NetTask {
    private Context context;
    private InitResultListener callback;

    CheckSmsCodeTask(Context context, InitResultListener callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected final void onPostExecute(Object result) {
        String respStr = (String) result;
        this.handleResult(respStr);
    }

    private void handleResult(String resp) {
        Util.netResponseCommHandlerN(this.context, TAG, COMM, resp, false, this.callback);
    }

    /**
     * This task uses tag "init", which differs from the "sdk" tag used by most sibling tasks.
     */
    private static final String TAG = "init";
    private static final int COMM = 1;
}
