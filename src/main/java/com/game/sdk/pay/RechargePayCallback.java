/*
 * Handles the reply to the pay request. It parses the JSON data and reads the order id from key
 * "a" and the token from key "b", each left empty when absent. A positive amount goes to
 * PayManager.dispatchWxPay. An amount at or below zero opens RechargeCallBackActivity with status
 * 9000 and finishes the current activity. Each path that completes without an exception ends by
 * dismissing the loading dialog.
 */
package com.game.sdk.pay;

import android.app.Activity;
import android.content.Intent;

import com.game.sdk.domain.ResultCode;
import com.game.sdk.init.InitResultListener;
import com.game.sdk.ui.RechargeCallBackActivity;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.ToolsUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class RechargePayCallback implements InitResultListener {
    private String amount;
    private Activity activity;
    private String payWay;

    RechargePayCallback(String amount, Activity activity, String payWay) {
        this.amount = amount;
        this.activity = activity;
        this.payWay = payWay;
    }

    @Override
    public final void onInitSuccess(ResultCode arg0) {
        String data = arg0.data;
        if (ToolsUtil.isNotNull(data)) {
            try {
                JSONObject json = new JSONObject(data);
                // Defaults to an empty string so a missing key still lets the payment go on, with
                // no order number.
                String orderId = "";
                if (json.has("a")) {
                    orderId = json.getString("a");
                }
                String tokenId = "";
                if (json.has("b")) {
                    tokenId = json.getString("b");
                }
                // For example "0" or "0.00" takes the direct result branch, while "6" goes to
                // dispatchWxPay.
                if (Double.parseDouble(amount) <= 0d) {
                    Intent intent = new Intent(activity, RechargeCallBackActivity.class);
                    // This flag lets the result screen start from any activity context, as a new
                    // task where needed.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("status", 9000);
                    activity.startActivity(intent);
                    // The paying activity is finished after the result screen is started, so back
                    // navigation does not return to it.
                    activity.finish();
                } else {
                    PayManager.dispatchWxPay(activity, payWay, amount, orderId, tokenId);
                    DialogUtil.dismissDialogOnly();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                DialogUtil.dismissDialogOnly();
            }
        } else {
            DialogUtil.dismissDialogOnly();
        }
        // Runs after every branch that did not throw, so the dialog always closes even when an
        // earlier call already closed it.
        DialogUtil.dismissDialogOnly();
    }

    @Override
    public final void onInitFail(ResultCode arg0) {
        DialogUtil.dismissDialogOnly();
    }
}
