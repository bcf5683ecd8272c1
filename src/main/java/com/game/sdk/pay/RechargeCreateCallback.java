/*
 * Handles the reply to the create-order request. A non-empty data string that parses as JSON
 * starts the pay step through PayManager.startPayment with the stored user, amount, payway and
 * send code. An empty reply, a parse error or a failure only closes the loading dialog. The parsed
 * object itself is never read; parsing only checks that the data is valid JSON.
 */
package com.game.sdk.pay;

import android.app.Activity;

import com.game.sdk.domain.ResultCode;
import com.game.sdk.init.InitResultListener;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.ToolsUtil;

import org.json.JSONObject;

final class RechargeCreateCallback implements InitResultListener {
    private Activity activity;
    private String amount;
    private String sendCode;
    private String userId;
    private String payWay;

    /**
     * The amount here is the payAmount that was given to rechargePtbCreate.
     */
    RechargeCreateCallback(Activity activity, String userId, String amount, String payWay, String sendCode) {
        this.activity = activity;
        this.amount = amount;
        this.sendCode = sendCode;
        this.userId = userId;
        this.payWay = payWay;
    }

    @Override
    public final void onInitSuccess(ResultCode result) {
        String data = result.data;
        if (ToolsUtil.isNotNull(data)) {
            try {
                JSONObject json = new JSONObject(data);
                PayManager.startPayment(activity, userId, amount, payWay, sendCode);
            } catch (Exception e) {
                e.printStackTrace();
                // startPayment is not reached on this branch, so the dialog would otherwise stay
                // open.
                DialogUtil.dismissDialogOnly();
            }
        } else {
            DialogUtil.dismissDialogOnly();
        }

    }

    @Override
    public final void onInitFail(ResultCode result) {
        DialogUtil.dismissDialogOnly();
    }

}
