/*
 * Read-only coupon record: every field is a String with only a getter, so no code here changes or
 * converts the values.
 */
package com.game.sdk.bean;

import java.io.Serializable;

/**
 * 代金券，随选券事件(event.AccountApi)传递；Gson按优惠券接口(get_coupon_mem)返回的字段名填入。
 * type为"3"是折扣券，money是折扣率(如0.8)；其它type是减免券，money是减免的元数。
 * threshold是满多少元可用(空或0表示不限)，金额和日期都按接口返回的字符串保存。
 */
public class CardBean implements Serializable {
	private String id;
	private String name;
	private String type;
	private String money;
	private String threshold;
	private String desc;
	/**
	 * Dates are kept exactly as the coupon endpoint sends them; nothing here parses or checks
	 * them.
	 */
	private String start_time;
	private String end_time;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getMoney() {
		return money;
	}

	public String getThreshold() {
		return threshold;
	}

	public String getDesc() {
		return desc;
	}

	public String getStart_time() {
		return start_time;
	}

	public String getEnd_time() {
		return end_time;
	}
}
