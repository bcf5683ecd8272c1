/*
 * Handles message 1, which FloatWindow.updatePosition sends three seconds after each reposition.
 * It tucks the icon half off its edge, dims the float and pushes the changed parameters to the
 * window.
 */
package com.game.sdk.floatwindow;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class FloatHandler extends Handler {
    private FloatWindow owner;

    FloatHandler(FloatWindow owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // leftAligned is set by updatePosition and picks the slide direction, so the icon
                // hides toward the edge it is docked on.
                if (owner.leftAligned) {
                    owner.slideToEdge(owner.floatIcon, true);
                } else {
                    owner.slideToEdge(owner.floatIcon, false);
                }
                // The float stays dimmed until the next touch sets alpha back to 1.0.
                FloatWindow.layoutParams.alpha = 0.4f;
                owner.itemLayout.setVisibility(View.GONE);
                try {
                    // The delayed message can arrive after removeFloat has cleared these statics;
                    // the update is skipped then.
                    if (FloatWindow.windowManager != null && FloatWindow.floatLayout != null) {
                        FloatWindow.windowManager.updateViewLayout(FloatWindow.floatLayout, FloatWindow.layoutParams);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
