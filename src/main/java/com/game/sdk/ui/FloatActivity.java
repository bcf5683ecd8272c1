/*
 * Shows FloatView in a dialog-style activity and keeps a static reference to the current instance.
 * If foreground is not enabled, it loads cms info on create. On destroy, it normally untracks
 * itself, clears the instance and toggles the float view.
 */
package com.game.sdk.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;

import com.game.sdk.YTAppService;
import com.game.sdk.YTSDKManager;
import com.game.sdk.util.ActivityTaskManager;
import com.game.sdk.view.FloatView;
import com.game.sdk.view.LoginView;

@SuppressLint("NewApi")
public class FloatActivity extends BaseActivity {
	/**
	 * Set in onCreate and cleared only in the tracked-destroy branch of onDestroy.
	 */
	public static FloatActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFinishOnTouchOutside(true);
		instance = this;
		FloatView floatView = new FloatView(this);
		pushView2Stack(floatView.getContentView());
		ActivityTaskManager.getInstance().putActivity("FloatActivity", this);
		cmsNet();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// When ActivityTaskManager.destroy is false, this destroy skips all cleanup, including
		// clearing instance, and re-arms the flag so the next destroy cleans up.
		if (ActivityTaskManager.destroy) {
			ActivityTaskManager.getInstance().removeActivity("FloatActivity");
			instance = null;
			if (ActivityTaskManager.getInstance().size() > 0) {
				YTSDKManager.getInstance(this).hidFloatView();
			} else {
				YTSDKManager.getInstance(this).showFloatView();
			}
		} else {
			ActivityTaskManager.destroy = true;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void cmsNet() {
		// LoginView.cmsinfo is called only while YTAppService.foregroundEnabled is false.
		if (!YTAppService.foregroundEnabled) {
			LoginView.cmsinfo(this);
		}
	}
}
