/*
 * Event record with a name plus either a numeric code and a data string, or a gift. The
 * constructor used decides which part is filled, and setters let any field change later.
 */
package com.game.sdk.event;

import com.game.sdk.bean.GiftBean;

/**
 * 基础数据模型
 *
 */
public final class EventData {
	
	/**
	 * Leaves gift null.
	 */
	public EventData(String eventName, int code, String eventData) {
		this.eventName =eventName;
		this.eventCode =code;
		this.eventData =eventData;
	}
	
	/**
	 * Leaves eventCode 0 and eventData null.
	 */
	public EventData(String eventName, GiftBean gift) {
		this.eventName =eventName;
		this.gift =gift;
	}

	private String eventName;

	private int eventCode;

	private String eventData;

	private GiftBean gift;

	public final int getEventCode() {
		return eventCode;
	}

	public final void setEventCode(int eventCode) {
		this.eventCode = eventCode;
	}

	public final String getEventData() {
		return eventData;
	}

	public final void setEventData(String eventData) {
		this.eventData = eventData;
	}

	public final String getEventName() {
		return eventName;
	}

	public final void setEventName(String eventName) {
		this.eventName = eventName;
	}

	public final GiftBean getGift() {
		return gift;
	}

	public final void setGift(GiftBean gift) {
		this.gift = gift;
	}

}
