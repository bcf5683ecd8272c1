/*
 * Shows the recharge result view, which RechargeActivity opens with a "status" extra of 9000 for
 * success or 0 otherwise. While alive it is tracked in ActivityTaskManager; on destroy it removes
 * itself, then keeps the float view hidden if other tracked activities remain, or shows it when
 * none do. A touch outside or the first back key press closes it.
 */
package com.game.sdk.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;

import com.game.sdk.YTSDKManager;
import com.game.sdk.util.ActivityTaskManager;
import com.game.sdk.util.Logger;
import com.game.sdk.view.RechargeCallbackView;

/**
 * 充值结果界面
 */
@SuppressLint("NewApi")
public class RechargeCallBackActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	// 点击对话框外面，自动释放对话框
		setFinishOnTouchOutside(true);
		pushView2Stack(new RechargeCallbackView (RechargeCallBackActivity.this).getContentView());
		ActivityTaskManager.getInstance().putActivity("RechargeCallBackActivity", RechargeCallBackActivity.this);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityTaskManager.getInstance().removeActivity("RechargeCallBackActivity");
		if (ActivityTaskManager.getInstance().size() > 0) {
			YTSDKManager.getInstance(RechargeCallBackActivity.this).hidFloatView();
		} else {
			YTSDKManager.getInstance(RechargeCallBackActivity.this).showFloatView();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode && event.getRepeatCount() == 0) {
			Logger.msg("点击了返回");
			RechargeCallBackActivity.this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


}
