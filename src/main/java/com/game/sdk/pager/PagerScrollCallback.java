/*
 * Contract for listeners that want to hear when a pager scroll starts and when it ends.
 */
package com.game.sdk.pager;

public interface PagerScrollCallback {
	// 滚动结束事件委托
	void onScrollEnd();
	// 滚动开始事件
    void onScrollStart();
}
