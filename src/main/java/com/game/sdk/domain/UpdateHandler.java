package com.game.sdk.domain;

import android.os.Handler;
import android.os.Message;

/**
 * 更新进度条
 */
final class UpdateHandler extends Handler {
	private UpdateManager manager;

	UpdateHandler(UpdateManager updateManager) {
		manager = updateManager;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			manager.progressBar.setProgress(manager.progress);
			break;
		case 2:
			manager.progressDialog.dismiss();
			manager.installApk();
			break;
		}
	}
}
