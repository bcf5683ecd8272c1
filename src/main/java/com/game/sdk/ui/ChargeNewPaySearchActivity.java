/*
 * Shows ChargeNewPaySearchView in a dialog-style activity that closes on an outside touch, and
 * tracks it as "ChargeNewPaySearchActivity" in ActivityTaskManager.
 */
package com.game.sdk.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.game.sdk.YTSDKManager;
import com.game.sdk.util.ActivityTaskManager;
import com.game.sdk.view.ChargeNewPaySearchView;

@SuppressLint("NewApi")
public class ChargeNewPaySearchActivity extends BaseActivity {

	private ChargeNewPaySearchView chargeNewPaySearchView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFinishOnTouchOutside(true);
		chargeNewPaySearchView = new ChargeNewPaySearchView(this);
		pushView2Stack(chargeNewPaySearchView.getContentView());
		ActivityTaskManager.getInstance().putActivity("ChargeNewPaySearchActivity",
				this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityTaskManager.getInstance().removeActivity("ChargeNewPaySearchActivity");
		// After untracking itself, it hides the float view if other tracked activities remain, or
		// shows it otherwise.
		if (ActivityTaskManager.getInstance().size() > 0) {
			YTSDKManager.getInstance(this).hidFloatView();
		} else {
			YTSDKManager.getInstance(this).showFloatView();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

}
