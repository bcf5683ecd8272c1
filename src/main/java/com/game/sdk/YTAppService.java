/*
 * Holds process-wide SDK state in public static fields that other code reads and writes, and runs
 * an Android Service that raises itself to the foreground when started. Callers use
 * ensureServiceRunning to start the service only when the running-services list doesn't already
 * contain this class. The system then calls onStartCommand, which posts an empty notification
 * through startForeground and returns START_STICKY. isServiceRunning and startForegroundNotice
 * perform the same service scan and the same foreground setup as separate private helpers.
 */
package com.game.sdk;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.game.sdk.domain.DesDeclaration;
import com.game.sdk.domain.DeviceMsg;
import com.game.sdk.domain.Proclamation;
import com.game.sdk.domain.UserInfo;

import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台服务
 *
 */
public class YTAppService extends Service {

    /**
     * 后台运行service是否开启
     */
    public static boolean serviceStarted = false;
    /**
     * 前台是否启动服务
     */
    public static boolean foregroundEnabled = false;
    /**
     * 浮窗的客服入口打开SDK的客服页(true)还是应用的客服页(false)
     */
    public static boolean useSdkCustomerService = false;
    /**
     * 服务器的sessionId标志
     */
    public static String sessionCookieName = "JSESSIONID";
    /**
     * 用户信息保存key
     */
    public static String userInfoBeanKey = "userInfobean";
    /**
     * 微信号
     */
    public static String wechatId;
    /**
     * 游戏Id
     */
    public static String gameId;
    /**
     * 最后错误
     */
    public static String lastError = "";
    public static int versionCode;
    /**
     * sdk版本号
     */
    public static String sdkVersion = "1.0.7";
    /**
     * 请求参数
     */
    public static TreeMap<String, String> requestParams = new TreeMap<String, String>();
    /**
     * 是否已登录：登录成功时置为true，浮标只在登录后显示
     */
    public static boolean isLogin = false;
    /**
     * qq号
     */
    public static String qqNumber;
    /**
     * cookie的拼接字符串
     */
    public static String cookie = "";
    /**
     * 请求失败重试次数
     */
    public static int retryCount;
    /**
     * Heartbeat period in seconds (init's heartbeat_cycle), 60 until init sets it.
     */
    public static int heartbeatSeconds = 60;
    public static String authCode;


    /**
     * 设备信息
     */
    public static DeviceMsg deviceMsg;
    /**
     * 全局用户信息--bean
     */
    public static UserInfo userInfo;
    /**
     * 应用id
     */
    public static String appId;
    /**
     * 设备id
     */
    public static String deviceId;
    /**
     * 线程池
     */
    public static ExecutorService threadPool = Executors.newCachedThreadPool();

    /**
     * 按应用id查得的游戏id和分类id(sdkappid2gameid)
     */
    public static String appGameId;
    public static String appCatalogId;
    /**
     * qq群
     */
    public static String qqGroup;
    /**
     * 公告
     */
    public static Proclamation proclamation;

    public static String noticeTitle;

    public static String noticeContent;

    public static String noticeUrl;

    /**
     * 公告页的地址(init返回的announce)，为空表示没有公告
     */
    public static String announcementUrl = "";

    public static char[] desKeyChars;

    static DesDeclaration desDeclaration;

    private static String cachedAppKey;

    /**
     * Scans every service that ActivityManager reports as running and compares each class name
     * with this class's full name. A null or empty list counts as not running, so in that case a
     * start request is always sent.
     */
    public static void ensureServiceRunning(Context context) {
       //判断后台service是否启动
        boolean isrunning = false;
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager
                .getRunningServices(Integer.MAX_VALUE);
        if (serviceList != null && serviceList.size() != 0) {
            for (int i = 0; i < serviceList.size(); i++) {
                if (serviceList.get(i).service.getClassName().equals(
                        YTAppService.class.getName()) == true) {
                    isrunning = true;
                    break;
                }
            }
        }
        if (!isrunning) {
            //开启后台服务
            Intent intent = new Intent(context, YTAppService.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Reached only when no match was found, which avoids an extra onStartCommand call when
            // the service is already up.
            context.startService(intent);
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means no client can bind to the service; it runs only through
        // startService.
        return null;
    }

    /**
     * 进入前端，启动一个通知
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // With START_STICKY the system may restart the service with a null intent. The catch
            // absorbs the resulting exception so that the foreground setup below still runs.
            String msg = intent.getStringExtra("login_success");
        } catch (Exception e) {
        }
		Notification localNotification = new Notification(0, "", System
				.currentTimeMillis());
		localNotification.setLatestEventInfo(this, "", "",
				PendingIntent.getActivity(this, 0, new Intent(), 0));
		// Id 1 must stay nonzero for startForeground to work. Moving to the foreground lowers the
		// chance that the system kills the process.
		startForeground(1, localNotification);
        // If the process is killed, the system recreates the service and calls onStartCommand
        // again, which repeats the foreground setup.
        return START_STICKY;
    }


    /**
     * 启动服务并启动通知，
     */
    private void startForegroundNotice() {
        Notification localNotification = new Notification(0, "", System
                .currentTimeMillis());
        localNotification.setLatestEventInfo(this, "", "",
                PendingIntent.getActivity(this, 0, new Intent(), 0));
        startForeground(1, localNotification);
    }

    /**
     * 查询后台服务是否启动，启动则返回true
     * @param context
     * @return
     */
    private static boolean isServiceRunning(Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager
                .getRunningServices(Integer.MAX_VALUE);
        if (serviceList == null || serviceList.size() == 0) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().equals(
                    YTAppService.class.getName()) == true) {
                return true;
            }
        }
        return false;
    }

}
