/*
 * Handles a tap on a gift's claim button, choosing what to do by the label on the button at tap
 * time rather than by the gift's fields.
 */
package com.game.sdk.ui.adapter;

import android.view.View;

import com.game.sdk.bean.GiftBean;
import com.game.sdk.util.DialogUtil;

final class GiftButtonListener implements View.OnClickListener {
	private GiftBean gift;
	private int position;
	private GiftViewHolder holder;
	private GiftAdapter adapter;

	GiftButtonListener(GiftAdapter adapter, GiftViewHolder holder,
			GiftBean gift, int position) {
		this.adapter = adapter;
		this.holder = holder;
		this.gift = gift;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		// A "领取" label first shows a progress dialog; GiftClaimCallback dismisses it on success
		// and on failure.
		if (holder.claimButton.getText().toString().equals("复制")) {
			GiftAdapter.copyGiftCode(adapter.context, gift.getGiftcode());
		} else if (holder.claimButton.getText().toString().equals("领取")) {
			DialogUtil.showDialog(adapter.context, "正在领取...");
			adapter.claimGift(adapter.context, gift, position);
		}
	}
}
