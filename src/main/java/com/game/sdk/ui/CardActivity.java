/*
 * Shows a CardView in a dialog-style activity that closes on an outside touch, and registers it
 * with ActivityTaskManager under "CardActivity". When the launch intent carries a "list" extra,
 * that list and the "type" and "selectmoney" strings are handed to the view. On destroy, the
 * activity unregisters itself, then hides the float view if other tracked activities remain, or
 * shows it otherwise.
 */
package com.game.sdk.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;

import com.game.sdk.YTSDKManager;
import com.game.sdk.util.ActivityTaskManager;
import com.game.sdk.util.Logger;
import com.game.sdk.view.CardView;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class CardActivity extends BaseActivity {
	private CardView cardView;
	private boolean fromMyCard;
	public static final String MY_CARD_ACTIVITY = "MY_CARD_ACTIVITY";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFinishOnTouchOutside(true);

		// The MY_CARD_ACTIVITY extra is false when absent, and it is fixed at view construction.
		fromMyCard = getIntent().getBooleanExtra(MY_CARD_ACTIVITY, false);

		cardView = new CardView(this, fromMyCard);
		pushView2Stack(cardView.getContentView());
		ActivityTaskManager.getInstance().putActivity("CardActivity", this);

		// A missing extra yields null and skips setList; a non-ArrayList value would fail this
		// cast.
		ArrayList list = (ArrayList) getIntent()
				.getSerializableExtra("list");
		if (list != null) {
			String selectMoney = getIntent().getStringExtra("selectmoney");
			String type = getIntent().getStringExtra("type");
			cardView.setList(list, type, selectMoney);

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityTaskManager.getInstance().removeActivity("CardActivity");
		// The size is checked after this activity's own removal, so it counts only the other
		// tracked activities.
		if (ActivityTaskManager.getInstance().size() > 0) {
			YTSDKManager.getInstance(this).hidFloatView();
		} else {
			YTSDKManager.getInstance(this).showFloatView();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press acts; auto-repeat events fall through to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			Logger.msg("点击了返回");
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
