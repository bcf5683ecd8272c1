/*
 * Async network task for the init call. onPostExecute takes the response string, records any
 * announcement url, parses the body into a ResultCode and reports it to the InitResultListener. A
 * null or empty response, or invalid JSON, reports failure with a null ResultCode.
 */
package com.game.sdk.init;

import com.game.sdk.YTAppService;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.util.NetTask;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

final class InitNetTask extends NetTask {
	private InitManager manager;
	private InitResultListener callback;
	InitNetTask(InitManager manager, InitResultListener callback) {
		this.callback = callback;
	}

	@Override
	protected final void onPostExecute(Object result) {
		String response = (String) result;
		if (StringUtils.isEmpty(response)) {
			callback.onInitFail(null);
		} else {
			parseInitResponse(response);
		}
	}
	
	/**
	 * 解析Init调用收到的服务器响应数据
	 */
	private void parseInitResponse(String response) {
		try {
			JSONObject rspJson = new JSONObject(response);
			
			// 记录公告内容
			try {
				// A missing or malformed data object only clears the announcement, and result
				// parsing still goes on. If data lacks announce, the earlier url is kept.
				JSONObject data = null;
				if(rspJson.has("data")) {
					data = rspJson.getJSONObject("data");
					if (data != null && data.has("announce"))
						YTAppService.announcementUrl = data.getString("announce");
				}
			} catch (Exception e) {
				YTAppService.announcementUrl = "";
			}
			
			ResultCode resultCode = new ResultCode();
			resultCode.parseCommJson(rspJson);
			// Only code 1 counts as success. Any other code goes to onInitFail with the parsed
			// ResultCode, which takes the retry path.
			if (resultCode.code == 1) {
				callback.onInitSuccess(resultCode);
			} else {
				callback.onInitFail(resultCode);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			callback.onInitFail(null);
		}
	}
}
