/*
 * Handler that receives the download task's messages and applies them to the manager's UI on the
 * thread whose Looper it was bound to, not on the download thread.
 */
package com.game.sdk.domain;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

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
		// Copies the percent the download task last wrote into manager.progress.
		case UpdateManager.MSG_PROGRESS:
			manager.progressBar.setProgress(manager.progress);
			break;
		case UpdateManager.MSG_FINISH:
			manager.progressDialog.dismiss();
			manager.installApk();
			break;
		// Code 3 is posted by ApkDownloadTask when an IOException ends the download.
		case 3:
			manager.progressDialog.dismiss();
			Toast.makeText(manager.context, "下载失败", Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
