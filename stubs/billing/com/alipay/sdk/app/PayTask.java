/*
 * Stand-in for the Alipay payment SDK (billing service, not rebuilt). pay() opens no payment page.
 * The real call blocks until the user is done, so callers run it off the UI thread; this one answers
 * at once, in the form the callers parse: resultStatus={status};memo={text};result={text}.
 * The status is 6001 (unpaid, cancelled), unless a test's own call to setPaidForTest(true) makes the
 * next payments answer 9000 (paid), with the order info in result.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static boolean paidForTest;

    public PayTask(Activity activity) {
    }

    /** Only tests call this. */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public String pay(String orderInfo) {
        if (paidForTest) {
            return "resultStatus={9000};memo={支付成功};result={" + orderInfo + "}";
        }
        return "resultStatus={6001};memo={支付取消};result={}";
    }
}
