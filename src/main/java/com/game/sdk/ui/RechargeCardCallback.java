/*
 * Handles the coupon list reply for the recharge screen: Gson parses each array element into a
 * CardBean, which is appended to the activity's cards, and the cards then go with per and
 * integralRebateRate to the static rechargeView. The dialog closes after both success and failure.
 */
package com.game.sdk.ui;

import android.content.Context;
import android.widget.Toast;

import com.game.sdk.bean.CardBean;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.init.InitResultListener;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.Logger;
import com.game.sdk.util.ToolsUtil;
import com.google.gson.Gson;

import org.json.JSONArray;

/*
 * 获取用户优惠券接口回调
 */
final class RechargeCardCallback implements InitResultListener {
	private Context context;
	private RechargeActivity activity;
	RechargeCardCallback(RechargeActivity rechargeActivity, Context context) {
		this.activity=rechargeActivity;
		this.context=context;
	}

	@Override
	public void onInitSuccess(ResultCode resultCode) {
		if (resultCode != null) {
			String data = resultCode.data;
			Logger.msg("可用的代金券");
			if (ToolsUtil.isNotNull(data)) {
				try {
					Gson gson = new Gson();
					JSONArray array = new JSONArray(data);
					for (int i = 0; i < array.length(); i++) {
						String object = array.getString(i);
						CardBean card = gson.fromJson(object, CardBean.class);
						// Appends to the list that getMyCard created just before the request.
						activity.cards.add(card);
					}
					RechargeActivity.rechargeView.setData(activity.cards,  activity.per,activity.integralRebateRate);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		DialogUtil.dismissDialogOnly();
	}

	@Override
	public void onInitFail(ResultCode resultCode) {
		try {
			// On failure the view still gets the current, possibly empty, cards list before the
			// network toast.
			RechargeActivity.rechargeView.setData(activity.cards, activity.per,activity.integralRebateRate);
			Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
			DialogUtil.dismissDialogOnly();
		} catch (Exception e) {
			Logger.msg("陈年老错误");
		}
	}
	
}
