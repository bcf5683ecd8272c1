/*
 * Builds an in-app browser screen that reads a target url and title from the host Activity's
 * Intent and shows the page in a WebView under a title bar. The constructor runs getIntent,
 * inItView and inItData in that order: inItView needs the inflated rootView, and inItData needs
 * both the WebView and the url and title fields. Before the first load and before each link
 * navigation, syncCookie writes session cookies for the current url into the shared CookieManager
 * so the page is requested with the user's session. Back navigation walks the WebView history
 * first. When the history is exhausted, it reopens a floating-window screen chosen by the page
 * title.
 */
package com.game.sdk.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.sdk.YTAppService;
import com.game.sdk.YTSDKManager;
import com.game.sdk.domain.WindowJavaScriptInterface;
import com.game.sdk.floatwindow.FloatWindow;
import com.game.sdk.util.ActivityTaskManager;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.GetDataImpl;
import com.game.sdk.util.Logger;
import com.game.sdk.util.MResource;
import com.game.sdk.util.NetworkImpl;

public class PubWebView extends BaseView {
    public static final String TAG = "PubWebView";
    public WebView webview;
    Activity activity;
    private LinearLayout webContainer;
    private RelativeLayout titleLeftLayout;
    private TextView titleText;
    private RelativeLayout titleRightLayout;
    private Intent intent;
    /**
     * Starts as an empty string and is only overwritten with a non-null extra, so cookie and load
     * calls never receive null.
     */
    private String url = "";
    /**
     * Kept non-null for the same reason, which lets startlast call title.equals without a null
     * check.
     */
    private String title = "";
    private boolean loaded;

    public PubWebView(Activity activity) {
        this.activity = activity;

        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(
                MResource.getIdByName(activity, "layout",
                        "new_webview_landscape"), null);
        // A screen-view value of 1 passes true to setViewHeight; any other value passes false.
        if (YTSDKManager.getInstance(activity).getScreenView() == 1) {
            setViewHeight(this.activity, true);
        } else {
            setViewHeight(this.activity, false);
        }

        setTitlebackground(this.activity);

        // The extras must be read first, because inItData uses url and title.
        getIntent();
        inItView();
        inItData();
    }

    /**
     * Each extra is copied only when present, so a missing "url" or "title" leaves the
     * empty-string default in place.
     */
    public void getIntent() {
        intent = activity.getIntent();

        if (intent != null) {
            if (intent.getStringExtra("url") != null) {
                url = intent.getStringExtra("url");
            }

            if (intent.getStringExtra("title") != null) {
                title = intent.getStringExtra("title");
            }
        }
    }

    @Override
    public View getContentView() {
        return rootView;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void inItView() {

        titleLeftLayout = (RelativeLayout) rootView.findViewById(MResource
                .getIdByName(activity, "id", "title_left_linear"));
        titleText = (TextView) rootView.findViewById(MResource.getIdByName(activity, "id", "title_name"));

        titleRightLayout = (RelativeLayout) rootView.findViewById(MResource.getIdByName(activity, "id", "title_right"));
        webContainer = (LinearLayout) rootView.findViewById(MResource.getIdByName(activity, "id", "web_lin"));
        webview = (WebView) rootView.findViewById(MResource.getIdByName(
                activity, "id", "web_view"));
        // The WebView from the layout is hidden, and the field is then pointed at a new WebView
        // created from the application context. The new WebView is the one that gets configured,
        // attached and loaded, and the layout's instance is never used again.
        webview.setVisibility(View.GONE);

        webview = null;
        webview = new WebView(activity.getApplicationContext());
        //拿到webview并设置配置项
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setLoadsImagesAutomatically(true);
        // The app cache is off, so caching depends only on the cache mode that
        // setCacheModeByNetwork chooses.
        webview.getSettings().setAppCacheEnabled(false);
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setDefaultTextEncodingName("UTF-8");

        // 加入js注入代码
        WindowJavaScriptInterface wjsi = new WindowJavaScriptInterface(activity);
        // Page JavaScript can reach wjsi through the global name "yyjyou" and call its exposed
        // methods.
        webview.addJavascriptInterface(wjsi, "yyjyou");

        // If the layout has no container, the new WebView is never attached, so pages still load
        // but nothing is shown.
        if (webContainer != null) {
            webContainer.addView(webview);
        }

        titleLeftLayout.setOnClickListener(this);
        titleRightLayout.setOnClickListener(this);

    }

    public void inItData() {
        titleText.setText(title);
        webview.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Logger.msg("onPageStarted");
                // This check prevents a second dialog from stacking when a redirect starts a new
                // page before the previous one has finished.
                if (!DialogUtil.isShowing()) {
                    DialogUtil.showDialog(activity, "加载中...");
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.msg("shouldOverrideUrlLoading");
                syncCookie();
                webview.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Logger.msg("onPageFinished");
                // Connectivity is checked again after each page, so the next load uses a cache
                // mode that matches the current network state.
                setCacheModeByNetwork(webview);
                // Any exception from the dismissal is caught and printed, so it does not escape
                // the WebView callback.
                try {
                    DialogUtil.dismissDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                webview.setVisibility(View.GONE);
                Logger.msg("onReceivedError加载异常 code = " + errorCode);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The default handler cancels the request. The explicit cancel makes every
                // certificate error abort the load instead of proceeding.
                super.onReceivedSslError(view, handler, error);
                Logger.msg("onReceivedSslError code = 证书校验");
                handler.cancel();
            }
        });

        // The cache mode and cookies are set before the first loadUrl, so the initial request
        // already carries the session cookies.
        setCacheModeByNetwork(webview);
        //同步cookie
        syncCookie();

        webview.loadUrl(url);
        webview.requestFocus();
    }

