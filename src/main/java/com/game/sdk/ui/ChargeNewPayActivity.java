/*
 * Hosts ChargeNewPayView and receives the result of the payment activity it starts. On a "success"
 * resultCode, it refreshes the account info and reports success with the view's calculation.
 * Otherwise it reports failure. In either case, both this screen and ChargeNewActivity are then
 * removed from ActivityTaskManager. On destroy, it toggles the float view the same way the other
 * screens do.
 */
package com.game.sdk.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.game.sdk.YTSDKManager;
import com.game.sdk.util.ActivityTaskManager;
import com.game.sdk.util.Util;
import com.game.sdk.view.ChargeNewPayView;
import com.game.sdk.view.LoginView;

@SuppressLint("NewApi")
public class ChargeNewPayActivity extends BaseActivity {

	private ChargeNewPayView chargeNewPayView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFinishOnTouchOutside(true);
		chargeNewPayView = new ChargeNewPayView(this);
		pushView2Stack(chargeNewPayView.getContentView());
		ActivityTaskManager.getInstance().putActivity("ChargeNewPayActivity",
				this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityTaskManager.getInstance().removeActivity("ChargeNewPayActivity");
		if (ActivityTaskManager.getInstance().size() > 0) {
			YTSDKManager.getInstance(this).hidFloatView();
		} else {
			YTSDKManager.getInstance(this).showFloatView();
		}
	}

	/**
	 * 支付结果返回
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// With no result intent, only this activity is untracked and no success or failure is
		// reported.
		if (data == null) {
			ActivityTaskManager.getInstance().removeActivity(
					"ChargeNewPayActivity");
			return;
		}
		String str = data.getStringExtra("resultCode");
		// TextUtils.isEmpty also covers a null extra, so a missing resultCode counts as a failure;
		// the comparison ignores case.
		if (!TextUtils.isEmpty(str) && str.equalsIgnoreCase("success")) {
			// 成功状态处理
			LoginView.getsdkUserInfo(this, "update");// 更新账户信息
			Util.onNewPayReqSuc("支付成功",chargeNewPayView.calculation, this);// 回调支付结果
		} else {
			// 交易失败或取消
			Util.onNewPayReqFail("支付失败",chargeNewPayView.calculation, this);// 回调支付结果
			ActivityTaskManager.getInstance().removeActivity(
					"ChargeNewPayActivity");
		}
		ActivityTaskManager.getInstance().removeActivity(
				"ChargeNewPayActivity");
		// Both payment screens stop being tracked after a result arrives, whether it succeeded or
		// failed.
		ActivityTaskManager.getInstance().removeActivity("ChargeNewActivity");
		super.onActivityResult(requestCode, resultCode, data);
	}

}
