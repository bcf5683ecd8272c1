/*
 * Declares two no-argument callbacks, confirm and cancel, for implementers to handle.
 */
package com.game.sdk;

public interface ClickCallback {
	public void confirm();
	public void cancel();
}
