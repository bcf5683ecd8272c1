/*
 * Failure details include the attempted amount alongside the code and message.
 */
package com.game.sdk.domain;

/**
 * 支付失败信息，code 6000 表示用户取消
 */
public class PaymentErrorMsg {
	public int code;
	public String msg;
	public double money;
}
