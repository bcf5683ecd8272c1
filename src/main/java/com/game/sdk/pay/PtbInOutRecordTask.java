/*
 * Finishes the ptb records query from PayRequests.queryPtbRecords and sends the reply to
 * netResponseCommHandler under "RechargeActivity". This matches how the query's offline branch
 * reports a null reply.
 */
package com.game.sdk.pay;

import android.app.Activity;

import com.game.sdk.init.InitResultListener;
import com.game.sdk.util.NetTask;
import com.game.sdk.util.Util;

public final class PtbInOutRecordTask extends NetTask
{

    private Activity         activity;
    private InitResultListener callback;

    public PtbInOutRecordTask(Activity activity, InitResultListener callback)
    {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        // The cast throws ClassCastException if the result is not a String; null reaches the
        // handler as it is.
        String json = (String) result;
        Util.netResponseCommHandler(activity, "RechargeActivity", 1, json, true, callback);
    }


    private void handleResponse(String result)
    {
        Util.netResponseCommHandler(activity, "RechargeActivity", 1, result, true, callback);
    }
}
