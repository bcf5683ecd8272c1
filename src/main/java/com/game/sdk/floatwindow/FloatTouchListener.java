/*
 * Drags the float window under the finger and, on release, tells a tap from a drag. Each event
 * first restores an icon that has slid aside, sets full opacity and moves the window so the icon
 * is centred under the touch point. On release, movement under 20 px on both axes counts as a tap
 * that toggles FloatActivity and hides the float. In both cases lastX and lastY are stored and
 * FloatWindow.updatePosition snaps the float to the nearer side.
 */
package com.game.sdk.floatwindow;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.game.sdk.YTAppService;
import com.game.sdk.YTSDKManager;
import com.game.sdk.util.Logger;
import com.game.sdk.util.MResource;

final class FloatTouchListener implements View.OnTouchListener {
    private FloatWindow owner;

    FloatTouchListener(FloatWindow owner) {
        this.owner = owner;
    }


    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        //获取横竖屏状态
        if (YTSDKManager.getInstance((Activity) FloatWindow.appContext).getScreenView() == 1) {
            owner.screenFlag = true;
        } else {
            owner.screenFlag = false;
        }
        if (owner.sliding) {
            owner.slideBack(owner.floatIcon, owner.leftAligned);
        }
        FloatWindow.layoutParams.alpha = 1.0f;
        // A raw x of 300 with a 100 px wide icon puts the window at x 250, centring the icon. The
        // y value is also raised a further 25 px.
        FloatWindow.layoutParams.x = (int) event.getRawX() - this.owner.floatIcon.getMeasuredWidth() / 2;
        Logger.msg("RawX" + event.getRawX());
        Logger.msg("X" + event.getX());
        Logger.msg("Width:" + this.owner.floatIcon.getMeasuredWidth());
        FloatWindow.layoutParams.y = (int) event.getRawY() - this.owner.floatIcon.getMeasuredHeight() / 2 - 25;
        Logger.msg("RawY" + event.getRawY());
        Logger.msg("Y" + event.getY());
        // This runs for every action, down and up included, so the window follows the finger
        // before updatePosition snaps it.
        FloatWindow.windowManager.updateViewLayout(FloatWindow.floatLayout, FloatWindow.layoutParams);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.owner.downX = (int) event.getRawX();
                this.owner.downY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                owner.lastX = (int) event.getRawX() - this.owner.floatIcon.getMeasuredWidth() / 2;
                // When screenFlag and isHuawei both hold, navBarHeight is also taken off the
                // stored y.
                if (owner.screenFlag && FloatWindow.isHuawei) {
                    //竖屏,华为手机
                    this.owner.lastY = (int) event.getRawY() - this.owner.floatIcon.getMeasuredHeight() / 2 - 25 - this.owner.navBarHeight;
                } else {
                    this.owner.lastY = (int) event.getRawY() - this.owner.floatIcon.getMeasuredHeight() / 2 - 25;
                }

                int upX = (int) event.getRawX();
                int upY = (int) event.getRawY();
                int offsetX = upX - this.owner.downX;
                int offsetY = upY - this.owner.downY;
                int moveX = Math.abs(offsetX);
                int moveY = Math.abs(offsetY);
                // Down at (100, 200) and up at (110, 215) moves 10 and 15 px, which is a tap; up
                // at (130, 200) moves 30 px in x, which is a drag.
                if (moveX < 20 && moveY < 20) {
                    FloatWindow.openFloatActivity(FloatWindow.appContext);
                    FloatWindow.hideFloat();
                    if (YTAppService.serviceStarted) {
                        this.owner.floatIcon.setImageResource(MResource.getIdByName(FloatWindow.appContext, "drawable", "floating_view_icon_normal_no_element"));
                    } else {
                        this.owner.floatIcon.setImageResource(MResource.getIdByName(FloatWindow.appContext, "drawable", "floating_view_icon_normal"));
                    }
                } else {
                    this.owner.itemLayout.setVisibility(View.GONE);
                }
                owner.updatePosition();
                break;
            default:
                // Other actions, such as cancel, return without storing a position or snapping, so
                // the window stays where the last event put it.
                return true;
        }
        return true;
    }
}
