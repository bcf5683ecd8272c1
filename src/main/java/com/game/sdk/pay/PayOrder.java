/*
 * Groups the data of one payment order: identity and timing, amount and goods, callback addresses,
 * status, and signature details. Every getter and setter is private, and only the default
 * constructor exists. So only code inside this class can read or change the fields, and a new
 * instance holds zeros, false-free defaults and nulls.
 */
package com.game.sdk.pay;

public final class PayOrder {
	private long timestamp; //时间戳
	private String orderNo;  //充值订单号
	private int    payType;  // 订单类型
	/**
	 * Stored as a binary double, so decimal amounts such as 0.1 are not held exactly.
	 */
	private double money;    // 购买金额
	private String subject;  // 商品标题
	private String body;     // 商品描述
	private String notifyUrl;  // 通知地址
	private String returnUrl;  // 返回地址

	/**
	 * A plain int with no named constants, so the meaning of each value is not fixed here.
	 */
	private int   status;   // 订单状态
	private String goodsName;  // 商品名
	private String goodsId;  // 商品ID
	private int    count;  // 商品数量
	/**
	 * Kept apart from signType so the signature value and the algorithm that produced it can be
	 * set independently.
	 */
	private String sign;   // 请求参数签名值
	private String signType;  // 签名算法
	private String extra;    // 附加参数

	private long getTimestamp() {
		return timestamp;
	}
	private void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	private String getOrderNo() {
		return orderNo;
	}
	private void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	private int getPayType() {
		return payType;
	}
	private void setPayType(int payType) {
		this.payType = payType;
	}
	private double getMoney() {
		return money;
	}
	private void setMoney(double money) {
		this.money = money;
	}
	private String getSubject() {
		return subject;
	}
	private void setSubject(String subject) {
		this.subject = subject;
	}
	private String getBody() {
		return body;
	}
	private void setBody(String body) {
		this.body = body;
	}
	private String getNotifyUrl() {
		return notifyUrl;
	}
	private void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}
	private String getReturnUrl() {
		return returnUrl;
	}
	private void setReturnUrl(String returnUrl) {
		this.returnUrl = returnUrl;
	}
	private int getStatus() {
		return status;
	}
	private void setStatus(int status) {
		this.status = status;
	}
	private String getGoodsName() {
		return goodsName;
	}
	private void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}
	private String getGoodsId() {
		return goodsId;
	}
	private void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}
	private int getCount() {
		return count;
	}
	private void setCount(int count) {
		this.count = count;
	}
	private String getSign() {
		return sign;
	}
	private void setSign(String sign) {
		this.sign = sign;
	}
	private String getSignType() {
		return signType;
	}
	private void setSignType(String signType) {
		this.signType = signType;
	}
	private String getExtra() {
		return extra;
	}
	private void setExtra(String extra) {
		this.extra = extra;
	}
}
