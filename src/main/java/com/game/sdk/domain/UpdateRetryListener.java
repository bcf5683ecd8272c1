/*
 * Dialog button listener that closes the dialog and sets manager.cancelled, which the download
 * loop reads after each written chunk.
 */
package com.game.sdk.domain;

import android.content.DialogInterface;

/**
 * 关闭对话框并取消下载
 */
final class UpdateRetryListener implements DialogInterface.OnClickListener {
	private UpdateManager manager;

	UpdateRetryListener(UpdateManager updateManager) {
		manager = updateManager;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
		manager.cancelled = true;
	}
}