    /**
     * The WebView's own context is used for the connectivity check. Online it uses LOAD_DEFAULT,
     * and offline it uses LOAD_CACHE_ELSE_NETWORK.
     */
    static void setCacheModeByNetwork(WebView webview) {
        if (NetworkImpl.isNetWorkConneted(webview.getContext())) {
            //网络已连接：依照页面配置处理缓存
            webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            //没有网络连接：优先加载缓存，无缓存再请求
            webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
    }

    @Override
    public void onClick(View v) {
        // A click on the left title area navigates back. A click on the right title area closes
        // the activity outright.
        if (v.getId() == titleLeftLayout.getId()) {
            this.back();
        } else if (v.getId() == titleRightLayout.getId()) {
            activity.finish();
        }
    }

    /**
     * If the WebView has history, the previous page is loaded cache-first, and that mode stays
     * until the next onPageFinished resets it. With no history, control passes to startlast.
     */
    public void back() {
        if (webview != null) {
            if (webview.canGoBack()) {
                webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                webview.goBack();
            } else {
                startlast();
            }
        } else {
            startlast();
        }
    }

    public void startlast() {
        // The activity is first dropped from the task manager by name. The title then picks the
        // next screen: the four listed titles reopen the float activity, "我的消息" opens the me
        // screen, and any other title does nothing further.
        ActivityTaskManager.getInstance().removeActivity("PubWebActivity");
        if (title.equals("消息") || title.equals("攻略") || title.equals("论坛")
                || title.equals("客服")) {
            FloatWindow.getInstance(activity);
            FloatWindow.startFloatActivity(activity);
        } else if (title.equals("我的消息")) {
            FloatWindow.getInstance(activity);
            FloatWindow.openMeActivity(activity);
        }
    }

    /**
     * 同步cookie
     */
    public void syncCookie() {
    	// The session id comes from preferences and is an empty string when nothing is stored.
    	String sid = YTSDKManager.preferencesUtil.getStringValue(YTAppService.sessionCookieName, "");
        try {
            CookieSyncManager.createInstance(activity);
            CookieManager cookieManager = CookieManager.getInstance();
            // This clears every cookie in the app's store, not only those for url, before the two
            // session cookies are written.
            cookieManager.removeAllCookie();
            cookieManager.setAcceptCookie(true);
            cookieManager.setCookie(url, "JSESSIONID=" + sid + ";" + " domain=app.gameportal.example;" + " path=/");
            // The session value is masked in the log line.
            Logger.msg("cookie=JSESSIONID=***" + ";" + " domain=app.gameportal.example;" + " path=/");
            cookieManager.setCookie(url, "HUOSHUID=" + GetDataImpl.PHPSESSID + ";" + " domain=app.gameportal.example;" + " path=/");
            final String cookieStr = cookieManager.getCookie(url);
            // sync flushes the cookie store to persistent storage. Any exception in this block is
            // printed and swallowed, so the page load continues either way.
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
