/*
 * Opens MeGiftDetialActivity for a tapped gift row, passing the gift and its list position as
 * extras.
 */
package com.game.sdk.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.game.sdk.bean.GiftBean;
import com.game.sdk.ui.MeGiftDetialActivity;

final class GiftItemListener implements View.OnClickListener {
	private GiftBean gift;
	private GiftAdapter adapter;
	private int position;

	GiftItemListener(GiftAdapter adapter, GiftBean gift, int position) {
		this.adapter = adapter;
		this.gift = gift;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(adapter.context, MeGiftDetialActivity.class);
		// FLAG_ACTIVITY_NEW_TASK lets startActivity work when the adapter's context is not an
		// Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("giftbean", gift);
		intent.putExtra("position", position);
		adapter.context.startActivity(intent);
	}
}
