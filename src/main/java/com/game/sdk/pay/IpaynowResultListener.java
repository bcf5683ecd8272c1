/*
 * Receives the Ipaynow plugin's payment outcome and routes it back to the paying activity.
 * Response code "02" only shows a cancel toast. Any other non-null response forwards its code,
 * error code and message to RechargeActivity.onPayResult. A null response forwards three empty
 * strings. When the activity is not a RechargeActivity, only the cancel toast ever appears.
 */
package com.game.sdk.pay;

import android.app.Activity;
import android.widget.Toast;

import com.game.sdk.ui.RechargeActivity;
import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;

final class IpaynowResultListener implements ReceivePayResult {
    private Activity activity;

    IpaynowResultListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onIpaynowTransResult(ResponseParams arg0) {
        if (arg0 != null && "02".equals(arg0.respCode)) {
            // 取消
            Toast.makeText(activity.getApplication(), "支付取消", Toast.LENGTH_SHORT).show();
        } else if (arg0 != null) {
            if (activity instanceof RechargeActivity) {
                ((RechargeActivity) activity).onPayResult(arg0.respCode, arg0.errorCode, arg0.respMsg);
            }
        } else {
            if (activity instanceof RechargeActivity) {
                ((RechargeActivity) activity).onPayResult("", "", "");
            }
        }
    }

}
