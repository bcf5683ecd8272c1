/*
 * Stand-in for the SwiftPass payment SDK (billing service, not rebuilt). unifiedH5Pay opens
 * PayPluginActivity for a result on the calling activity; that screen shows no payment page and
 * answers at once through the caller's onActivityResult with the extra "resultCode": "fail" (unpaid),
 * unless a test's own call to setPaidForTest(true) makes the next payments answer "success" (paid).
 */
package com.switfpass.pay.activity;

import android.app.Activity;
import android.content.Intent;

import com.switfpass.pay.bean.RequestMsg;

public class PayPlugin {
    static final int REQUEST_CODE = 1;
    static boolean paidForTest;

    /** Only tests call this. */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public static void unifiedH5Pay(Activity activity, RequestMsg msg) {
        activity.startActivityForResult(new Intent(activity, PayPluginActivity.class), REQUEST_CODE);
    }
}
