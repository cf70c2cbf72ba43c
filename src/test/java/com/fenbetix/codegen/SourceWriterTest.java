/*
 * Checks SourceWriter's merge mode against a Java file that already exists. The writer emits a
 * class with two fields and two getters. The merged file keeps the hand-written method bodies and
 * members, does not duplicate members that already exist, and adds only the new field and getter.
 */
package com.fenbetix.codegen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SourceWriterTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Counts occurrences by splitting on the quoted text; limit -1 keeps trailing empty parts, so
	 * a match at the very end still counts.
	 */
	private static int count(String s, String part) {
		return s.split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}

	@Test
	public void mergeKeepsHandWrittenCodeAndAddsOnlyNewMembers() throws Exception {
		File base = tmp.newFolder("merge");
		File dir = new File(base, "gen");
		dir.mkdirs();
		File file = new File(dir, "Foo.java");
		Files.write(file.toPath(), ("package gen;\npublic class Foo\n{\n    protected int _x = 0;\n\n"
				+ "    public int getX()\n    {\n        return _x * 2;\n    }\n\n"
				+ "    public String note()\n    {\n        return \"hand-written\";\n    }\n}\n").getBytes("UTF-8"));

		// Merge mode is a static switch and must be on before the writer is created.
		SourceWriter.setMerge(true);
		SourceWriter w = new SourceWriter(base.getPath(), dir.getPath(), "gen", "Foo");
		w.startClass("Foo");
		w.println("public class Foo");
		w.openBrace();
		// _x is already in the file, so it must not be written a second time; _y is new.
		w.printMemberVar("protected int _x = 0");
		w.printMemberVar("protected int _y = 0");
		w.openMethod();
		w.println("public int getX()");
		w.openBrace();
		// The generated getX returns plain _x, but the file's own body "return _x * 2;" must win.
		w.printReturn("_x");
		w.closeBrace();
		w.closeMethod();
		w.openMethod();
		w.println("public int getY()");
		w.openBrace();
		w.printReturn("_y");
		w.closeBrace();
		w.closeMethod();
		w.closeBrace();
		w.close();

		String src = new String(Files.readAllBytes(file.toPath()), "UTF-8");
		// The hand-written note() and getX() bodies are both still present.
		assertTrue(src, src.contains("return \"hand-written\";") && src.contains("return _x * 2;"));
		assertEquals(src, 1, count(src, "getX()"));
		assertEquals(src, 1, count(src, "int _x"));
		assertTrue(src, src.contains("int _y = 0;") && src.contains("public int getY()"));
	}
}
