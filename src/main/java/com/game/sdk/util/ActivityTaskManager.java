package com.game.sdk.util;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;

/**
 * SDK界面栈管理：按名称登记界面，removeActivity关闭并移除
 */
public class ActivityTaskManager {
	/**
	 * 悬浮窗界面关闭时是否做清理(FloatView打开别的界面时先置为false，跳过那一次)
	 */
	public static boolean destroy = true;
	private static ActivityTaskManager instance;
	private final HashMap<String, Activity> activities = new HashMap<String, Activity>();

	public static synchronized ActivityTaskManager getInstance() {
		if (instance == null) {
			instance = new ActivityTaskManager();
		}
		return instance;
	}

	public void putActivity(String name, Activity activity) {
		activities.put(name, activity);
	}

	/**
	 * 关闭并移除该名称的界面；界面自己的onDestroy再次调用时什么也不做
	 */
	public void removeActivity(String name) {
		Activity activity = activities.remove(name);
		if (activity != null && !activity.isFinishing()) {
			activity.finish();
		}
	}

	public int size() {
		return activities.size();
	}

	/**
	 * 发起请求的界面是否仍然可用
	 */
	public boolean isContextUsable(Context context) {
		return !(context instanceof Activity) || !((Activity) context).isFinishing();
	}
}
