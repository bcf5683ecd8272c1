/*
 * Custom ViewGroup that lays each adapter page out at its position times the view height and
 * scrolls vertically between them. It keeps an ItemInfo list of live pages, refilled by populate
 * around curItem; while the scrolling flag is set, pages that leave that window are only marked,
 * and completeScroll removes them afterwards. A touch becomes a drag once it moves past touchSlop,
 * and a release or setCurrentItem settles onto a page through a Scroller advanced by settleStep
 * each animation frame. State restored before any adapter exists waits in the restored fields
 * until setAdapter applies it.
 */
package com.game.sdk.pager;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.game.sdk.util.Logger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * @Description: 竖直翻页的ViewPager。页面由support-v4的PagerAdapter提供，自上而下排列，
 * 上下拖动或setCurrentItem翻页；当前页和前后各一页保持加载。
 */
public class VerticalViewPager extends ViewGroup {
	/**
	 * Order applied to items after every populate.
	 */
	private static final Comparator<ItemInfo> COMPARATOR = new EntryOffsetComparator();
	/**
	 * Fixed length of every settle animation, whatever the distance.
	 */
	private static final int SETTLE_DURATION = 400; // ms

	/**
	 * Live pages only: curItem and its neighbours while idle, plus pages kept past the window
	 * during a scroll.
	 */
	private final ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();
	private PagerAdapter adapter;
	private PagerDataObserver observer;
	private int curItem;

	/**
	 * -1 means nothing is pending; setAdapter applies these fields once and clears them.
	 */
	private int restoredCurItem = -1;
	private Parcelable restoredAdapterState;
	private ClassLoader restoredClassLoader;

	private final Scroller scroller;
	/** 拖动或滚动动画进行中 */
	private boolean scrolling;
	private boolean dragging;
	private float initialMotionY;
	private float lastMotionY;
	private VelocityTracker velocityTracker;
	private final int touchSlop;
	private final int minimumVelocity;
	private final PagerScrollHelper scrollHelper = new PagerScrollHelper();

	/**
	 * Moves one step per animation frame; once the Scroller reports done, completeScroll ends the
	 * scroll session and trims pages.
	 */
	private final Runnable settleStep = new Runnable() {
		@Override
		public void run() {
			if (scroller.computeScrollOffset()) {
				scrollTo(0, scroller.getCurrY());
				postOnAnimation(this);
			} else {
				completeScroll();
			}
		}
	};

	public VerticalViewPager(Context context) {
		this(context, null);
	}

