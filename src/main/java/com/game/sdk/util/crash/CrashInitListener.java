/*
 * Init result listener that CrashLogHandler passes to ClientLogTask; both callbacks are empty, so
 * whatever result the task reports is ignored.
 */
package com.game.sdk.util.crash;

import com.game.sdk.domain.ResultCode;
import com.game.sdk.init.InitResultListener;

final class CrashInitListener implements InitResultListener {
	private CrashLogHandler handler;

	CrashInitListener(CrashLogHandler handler) {
	}

	public final void onInitSuccess(ResultCode message) {
	}

	public final void onInitFail(ResultCode message) {
	}
}
