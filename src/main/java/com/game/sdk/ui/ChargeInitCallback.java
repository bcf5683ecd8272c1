/*
 * Parses the user's payment info for the charge screen and stores each value on ChargeNewActivity,
 * then passes those fields to activity.getMyCard for the next step. A missing key leaves the
 * activity's earlier value in place. A parse error, an empty reply or a failed request each close
 * the progress dialog and show a toast, and getMyCard is not called in those cases.
 */
package com.game.sdk.ui;

import android.widget.Toast;

import com.game.sdk.YTAppService;
import com.game.sdk.bean.GmVersionBean;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.init.InitResultListener;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.ToolsUtil;
import com.game.sdk.util.Util;
import com.google.gson.Gson;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 用户支付信息接口回调
 */
final class ChargeInitCallback implements InitResultListener {
	private ChargeNewActivity activity;
	ChargeInitCallback(ChargeNewActivity chargeNewActivity) {
		this.activity=chargeNewActivity;
	}
	@Override
	public void onInitSuccess(ResultCode resultCode) {
		// A null result has no data to read, so the dialog closes and the no-data toast is shown.
		if (resultCode == null) {
			DialogUtil.dismissDialogOnly();
			Util.showNetFailToast(activity, "无数据", resultCode);
			return;
		}
		String result = resultCode.data;
		if (ToolsUtil.isNotNull(result)) {
			try {
				Gson gson = new Gson();
				JSONObject mJsonObject = new JSONObject(result);

				if (mJsonObject.has("ptb_remain")) {
					activity.ptbRemain = mJsonObject.getString("ptb_remain");

				}
				if (mJsonObject.has("per")) {
					activity.per = mJsonObject.getDouble("per");

				}
				if (mJsonObject.has("gmb_remain")) {
					activity.gmbRemain = mJsonObject.getString("gmb_remain");

				}
				if (mJsonObject.has("ger")) {
					activity.ger = mJsonObject.getDouble("ger");

				}
				//积分兑换比例
				if (mJsonObject.has("integral_rebate_rate")) {
					activity.integralRebateRate = mJsonObject.getDouble("integral_rebate_rate");
				}
				
				if (mJsonObject.has("gmversion")) {
					String gmVersionJson = mJsonObject.getString("gmversion");
					activity.gmVersion = gson.fromJson(gmVersionJson, GmVersionBean.class);
				}
				if (mJsonObject.has("payway")) {
					// The global request map is cleared only when payway is present, then refilled
					// with its key/value pairs read as strings; without payway the previous
					// entries stay. If a value fails to read, the map is left cleared or only
					// partly filled.
					YTAppService.requestParams.clear();
					JSONObject obj=mJsonObject.getJSONObject("payway");
					Iterator<String> it = obj.keys();
					while(it.hasNext()){
						String key=it.next();
						String value=obj.getString(key);
						YTAppService.requestParams.put(key,value);
					}
					
				}
				// Runs only when every read above succeeded; any JSONException skips it and goes
				// to the catch.
				activity.getMyCard(activity, activity.ptbRemain, activity.per, activity.gmbRemain, activity.ger,activity.integralRebateRate, activity.gmVersion);

			}catch (JSONException e) {
				e.printStackTrace();
				
				DialogUtil.dismissDialogOnly();
				Toast.makeText(activity, "数据解析错误", Toast.LENGTH_SHORT)
						.show();
			}
			}else{
				DialogUtil.dismissDialogOnly();
				Util.showNetFailToast(activity, "无数据", resultCode);
			}
		

	}

	@Override
	public void onInitFail(ResultCode resultCode) {
		DialogUtil.dismissDialogOnly();
		// With a null result only the dialog closes and no toast is shown.
		if (resultCode != null) {
			Util.showNetFailToast(activity, "无数据", resultCode);
		}
	}

	
}
