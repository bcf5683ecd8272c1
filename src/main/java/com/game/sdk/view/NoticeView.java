/*
 * Shows an announcement page in a WebView whose layout follows the SDK's screen orientation. On
 * construction, a background thread checks the stored announcement URL and posts the result to
 * messageHandler. That handler either loads the page or closes the view through the JavaScript
 * bridge's back callback. Load errors in the WebView take the same close path. The bridge is
 * registered under the name "android" so that page script can trigger the same back action.
 */
package com.game.sdk.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.game.sdk.YTAppService;
import com.game.sdk.YTSDKManager;
import com.game.sdk.util.MResource;
import com.game.sdk.util.NetworkImpl;

public class NoticeView extends BaseView {
    Activity activity;
    JsInteration jsInteration;

    public JsInteration getJsInteration() {
        return jsInteration;
    }

    public NoticeView(Activity activity) {
        this.activity = activity;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (YTSDKManager.getInstance(activity).getScreenView() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            rootView = inflater.inflate(MResource.getIdByName(this.activity,
                    "layout", "sdk_notice_view"), null);
        else
            rootView = inflater.inflate(MResource.getIdByName(this.activity,
                    "layout", "sdk_notice_view_landscape"), null);

        // The bridge must exist before initWebView registers it, and initWebView must set mWebView
        // before reloadNotice can lead to a load.
        jsInteration = new JsInteration(this);
        initWebView();
        reloadNotice();
    }

    @Override
    public View getContentView() {
        return rootView;
    }

    public void onBack() {

    }

    @Override
    public void onClick(View v) {

    }

    private void reloadNotice() {
        // Loads the stored announcement URL, which may be empty.
        loadNotice(YTAppService.announcementUrl);
    }

    /**
     * Field initializers run before the constructor body, so this client and messageHandler both
     * exist before initWebView and reloadNotice use them.
     */
    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            // A load error is handled like a failed URL check: the bridge's back callback runs, or
            // the activity finishes if there is no bridge.
            if (jsInteration != null) {
                jsInteration.back();
            } else if (activity != null) {
                activity.finish();
            }
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

    };

    // Checks the URL on a background thread and reports the result to messageHandler.
    private void loadNotice(final String url) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                boolean isPass = false;

                // The URL is checked only when it is non-empty and the device is online; otherwise
                // isPass stays false and the notice is closed.
                if (!TextUtils.isEmpty(url) && NetworkImpl.isNetWorkConneted(activity)) {
                    isPass = NetworkImpl.checkURL(url);

                }

                Message msg = new Message();
                // The message kind goes in arg1 and the pass flag in arg2 (1 for pass, 0 for
                // fail), with the URL in obj.
                msg.arg1 = NoticeView.WHAT_Load;
                msg.obj = url;
                if (isPass) {
                    msg.arg2 = 1;
                } else {
                    msg.arg2 = 0;
                }
                messageHandler.sendMessage(msg);
            }
        }).start();

    }

    /**
     * Created during construction with the no-argument Handler constructor, so it runs on the
     * looper of the constructing thread rather than on the checking thread.
     */
    Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            final String url = (String) msg.obj;

            switch (msg.arg1) {
                case WHAT_Load:
                    if (msg.arg2 == 1) {
                        // The load is posted to the activity's UI thread, because WebView calls
                        // must happen there.
                        activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                mWebView.loadUrl(url);

                            }
                        });

                    } else {
                        if (jsInteration != null) {
                            jsInteration.back();
                        } else if (activity != null) {
                            activity.finish();
                        }
                    }
                    break;
                default:
                    break;
            }
        }

    };

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        mWebView = (WebView) rootView.findViewById(MResource.getIdByName(
                activity, "id", "wv_notice"));
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        mWebView.setBackgroundColor(0);
        // Page script can call back() on this object through the name "android".
        mWebView.addJavascriptInterface(jsInteration, "android");
        mWebView.setWebViewClient(webViewClient);
        mWebView.getSettings().setJavaScriptEnabled(true);

    }

    public WebView mWebView;

    public static class JsInteration {
        private NoticeView noticeView;

        public JsInteration(NoticeView noticeView) {

        }

        public OnJsClickBackListener onListener;

        @JavascriptInterface
        public void back() {
            // Nothing happens until a listener is set, so a back request before
            // setOnJsClickBackListener is ignored.
            if (onListener != null) {
                onListener.onBack();
            }
        }

        public void setOnJsClickBackListener(OnJsClickBackListener onListener) {
            this.onListener = onListener;
        }
    }

    public interface OnJsClickBackListener {
        public void onBack();
    }

    /**
     * The only message kind messageHandler acts on; any other arg1 is ignored.
     */
    final static int WHAT_Load = 0x384;

}
