/*
 * Runs on the Handler's looper and acts only on message code 1, which collapses the floating menu
 * into its pull tab; any other code is ignored.
 */
package com.game.sdk.floatwindow;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.game.sdk.util.MResource;

final class PullIconHandler extends Handler {
	private FloatWindow2 floatWindow;
	PullIconHandler(FloatWindow2 floatWindow) {
		this.floatWindow = floatWindow;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// collapse the menu and show the pull tab on the docked side
			if(floatWindow.isLeft) {
				floatWindow.pullIcon.setImageResource(MResource.getIdByName(FloatWindow2.context, "drawable", "sdk_pull_left"));
			} else {
				floatWindow.pullIcon.setImageResource(MResource.getIdByName(FloatWindow2.context, "drawable", "sdk_pull_right"));
			}
			
			floatWindow.panel.setVisibility(View.GONE);
			// The layout update is skipped when either the shared window manager or the float view
			// is null.
			if(FloatWindow2.windowManager!=null&& FloatWindow2.floatView!=null) {
				// Re-sending the shared layoutParams makes the window lay out again now that the
				// panel is gone.
				FloatWindow2.windowManager.updateViewLayout(FloatWindow2.floatView, FloatWindow2.layoutParams);
			}
			break;

		default:
			break;
		}
	}
}
