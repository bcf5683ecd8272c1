package com.game.sdk.view;

import android.app.Activity;
import android.content.Intent;

import com.game.sdk.YTAppService;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.init.InitResultListener;
import com.game.sdk.ui.ChargeNewPayActivity;
import com.game.sdk.util.ToolsUtil;
import com.game.sdk.util.Util;

import org.json.JSONObject;

class ChargeNewView$3 implements InitResultListener {
    private ChargeNewView chargeView;
    private String payAmount;
    private Activity activity;
    private String sendCode;
    private String memId;
    private String productName;
    private String productDesc;

    ChargeNewView$3(ChargeNewView view, String payAmount, Activity activity, String sendcode, String memid, String productname, String productdesc) {
        this.chargeView = view;
        this.payAmount = payAmount;
        this.activity = activity;
        this.sendCode = sendcode;
        this.memId = memid;
        this.productName = productname;
        this.productDesc = productdesc;
    }

    @Override
    public void onInitSuccess(ResultCode resultCode) {
        String data = resultCode.data;
        if(ToolsUtil.isNotNull(data)) {
            try {
                // throws when the response has no "b" entry
                new JSONObject(data).getString("b");
                // Nothing left to pay means a platform-coin payment now, with the current user's
                // mem_id if known, otherwise the id captured at submit time.
                if(Double.parseDouble(this.payAmount) <= 0.0D) {
                    if(YTAppService.userInfo != null) {
                        this.chargeView.submitPayCharge(this.activity, YTAppService.userInfo.mem_id, this.payAmount, "ptb", this.sendCode);
                    } else {
                        this.chargeView.submitPayCharge(this.activity, this.memId, this.payAmount, "ptb", this.sendCode);
                    }
                } else {
                    // Any amount left goes to the pay activity along with the call data and
                    // product text.
                    Intent intent = new Intent(this.activity, ChargeNewPayActivity.class);
                    intent.putExtra("calculation", this.payAmount);
                    intent.putExtra("sendcode", this.sendCode);
                    intent.putExtra("productname", this.productName);
                    intent.putExtra("productdesc", this.productDesc);
                    this.activity.startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onInitFail(ResultCode resultCode) {
        Util.showNetFailToast(this.activity, "下单失败", resultCode);
    }
}
