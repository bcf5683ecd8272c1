package com.game.sdk.util;

import com.game.sdk.YTAppService;

/**
 * 后台任务：在SDK的线程池中执行，如支付宝支付这种会阻塞到用户完成的调用
 */
public class ThreadPoolManager {
	private static ThreadPoolManager instance;

	public static synchronized ThreadPoolManager getInstance() {
		if (instance == null) {
			instance = new ThreadPoolManager();
		}
		return instance;
	}

	public void addTask(Runnable task) {
		// There is no pool of its own: tasks share YTAppService.threadPool, so a blocking task
		// holds one of its threads.
		YTAppService.threadPool.execute(task);
	}
}
