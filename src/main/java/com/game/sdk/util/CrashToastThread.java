/*
 * Thread that shows a long toast on the handler's context. It prepares its own Looper because
 * Toast needs one, and Looper.loop() then keeps the thread alive.
 */
package com.game.sdk.util;

import android.os.Looper;
import android.widget.Toast;

import com.game.sdk.util.crash.CrashHandlerBase;

public final class CrashToastThread extends Thread {
	private CrashHandlerBase handler;

	public CrashToastThread(CrashHandlerBase handler) {
		super();
		this.handler = handler;
	}

	public final void run() {
		Looper.prepare();
		Toast.makeText(handler.context, "很抱歉，程序异常", Toast.LENGTH_LONG).show();
		Looper.loop();
	}
}
