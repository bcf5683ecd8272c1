/*
 * A ViewPager that, while it holds more than one child, keeps each touch gesture from its parent
 * by disallowing interception on down and move and releasing it on up or cancel; with one child or
 * none it behaves as a plain ViewPager.
 */
package com.game.sdk.view;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ChildViewPager extends ViewPager
{
	//记录按下的坐标点
	private PointF downPoint=new PointF();
	private PointF currentPoint=new PointF();
	public ChildViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	public ChildViewPager(Context context)
	{
		super(context);
	}
	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		boolean retval=true;
		if(this.getChildCount()>1)
		{
			currentPoint.x=ev.getX();
			currentPoint.y=ev.getY();
			if(ev.getAction()==MotionEvent.ACTION_DOWN)
			{
				downPoint.x=ev.getX();
				downPoint.y=ev.getY();
				//禁止父控件拦截事件
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			if(ev.getAction()==MotionEvent.ACTION_MOVE)
			{
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			if(ev.getAction()==MotionEvent.ACTION_UP||ev.getAction()==MotionEvent.ACTION_CANCEL)
			{
				getParent().requestDisallowInterceptTouchEvent(false);
				// Exact equality of the down point and the final point marks a tap, and that up
				// event is consumed without reaching ViewPager; in this branch true is returned
				// whatever super reports.
				if (downPoint.x==currentPoint.x&&downPoint.y==currentPoint.y)
				{
					return retval;
				}
			}
			super.onTouchEvent(ev);
		}
		else
		{
			retval=super.onTouchEvent(ev);
		}
		return retval;
	}
}
