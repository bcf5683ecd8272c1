/*
 * Prepares a Looper on the running thread, logs a crash message through Logger, then stays in
 * Looper.loop().
 */
package com.game.sdk.util.crash;

import android.os.Looper;

import com.game.sdk.util.Logger;

final class CrashToastRunnable implements Runnable {
	private CrashHandlerBase handler;
	
	CrashToastRunnable(CrashHandlerBase handler)
	{
	}
	
	  public final void run()
	    {
	      Looper.prepare();
	      Logger.msg("程序崩溃");
	      Looper.loop();
	    }
}
