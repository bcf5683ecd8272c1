/*
 * Holds the amount, in yuan as a double, and the message reported on payment success.
 */
package com.game.sdk.domain;

/**
 * 支付成功信息
 */
public class PaymentCallbackInfo {
	public double money;
	public String msg;
}
