/*
 * Payment screen that builds a ChargeNewView, registers under "ChargeNewActivity" and subscribes
 * to EventBus for coupon selections. For a logged-in user it requests pay info through PayApi with
 * a ChargeInitCallback. getMyCard requests coupons through InitResultHandler with a
 * ChargeCardsCallback that carries the balances and rates. The balances, rates and version are
 * saved to and restored from the instance state and pushed back into the view. A back press
 * finishes the activity and reports a cancellation to the static paymentListener.
 */
package com.game.sdk.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.game.sdk.YTAppService;
import com.game.sdk.YTSDKManager;
import com.game.sdk.bean.CardBean;
import com.game.sdk.bean.GmVersionBean;
import com.game.sdk.domain.OnPaymentListener;
import com.game.sdk.domain.PaymentErrorMsg;
import com.game.sdk.event.AccountApi;
import com.game.sdk.init.InitResultHandler;
import com.game.sdk.init.PayApi;
import com.game.sdk.util.ActivityTaskManager;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.Logger;
import com.game.sdk.util.ToolsUtil;
import com.game.sdk.view.ChargeNewView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@SuppressLint("NewApi")
public class ChargeNewActivity extends BaseActivity {
	public ChargeNewView chargeNewView;
	/**
	 * Static, so it outlives this activity and is shared by every instance; it is set from outside
	 * this class.
	 */
	public static OnPaymentListener paymentListener;
	ArrayList<CardBean> cardList;
	String ptbRemain = "";// 平台币数量
	String gmbRemain = "";// 干脆币数量
	/**
	 * per, ger and integralRebateRate are saved and restored as doubles with the balances,
	 * defaulting to 0.
	 */
	double per = 0;
	double ger = 0;
	double integralRebateRate =0;
	GmVersionBean gmVersion = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFinishOnTouchOutside(false);
		chargeNewView = new ChargeNewView(this);
		pushView2Stack(chargeNewView.getContentView());
		ActivityTaskManager.getInstance().putActivity("ChargeNewActivity",
				this);
		// 注册订阅
		EventBus.getDefault().register(this);
		// With no user or no mem_id, no pay info is requested and the view keeps its initial
		// state.
		if (YTAppService.userInfo != null
				&& ToolsUtil.isNotNull(YTAppService.userInfo.mem_id)) {
			getPayInfor();
		}

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		try {
			// cardList is not part of the saved state, so setData receives whatever the field
			// currently holds.
			gmVersion = (GmVersionBean) savedInstanceState
					.getSerializable("gmVersionBean");
			ptbRemain = savedInstanceState.getString("ptb_remain");
			gmbRemain = savedInstanceState.getString("gmb_remain");
			integralRebateRate = savedInstanceState.getDouble("integral_rebate_rate");
			per = savedInstanceState.getDouble("per");
			ger = savedInstanceState.getDouble("ger");
			if (chargeNewView != null) {
				chargeNewView.setData(ptbRemain, per, gmbRemain, ger,integralRebateRate,
						gmVersion, cardList);
			}
		} catch (Exception e) {

		}
		// The superclass restore runs after the view has been given the restored data.
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys must match the ones read in onRestoreInstanceState.
		outState.putSerializable("gmVersionBean", gmVersion);
		outState.putString("ptb_remain", ptbRemain);
		outState.putString("gmb_remain", gmbRemain);
		outState.putDouble("integral_rebate_rate", integralRebateRate);
		outState.putDouble("per", per);
		outState.putDouble("ger", ger);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityTaskManager.getInstance().removeActivity("ChargeNewActivity");

		if (ActivityTaskManager.getInstance().size() > 0) {
			YTSDKManager.getInstance(this).hidFloatView();
		} else {
			YTSDKManager.getInstance(this).showFloatView();
		}
		// 注销订阅
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Subscribe
	public void onEventMainThread(AccountApi event) {
		// Only events whose mode is "pay" select a coupon here; event.mode must be non-null.
		if (event.mode.equals("pay") && chargeNewView != null) {
			chargeNewView.selectCard(event.card);
		}
	}

	public void getPayInfor() {
		// The callback receives this activity, so results are delivered back to it.
		PayApi.requestUserInfo(this, new ChargeInitCallback(this));
	}

	/**
	 * 获取用户优惠券
	 * 
	 * @param activity
	 * @param ptbRemain
	 * @param per
	 * @param gmbRemain
	 * @param ger
	 * @param gmVersion
	 */
	public void getMyCard(final Context activity, final String ptbRemain,
			final Double per, final String gmbRemain, final Double ger,
			final double integralRebateRate, final GmVersionBean gmVersion) {

		// Checked again because login state may change between opening the screen and requesting
		// coupons.
		if (YTAppService.userInfo != null
				&& ToolsUtil.isNotNull(YTAppService.userInfo.mem_id)) {
			String memberId = YTAppService.userInfo.mem_id;
			String token = YTAppService.userInfo.user_token;

			// The gmb, ptb and actualAmount values are fixed here and do not depend on the
			// arguments.
			String gmb = "0";
			String ptb = "1";
			String actualAmount = "";
			InitResultHandler.requestCoupon(memberId, YTAppService.appGameId,
					activity, gmb, ptb, actualAmount,
					new ChargeCardsCallback(this, ptbRemain, per, gmbRemain,
							ger, integralRebateRate, gmVersion));
		} else {
			// Closes any open dialog before telling the user to log in again.
			DialogUtil.dismissDialogOnly();
			Toast.makeText(activity, "请您重新登录", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			Logger.msg("点击了返回");
			finish();
			// The charge flag is cleared together with the cancellation report.
			ChargeNewView.ischarge = false;
			PaymentErrorMsg payment = new PaymentErrorMsg();
			// The cancellation is reported with code 6000, a cancel-payment message and an amount
			// of 0.0. finish() only schedules teardown, so the listener still runs on this
			// activity.
			payment.code = 6000;
			payment.msg = "取消支付";
			payment.money = 0.0;
			if (paymentListener != null) {
				paymentListener.paymentError(payment);
			}

			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

}
