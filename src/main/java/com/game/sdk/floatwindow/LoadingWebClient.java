/*
 * Shows a loading dialog while a page loads in FloatWebActivity and dismisses it when loading
 * ends, keeping the activity's pageLoaded flag false in between.
 */
package com.game.sdk.floatwindow;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.game.sdk.util.DialogUtil;

final class LoadingWebClient extends WebViewClient {
	private FloatWebActivity webActivity;

	LoadingWebClient(FloatWebActivity webActivity) {
		this.webActivity = webActivity;
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// A page start while a dialog is already showing leaves both the dialog and pageLoaded
		// untouched.
		if(!DialogUtil.isShowing()) {
			webActivity.pageLoaded = false;
			DialogUtil.showDialog(webActivity, "加载中...");
		}
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		FloatWebActivity.syncWebView(webActivity, webActivity.webView);
		// A failed dismiss is caught, so pageLoaded is still set to true below.
		try {
			DialogUtil.dismissDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		webActivity.pageLoaded = true;
	}

}
