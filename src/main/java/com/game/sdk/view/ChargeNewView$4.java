package com.game.sdk.view;

import com.game.sdk.domain.PaymentCallbackInfo;
import com.game.sdk.domain.PaymentErrorMsg;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.init.InitResultListener;
import com.game.sdk.ui.ChargeNewActivity;
import com.game.sdk.util.ActivityTaskManager;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.ToolsUtil;

import org.json.JSONException;
import org.json.JSONObject;

class ChargeNewView$4 implements InitResultListener {
    private ChargeNewView chargeView;

    ChargeNewView$4(ChargeNewView view) {
        this.chargeView = view;
    }

    @Override
    public void onInitSuccess(ResultCode resultCode) {
        String data = resultCode.data;
        String msg = resultCode.msg;
        if(ToolsUtil.isNotNull(data)) {
            try {
                // throws when the response has no "a" entry
                new JSONObject(data).getString("a");
                // The user info is refreshed as coins were spent, then the charge activity is
                // removed after notifying the listener.
                LoginView.getsdkUserInfo(this.chargeView.activity, "update");
                ChargeNewView.ischarge = true;
                PaymentCallbackInfo info = new PaymentCallbackInfo();
                info.money = 0.0D;
                info.msg = msg;
                if(ChargeNewActivity.paymentListener != null) {
                    ChargeNewActivity.paymentListener.paymentSuccess(info);
                }

                ActivityTaskManager.getInstance().removeActivity("ChargeNewActivity");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        DialogUtil.dismissDialogOnly();
    }

    @Override
    public void onInitFail(ResultCode resultCode) {
        DialogUtil.dismissDialogOnly();
        ChargeNewView.ischarge = false;
        PaymentErrorMsg errorMsg = new PaymentErrorMsg();
        errorMsg.msg = "购买道具不成功，请重试！";
        errorMsg.money = 0.0D;
        if(ChargeNewActivity.paymentListener != null) {
            ChargeNewActivity.paymentListener.paymentError(errorMsg);
        }

    }
}
