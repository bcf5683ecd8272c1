/*
 * Game-side callback with separate success and failure paths for a purchase started through
 * showPay.
 */
package com.game.sdk.domain;

/**
 * 支付结果回调
 */
public interface OnPaymentListener {
	void paymentSuccess(PaymentCallbackInfo callbackInfo);

	void paymentError(PaymentErrorMsg errorMsg);
}
