/*
 * File filter that accepts only entries whose names end in ".log", matched case-sensitively.
 */
package com.game.sdk.util.crash;

import java.io.File;
import java.io.FileFilter;

public final class LogFileFilter implements FileFilter {
	private CrashHandlerBase handler;

	public LogFileFilter(CrashHandlerBase handler) {
	}

	public final boolean accept(File file) {
		return file.getName().endsWith(".log");
	}
}
