/*
 * Success and failure callback receiving a ResultCode, which is null on some failures.
 */
package com.game.sdk.init;

import com.game.sdk.domain.ResultCode;

/**
 * 接口回调
 * 
 */
public interface InitResultListener {
	void onInitSuccess(ResultCode result);

	void onInitFail(ResultCode result);
}
