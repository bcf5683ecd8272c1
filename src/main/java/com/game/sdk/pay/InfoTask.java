/*
 * Finishes the user info query from PayRequests.queryUserInfo and passes the reply to
 * Util.netResponseCommHandler under "ChargeNewActivity". It passes false as the fifth argument,
 * where every sibling task passes true.
 */
package com.game.sdk.pay;

import android.app.Activity;

import com.game.sdk.init.InitResultListener;
import com.game.sdk.util.NetTask;
import com.game.sdk.util.Util;

public final class InfoTask extends NetTask
{

    /**
     * Typed as Activity because queryUserInfo supplies one; the handler receives it as its
     * context.
     */
    private Activity         activity;
    private InitResultListener callback;

    public InfoTask(Activity activity, InitResultListener callback)
    {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        // Casting throws ClassCastException for a non-String result; null passes through.
        String json = (String) result;
        Util.netResponseCommHandler(activity, "ChargeNewActivity", 1, json, false, callback);
    }


    private void handleResponse(String result)
    {
        Util.netResponseCommHandler(activity, "ChargeNewActivity", 1, result, false, callback);
    }
}
