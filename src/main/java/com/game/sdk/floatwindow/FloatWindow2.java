/*
 * Builds the pull-tab float window directly on the activity's window manager and keeps the
 * last-built instance plus the shared context, window manager and view in static fields, so the
 * static helpers and the click and handler classes can reach them. Tapping the tab runs the shared
 * click listener and then reschedules message 1, the collapse request that hideMenu also sends at
 * once, so each tap restarts the collapse timer. Menu pages open through openWebPage with an
 * address from buildUrl and a form body from getParams.
 */
package com.game.sdk.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.game.sdk.YTAppService;
import com.game.sdk.domain.UserInfo;
import com.game.sdk.util.MResource;

/**
 * 拉片式悬浮窗：贴在屏幕左边的拉片，点击展开菜单（用户中心、礼包中心、客服中心、收起、关闭），
 * 展开3秒后自动收起。菜单的页面在FloatWebActivity里以POST方式打开。
 */
public final class FloatWindow2 {
	/** 菜单展开后自动收起的延时，与FloatWindow贴边的延时相同 */
	private static final int COLLAPSE_DELAY = 3 * 1000;

	/**
	 * Static, so constructing a second FloatWindow2 replaces these for every caller; openWebPage
	 * starts activities from this context.
	 */
	static Context context;
	static WindowManager windowManager;
	static View floatView;
	static WindowManager.LayoutParams layoutParams;
	/**
	 * hideMenu reads this, so a constructor must have run before hideMenu is called.
	 */
	private static FloatWindow2 instance;

	ImageView pullIcon;
	View panel;
	View closeButton, userCenterButton, giftButton, serviceButton, extraButton;
	boolean isLeft = true;
	/**
	 * Per-instance handler; message 1 is the collapse request.
	 */
	private Handler handler = new PullIconHandler(this);

	/**
	 * 在activity的窗口上显示拉片，菜单收起。
	 */
	public FloatWindow2(Activity activity) {
		context = activity;
		instance = this;
		windowManager = activity.getWindowManager();
		layoutParams = new WindowManager.LayoutParams();
		// A panel type places the view over the host activity's window, and FLAG_NOT_FOCUSABLE
		// leaves key input with the game.
		layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
		layoutParams.format = PixelFormat.RGBA_8888;
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		// Docks the tab at the middle of the left edge, matching isLeft's starting value of true.
		layoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

		// Inflated with a null parent because it goes to the window manager rather than a view
		// group; findView only works after this line.
		floatView = LayoutInflater.from(activity).inflate(MResource.getIdByName(activity, "layout", "float_dj_layout"), null);
		pullIcon = (ImageView) findView("iv_float");
		panel = findView("item_lay");
		closeButton = findView("float_item_id");
		userCenterButton = findView("float_item_user_lay");
		giftButton = findView("float_item_gift_lay");
		serviceButton = findView("float_item_server_lay");
		extraButton = findView("float_item_bbs_lay");

		// One listener instance serves all five menu buttons and, through the wrapper below, the
		// tab.
		final View.OnClickListener clickListener = new FloatClickListener(this);
		closeButton.setOnClickListener(clickListener);
		userCenterButton.setOnClickListener(clickListener);
		giftButton.setOnClickListener(clickListener);
		serviceButton.setOnClickListener(clickListener);
		extraButton.setOnClickListener(clickListener);
		pullIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				clickListener.onClick(view);
				// Removing the pending message first makes repeated taps push the collapse to 3 s
				// after the last tap instead of queuing several.
				handler.removeMessages(1);
				handler.sendEmptyMessageDelayed(1, COLLAPSE_DELAY);
			}
		});
		// Added only after every listener is wired, so the view appears fully set up.
		windowManager.addView(floatView, layoutParams);
	}

	private View findView(String name) {
		return floatView.findViewById(MResource.getIdByName(context, "id", name));
	}

	/**
	 * 收起菜单，显示拉片
	 */
	static void hideMenu() {
		// Clearing the delayed message and sending one now makes the menu collapse immediately and
		// not again 3 s later.
		instance.handler.removeMessages(1);
		instance.handler.sendEmptyMessage(1);
	}

	/**
	 * 页面地址带上应用id
	 */
	static String buildUrl(String url) {
		// Appends the query with ?, so url must not already contain one; Uri.encode escapes
		// reserved characters in the id.
		return url + "?appid=" + Uri.encode(YTAppService.appId);
	}

	/**
	 * POST的表单：当前登录用户的mem_id和user_token，未登录时为空
	 */
	static String getParams() {
		UserInfo user = YTAppService.userInfo;
		if (user == null) {
			return "";
		}
		// Values are percent-encoded for a form body: mem_id 12 and token a+b give
		// mem_id=12&user_token=a%2Bb.
		return "mem_id=" + Uri.encode(user.mem_id) + "&user_token=" + Uri.encode(user.user_token);
	}

	static void openWebPage(String title, String url, String params) {
		// The context is the activity given to the constructor, so the page starts in that
		// activity's task without extra flags.
		Intent intent = new Intent(context, FloatWebActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		intent.putExtra("postData", params);
		context.startActivity(intent);
	}
}
