/*
 * Orders files by last-modified time, oldest first, so a sorted log list starts with its oldest
 * files.
 */
package com.game.sdk.util.crash;

import java.io.File;
import java.util.Comparator;

final class FileModifiedComparator implements Comparator {
	private CrashHandlerBase handler;
	
	FileModifiedComparator(CrashHandlerBase handler) {}

    public final int compare(Object first, Object second) {
      File firstFile = (File)first;
      // Explicit comparisons avoid casting a long difference to int, which could overflow. A
      // missing file reports 0 and sorts first.
      File secondFile = (File)second;
      if (firstFile.lastModified() > secondFile.lastModified())
        return 1;
      if (firstFile.lastModified() < secondFile.lastModified())
        return -1;
      return 0;
    }
}
