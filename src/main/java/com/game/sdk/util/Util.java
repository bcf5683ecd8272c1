package com.game.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.game.sdk.domain.PaymentCallbackInfo;
import com.game.sdk.domain.PaymentErrorMsg;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.init.InitResultListener;
import com.game.sdk.ui.ChargeNewActivity;
import com.game.sdk.view.ChargeNewView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器响应的统一处理
 */
public class Util {

	/**
	 * 提示服务器返回的信息，没有时提示默认信息
	 */
	public static void showNetFailToast(Context context, String msg, ResultCode result) {
		// The server message wins when present; callers also use this for success messages.
		String text = result != null && ToolsUtil.isNotNull(result.msg) ? result.msg : msg;
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 是否安装了微信
	 */
	public static boolean isWeixinAvilible(Context context) {
		try {
			// Throws NameNotFoundException when the package is not installed.
			context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 支付中心的支付成功：回调游戏的支付监听(ChargeNewActivity.paymentListener)并提示；界面由调用者关闭
	 */
	public static void onNewPayReqSuc(String msg, double money, Activity activity) {
		// The flag is set before the callback, so it is already true when the game's listener
		// runs.
		ChargeNewView.ischarge = true;
		Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
		PaymentCallbackInfo info = new PaymentCallbackInfo();
		info.money = money;
		info.msg = msg;
		// With no listener registered only the toast is shown.
		if (ChargeNewActivity.paymentListener != null) {
			ChargeNewActivity.paymentListener.paymentSuccess(info);
		}
	}

	/**
	 * 支付中心的支付失败或取消：回调游戏的支付监听并提示；界面由调用者关闭
	 */
	public static void onNewPayReqFail(String msg, double money, Activity activity) {
		ChargeNewView.ischarge = false;
		Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
		PaymentErrorMsg error = new PaymentErrorMsg();
		error.msg = msg;
		error.money = money;
		if (ChargeNewActivity.paymentListener != null) {
			ChargeNewActivity.paymentListener.paymentError(error);
		}
	}

	/**
	 * 解析响应：code等于successCode时回调成功，否则回调失败；无响应或无法解析时回调失败(null)
	 *
	 * @param tag 发起请求的界面
	 * @param dismiss 回调前是否关闭加载框
	 */
	public static void netResponseCommHandler(Context context, String tag, int successCode, String response,
			boolean dismiss, InitResultListener callback) {
		handleResponse(tag, successCode, response, dismiss, callback, false);
	}

	/**
	 * 不需要登录界面的响应处理
	 */
	public static void netResponseCommHandlerNoLogin(int successCode, String response, boolean dismiss,
			InitResultListener callback) {
		handleResponse("", successCode, response, dismiss, callback, false);
	}

	/**
	 * 明文接口的响应处理
	 */
	public static void netResponseCommHandlerN(Context context, String tag, int successCode, String response,
			boolean dismiss, InitResultListener callback) {
		handleResponse(tag, successCode, response, dismiss, callback, false);
	}

	/**
	 * CMS接口的响应处理，另取出data中的gameid、catalogid和giftcode
	 */
	public static void netResponseCommHandlerCMS(Context context, String tag, int successCode, String response,
			boolean dismiss, InitResultListener callback) {
		handleResponse(tag, successCode, response, dismiss, callback, true);
	}

	private static void handleResponse(String tag, int successCode, String response, boolean dismiss,
			InitResultListener callback, boolean cms) {
		Logger.msg(tag + " 响应:" + response);
		// The dialog is closed before parsing, even when callback is null.
		if (dismiss) {
			DialogUtil.dismissDialog();
		}
		ResultCode result = null;
		// A null or empty response leaves result null, which ends in onInitFail(null).
		if (ToolsUtil.isNotNull(response)) {
			try {
				result = new ResultCode();
				result.parseCommJson(new JSONObject(response));
				// Only object-shaped data is read; plain text or array data leaves gameid,
				// catalogid and giftcode unset.
				if (cms && result.data != null && result.data.startsWith("{")) {
					JSONObject data = new JSONObject(result.data);
					result.gameid = data.optString("gameid");
					result.catalogid = data.optString("catalogid");
					result.giftcode = data.optString("giftcode");
				}
			} catch (JSONException e) {
				Logger.msg("响应解析失败:" + e.getMessage());
				// Any parse error, including one inside data, discards the whole result, so even a
				// matching code fails.
				result = null;
			}
		}
		if (callback == null) {
			return;
		}
		// onInitSuccess always gets a non-null result; onInitFail may get null.
		if (result != null && result.code == successCode) {
			callback.onInitSuccess(result);
		} else {
			callback.onInitFail(result);
		}
	}
}
