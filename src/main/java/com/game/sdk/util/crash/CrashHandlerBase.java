/*
 * Installs itself as the process-wide handler for uncaught exceptions and writes each crash trace
 * to a timestamped file in logDir. On the next init, the files left over are passed to the
 * subclass through uploadCrashLog. configure runs first and supplies logDir and maxLogCount.
 * uncaughtException then saves the log, starts two notifier tasks and chains to the handler that
 * was installed before this one.
 */
package com.game.sdk.util.crash;

import android.content.Context;

import com.game.sdk.util.CrashToastThread;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;

/**
 * 崩溃日志处理：装为默认的未捕获异常处理器，崩溃时把堆栈写成日志文件（最多保留maxLogCount个），
 * 下次启动时把留下的日志交给子类上传。日志目录和个数由子类的configure设置。
 */
public abstract class CrashHandlerBase implements Thread.UncaughtExceptionHandler {
	public Context context;
	String logDir;
	int maxLogCount;
	private Thread.UncaughtExceptionHandler defaultHandler;

	public abstract void configure(CrashHandlerBase handler, Context context);

	public abstract void uploadCrashLog(File crashFile);

	/**
	 * 装为默认的异常处理器，再上传上次崩溃留下的日志，旧的先传
	 */
	public void init(Context context) {
		this.context = context.getApplicationContext();
		// configure must set logDir here, because the lines below build a File from it and a null
		// path would throw.
		configure(this, this.context);
		// Skipping re-registration when this handler is already installed keeps defaultHandler
		// from pointing at this object, which would make uncaughtException call itself without
		// end.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
		File[] logs = new File(logDir).listFiles(new LogFileFilter(this));
		if (logs != null) {
			Arrays.sort(logs, new FileModifiedComparator(this));
			for (File log : logs) {
				uploadCrashLog(log);
			}
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		saveCrashLog(ex);
		new CrashToastThread(this).start();
		new Thread(new CrashToastRunnable(this)).start();
		// 交回系统原来的处理器，由它结束进程
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}

	/**
	 * 写入一个日志文件，已满maxLogCount个时先删掉最旧的
	 */
	private void saveCrashLog(Throwable ex) {
		File dir = new File(logDir);
		dir.mkdirs();
		File[] logs = dir.listFiles(new LogFileFilter(this));
		if (logs != null && logs.length >= maxLogCount) {
			Arrays.sort(logs, new FileModifiedComparator(this));
			// Deletes the first length - maxLogCount + 1 files after sorting. With maxLogCount 5
			// and 5 files, one file is removed, and the new log brings the count back to 5.
			for (int i = 0; i <= logs.length - maxLogCount; i++) {
				logs[i].delete();
			}
		}
		StringWriter trace = new StringWriter();
		ex.printStackTrace(new PrintWriter(trace));
		try {
			FileOutputStream out = new FileOutputStream(new File(dir, "crash-" + System.nanoTime() + ".log"));
			out.write(trace.toString().getBytes("UTF-8"));
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
