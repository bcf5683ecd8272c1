/*
 * Drives a two-step recharge. rechargePtbCreate shows a loading dialog and sends a signed create
 * request for the amount. RechargeCreateCallback then calls startPayment, which sends a signed pay
 * request with the amount, payway, send code and user id. RechargePayCallback hands the returned
 * order id and token to dispatchWxPay. That method sends payway "3" to an AlipayRunnable on the
 * thread pool; any other payway goes to a WeChat channel chosen by whether
 * YTAppService.requestParams holds key "8" or "10". The loading dialog stays open across both
 * requests and is dismissed by each failure branch and by the callbacks.
 */
package com.game.sdk.pay;

import android.app.Activity;
import android.os.Handler;
import android.widget.Toast;

import com.game.sdk.YTAppService;
import com.game.sdk.cmsnet.ParamSigner;
import com.game.sdk.domain.ParamJson;
import com.game.sdk.init.InitResultListener;
import com.game.sdk.init.PayApi;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.NetworkImpl;
import com.game.sdk.util.ThreadPoolManager;
import com.game.sdk.util.ToolsUtil;
import com.game.sdk.util.Util;
import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;

/**
 * @Description:为充值做准备
 */
public final class PayManager {
	/**
	 * Every AlipayRunnable posts here. It is built when the class initialises, so it is bound to
	 * the looper of the thread that first loads PayManager.
	 */
	public static Handler sHandler = new PayResultHandler();

	/**
	 * Second step, called by RechargeCreateCallback once the create request succeeds. The listener
	 * receives the raw amount so that RechargePayCallback can later test it against zero.
	 */
	public static void startPayment(final Activity activity, final String userId, final String amount, final String payway,
			final String sendCode) {
		if(ToolsUtil.isNotNull(userId)) {
			// String concatenation turns a null amount into the text "null" instead of throwing.
			final String sAmount = amount + "";
			InitResultListener listener = new RechargePayCallback(amount, activity, payway);
			if (NetworkImpl.isNetWorkConneted(activity)) {
				ParamJson pj = new ParamJson();
				pj.setAmount(sAmount);
				pj.setSendcode(sendCode);
				pj.setPayway(payway);
				pj.setUserid(userId);
				ParamSigner.sign(pj, "rechargePtbPay");
				String params = pj.buildParams().toString();
				RechargePtbPayTask task = new RechargePtbPayTask(activity, listener);
				task.executeOnExecutor(YTAppService.threadPool, activity, "https://sdk.gamepay.example/sdk/order/rechargeptb/pay.php", params, true, true, true, true);
			} else {
				// No request goes out, so no callback will close the dialog that rechargePtbCreate
				// opened; it is closed here.
				DialogUtil.dismissDialogOnly();
				Toast.makeText(activity, "请检查网络", Toast.LENGTH_SHORT).show();
			}
		} else {
			// A blank user id stops the payment here, and the open dialog is closed as well.
			Toast.makeText(activity, "mem_id is null", Toast.LENGTH_SHORT).show();
			DialogUtil.dismissDialogOnly();
		}
	}	
	
