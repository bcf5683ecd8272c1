/*
 * Receives the result of a claim started by GiftAdapter.claimGift, and in both outcomes dismisses
 * the progress dialog shown before the request.
 */
package com.game.sdk.ui.adapter;

import android.content.Context;

import com.game.sdk.bean.GiftBean;
import com.game.sdk.db.impl.LoginRecord;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.init.InitResultListener;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.Util;

import org.greenrobot.eventbus.EventBus;

final class GiftClaimCallback implements InitResultListener {
	private GiftAdapter adapter;
	private Context context;
	private int position;
	private GiftBean gift;

	GiftClaimCallback(GiftAdapter adapter, Context context, int position,
			GiftBean gift) {
		this.adapter = adapter;
		this.context = context;
		this.position = position;
		this.gift = gift;
	}

	@Override
	public final void onInitSuccess(ResultCode rc) {
		// On success the code is copied to the clipboard, written into the adapter row by
		// position, set on the captured gift and posted as a LoginRecord "add" event. A null
		// result only dismisses the dialog.
		if (rc != null) {
			GiftAdapter.copyGiftCode(context, rc.giftcode);
			adapter.updateGiftCode(position, rc.giftcode);
			gift.setGiftcode(rc.giftcode);
			EventBus.getDefault().post(new LoginRecord("add", gift));
		}
		DialogUtil.dismissDialogOnly();
	}

	@Override
	public final void onInitFail(ResultCode rc) {
		DialogUtil.dismissDialogOnly();
		Util.showNetFailToast(context, "领取失败", rc);
	}
}
