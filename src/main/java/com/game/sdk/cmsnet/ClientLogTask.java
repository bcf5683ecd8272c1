/*
 * Delivers the response of AccountApi.sendClientLog. onPostExecute casts the result to String and
 * passes it to Util.netResponseCommHandlerN with tag "addlog", code 1, false and the caller's
 * listener.
 */
package com.game.sdk.cmsnet;

import android.content.Context;

import com.game.sdk.init.InitResultListener;
import com.game.sdk.util.NetTask;
import com.game.sdk.util.Util;

public final class ClientLogTask extends NetTask {
    private Context context;
    private InitResultListener callback;

    public ClientLogTask(Context context, InitResultListener callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected final void onPostExecute(Object result) {
        // Any result that is not a String or null fails this cast with ClassCastException.
        String respStr = (String) result;
        this.handleResult(respStr);
    }

    private void handleResult(String resp) {
        Util.netResponseCommHandlerN(this.context, TAG, COMM, resp, false, this.callback);
    }

    private static final String TAG = "addlog";
    private static final int COMM = 1;
}