	/**
	 * First step. The create request carries amount, while payAmount, payway and sendCode travel
	 * in RechargeCreateCallback and reach startPayment as its amount, so the pay request uses
	 * payAmount and not amount.
	 */
	public static void rechargePtbCreate(Activity activity, String userId, String amount, String payAmount, String payway, String sendCode) {
		// This returns before any dialog is shown, so there is nothing to dismiss.
		if(!ToolsUtil.isNotNull(userId)) {
			Toast.makeText(activity, "mem_id is null", Toast.LENGTH_SHORT).show();
			return;
		}
		final String sAmount = amount + "";
		InitResultListener listener = new RechargeCreateCallback(activity, userId, payAmount, payway, sendCode);
		if (NetworkImpl.isNetWorkConneted(activity)){
			// The dialog opened here is closed later by the callbacks or by startPayment's failure
			// branches.
			DialogUtil.showDialog(activity, "加载中...");
			ParamJson pj = new ParamJson();
			pj.setAmount(sAmount);
			pj.setUserid(userId);
			ParamSigner.sign(pj, "rechargePtbCreate");
			String params = pj.buildParams().toString();
			RechargePtbCreateTask task = new RechargePtbCreateTask(activity, listener);
			task.executeOnExecutor(YTAppService.threadPool, activity, "https://sdk.gamepay.example/sdk/order/rechargeptb/create.php", params, true, true, true, true);
		} else {
			DialogUtil.dismissDialogOnly();
			Toast.makeText(activity, "请检查网络", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Package-private entry used by RechargePayCallback. Payway "3" passes the token to Alipay.
	 * Any other payway is treated as WeChat and needs a non-empty amount, otherwise nothing
	 * happens.
	 */
	static void dispatchWxPay(final Activity activity, String payway, String amount, String orderId,
			final String tokenId) {
		if (payway.equals("3")) {
			ThreadPoolManager.getInstance().addTask(new AlipayRunnable(activity, tokenId));
		} else {
			if (ToolsUtil.isNotNull(amount)) {
				// A non-numeric amount throws NumberFormatException; "6.00", for example, becomes
				// 6.0 for the plugin's money field.
				double money = Double.parseDouble(amount);
				// 微信分支
				if (!Util.isWeixinAvilible(activity)) {
					Toast.makeText(activity, "没有安装好微信，亲", Toast.LENGTH_SHORT).show();
				} else {
					// Key "8" is checked first, so when both keys exist the PayPlugin H5 path
					// wins. With neither key the method returns without paying.
					if (YTAppService.requestParams.containsKey("8")) {
						RequestMsg msg = new RequestMsg();
						msg.setMoney(money);
						msg.setTokenId(tokenId);
						msg.setOutTradeNo(orderId);
						msg.setTradeType(MainApplication.PAY_WX_WAP);
						PayPlugin.unifiedH5Pay(activity, msg);
					} else if (YTAppService.requestParams.containsKey("10")) {
						PayApi.startIpaynowPay(activity, tokenId, new IpaynowResultListener(activity));
					}
				}
			}
		}
	}
	
	/**
	 * Applies the same payway and key rules as dispatchWxPay, but only code in this class can call
	 * it.
	 */
	private static void dispatchPayment(final Activity activity, String payway, String amount, String orderId,
			final String tokenId) {
		if (payway.equals("3")) {
			ThreadPoolManager.getInstance().addTask(new AlipayRunnable(activity, tokenId));
		} else {
			if (ToolsUtil.isNotNull(amount)) {
				double money = Double.parseDouble(amount);
				if (!Util.isWeixinAvilible(activity)) {
					Toast.makeText(activity, "没有安装好微信，亲", Toast.LENGTH_SHORT).show();
				} else {
					if (YTAppService.requestParams.containsKey("8")) {
						RequestMsg msg = new RequestMsg();
						msg.setMoney(money);
						msg.setTokenId(tokenId);
						msg.setOutTradeNo(orderId);
						msg.setTradeType(MainApplication.PAY_WX_WAP);
						PayPlugin.unifiedH5Pay(activity, msg);
					} else if (YTAppService.requestParams.containsKey("10")) {
						PayApi.startIpaynowPay(activity, tokenId, new IpaynowResultListener(activity));
					}
				}
			}
		}
	}
	
	/**
	 * Takes an amount that is already parsed and makes the same "8"-before-"10" choice, without
	 * checking payway or amount.
	 */
	private static void startWxPay(final Activity activity, String orderId, double money, final String tokenId) {
		if (!Util.isWeixinAvilible(activity)) {
			Toast.makeText(activity, "没有安装好微信，亲", Toast.LENGTH_SHORT).show();
		} else {
			if (YTAppService.requestParams.containsKey("8")) {
				RequestMsg msg = new RequestMsg();
				msg.setMoney(money);
				msg.setTokenId(tokenId);
				msg.setOutTradeNo(orderId);
				msg.setTradeType(MainApplication.PAY_WX_WAP);
				PayPlugin.unifiedH5Pay(activity, msg);
			} else if (YTAppService.requestParams.containsKey("10")){
				PayApi.startIpaynowPay(activity, tokenId, new IpaynowResultListener(activity));
			}
		}
	}

	/**
	 * Queues the Alipay task, whose result comes back through sHandler as message 101.
	 */
	private static void startAlipay(Activity activity, String tokenId) {
		ThreadPoolManager.getInstance().addTask(new AlipayRunnable(activity, tokenId));
	}
	
}
