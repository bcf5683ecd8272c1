/*
 * Shows a float-menu page in a WebView, opened by posting the given form body to the url. A single
 * WebViewClient forwards page start to both the loading client and the same-domain POST client,
 * page finish only to the loading client, and link decisions only to the POST client.
 */
package com.game.sdk.floatwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.game.sdk.util.MResource;

import org.apache.http.util.EncodingUtils;

/**
 * 悬浮窗菜单的网页：以POST方式带上postData打开url（extra "title"、"url"、"postData"），
 * 同域名的链接也以POST打开，加载时显示加载框。
 */
public class FloatWebActivity extends Activity {
	boolean pageLoaded;
	WebView webView;
	/**
	 * Package-visible so the helper clients, which receive this activity, can reach it.
	 */
	String postData;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MResource.getIdByName(this, "layout", "sdk_float_web"));
		Intent intent = getIntent();
		setTitle(intent.getStringExtra("title"));
		postData = intent.getStringExtra("postData");
		webView = (WebView) findViewById(MResource.getIdByName(this, "id", "wv_content"));
		webView.getSettings().setJavaScriptEnabled(true);

		// 一个WebView只有一个WebViewClient：加载框和同域名POST两部分都由它转交
		final LoadingWebClient loadingClient = new LoadingWebClient(this);
		final PostUrlWebClient postUrlClient = new PostUrlWebClient(this);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				loadingClient.onPageStarted(view, url, favicon);
				postUrlClient.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				loadingClient.onPageFinished(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return postUrlClient.shouldOverrideUrlLoading(view, url);
			}
		});
		// postData must not be null, since EncodingUtils.getBytes rejects null;
		// FloatWindow2.getParams returns an empty string when nobody is logged in. The text is
		// sent as UTF-8 bytes.
		webView.postUrl(intent.getStringExtra("url"), EncodingUtils.getBytes(postData, "UTF-8"));
	}

	/**
	 * 页面加载完后把cookie写入存储，下次请求带上页面的会话
	 */
	static void syncWebView(FloatWebActivity activity, WebView webView) {
		// createInstance must come before getInstance, which otherwise throws
		// IllegalStateException; sync then flushes cookies to storage.
		CookieSyncManager.createInstance(activity);
		CookieSyncManager.getInstance().sync();
	}
}
