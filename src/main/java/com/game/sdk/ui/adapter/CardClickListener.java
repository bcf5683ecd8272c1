/*
 * Handles taps on a card row's click area. If the adapter's amount meets the card's threshold, it
 * posts an AccountApi event for the current mode and removes "CardActivity"; otherwise it only
 * shows a short toast.
 */
package com.game.sdk.ui.adapter;

import android.view.View;
import android.widget.Toast;

import com.game.sdk.bean.CardBean;
import com.game.sdk.event.AccountApi;
import com.game.sdk.util.ActivityTaskManager;

import org.greenrobot.eventbus.EventBus;

final class CardClickListener implements View.OnClickListener {
	private CardAdapter adapter;

	CardClickListener(CardAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v) {
		CardBean cb = (CardBean) v.getTag();
		// The threshold is checked again here because the click area can still be tapped on a grey
		// row, where the checkbox is hidden.
		if (CardAdapter.meetsThreshold(adapter.amount, cb)) {
			if (adapter.mode.equals("recharge")) {
				EventBus.getDefault().post(new AccountApi("recharge", cb));
				ActivityTaskManager.getInstance().removeActivity(
						"CardActivity");
			} else if (adapter.mode.equals("pay")) {
				EventBus.getDefault().post(new AccountApi("pay", cb));
				ActivityTaskManager.getInstance().removeActivity(
						"CardActivity");
				adapter.notifyDataSetChanged();
			}
		} else {
			Toast.makeText(adapter.context, "代金券不符合要求",
					Toast.LENGTH_SHORT).show();
		}
	}
}
