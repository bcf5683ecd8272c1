/*
 * A ListView that passes touches through its gesture detector before intercepting them. It
 * intercepts only when the base ListView wants the event and the YScrollDetector reports a scroll
 * that is at least as vertical as it is horizontal; other touches stay with the child views.
 */
package com.game.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

// ListView that only intercepts touch events for mostly vertical scrolls,
// so focusable children keep receiving the other touches.
public class MyNoFocusListView extends ListView {

    /**
     * Built by every constructor.
     */
    private GestureDetector gestureDetector;
    private View.OnTouchListener touchListener;

    public MyNoFocusListView(Context context) {
        super(context);
        // Each constructor wires the detector with the same listener; only the two-argument one
        // also turns off the fading edge.
        gestureDetector = new GestureDetector(new YScrollDetector(this));
    }

    public MyNoFocusListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(new YScrollDetector(this));

        setFadingEdgeLength(0);
    }

    public MyNoFocusListView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        gestureDetector = new GestureDetector(new YScrollDetector(this));
    }

    static class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
        private MyNoFocusListView listView;

        YScrollDetector(MyNoFocusListView listView) {
            super();
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                float distanceY) {
            // For a scroll step of dx=3, dy=5 this returns true; dx=5, dy=3 returns false; equal
            // distances count as vertical.
            return (Math.abs(distanceY) >= Math.abs(distanceX)) ? true : false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Because of the short-circuit &&, the gesture detector sees an event only when the base
        // ListView already wants to intercept it.
        if (super.onInterceptTouchEvent(ev)
                && gestureDetector.onTouchEvent(ev)) {
            return true;
        }
        return false;
    }

}
