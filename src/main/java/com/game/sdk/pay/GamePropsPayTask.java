/*
 * Finishes the game-props payment request sent by PayRequests.payGameProps. The reply is routed
 * exactly as GamePropsCreateTask routes it, under "ChargeNewActivity" with the same flags.
 */
package com.game.sdk.pay;

import android.content.Context;

import com.game.sdk.init.InitResultListener;
import com.game.sdk.util.NetTask;
import com.game.sdk.util.Util;

public final class GamePropsPayTask extends NetTask
{

    private Context         context;
    private InitResultListener callback;

    public GamePropsPayTask(Context context, InitResultListener callback)
    {
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        // A non-String result makes this cast throw ClassCastException; null is passed on
        // unchanged.
        String json = (String) result;
        Util.netResponseCommHandler(context, "ChargeNewActivity", 1, json, true, callback);
    }


    private void handleResponse(String result)
    {
        Util.netResponseCommHandler(context, "ChargeNewActivity", 1, result, true, callback);
    }
}
