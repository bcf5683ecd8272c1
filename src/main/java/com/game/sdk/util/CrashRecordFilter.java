package com.game.sdk.util;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts only files whose names end in ".cr".
 */
final class CrashRecordFilter implements FilenameFilter {
	private CrashHandler handler;

	/**
	 * The handler argument is not stored; the field stays null.
	 */
	CrashRecordFilter(CrashHandler handler) {
	}

	public final boolean accept(File dir, String name) {
		return name.endsWith(".cr");
	}
}
