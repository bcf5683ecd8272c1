/*
 * Dialog button listener that only dismisses the dialog it was clicked in.
 */
package com.game.sdk.domain;

import android.content.DialogInterface;

/**
 * 点击时关闭对话框
 */
final class DismissListener implements DialogInterface.OnClickListener {
	private UpdateManager manager;

	DismissListener(UpdateManager updateManager) {

	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();

	}
}
