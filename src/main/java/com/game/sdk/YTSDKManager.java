/*
 * Acts as the game-facing entry point: one shared manager that the game first obtains through the
 * two-argument getInstance, which stores the game context, loads the app id and key from manifest
 * meta-data, creates the preferences helper, starts the background service, installs the crash
 * handler and then runs InitManager with a main-thread Handler. Later calls open the login and
 * payment screens by putting the listener in a static field on the target activity before starting
 * it, show or hide the float button on the stored game context, and forward role reports to
 * AccountApi. It shares static state on YTAppService: appId and desKeyChars are set here, userInfo
 * and isLogin are cleared on re-login, and heartbeatSeconds sets the alarm period.
 */
package com.game.sdk;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.game.sdk.domain.InitCallback;
import com.game.sdk.event.AccountApi;
import com.game.sdk.floatwindow.FloatWindow;
import com.game.sdk.domain.OnLoginListener;
import com.game.sdk.domain.OnPaymentListener;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.init.InitManager;
import com.game.sdk.init.InitResultListener;
import com.game.sdk.ui.ChargeNewActivity;
import com.game.sdk.ui.LoginActivity;
import com.game.sdk.util.Logger;
import com.game.sdk.util.PreferencesUtil;
import com.game.sdk.util.crash.CrashLogHandler;

/**
 * SDK入口：初始化、登录、支付、悬浮窗和角色上报。启动时开启后台服务并装上崩溃日志处理。
 * 应用id和应用密钥取自AndroidManifest.xml的meta-data YT_APPID和YT_APPKEY。
 */
public class YTSDKManager {
	/**
	 * Replaced by a new helper on each two-argument getInstance call, and null until that call has
	 * run.
	 */
	public static PreferencesUtil preferencesUtil;
	private static YTSDKManager instance;
	/**
	 * Defaults to 1, portrait per setScreenView, until setScreenView changes it.
	 */
	private int screenView = 1;
	/**
	 * 游戏的界面(启动SDK时传入)，浮标显示在它的窗口上
	 */
	private Context gameContext;

	/**
	 * Does not store context; gameContext is set only by the two-argument overload, so
	 * showFloatView has no effect until that overload has run.
	 */
	public static synchronized YTSDKManager getInstance(Context context) {
		if (instance == null) {
			instance = new YTSDKManager();
		}
		return instance;
	}

	/**
	 * 读取应用配置并开始SDK初始化，结果回调到callback
	 */
	public static YTSDKManager getInstance(Context context, InitCallback callback) {
		YTSDKManager manager = getInstance(context);
		manager.gameContext = context;
		// Settings must be loaded before the crash handler is created, because that call reads
		// YTAppService.appId.
		readAppSettings(context);
		preferencesUtil = new PreferencesUtil(context);
		YTAppService.ensureServiceRunning(context);
		CrashLogHandler.getInstance(YTAppService.appId).init(context);
		InitManager.init(context, new Handler(Looper.getMainLooper()), callback);
		return manager;
	}

	private static void readAppSettings(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			// String.valueOf turns a missing key into the text "null" instead of throwing, and a
			// numeric meta-data value is kept as its decimal text.
			YTAppService.appId = String.valueOf(metaData.get("YT_APPID"));
			// The key is kept as a char array; ParamSigner builds a String from it for each
			// signature.
			YTAppService.desKeyChars = String.valueOf(metaData.get("YT_APPKEY")).toCharArray();
		} catch (PackageManager.NameNotFoundException e) {
			// On failure the appId and key already in YTAppService are left unchanged.
			Logger.msg("读取应用配置失败:" + e);
		}
	}

	/**
	 * @param screenView 1为竖屏，其它为横屏
	 */
	public void setScreenView(int screenView) {
		this.screenView = screenView;
	}

	public int getScreenView() {
		return screenView;
	}

	/**
	 * 按心跳周期定时发送广播给MyBroadCastReceiver
	 */
	public static void startalarmManager(Context context) {
		// The first broadcast fires one interval from now, then once per interval; with
		// heartbeatSeconds 30 that is every 30000 ms of elapsed time since boot, waking the device
		// if needed.
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, MyBroadCastReceiver.class);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent on every call, so
		// setRepeating replaces the earlier alarm rather than adding a second one.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		long interval = YTAppService.heartbeatSeconds * 1000L;
		alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + interval,
				interval, pendingIntent);
	}

	/**
	 * 打开登录界面，结果回调到listener；已有用户登录时先注销他并隐藏浮标
	 */
	public void showLogin(Activity activity, boolean isShow, OnLoginListener listener) {
		// Clearing the previous session first keeps a stale userInfo and isLogin from carrying
		// over into the new login; logout is sent with no callback and its result is not awaited.
		if (YTAppService.userInfo != null) {
			AccountApi.logout(YTAppService.userInfo.mem_id, YTAppService.userInfo.user_token, activity, null);
			YTAppService.userInfo = null;
			YTAppService.isLogin = false;
			hidFloatView();
		}
		// The listener travels through a static field, so only the most recent caller gets the
		// result, and it must be set before the activity starts.
		LoginActivity.loginlistener = listener;
		activity.startActivity(new Intent(activity, LoginActivity.class));
	}

	/**
	 * 打开支付中心(ChargeNewActivity)购买道具，结果回调到listener；价格money按元以double传给支付中心
	 */
	public void showPay(Activity activity, String roleid, String money, String serverid, String productname,
			String productdesc, String fcallbackurl, String attach, OnPaymentListener listener) {
		ChargeNewActivity.paymentListener = listener;
		Intent intent = new Intent(activity, ChargeNewActivity.class);
		// parseDouble runs before the activity starts: "6.00" becomes 6.0, while non-numeric text
		// throws NumberFormatException and null throws NullPointerException.
		intent.putExtra("money", Double.parseDouble(money));
		intent.putExtra("roleid", roleid);
		intent.putExtra("serverid", serverid);
		intent.putExtra("productname", productname);
		intent.putExtra("productdesc", productdesc);
		intent.putExtra("attach", attach);
		activity.startActivity(intent);
	}

	/**
	 * 在游戏界面上显示浮标(已登录时)
	 */
	public void showFloatView() {
		// Binding FloatWindow to the game context comes before showFloat so the float has a window
		// to attach to.
		if (gameContext != null) {
			FloatWindow.getInstance(gameContext);
			FloatWindow.showFloat();
		}
	}

	public void hidFloatView() {
		FloatWindow.hideFloat();
	}

	/**
	 * 从界面上移除并销毁WebView
	 */
	public static void DestroyWebView(WebView webView) {
		if (webView == null) {
			return;
		}
		// Detaching the view from its parent before destroy keeps the hierarchy from holding a
		// destroyed WebView.
		if (webView.getParent() instanceof ViewGroup) {
			((ViewGroup) webView.getParent()).removeView(webView);
		}
		webView.stopLoading();
		webView.destroy();
	}

	/**
	 * 上报游戏角色，结果回调到callback
	 */
	public void addUserRole(Activity activity, String serverName, String serverId, String roleName, String roleId,
			String roleLevel, final RolekCallback callback) {
		// AccountApi takes serverId before serverName and roleId before roleName, the reverse of
		// this method's parameters; the adapter maps onInitSuccess and onInitFail onto callback,
		// which must not be null.
		AccountApi.addUserRole(activity, serverId, serverName, roleId, roleName, roleLevel,
				new InitResultListener() {
					@Override
					public void onInitSuccess(ResultCode result) {
						callback.onSuccess(result);
					}

					@Override
					public void onInitFail(ResultCode result) {
						callback.onFailure(result);
					}
				});
	}
}
