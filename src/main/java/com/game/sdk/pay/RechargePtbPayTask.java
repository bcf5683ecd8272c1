/*
 * Finishes the ptb recharge payment request from PayRequests.payPtbRecharge. The reply is routed
 * exactly as RechargePtbCreateTask routes it, under "RechargeActivity".
 */
package com.game.sdk.pay;

import android.content.Context;

import com.game.sdk.init.InitResultListener;
import com.game.sdk.util.NetTask;
import com.game.sdk.util.Util;

public final class RechargePtbPayTask extends NetTask
{


    private Context         context;
    private InitResultListener callback;

    public RechargePtbPayTask(Context context, InitResultListener callback)
    {
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        // The cast throws ClassCastException unless the result is a String or null.
        String json = (String) result;
        Util.netResponseCommHandler(context, "RechargeActivity", 1, json, true, callback);
    }


    private void handleResponse(String result)
    {
        Util.netResponseCommHandler(context, "RechargeActivity", 1, result, true, callback);
    }
}
