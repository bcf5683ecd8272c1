/*
 * Receives the coupon list reply for the charge screen, then fills the charge view. It holds the
 * balances, rates and version its caller captured, because the view's setData takes them together
 * with the activity's cardList. Success and failure end the same way: setData, then inItData, then
 * the progress dialog closes, so the view is set up even when no coupons arrive.
 */
package com.game.sdk.ui;

import com.game.sdk.bean.CardBean;
import com.game.sdk.bean.GmVersionBean;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.init.InitResultListener;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.ToolsUtil;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/*
 * 获取用户优惠券接口回调
 */
final class ChargeCardsCallback implements InitResultListener {
	private ChargeNewActivity activity;
	private String ptbRemain;
	private Double perValue;
	private String gmbRemain;
	private Double ger;
	private double integralRebateRate;
	private GmVersionBean gmVersion;

	/**
	 * The values are only stored here and reach the view unchanged in either callback.
	 */
	ChargeCardsCallback(ChargeNewActivity chargeNewActivity,
			String ptbRemain, Double perValue,  String gmbRemain,
			Double ger, double integralRebateRate, GmVersionBean gmVersion) {

		this.activity=chargeNewActivity;
		this.ptbRemain=ptbRemain;
		this.perValue=perValue;
		this.gmbRemain=gmbRemain;
		this.ger=ger;
		this.integralRebateRate=integralRebateRate;
		this.gmVersion=gmVersion;
	}

	@Override
	public void onInitSuccess(ResultCode resultCode) {
		String data = resultCode.data;
		if (ToolsUtil.isNotNull(data)) {
			try {
				// A fresh list replaces any earlier one before parsing, so a repeated reply never
				// doubles the entries; if parsing stops partway, the cards read so far stay in the
				// list.
				activity.cardList = new ArrayList<CardBean>();
				Gson gson = new Gson();
				JSONArray array = new JSONArray(data);
				for (int i = 0; i < array.length(); i++) {
					String object = array.getString(i);
					CardBean card = gson.fromJson(object, CardBean.class);
					activity.cardList.add(card);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		activity.chargeNewView.setData(ptbRemain, perValue, gmbRemain, ger,integralRebateRate,gmVersion,activity.cardList);
		activity.chargeNewView.inItData();
			DialogUtil.dismissDialogOnly();
				

	}

	@Override
	public void onInitFail(ResultCode resultCode) {
		// On failure the view gets whatever cardList the activity already held.
		activity.chargeNewView.setData(ptbRemain, perValue, gmbRemain, ger,integralRebateRate,gmVersion,activity.cardList);
		activity.chargeNewView.inItData();
		DialogUtil.dismissDialogOnly();
	}

	
}