	public VerticalViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context, new QuarticEaseOutInterpolator());
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minimumVelocity = configuration.getScaledMinimumFlingVelocity();
		// Setting a listener also makes the view clickable, and performClick in onTouchEvent runs
		// it on a tap.
		setOnClickListener(new VerticalPagerClickListener(this));
	}

	public void setAdapter(PagerAdapter newAdapter) {
		// Old pages are destroyed inside one start/finishUpdate pair and the scroll is reset, so
		// no page of the previous adapter remains.
		if (adapter != null) {
			observeAdapter("unregisterDataSetObserver");
			adapter.startUpdate(this);
			for (ItemInfo ii : items) {
				adapter.destroyItem(this, ii.position, ii.item);
			}
			adapter.finishUpdate(this);
			items.clear();
			curItem = 0;
			scrollTo(0, 0);
		}
		adapter = newAdapter;
		if (adapter != null) {
			observer = new PagerDataObserver(this);
			observeAdapter("registerDataSetObserver");
			// State restored while no adapter was set is applied now, exactly once.
			if (restoredCurItem >= 0) {
				adapter.restoreState(restoredAdapterState, restoredClassLoader);
				setCurrentItem(restoredCurItem, false);
				restoredCurItem = -1;
				restoredAdapterState = null;
				restoredClassLoader = null;
			} else {
				populate();
			}
		}
		requestLayout();
	}

	/**
	 * support-v4 r7的PagerAdapter只对同包的ViewPager开放观察者的注册，这里经反射调用。
	 */
	private void observeAdapter(String methodName) {
		try {
			// Looks the method up by name with a DataSetObserver parameter; if that fails, the
			// error is logged and data changes are not observed.
			Method method = PagerAdapter.class.getDeclaredMethod(methodName, DataSetObserver.class);
			method.setAccessible(true);
			method.invoke(adapter, observer);
		} catch (Exception e) {
			Logger.msg("PagerAdapter " + methodName + "失败:" + e);
		}
	}

	public int getCurrentItem() {
		return curItem;
	}

	public void setCurrentItem(int item) {
		setCurrentItem(item, true);
	}

	public void setCurrentItem(int item, boolean smoothScroll) {
		if (adapter == null || adapter.getCount() == 0) {
			return;
		}
		// Clamped into range: with 5 pages, 7 becomes 4 and -2 becomes 0.
		curItem = Math.max(0, Math.min(item, adapter.getCount() - 1));
		// Page index times view height, e.g. page 2 of an 800 px view is at y 1600; before layout
		// the height is 0, so every page maps to 0.
		int destY = curItem * getHeight();
		if (smoothScroll && destY != getScrollY()) {
			// Loads pages around the new curItem first so the destination exists when the
			// animation reaches it.
			populate();
			removeCallbacks(settleStep);
			startScrolling();
			// dy is the remaining distance and is negative when moving up: from y 800 to 0 it is
			// -800.
			scroller.startScroll(0, getScrollY(), 0, destY - getScrollY(), SETTLE_DURATION);
			postOnAnimation(settleStep);
		} else {
			// With no animation, or already at the target, the jump is immediate and pages are
			// trimmed to the new window.
			completeScroll();
			scrollTo(0, destY);
		}
	}

	/**
	 * onStart fires once per scroll session, however many drags or settles join it.
	 */
	private void startScrolling() {
		if (!scrolling) {
			scrolling = true;
			scrollHelper.onStart();
		}
	}

	private void completeScroll() {
		removeCallbacks(settleStep);
		// Stops any leftover animation so a later settle step cannot move the view.
		scroller.abortAnimation();
		if (scrolling) {
			scrolling = false;
			scrollHelper.onStop();
			scrollHelper.onReset();
		}
		// Clears the marks populate set during scrolling before populate runs again and removes
		// those pages.
		for (ItemInfo ii : items) {
			ii.scrolling = false;
		}
		populate();
	}

	/**
	 * 加载当前页和前后各一页，销毁其余页；滚动中经过的页等滚动结束后再销毁。
	 */
	void populate() {
		if (adapter == null) {
			return;
		}
		// Window of up to three pages: with 4 pages, curItem 0 gives 0..1 and curItem 2 gives
		// 1..3.
		int first = Math.max(0, curItem - 1);
		int last = Math.min(adapter.getCount() - 1, curItem + 1);
		adapter.startUpdate(this);
		// Walks backwards so removing an entry does not skip the next one.
		for (int i = items.size() - 1; i >= 0; i--) {
			ItemInfo ii = items.get(i);
			if (ii.position >= first && ii.position <= last) {
				continue;
			}
			// While scrolling, pages outside the window are only marked and kept, so views still
			// on screen mid-scroll are not destroyed.
			if (scrolling) {
				ii.scrolling = true;
			} else {
				items.remove(i);
				adapter.destroyItem(this, ii.position, ii.item);
			}
		}
		for (int position = first; position <= last; position++) {
			// Only positions without a live page are instantiated, so repeated calls create no
			// duplicates.
			if (infoForPosition(position) == null) {
				ItemInfo ii = new ItemInfo();
				ii.position = position;
				ii.item = adapter.instantiateItem(this, position);
				items.add(ii);
			}
		}
		Collections.sort(items, COMPARATOR);
		ItemInfo current = infoForPosition(curItem);
		// Tells the adapter which object is current; null is passed when that page is not loaded.
		adapter.setPrimaryItem(this, curItem, current == null ? null : current.item);
		adapter.finishUpdate(this);
	}

	/**
	 * 适配器数据变了：按getItemPosition移动或销毁页面，再重新加载和排版。
	 */
	void dataSetChanged() {
		// Keeps the current index unless the adapter moved the page that was at it.
		int newCurItem = curItem;
		adapter.startUpdate(this);
		for (int i = items.size() - 1; i >= 0; i--) {
			ItemInfo ii = items.get(i);
			// POSITION_NONE destroys the page, POSITION_UNCHANGED keeps it, and any other value
			// moves it: a page at 2 reported as 3 is laid out one height lower.
			int newPosition = adapter.getItemPosition(ii.item);
			if (newPosition == PagerAdapter.POSITION_NONE) {
				items.remove(i);
				adapter.destroyItem(this, ii.position, ii.item);
			} else if (newPosition != PagerAdapter.POSITION_UNCHANGED) {
				if (ii.position == curItem) {
					newCurItem = newPosition;
				}
				ii.position = newPosition;
			}
		}
		adapter.finishUpdate(this);
		// Clamped because the count may have shrunk; with 0 pages min gives -1 and max lifts it
		// back to 0.
		curItem = Math.max(0, Math.min(newCurItem, adapter.getCount() - 1));
		populate();
		requestLayout();
	}

	private ItemInfo infoForPosition(int position) {
		for (ItemInfo ii : items) {
			if (ii.position == position) {
				return ii;
			}
		}
		return null;
	}

	/**
	 * Finds a child's page by asking the adapter, since child views carry no position of their
	 * own.
	 */
	private ItemInfo infoForChild(View child) {
		for (ItemInfo ii : items) {
			if (adapter.isViewFromObject(child, ii.item)) {
				return ii;
			}
		}
		return null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Takes the full size offered and measures every child to exactly that size, so each page
		// fills the pager.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
		int childWidth = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int childHeight = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidth, childHeight);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int height = b - t;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			ItemInfo ii = infoForChild(child);
			if (ii != null) {
				// Page n spans n times height to (n+1) times height, so with height 800 page 2
				// runs from y 1600 to 2400; children the adapter does not recognise are not laid
				// out.
				child.layout(0, ii.position * height, r - l, (ii.position + 1) * height);
			}
		}
		// Skipped while scrolling, since snapping to curItem here would cut a drag or settle
		// animation short.
		if (!scrolling) {
			scrollTo(0, curItem * height);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Created once and reused; every event is recorded here, before interception, so the
		// velocity also covers moves seen only by onInterceptTouchEvent.
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// Each new gesture starts with an empty history so an earlier fling does not affect
			// it.
			velocityTracker.clear();
		}
		velocityTracker.addMovement(ev);
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 竖直移动超过touchSlop后由翻页接管触摸
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// Records the start point without intercepting, so children still receive taps.
			initialMotionY = lastMotionY = ev.getY();
			dragging = false;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging
				&& Math.abs(ev.getY() - initialMotionY) > touchSlop) {
			startDrag();
			lastMotionY = ev.getY();
		}
		// Once dragging is true, the rest of the gesture goes to onTouchEvent instead of the
		// children.
		return dragging;
	}

	/**
	 * A settle animation caught mid-way stops, and the finger takes over from wherever the view
	 * is.
	 */
	private void startDrag() {
		dragging = true;
		removeCallbacks(settleStep);
		scroller.abortAnimation();
		startScrolling();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (adapter == null || adapter.getCount() == 0) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			initialMotionY = lastMotionY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Needed here too: when no child took the down event, later events arrive here without
			// passing through onInterceptTouchEvent.
			if (!dragging && Math.abs(ev.getY() - initialMotionY) > touchSlop) {
				startDrag();
			}
			if (dragging) {
				int maxY = (adapter.getCount() - 1) * getHeight();
				// A finger moving up scrolls the content forward: lastMotionY 500 and a new y of
				// 480 add 20 to scrollY.
				int y = (int) (getScrollY() + lastMotionY - ev.getY());
				// Clamped between the first page and the top of the last page, so neither end can
				// be overscrolled.
				scrollTo(0, Math.max(0, Math.min(y, maxY)));
			}
			lastMotionY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				dragging = false;
				// Pixels per second, the same unit as minimumVelocity.
				velocityTracker.computeCurrentVelocity(1000);
				setCurrentItem(targetPage(velocityTracker.getYVelocity()), true);
			} else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
				// A release without a drag counts as a tap and runs the click listener.
				performClick();
			}
			break;
		}
		// Always consumes the event, so the pager keeps receiving the rest of a gesture it
		// started.
		return true;
	}

	/**
	 * 快速滑动时翻到滑动方向的下一页，否则停在离得最近的页
	 */
	private int targetPage(float velocityY) {
		// Fractional page at the top edge: scrollY 1200 with height 800 gives 1.5.
		float offset = getScrollY() / (float) getHeight();
		if (Math.abs(velocityY) > minimumVelocity) {
			// Negative velocity means the finger moved up, so ceil goes forward (1.5 to 2) and an
			// upward fling floors back (1.5 to 1); a slow release rounds, so 1.4 gives 1 and 1.6
			// gives 2.
			return (int) (velocityY < 0 ? Math.ceil(offset) : Math.floor(offset));
		}
		return Math.round(offset);
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		// Saves curItem and, when an adapter is set, its own state; without one adapterState stays
		// null.
		SavedState state = new SavedState(super.onSaveInstanceState());
		state.position = curItem;
		if (adapter != null) {
			state.adapterState = adapter.saveState();
		}
		return state;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		if (!(state instanceof SavedState)) {
			super.onRestoreInstanceState(state);
			return;
		}
		SavedState savedState = (SavedState) state;
		super.onRestoreInstanceState(savedState.getSuperState());
		// With an adapter the page is restored without animation; otherwise the values wait in the
		// restored fields for setAdapter.
		if (adapter != null) {
			adapter.restoreState(savedState.adapterState, savedState.loader);
			setCurrentItem(savedState.position, false);
		} else {
			restoredCurItem = savedState.position;
			restoredAdapterState = savedState.adapterState;
			restoredClassLoader = savedState.loader;
		}
	}
}
