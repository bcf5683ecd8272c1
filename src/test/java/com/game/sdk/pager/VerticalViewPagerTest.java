/*
 * Robolectric tests of VerticalViewPager with VerticalPagerAdapter over bare fragment pages. The
 * pages stack vertically, each one pager tall, and a quick upward drag turns to the next page.
 * Saved state survives a Parcel round trip, and pages added to the list are laid out after
 * notifyDataSetChanged.
 */
package com.game.sdk.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VerticalViewPagerTest {
    /**
     * The pager needs an id for saveHierarchyState to record it, and the saved state is read back
     * under this key.
     */
    private static final int PAGER_ID = 0x1234;

    public static class Page extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new TextView(getActivity());
        }
    }

    /**
     * adapterChangeLaysOutTheNewPages adds to this list and then calls notifyDataSetChanged.
     */
    private final List<Fragment> pages = new ArrayList<Fragment>();
    private VerticalPagerAdapter adapter;

    private VerticalViewPager showPager(int count) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VerticalViewPager pager = new VerticalViewPager(activity);
        pager.setId(PAGER_ID);
        activity.setContentView(pager);
        pages.clear();
        for (int i = 0; i < count; i++) {
            pages.add(new Page());
        }
        adapter = new VerticalPagerAdapter(activity.getSupportFragmentManager(), pages);
        pager.setAdapter(adapter);
        // Idling lets the fragment transactions and the layout run before the tests look at the
        // views.
        shadowOf(Looper.getMainLooper()).idle();
        return pager;
    }

    /**
     * A page counts as shown when it is the current item, is a child of the pager, has its top at
     * the pager's scroll offset and is exactly one pager tall.
     */
    private void assertShows(VerticalViewPager pager, int page) {
        assertEquals(page, pager.getCurrentItem());
        View view = pages.get(page).getView();
        assertEquals(pager, view.getParent());
        assertEquals(pager.getScrollY(), view.getTop());
        assertEquals(pager.getHeight(), view.getHeight());
    }

    private static void touch(View view, int action, long downTime, long time, float y) {
        // x stays at 100 and only y changes, as in a vertical drag.
        MotionEvent event = MotionEvent.obtain(downTime, time, action, 100, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void showsFirstPageAndDragUpShowsSecond() {
        VerticalViewPager pager = showPager(3);
        assertShows(pager, 0);
        // Page 2, two away from the current page, has no view yet.
        assertNull(pages.get(2).getView());

        int height = pager.getHeight();
        long down = SystemClock.uptimeMillis();
        // The finger moves up from 80% to 40% of the height in 120 ms, a drag of 0.4 pager
        // heights, which should turn to page 1.
        touch(pager, MotionEvent.ACTION_DOWN, down, down, height * 0.8f);
        touch(pager, MotionEvent.ACTION_MOVE, down, down + 50, height * 0.6f);
        touch(pager, MotionEvent.ACTION_MOVE, down, down + 100, height * 0.4f);
        touch(pager, MotionEvent.ACTION_UP, down, down + 120, height * 0.4f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertShows(pager, 1);
        // Pages sit one pager height apart, so page 1 is at a scroll offset of height.
        assertEquals(height, pager.getScrollY());
        // Page 2 is now beside the current page and has been created.
        assertEquals(pager, pages.get(2).getView().getParent());
    }

    @Test
    public void restoredStateReturnsToItsPage() {
        VerticalViewPager pager = showPager(3);
        pager.setCurrentItem(2, false);
        SparseArray<Parcelable> saved = new SparseArray<Parcelable>();
        pager.saveHierarchyState(saved);
        // Writing the state into a Parcel and reading it back checks that it survives parceling.
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(saved.get(PAGER_ID), 0);
        parcel.setDataPosition(0);
        saved.put(PAGER_ID, parcel.readParcelable(getClass().getClassLoader()));
        parcel.recycle();

        // A fresh pager with the same id starts at page 0 until the saved state is restored.
        VerticalViewPager restored = showPager(3);
        assertShows(restored, 0);
        restored.restoreHierarchyState(saved);
        shadowOf(Looper.getMainLooper()).idle();
        assertShows(restored, 2);
    }

    @Test
    public void adapterChangeLaysOutTheNewPages() {
        VerticalViewPager pager = showPager(1);
        pages.add(new Page());
        adapter.notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        // The added page is laid out directly below the first, one pager height down.
        assertEquals(pager.getHeight(), pages.get(1).getView().getTop());
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertShows(pager, 1);
    }
}
