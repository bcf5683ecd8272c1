/*
 * Handles the payment info reply for the recharge screen: it stores per and integralRebateRate on
 * RechargeActivity, replaces the global request map with the payway entries, then starts the
 * coupon request through getMyCard. Missing keys leave earlier values in place; a parse error, an
 * empty reply or a failed request closes the dialog instead of going on.
 */
package com.game.sdk.ui;

import com.game.sdk.YTAppService;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.init.InitResultListener;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.Logger;
import com.game.sdk.util.ToolsUtil;
import com.game.sdk.util.Util;
import com.google.gson.Gson;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 用户支付信息接口回调
 */
final class RechargeInfoCallback implements InitResultListener {
	private RechargeActivity activity;

	RechargeInfoCallback(RechargeActivity rechargeActivity) {
		this.activity = rechargeActivity;
	}

	@Override
	public void onInitSuccess(ResultCode resultCode) {
		String result = resultCode.data;
		Logger.msg("请求用户支付信息" + result);
		if (ToolsUtil.isNotNull(result)) {
			try {
				Gson gson = new Gson();
				JSONObject mJsonObject = new JSONObject(result);
				if (mJsonObject.has("per")) {
					activity.per = mJsonObject.getDouble("per");
				}
				//积分兑换比例
				if (mJsonObject.has("integral_rebate_rate")) {
					activity.integralRebateRate = mJsonObject.getDouble("integral_rebate_rate");
				}
				if (mJsonObject.has("payway")) {
					// Cleared only when payway is present, then filled with its key/value pairs
					// read as strings.
					YTAppService.requestParams.clear();
					JSONObject obj = mJsonObject.getJSONObject("payway");
					Iterator<String> it = obj.keys();
					while(it.hasNext()){
						String key = it.next();
						String value = obj.getString(key);
						YTAppService.requestParams.put(key, value);
						
					}
					
				}
				// The coupon request runs only after the info parses; empty data closes the dialog.
				activity.getMyCard(activity);

			}catch (JSONException e) {
				e.printStackTrace();
				// After a parse error the dialog closes with no toast, and no coupon request is
				// made.
				DialogUtil.dismissDialogOnly();
			}
			}else{
				DialogUtil.dismissDialogOnly();
				Util.showNetFailToast(activity, "无数据", resultCode);
			}
	}

	@Override
	public void onInitFail(ResultCode resultCode) {
		DialogUtil.dismissDialogOnly();
		Util.showNetFailToast(activity, "请检查网路", resultCode);
		Logger.msg("请求用户支付信息失败");

	}

	
}
