/*
 * Singleton crash handler that sets where crash logs are kept and uploads a single log file.
 * configure points the given handler at a crashLog folder in the app cache and caps it at five
 * logs. uploadCrashLog reads the whole file and Base64-encodes it together with the app id and a
 * stored member id. It posts the result through ClientLogTask on YTAppService's thread pool, and
 * it tries to delete the file on every path.
 */
package com.game.sdk.util.crash;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.game.sdk.YTAppService;
import com.game.sdk.YTSDKManager;
import com.game.sdk.cmsnet.ClientLogTask;
import com.game.sdk.util.NetworkImpl;
import com.game.sdk.util.PreferencesUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class CrashLogHandler extends CrashHandlerBase {
	private final static String TAG = "CrashAppHandler";

	private static CrashLogHandler instance = null;

	private CrashLogHandler() {

	}

	/**
	 * appID is ignored; every call returns the same instance, created on the first call.
	 */
	public static CrashLogHandler getInstance(String appID) {
		if (instance == null) {
			instance = new CrashLogHandler();
		}
		return instance;
	}

	@Override
	public final void configure(CrashHandlerBase handler, Context context) {
		if (handler != null) {
			// Nothing is set when handler is null; otherwise context must be non-null.
			handler.logDir = context.getCacheDir().getPath() + File.separator
					+ "crashLog";
			handler.maxLogCount = 5;
		}
	}

	@Override
	public final void uploadCrashLog(File crashFile) {
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(crashFile);
			// Reads in 1 MB chunks and appends each one as text decoded with the platform default
			// charset.
			byte buffer[] = new byte[1024 * 1024];
			int len = 0;
			String result = "";
			while (-1 != (len = fis.read(buffer))) {
				result += new String(buffer, 0, len);
			}

			// An empty file is deleted and nothing is sent; the finally block still runs after
			// this return and repeats the delete and close.
			if (TextUtils.isEmpty(result)) {
				try {
					if (crashFile.exists()) {
						crashFile.delete();
					}
					if (fis != null)
						fis.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				return;
			}

			// With no context nothing is sent, but the finally block still deletes the file.
			if (context != null) {
				final Context mContext = context.getApplicationContext();
				CrashInitListener listener = new CrashInitListener(this);
				// Without a network only a short toast is shown, and the file is still deleted
				// below, so this log is never sent.
				if (!NetworkImpl.isNetWorkConneted(mContext)) {
					Toast.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT).show();
				} else {
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					if (YTSDKManager.preferencesUtil == null) {
						YTSDKManager.preferencesUtil = new PreferencesUtil(mContext);
					}
					String memId = YTSDKManager.preferencesUtil.getStringValue(
							"addlog_memid", "");
					// The member id is cleared right after it is read, so it goes with only one
					// upload.
					YTSDKManager.preferencesUtil.setStringValueAndCommit(
							"addlog_memid", "");

					String msg = "";
					if (!TextUtils.isEmpty(result))
						msg = Base64.encodeToString(result.getBytes(), Base64.DEFAULT);
					params.add(new BasicNameValuePair("app_id",
							YTAppService.appId));
					params.add(new BasicNameValuePair("mem_id", memId));
					params.add(new BasicNameValuePair("from", "1"));
					params.add(new BasicNameValuePair("msg", msg));
					ClientLogTask task = new ClientLogTask(mContext, listener);
					// The task gets the application context, the endpoint and the parameter list,
					// and it runs asynchronously. Deleting the file in finally does not affect it,
					// because msg already holds the content.
					task.executeOnExecutor(YTAppService.threadPool, mContext,
							"https://sdk.platform.example/sdk/addclientlog.php?noencrypt=1",
							params);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			try {
				if (crashFile.exists()) {
					crashFile.delete();
				}
				if (fis != null)
					fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
