/*
 * Finishes the ptb recharge order request from PayRequests.createPtbRecharge. The string reply,
 * the stored context and the listener go to Util.netResponseCommHandler under "RechargeActivity".
 */
package com.game.sdk.pay;

import android.content.Context;

import com.game.sdk.init.InitResultListener;
import com.game.sdk.util.NetTask;
import com.game.sdk.util.Util;

public final class RechargePtbCreateTask extends NetTask
{


    private Context         context;
    private InitResultListener callback;

    public RechargePtbCreateTask(Context context, InitResultListener callback)
    {
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        // A non-String result makes this cast throw ClassCastException; null passes through.
        String json = (String) result;
        Util.netResponseCommHandler(context, "RechargeActivity", 1, json, true, callback);
    }


    private void handleResponse(String result)
    {
        Util.netResponseCommHandler(context, "RechargeActivity", 1, result, true, callback);
    }
}
