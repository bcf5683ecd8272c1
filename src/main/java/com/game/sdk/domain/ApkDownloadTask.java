/*
 * Downloads the file at manager.updateUrl into manager.apkPath on a worker thread and reports
 * through manager.handler. Each read of up to 1024 bytes updates manager.progress and posts
 * MSG_PROGRESS. End of stream posts MSG_FINISH, and an IOException posts 3, which UpdateHandler
 * shows as a failure.
 */
package com.game.sdk.domain;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 下载线程
 */
final class ApkDownloadTask implements Runnable {
	private UpdateManager manager;

	ApkDownloadTask(UpdateManager updateManager) {
		manager = updateManager;
	}

	@Override
	public final void run() {
		try {
			URL url = new URL(manager.updateUrl);
			HttpURLConnection httpURLConnection = (HttpURLConnection) url
					.openConnection();
			httpURLConnection.connect();
			int length = httpURLConnection.getContentLength();
			InputStream inputStream = httpURLConnection.getInputStream();
			File file = new File(Environment.getExternalStorageDirectory(), "sdkGameupdate");
			if (!file.exists()) {
				file.mkdir();
			}
			File file1 = new File(manager.apkPath);
			FileOutputStream fileOutputStream = new FileOutputStream(file1);
			byte buffer[] = new byte[1024];
			int total = 0;
			do {
				int read = inputStream.read(buffer);
				// Math.max stops the -1 returned at end of stream from lowering the running total.
				total += Math.max(read, 0);
				// Percent of the Content-Length received so far; e.g. 512 of 2048 bytes gives
				// (512/2048)*100 = 25.
				manager.progress = (int) (((float) total / (float) length) * 100F);
				manager.handler
						.sendEmptyMessage(UpdateManager.MSG_PROGRESS);
				if (read <= 0) {
					manager.handler.sendEmptyMessage(UpdateManager.MSG_FINISH);
					break;
				}
				fileOutputStream.write(buffer, 0, read);
			} while (!manager.cancelled);
			fileOutputStream.close();
			inputStream.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			manager.handler.sendEmptyMessage(3);
		}
	}
}
