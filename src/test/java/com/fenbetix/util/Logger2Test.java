/*
 * Points the INFO and ERROR streams at one temp file, sets the level and checks that only the
 * error line is written. Logger2 is set up through static calls, so the finally clause puts back
 * level 1 and the System.out and System.err streams for other tests.
 */
package com.fenbetix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class Logger2Test {

	@Test
	public void writesOnlyMessagesAtOrAboveTheLevelToTheLevelStream() throws Exception {
		File f = File.createTempFile("logger2", ".log");
		f.deleteOnExit();
		try {
			Logger2.setOutputStream("INFO", f.getPath());
			Logger2.setOutputStream("ERROR", f.getPath());
			Logger2.setLevel("warn");
			Logger2.setLevel("verbose");
			// After both setLevel calls the level number is 2; at that level info is suppressed
			// and error is written.
			assertEquals(2, Logger2.getLevelInt());
			assertEquals(f.getPath(), Logger2.getOutputStreamAsString("ERROR"));
			Logger2.info("hidden line");
			Logger2.error("shown line");
		}
		finally {
			Logger2.setLevel(1);
			Logger2.setOutputStream("INFO", "System.out");
			Logger2.setOutputStream("ERROR", "System.err");
		}
		// The file is read only after the streams point back at the console.
		String text = new String(java.nio.file.Files.readAllBytes(f.toPath()));
		assertTrue(text.contains("ERROR") && text.contains("shown line"));
		assertFalse(text.contains("hidden line"));
	}
}
