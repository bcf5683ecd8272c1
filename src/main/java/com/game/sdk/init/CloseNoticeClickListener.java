/*
 * Click handler that closes the dialog it was given and then tells a CloseNoticeCallback that the
 * notice is closed.
 */
package com.game.sdk.init;

import android.app.Dialog;
import android.view.View;

final class CloseNoticeClickListener implements View.OnClickListener {

    private Dialog dialog;
    private CloseNoticeCallback listener;

    CloseNoticeClickListener(Dialog dialog, CloseNoticeCallback listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        // Dismissing first means the callback runs after the dialog is already closed.
        this.dialog.dismiss();
        this.listener.onCloseNotice();
    }
}
