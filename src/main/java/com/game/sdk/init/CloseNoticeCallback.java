/*
 * Single-method callback run after a notice is closed, or run at once by
 * InitManager.showCloseNotice.
 */
package com.game.sdk.init;

public interface CloseNoticeCallback {
    void onCloseNotice();
}
