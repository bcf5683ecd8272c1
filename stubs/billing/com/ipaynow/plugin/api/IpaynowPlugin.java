/*
 * Stand-in for the ipaynow payment SDK (billing service, not rebuilt). It opens no payment screen:
 * every pay() answers unpaid (respCode "02", cancelled) on the main thread, unless a test's own
 * call to setPaidForTest(true) makes the next payments answer paid (respCode "00").
 */
package com.ipaynow.plugin.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;

public class IpaynowPlugin {
    private static final IpaynowPlugin INSTANCE = new IpaynowPlugin();
    private static boolean paidForTest;
    private ReceivePayResult receiver;

    public static IpaynowPlugin getInstance() {
        return INSTANCE;
    }

    /** Only tests call this. */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public IpaynowPlugin init(Activity activity) {
        return this;
    }

    public void unCkeckEnvironment() {
    }

    public IpaynowPlugin setCallResultReceiver(ReceivePayResult receiver) {
        this.receiver = receiver;
        return this;
    }

    public void pay(String payData) {
        final ReceivePayResult target = receiver;
        final ResponseParams params = new ResponseParams();
        params.respCode = paidForTest ? "00" : "02";
        params.respMsg = paidForTest ? "支付成功" : "支付取消";
        params.errorCode = paidForTest ? "" : "PE002";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onIpaynowTransResult(params);
            }
        });
    }
}
