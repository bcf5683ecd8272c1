/*
 * Collects request fields as string pairs in a key-sorted map; the named setters are shortcuts for
 * fixed keys, and buildParams copies every entry into a new JSONObject, which ParamSigner signs
 * before adding the sign field back through put.
 */
package com.game.sdk.domain;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.TreeMap;

/**
 * 请求参数，buildParams生成请求体
 */
public class ParamJson {
	/**
	 * TreeMap keeps keys sorted and unique, so a second put on the same key overwrites the first.
	 */
	private TreeMap<String, String> params = new TreeMap<String, String>();

	public void put(String key, String value) {
		// Null becomes an empty string so the key still reaches the JSON; JSONObject.put with a
		// null value would remove the key instead.
		params.put(key, value == null ? "" : value);
	}

	public void setUserid(String userid) {
		put("userid", userid);
	}

	public void setUser_token(String user_token) {
		put("user_token", user_token);
	}

	public void setUsername(String username) {
		put("username", username);
	}

	public void setPassword(String password) {
		put("password", password);
	}

	public void setIssend(String issend) {
		put("issend", issend);
	}

	public void setSendcode(String sendcode) {
		put("sendcode", sendcode);
	}

	public void setUserphone(String userphone) {
		put("userphone", userphone);
	}

	public void setProductname(String productname) {
		put("productname", productname);
	}

	public void setServer(String server) {
		put("server", server);
	}

	public void setProductdesc(String productdesc) {
		put("productdesc", productdesc);
	}

	public void setRole(String role) {
		put("role", role);
	}

	public void setAttach(String attach) {
		put("attach", attach);
	}

	public void setAmount(String amount) {
		put("amount", amount);
	}

	public void setPayway(String payway) {
		put("payway", payway);
	}

	public void setPage(String page) {
		put("page", page);
	}

	public void setPaystatus(String paystatus) {
		put("paystatus", paystatus);
	}

	/**
	 * Writes "appid", a different key from the "app_id" that ParamSigner adds, so both can be sent
	 * together.
	 */
	public void setAppid(String appid) {
		put("appid", appid);
	}

	/**
	 * Each call builds a fresh JSONObject, so later puts on this ParamJson do not reach an earlier
	 * result.
	 */
	public JSONObject buildParams() {
		JSONObject json = new JSONObject();
		try {
			for (String key : params.keySet()) {
				json.put(key, params.get(key));
			}
		} catch (JSONException e) {
			// Keys and values here are non-null strings; if JSONException still arises it is
			// rethrown unchecked rather than swallowed.
			throw new IllegalStateException(e);
		}
		return json;
	}
}
