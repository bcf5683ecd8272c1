/*
 * Carries one gift pack with every field as text; only the activation code has a setter, so it can
 * be filled in once the pack is claimed.
 */
package com.game.sdk.bean;

import java.io.Serializable;

/**
 * 礼包，由Gson按服务器的字段名填入；时间是秒数，total和quantity是数字
 */
public class GiftBean implements Serializable {
	private String id;
	private String name;
	/**
	 * 礼包内容(HTML)
	 */
	private String content;
	/**
	 * 使用方法(HTML)
	 */
	private String usemethod;
	/**
	 * Seconds stored as text; multiply the parsed value by 1000 before building a java.util.Date,
	 * which counts milliseconds.
	 */
	private String begintime;
	private String endtime;
	/**
	 * Numeric strings; parse them before comparing, since as text "9" sorts after "10".
	 */
	private String total;
	private String quantity;
	/**
	 * 已领取时的激活码
	 */
	private String giftcode;
	private String logofile;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getContent() {
		return content;
	}

	public String getUsemethod() {
		return usemethod;
	}

	public String getBegintime() {
		return begintime;
	}

	public String getEndtime() {
		return endtime;
	}

	public String getTotal() {
		return total;
	}

	public String getQuantity() {
		return quantity;
	}

	public String getGiftcode() {
		return giftcode;
	}

	public void setGiftcode(String giftcode) {
		this.giftcode = giftcode;
	}

	public String getLogofile() {
		return logofile;
	}
}
