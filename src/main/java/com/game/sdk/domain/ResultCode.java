/*
 * Server reply holder; parseCommJson fills only code, msg and data, leaving gameid, catalogid and
 * giftcode for callers to set.
 */
package com.game.sdk.domain;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器返回结果：code为1表示成功，data保留原始JSON文本
 */
public class ResultCode {
	public int code;
	public String msg;
	public String data;
	public String gameid;
	public String catalogid;
	public String giftcode;

	public void parseCommJson(JSONObject json) throws JSONException {
		// getInt throws JSONException when code is missing or not numeric, so a malformed reply
		// fails here.
		code = json.getInt("code");
		msg = json.optString("msg");
		// A missing or JSON-null data gives null; objects and arrays keep their JSON text, such as
		// {"a":1}.
		data = json.isNull("data") ? null : json.get("data").toString();
	}
}
