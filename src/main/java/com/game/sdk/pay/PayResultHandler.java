/*
 * Handles payment results on its looper. Message 101 carries the Alipay result string, which is
 * passed to RechargeView.callback. Every message is also handed to the base Handler afterwards.
 */
package com.game.sdk.pay;

import android.os.Handler;
import android.os.Message;

import com.game.sdk.view.RechargeView;

/**
 * 处理支付返回结果
 */
final class PayResultHandler extends Handler {
    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 101: {
                String resp = (String) msg.obj;
                RechargeView.callback(resp);
            }
            break;
        }
        super.handleMessage(msg);
    }

}
