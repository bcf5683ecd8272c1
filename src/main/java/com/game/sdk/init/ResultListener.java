/*
 * Success and failure callback pair carrying a ResultCode, shaped like InitResultListener.
 */
package com.game.sdk.init;

import com.game.sdk.domain.ResultCode;

public interface ResultListener {
	void onSuccess(ResultCode result);
	void onFailure(ResultCode result);
}
