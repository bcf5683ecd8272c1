/*
 * Stand-in for the SwiftPass payment SDK's payment screen (see PayPlugin): it finishes at once with
 * the result extra "resultCode", "fail" (unpaid) unless a test set PayPlugin.setPaidForTest(true).
 */
package com.switfpass.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayPluginActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra("resultCode", PayPlugin.paidForTest ? "success" : "fail");
        setResult(PayPlugin.paidForTest ? RESULT_OK : RESULT_CANCELED, data);
        finish();
    }
}
