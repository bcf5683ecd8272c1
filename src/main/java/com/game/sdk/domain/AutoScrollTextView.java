/*
 * A TextView that draws its own text and slides it leftward a little on each frame while scrolling
 * is on. A click toggles scrolling on and off. Call init after the text is set and before the view
 * draws, because it captures the text, paint, widths and baseline that onDraw uses; until then
 * text is "" and paint is null. The scroll offset and the running flag survive a save and restore
 * of state through SavedState.
 */
package com.game.sdk.domain;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

public class AutoScrollTextView extends TextView implements View.OnClickListener {
	
	public static final String TAG = AutoScrollTextView.class.getSimpleName();
	
	private float textWidth = 0; // 文本宽度
	private float viewWidth = 0;
	private float scrollOffset = 0; // 当前滚动位置
	private float baseline = 0;  //文字基线位置
	private float startX = 0; // 起始位置
	private float resetX = 0; // 结束为止
	public boolean isStarting = false; // 是否启动滚动
	private Paint paint = null; // 画笔
	private String text = ""; // 要显示字符串
	
	public AutoScrollTextView(Context context) {
		super(context);
		bindClickListener();
	}
	
	public AutoScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		bindClickListener();
	}
	
	public AutoScrollTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		bindClickListener();
	}
	
	private void bindClickListener() {
		this.setOnClickListener(this);
	}

	/**
	 * Works out the scroll geometry. Example with textWidth 100 and viewWidth 400: scrollOffset
	 * becomes 100, startX 500 and resetX 600, so the first draw puts the text at x = 500 - 100 =
	 * 400, just off the right edge.
	 */
	public void init(WindowManager windowManager) {
		paint = getPaint();
		text = getText().toString();
		textWidth = paint.measureText(text);
		viewWidth = getWidth();
		// Before layout getWidth() returns 0, so the display width is used instead.
		if (viewWidth == 0 && windowManager != null) {
			Display display = windowManager.getDefaultDisplay();
			viewWidth = display.getWidth();
		}
		scrollOffset = textWidth;
		startX = viewWidth + textWidth;
		resetX = viewWidth + textWidth * 2;
		// Baseline is taken as the text size below the top padding.
		baseline = this.getTextSize() + this.getPaddingTop();
	}

	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		// Only the offset and the running flag are saved; the other geometry comes back from init.
		SavedState state = new SavedState(superState);
		state.step = scrollOffset;
		state.isStarting = isStarting;
		return state;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// Any state that is not a SavedState goes to the superclass unchanged.
		if (!(state instanceof SavedState)) {
			super.onRestoreInstanceState(state);
			return;
		}
		SavedState ss = (SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());
		scrollOffset = ss.step;
		isStarting = ss.isStarting;
	}
	
	public static class SavedState extends BaseSavedState {
		public float step = 0; // 步数
		public boolean isStarting = false; //是否启动
		public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();
		SavedState(Parcel in, byte b) {
			this(in);
		}
		SavedState(Parcelable superState) {
			super(superState);
		}
		
		/**
		 * Reads in the same order writeToParcel writes, the boolean array first and then the
		 * float; changing one side without the other would corrupt the values.
		 */
		SavedState(Parcel in) {
			super(in);
			boolean[] isStartingArray = new boolean[1];
			in.readBooleanArray(isStartingArray);
			isStarting = isStartingArray[0];
			step = in.readFloat();
		}
		
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeBooleanArray(new boolean[] {isStarting});
			dest.writeFloat(step);
		}
	}

	public void startScroll() {
		isStarting = true;
		invalidate();
	}

	public void stopScroll() {
		isStarting = false;
		invalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {
		// Draws at startX - scrollOffset, so a growing offset moves the text left.
		canvas.drawText(text, startX - scrollOffset, baseline, paint);
		if (!isStarting) {
			return;
		}
		// Each frame moves the text 0.5 px. Continuing the example, at an offset of 600 the text
		// sits at x = -100, fully off the left edge, and the offset then falls back to 100 so the
		// text re-enters from the right.
		scrollOffset += 0.5;
		if (scrollOffset > resetX) {
			scrollOffset = textWidth;
		}
		// This invalidate schedules the next frame and keeps the animation going; once isStarting
		// is false, drawing stops at the current position.
		invalidate();
	}
	
	@Override
	public void onClick(View v) {
		if (isStarting) {
			stopScroll();
		}else {
			startScroll();
		}
	}
}
