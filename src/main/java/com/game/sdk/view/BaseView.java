/*
 * Base class for the SDK's screens: subclasses inflate rootView in their constructors and then use
 * these helpers. Every helper reads rootView, so it must be set before any of them is called.
 * Resources are looked up by name through MResource, and the progress dialog goes through
 * DialogUtil.
 */
package com.game.sdk.view;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.MResource;

/**
 * SDK各界面的基类：子类在构造时填好inflater和rootView，getContentView返回要显示的界面
 */
public abstract class BaseView implements View.OnClickListener {
	protected LayoutInflater inflater;
	protected View rootView;

	public abstract View getContentView();

	/**
	 * rootView里按id名称找view
	 */
	protected View findViewByName(String name) {
		return rootView.findViewById(MResource.getIdByName(rootView.getContext(), "id", name));
	}

	/**
	 * 竖屏时界面高portrait_height，横屏时占满屏幕；四周留portrait_magin
	 */
	public void setViewHeight(Activity activity, boolean portrait) {
		Resources res = activity.getResources();
		int margin = res.getDimensionPixelSize(MResource.getIdByName(activity, "dimen", "portrait_magin"));
		int height = portrait ? res.getDimensionPixelSize(MResource.getIdByName(activity, "dimen", "portrait_height"))
				: ViewGroup.LayoutParams.MATCH_PARENT;
		// Width always fills the parent and only the height switches; the same margin is applied
		// to all four sides.
		ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
		params.setMargins(margin, margin, margin, margin);
		rootView.setLayoutParams(params);
	}

	/**
	 * 标题栏(title_relat)的背景色title_bg
	 */
	public void setTitlebackground(Activity activity) {
		View title = rootView.findViewById(MResource.getIdByName(activity, "id", "title_relat"));
		// Layouts without a title_relat view are left unchanged instead of failing.
		if (title != null) {
			title.setBackgroundColor(activity.getResources().getColor(MResource.getIdByName(activity, "color", "title_bg")));
		}
	}

	public void showProgess(Activity activity) {
		DialogUtil.showDialog(activity, "加载中...");
	}

	/**
	 * The activity argument is not used when dismissing.
	 */
	public void dissmisProgess(Activity activity) {
		DialogUtil.dismissDialog();
	}
}
