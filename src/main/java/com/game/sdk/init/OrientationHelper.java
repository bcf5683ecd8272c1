/*
 * Sensor-driven listener that switches an Activity between landscape and reverse landscape as the
 * device turns. Each reading from OrientationEventListener is checked against two open ranges, 225
 * to 315 and 45 to 135 degrees. Readings in the portrait ranges change nothing. As with any
 * OrientationEventListener, readings arrive only after the caller enables it.
 */
package com.game.sdk.init;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.util.Log;
import android.view.OrientationEventListener;

/**
 * 屏幕方向监听，设备转到横屏范围时切换Activity的方向
 */
public final class OrientationHelper extends OrientationEventListener {
	private Activity activity;
	private static final String TAG = "MyOrientoinListener";

    public OrientationHelper(Activity context) {
        super(context);
        activity = context;
    }

    /**
     * Private, so outside code always gets the default sensor rate through the public constructor.
     */
    private OrientationHelper(Activity context, int rate) {
        super(context, rate);
        activity = context;
    }


    @Override
    public final void onOrientationChanged(int orientation) {

        // [45, 135]  orientation is landscape
        // [135, 225] orientation is portrait
        // [225, 315] orientation is landscape
        // [315, 45]  orientation is portrait

        Log.d(TAG, "orention" + orientation);
        // only listen landscape orientation

        int currentOrientation = activity.getResources().getConfiguration().orientation;
        // Bounds are exclusive, so a reading of exactly 225 or 315 changes nothing, while 270
        // requests landscape. The unknown reading of -1, given when the device lies flat, matches
        // neither range.
        if (orientation > 225 && orientation < 315) {
            // 横屏
            if (currentOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else if (orientation > 45 && orientation < 135) {
            // 反向横屏
            if (currentOrientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            }
        }
    }
}
