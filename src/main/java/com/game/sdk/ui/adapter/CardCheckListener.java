/*
 * Handles checking a card's checkbox. It reads the CardBean from the button's tag and posts it on
 * the default EventBus as an AccountApi event named by the adapter's mode. It then removes
 * "CardActivity" through ActivityTaskManager.
 */
package com.game.sdk.ui.adapter;

import android.widget.CompoundButton;

import com.game.sdk.bean.CardBean;
import com.game.sdk.event.AccountApi;
import com.game.sdk.util.ActivityTaskManager;

import org.greenrobot.eventbus.EventBus;

final class CardCheckListener implements CompoundButton.OnCheckedChangeListener {
	private CardAdapter adapter;

	CardCheckListener(CardAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		// Unchecking, including the reset in getView, posts nothing; so does any mode other than
		// "recharge" or "pay".
		if (isChecked) {
			if (adapter.mode.equals("recharge")) {
				CardBean cb = (CardBean) buttonView.getTag();
				EventBus.getDefault().post(new AccountApi("recharge", cb));
				ActivityTaskManager.getInstance().removeActivity("CardActivity");
			} else if (adapter.mode.equals("pay")) {
				CardBean cb = (CardBean) buttonView.getTag();
				EventBus.getDefault().post(new AccountApi("pay", cb));
				ActivityTaskManager.getInstance().removeActivity("CardActivity");
				adapter.notifyDataSetChanged();
			}
		}
	}
}
