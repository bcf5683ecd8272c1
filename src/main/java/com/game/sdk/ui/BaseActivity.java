package com.game.sdk.ui;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import java.util.Stack;

/**
 * SDK界面的基类：界面由一个个view组成，pushView2Stack显示新的view，popViewFromStack回到上一个
 */
public class BaseActivity extends FragmentActivity {
	private final Stack<View> viewStack = new Stack<View>();

	public void pushView2Stack(View view) {
		viewStack.push(view);
		setContentView(view);
	}

	/**
	 * 只剩一个view时不再返回
	 */
	public void popViewFromStack() {
		if (viewStack.size() > 1) {
			viewStack.pop();
			setContentView(viewStack.peek());
		}
	}
}
