/*
 * Runs an Alipay PayTask on a worker thread and posts the returned result string as message 101 to
 * PayManager.sHandler. PayResultHandler then passes that string to RechargeView.
 */
package com.game.sdk.pay;

import android.app.Activity;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

final class AlipayRunnable implements Runnable {
    private String orderInfo;
    private Activity activity;

    AlipayRunnable(Activity activity, String orderInfo) {
        this.activity = activity;
        this.orderInfo = orderInfo;
    }

    @Override
    public final void run() {
        PayTask alipay = new PayTask(activity);
        String result = alipay.pay(orderInfo);
        Message msg = new Message();
        // 101 is the only message code PayResultHandler acts on.
        msg.what = 101;
        msg.obj = result;
        PayManager.sHandler.sendMessage(msg);
    }
}
