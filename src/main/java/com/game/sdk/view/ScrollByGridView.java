/*
 * A grid that measures itself to the height of all its rows.
 */
package com.game.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 放在滚动布局里的GridView：按全部行的高度测量，整块随外层一起滚动，自己不滚动
 */
public class ScrollByGridView extends GridView {

	public ScrollByGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MAX_VALUE >> 2 is the largest size a MeasureSpec can hold beside its two mode bits, so
		// AT_MOST with it never clips a row.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
