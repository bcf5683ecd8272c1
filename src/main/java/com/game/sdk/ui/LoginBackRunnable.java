/*
 * Completes a login that waited behind the notice view: it reports success to the listener with
 * the stored callback, destroys webInfo's web view if webInfo is set, then closes the login
 * activity.
 */
package com.game.sdk.ui;

import com.game.sdk.YTSDKManager;

final class LoginBackRunnable implements Runnable {
		private LoginBackListener listener;

		LoginBackRunnable(LoginBackListener loginBackListener) {
			listener = loginBackListener;
		}

		@Override
		public void run() {

			listener.listener.loginSuccess(listener.callback);
			if (listener.activity.webInfo != null) {
				YTSDKManager.DestroyWebView(listener.activity.webInfo.mWebView);
			}

			listener.activity.finish();

		}
	}
