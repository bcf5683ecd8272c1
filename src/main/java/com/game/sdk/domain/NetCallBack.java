/*
 * Callback with success and failure hooks, each taking an untyped result object.
 */
package com.game.sdk.domain;

public interface NetCallBack {
	
	public void onSuccess(Object obj);
	
	public void onFailure(Object obj);
	
}
