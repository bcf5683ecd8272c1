/*
 * Implements View.OnClickListener with an empty onClick, so clicks routed here have no effect.
 */
package com.game.sdk.pager;

import android.view.View;

/**
 * @Description: VerticalViewPager点击监听
 */
final class VerticalPagerClickListener implements View.OnClickListener {
	private VerticalViewPager pager;
	
	VerticalPagerClickListener(VerticalViewPager verticalViewPager) {
	}

	@Override
	public final void onClick(View v) {
	}
}
