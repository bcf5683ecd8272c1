/*
 * Starts and drives SDK initialization. init shows a loading dialog, clears the stored session id,
 * marks init as not done, and hands an InitResultHandler to requestInit, which posts signed
 * parameters through InitNetTask. That handler then retries through RetryInitTask or, on success,
 * calls loadGameIds and loadAdverts, which send their lookups on the shared YTAppService thread
 * pool. The singleton, its context and retryCount are static and shared with InitResultHandler,
 * which counts failures against MAX_RETRY.
 */
package com.game.sdk.init;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.Toast;

import com.game.sdk.YTAppService;
import com.game.sdk.cmsnet.AdDataTask;
import com.game.sdk.cmsnet.ParamSigner;
import com.game.sdk.cmsnet.SdkAppIdGameIdTask;
import com.game.sdk.domain.InitCallback;
import com.game.sdk.domain.ParamJson;
import com.game.sdk.shareprefreneces.InitStatusPrefs;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.GetDataImpl;
import com.game.sdk.util.NetworkImpl;
import com.game.sdk.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * SDK初始化管理类
 */
public final class InitManager {
    private static final String TAG = "NetUtil";
    /**
     * Failure count at which InitResultHandler stops retrying. With 2, the first ordinary failure
     * schedules one retry and the second reports to the caller.
     */
    static final int MAX_RETRY = 2;
    private static InitManager instance = null;
    private static Context appContext;
    /**
     * InitResultHandler increments and resets this, and init itself never touches it, so the count
     * carries across retries.
     */
    static int retryCount = 0;

    private InitManager(Context appContext_) {
        appContext = appContext_;
    }

    /**
     * Lazily creates the singleton. A later call stores its context only while the saved one is
     * still null, so the first non-null context stays.
     */
    public static InitManager getInstance(Context appContext_) {
        if (instance == null) {
            instance = new InitManager(appContext_);
        }
        if (appContext == null) {
            appContext = appContext_;
        }
        return instance;
    }

    public static void init(Context context, Handler handler, InitCallback callback) {
        // Retries re-enter init through RetryInitTask, so the dialog is opened only when one is
        // not already showing.
        if (!DialogUtil.isShowing()) {
            DialogUtil.showDialog(context, "加载中...");
        }
        // Runs on every attempt, including each retry, because RetryInitTask calls init again.
        GetDataImpl.PHPSESSID = null;

        // Stays false until InitResultHandler.onInitSuccess parses the response and writes true.
        InitStatusPrefs.writeInitStatus(false, context);
        InitResultListener r = new InitResultHandler(context, callback, handler);
        getInstance(context).requestInit(context, r);
    }

    public final void requestInit(Context context, InitResultListener callback) {
        // With no network nothing is sent and the listener is not called, so the caller's
        // InitCallback gets no result; only a toast is shown and the dialog closed.
        if (NetworkImpl.isNetWorkConneted(context)) {
            String params = buildInitParams().toString();
            new InitNetTask(this, callback).execute(context, "https://sdk.gameplatform.example/sdk/init.php", params, true, true, true, true);
        } else {
            try {
                Util.showNetFailToast(context, "请检查网络", null);
                DialogUtil.dismissDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * SDK初始化参数封装
     */
    private static JSONObject buildInitParams() {
        // The parameters are signed under the operation name init before being turned into JSON.
        ParamJson param = new ParamJson();
        ParamSigner.sign(param, "init");
        return param.buildParams();
    }

    /**
     * 拉取游戏ID
     */
    public static void loadGameIds(Context context) {
        // GameIdInitCallback writes the returned ids into YTAppService, or sets them to empty
        // strings on failure.
        InitResultListener back = new GameIdInitCallback();
        if (NetworkImpl.isNetWorkConneted(context)) {
            String url = "https://app.gameplatform.example/api/app/sdkappid2gameid";

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // The value sent as sdkappid is the static app id.
            params.add(new BasicNameValuePair("sdkappid", YTAppService.appId));

            // Runs on YTAppService.threadPool, with context, url and the form pairs passed as task
            // arguments.
            new SdkAppIdGameIdTask(context, back).executeOnExecutor(YTAppService.threadPool, context, url, params);
        } else {
            Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 拉取广告
     */
    public static void loadAdverts(Context context) {
        // This PayApi instance acts only as the advert listener; its onInitSuccess stores the
        // first advert in preferences.
        InitResultListener back = new PayApi(context);
        if (NetworkImpl.isNetWorkConneted(context)) {
            String url = "https://app.gameplatform.example/api/adv/data?positioncode=app_adtest";
            // The list stays empty because the position code is already in the url query.
            List<NameValuePair> params = new ArrayList<NameValuePair>();

            new AdDataTask(context, back).executeOnExecutor(YTAppService.threadPool, context, url, params);
        } else {
            Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Completes at once by calling the callback; no notice view is built here.
     */
    public static void showCloseNotice(Context context, LayoutInflater inflater, CloseNoticeCallback callback) {
        callback.onCloseNotice();
    }
}
