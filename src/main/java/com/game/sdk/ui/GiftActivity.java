/*
 * Shows GiftView in a dialog-style activity tracked as "GiftActivity", toggles the float view on
 * destroy like the other screens, and closes on the first back press.
 */
package com.game.sdk.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.game.sdk.YTSDKManager;
import com.game.sdk.util.ActivityTaskManager;
import com.game.sdk.view.GiftView;

@SuppressLint("NewApi")
public class GiftActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFinishOnTouchOutside(true);
		 GiftView giftView=new GiftView(this);
		 pushView2Stack(giftView.getContentView());
		 ActivityTaskManager.getInstance().putActivity("GiftActivity", this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityTaskManager.getInstance().removeActivity("GiftActivity");
		// After untracking, it hides the float view if other tracked activities remain, or shows
		// it otherwise.
		if (ActivityTaskManager.getInstance().size() > 0) {
			YTSDKManager.getInstance(this).hidFloatView();
		} else {
			YTSDKManager.getInstance(this).showFloatView();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Repeated back events are passed to the default handler.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			Log.i("点击了返回", "true");
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}
}
