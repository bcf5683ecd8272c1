/*
 * Offers a game update. checkUpdateInfo stores the URL, the game name and the target APK path,
 * then shows a confirm dialog whose buttons are listener objects given this manager.
 * showProgressDialog inflates a progress layout looked up by name, shows it, and runs downloadTask
 * on a new thread. The handler, the download task and the listeners are all built with this
 * instance, so they can reach its package-private fields such as progress, cancelled, progressBar
 * and apkPath. installApk hands the APK at apkPath to the system installer.
 */
package com.game.sdk.domain;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.game.sdk.util.MResource;

import java.io.File;

/**
 * 游戏更新管理类
 */
public class UpdateManager {
	static final int MSG_PROGRESS = 1;
	static final int MSG_FINISH = 2;

	public String gameName;

	boolean cancelled = false;
	Context context;
	String updateUrl;
	int progress;
	private Dialog updateDialog;
	Dialog progressDialog;
	ProgressBar progressBar;
	Thread downloadThread;
	private String versionInfo;
	private String apkName;
	String apkPath;
	Handler handler = new UpdateHandler(this);
	Runnable downloadTask = new ApkDownloadTask(this);

	public UpdateManager(Context context) {
		this.context = context;
	}

	/**
	 * With an empty or null URL it returns 3 and shows no dialog; otherwise it returns 0 once the
	 * dialog is shown.
	 */
	public int checkUpdateInfo(String url, String gameName) {
		int result = 0;
		if (!TextUtils.isEmpty(url)) {
			updateUrl = url;
			this.gameName = gameName;
			// For example, gameName "demo" gives <external storage>/sdkGameupdate/demo.apk.
			apkPath = Environment.getExternalStorageDirectory() + "/sdkGameupdate/" + gameName + ".apk";
			showUpdateDialog();
		} else {
			result = 3;
		}
		return result;
	}

	/**
	 * 版本更新对话框
	 */
	private void showUpdateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("游戏更新");
		builder.setMessage(null);
		builder.setPositiveButton("下载", new UpdateDismissListener(this));
		builder.setNegativeButton("以后再说", new DismissListener(this));
		updateDialog = builder.create();
		updateDialog.show();
	}

	/**
	 * 下载进度对话框
	 */
	void showProgressDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("游戏更新");
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(MResource.getIdByName(context, "layout",
				"update_progress"), null);
		// progressBar is assigned before the download thread starts below.
		progressBar = (ProgressBar) view.findViewById(MResource.getIdByName(
				context, "id", "progress"));
		builder.setView(view);
		builder.setNegativeButton("取消", new UpdateRetryListener(this));
		progressDialog = builder.create();
		progressDialog.show();
		// Each call creates and starts a new thread that runs the same downloadTask instance.
		downloadThread = new Thread(downloadTask);
		downloadThread.start();

	}

	private void startDownloadThread() {
		downloadThread = new Thread(downloadTask);
		downloadThread.start();
	}

	/**
	 * 安装新的apk应用程序包
	 */
	void installApk() {
		File myApkPath = new File(apkPath);
		// If the file is missing, nothing happens.
		if (myApkPath.exists()) {
			Intent installIntent = new Intent(Intent.ACTION_VIEW);
			installIntent.setDataAndType(
					Uri.parse("file://" + myApkPath.toString()),
					"application/vnd.android.package-archive");
			context.startActivity(installIntent);
		}
	}
}
