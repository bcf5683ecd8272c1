/*
 * Finishes the game-props order creation request started by PayRequests.createGameProps. The
 * server's string reply goes to Util.netResponseCommHandler under "ChargeNewActivity", together
 * with the stored context and listener.
 */
package com.game.sdk.pay;

import android.content.Context;

import com.game.sdk.init.InitResultListener;
import com.game.sdk.util.NetTask;
import com.game.sdk.util.Util;

public final class GamePropsCreateTask extends NetTask
{


    private Context         context;
    /**
     * Never invoked directly in this class; it is only passed on to netResponseCommHandler.
     */
    private InitResultListener callback;

    public GamePropsCreateTask(Context context, InitResultListener callback)
    {
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        // The cast throws ClassCastException if the task's result is not a String; a null result
        // passes through to the handler.
        String json = (String) result;
        Util.netResponseCommHandler(context, "ChargeNewActivity", 1, json, true, callback);
    }


    private void handleResponse(String result)
    {
        Util.netResponseCommHandler(context, "ChargeNewActivity", 1, result, true, callback);
    }
}
