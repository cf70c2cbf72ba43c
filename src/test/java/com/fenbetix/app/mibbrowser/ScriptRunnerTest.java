/*
 * Runs a small script through ScriptRunner in a temporary folder and checks where its SAVE command
 * writes. Comment lines, even indented ones, are skipped and so are blank lines, and the keyword
 * matches in either case. Only the last save takes effect. An existing file is never overwritten;
 * the output goes to the next free numbered name instead.
 */
package com.fenbetix.app.mibbrowser;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenbetix.util.FileUtil;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ScriptRunnerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void lastSaveWinsAndNeverOverwrites() throws Exception {
		File dir = tmp.getRoot();
		File out = new File(dir, "out.txt");
		FileUtil.writeFile(out.getPath(), "old");
		FileUtil.writeFile(out.getPath() + ".1", "old");
		File script = new File(dir, "test.script");
		// "# save" and "   # indented" are comments, "SAVE first.txt" is replaced by the later
		// "save out.txt", so out.txt is the only real target.
		FileUtil.writeFile(script.getPath(), "# save comment.txt\n\nSAVE first.txt\n   # indented\nsave out.txt\n");

		// The first argument is the working directory and must end with a separator, because the
		// saved file names are resolved against it.
		new ScriptRunner().doIt(dir.getPath() + File.separator, script.getPath());

		// out.txt and out.txt.1 already exist, so the numbering moves on to out.txt.2.
		assertTrue(new File(dir, "out.txt.2").exists());
		assertFalse(new File(dir, "first.txt").exists());
		assertFalse(new File(dir, "comment.txt").exists());
		assertTrue(FileUtil.readFile(out.getPath()).startsWith("old"));
	}

	@Test
	public void saveWithoutDotNeverOverwrites() throws Exception {
		File dir = tmp.getRoot();
		File out = new File(dir, "out");
		FileUtil.writeFile(out.getPath(), "old");
		FileUtil.writeFile(out.getPath() + ".1", "old");
		File script = new File(dir, "test.script");
		FileUtil.writeFile(script.getPath(), "save out\n");

		new ScriptRunner().doIt(dir.getPath() + File.separator, script.getPath());

		// With no dot in the name the number is still appended to the whole name: "out" and
		// "out.1" are taken, so the result is "out.2".
		assertTrue(new File(dir, "out.2").exists());
		assertTrue(FileUtil.readFile(out.getPath() + ".1").startsWith("old"));
	}
}
