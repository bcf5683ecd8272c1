/*
 * Filename filter that accepts only names ending in ".cr", matched case-sensitively, for listing
 * crash record files in a directory.
 */
package com.game.sdk.util;

import java.io.File;
import java.io.FilenameFilter;

import com.game.sdk.util.crash.CrashHandlerBase;

final class CrashRecordFilter implements FilenameFilter {
	private CrashHandlerBase handler;

	CrashRecordFilter(CrashHandlerBase handler) {
	}

	public final boolean accept(File dir, String name) {
		return name.endsWith(".cr");
	}
}
