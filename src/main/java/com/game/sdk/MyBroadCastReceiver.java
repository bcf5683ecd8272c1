/*
 * Decides on each received broadcast whether to send a heartbeat request. It scans the running
 * processes for one named exactly like this app's package at foreground importance. Only then does
 * it build a request carrying YTAppService.appId and run a HeartbeatTask on YTAppService's shared
 * thread pool. Without a network connection it shows a toast instead of sending.
 * HeartbeatResultListener receives the task's outcome and only logs success or failure, so nothing
 * is retried or stored.
 */
package com.game.sdk;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.game.sdk.cmsnet.HeartbeatTask;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.init.InitResultListener;
import com.game.sdk.util.Logger;
import com.game.sdk.util.NetworkImpl;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MyBroadCastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.msg("定时服务计时");
        String packageName = context.getPackageName();
        // Stays false if the package name is empty, the ActivityManager or process list is null,
        // or no process matches, and in each of these cases no heartbeat is sent.
        boolean processInForeground = false;
        if (!TextUtils.isEmpty(packageName)) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager != null) {
                List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfos = activityManager.getRunningAppProcesses();
                if (runningAppProcessInfos != null) {
                    for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcessInfos) {//遍历运行中的程序
                        if (processInfo == null) {
                            continue;
                        }
                        String processName = processInfo.processName;
                        Logger.msg("自己的程序包名：" + packageName);
                        // Exact equality means only the process named after the package counts, so
                        // a secondary process whose name adds a suffix such as pkg:remote never
                        // matches.
                        if (processName.equals(packageName)) {
                            // Only IMPORTANCE_FOREGROUND qualifies, and a matching process at
                            // visible or service importance leaves the flag false.
                            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                                Logger.msg("前台运行的程序包名：" + processName);
                                processInForeground = true;
                                break;
                            }
                        }
                    }
                }
            }
        }

        if (processInForeground) {
            sendHeartbeat(context);
        }
    }

    /**
     * Posts the app id as parameter "a" on the shared YTAppService thread pool; with no
     * network it only shows a toast and sends nothing.
     */
    private void sendHeartbeat(Context context) {
        final String heartbeatUrl = "https://sdk.gameservice.example/sdk/heartbeat.php";
        HeartbeatResultListener listener = new HeartbeatResultListener(this);
        if (NetworkImpl.isNetWorkConneted(context)) {
            List<NameValuePair> pairs=new ArrayList<NameValuePair>();
            // YTAppService.appId is read at send time, so a heartbeat carries
            // whatever value it holds then.
            pairs.add(new BasicNameValuePair("a", YTAppService.appId));//在这里修改你的参数 !!!!
            // The context, URL and pairs are passed as the task's parameters, and the listener
            // created above receives its result.
            new HeartbeatTask(context, listener).executeOnExecutor(YTAppService.threadPool,context,heartbeatUrl,pairs);
        }else {
            Toast.makeText(context,"请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    private static boolean isTopActivityOwnPackage(Context context) {
        boolean bMatched = false;
        List<ActivityManager.RunningTaskInfo> tasksInfo;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // 应用程序位于堆栈的顶层
        tasksInfo = am.getRunningTasks(1);
        if (!tasksInfo.isEmpty()) {
            // 判断运行顶端Activity 包名称是否为当前应用程序的包名
            ComponentName topActivity = tasksInfo.get(0).topActivity;
            // Both package names are logged and also shown as a toast before they are compared.
            Logger.msg("前台运行的页面对应的包名：" + topActivity.getPackageName() + "&&当前运行的应用包名：" + context.getPackageName());
            Toast.makeText(context,"前台运行的页面对应的包名：" + topActivity.getPackageName() + "&&当前运行的应用包名：" + context.getPackageName(),Toast.LENGTH_SHORT).show();
            if (topActivity.getPackageName().equals(context.getPackageName()))
                bMatched = true;
        }
        return bMatched;

    }

    /**
     * Returns true at the first process whose name equals packageName at foreground importance.
     * Returns false for an empty name, a null manager or list, or no such process.
     */
    private static boolean isProcessInForeground(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfos = activityManager.getRunningAppProcesses();
        if (runningAppProcessInfos != null) {
            for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcessInfos) {//遍历运行中的程序
                if (processInfo == null) {
                    continue;
                }
                String processName = processInfo.processName;
                Logger.msg("自己的程序包名：" + packageName);
                if (processName.equals(packageName)) {
                    if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        Logger.msg("前台运行的程序包名：" + processName);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Reuses the init listener interface to receive the heartbeat outcome, and both callbacks
     * ignore the ResultCode and only log.
     */
    static class HeartbeatResultListener implements InitResultListener {
        private MyBroadCastReceiver receiver;

        HeartbeatResultListener(MyBroadCastReceiver receiver) {
            this.receiver = receiver;
        }

        @Override
        public void onInitFail(ResultCode code) {
            Logger.msg("定时服务发送请求失败");
        }

        @Override
        public void onInitSuccess(ResultCode code) {
            Logger.msg("定时服务发送请求成功");
        }
    }
}
