/*
 * Shows the recharge record view as a dialog-like screen that closes on an outside touch or the
 * first back key press. It registers itself in ActivityTaskManager when created and removes itself
 * when destroyed; then, if other tracked activities remain, the float view stays hidden, and if
 * none remain it is shown again.
 */
package com.game.sdk.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;

import com.game.sdk.YTSDKManager;
import com.game.sdk.util.ActivityTaskManager;
import com.game.sdk.util.Logger;
import com.game.sdk.view.RechargeRecordView;

/**
 * 充值记录界面
 */
@SuppressLint("NewApi")
public class RechargeRecordActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	// 点击对话框外面，自动释放对话框
		setFinishOnTouchOutside(true);
		pushView2Stack(new RechargeRecordView(RechargeRecordActivity.this).getContentView());
		ActivityTaskManager.getInstance().putActivity("RechargeRecordActivity", RechargeRecordActivity.this);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityTaskManager.getInstance().removeActivity("RechargeRecordActivity");
		if (ActivityTaskManager.getInstance().size() > 0) {
			YTSDKManager.getInstance(RechargeRecordActivity.this).hidFloatView();
		} else {
			YTSDKManager.getInstance(RechargeRecordActivity.this).showFloatView();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Held-key repeats fall through to the default back handling.
		if (KeyEvent.KEYCODE_BACK == keyCode && event.getRepeatCount() == 0) {
			Logger.msg("点击了返回");
			RechargeRecordActivity.this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


}
