/*
 * Dialog button listener that closes the prompt and then opens the progress dialog on the manager.
 */
package com.game.sdk.domain;

import android.content.DialogInterface;

/**
 * 关闭对话框并显示下载进度
 */
final class UpdateDismissListener implements DialogInterface.OnClickListener {
	private UpdateManager manager;

	UpdateDismissListener(UpdateManager updateManager) {
		manager = updateManager;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
		// Runs after dismiss, so the prompt is gone before the progress dialog appears.
		manager.showProgressDialog();

	}
}
