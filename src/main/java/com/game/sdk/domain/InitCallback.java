package com.game.sdk.domain;

/*
 * SDK初始化完成后的回调
 */
public interface InitCallback {
	/*
	 * 初始化成功回调方法
	 */
	void onInitSuccess(String message);
	/*
	 * 初始化失败回调方法
	 */
	void onInitFail(String message);
}
