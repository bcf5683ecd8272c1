/*
 * Runnable posted by InitResultHandler that restarts the whole init sequence with that handler's
 * saved context, handler and callback.
 */
package com.game.sdk.init;

/**
 * 重拉SDK初始化请求Task，初始化失败且重试次数未达上限时执行
 */
final class RetryInitTask implements Runnable{
	private InitResultHandler owner;
	RetryInitTask(InitResultHandler owner) {
		this.owner = owner;
		
	}
	@Override
	public final void run() {
		InitManager.init(owner.context,owner.handler,owner.callback);
	}
	
	
}
