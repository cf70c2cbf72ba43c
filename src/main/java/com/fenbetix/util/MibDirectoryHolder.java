package com.fenbetix.util;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Directories searched for the modules named in IMPORTS.
 */
public class MibDirectoryHolder {
	static final Set _mibDirs = new LinkedHashSet();

	public static void addMibDirectory(String dir) {
		if (dir != null) {
			// Stored as an absolute path, so a directory given relative and absolute is kept once;
			// the order added is the search order.
			_mibDirs.add(new File(dir).getAbsolutePath());
		}
	}
}
