/*
 * Records the host of the first page the WebView starts and re-issues later navigations to that
 * host as POST requests.
 */
package com.game.sdk.floatwindow;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.apache.http.util.EncodingUtils;

final class PostUrlWebClient extends WebViewClient{
	private FloatWebActivity webActivity;
	private String pageHost;
	PostUrlWebClient(FloatWebActivity webActivity) {
		this.webActivity = webActivity;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// pageHost is set only once, from the first start with a non-null URL, and is never
		// changed afterwards.
		if (pageHost == null && url != null) {
			pageHost = Uri.parse(url).getHost();
		}
	}

	// navigation within the host of the first loaded page is re-issued as a POST carrying the activity's post data
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		String host = url == null ? null : Uri.parse(url).getHost();
		// A null URL, an unset pageHost or a different host returns false, so the WebView loads it
		// normally; hosts match ignoring case.
		if (pageHost == null || host == null || !pageHost.equalsIgnoreCase(host)) {
			return false;
		}
		// The POST body is postData's text encoded as UTF-8.
		webActivity.webView.postUrl(url,
				EncodingUtils.getBytes(webActivity.postData.toString(), "UTF-8"));
		return true;
	}
	
}
