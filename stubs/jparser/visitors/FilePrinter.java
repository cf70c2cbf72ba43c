/*
 * Stand-in for the jparser Java source parser (not served by any package registry), used by
 * com.fenbetix.codegen.SourceWriter to merge generated code into existing files. It hands the
 * parsing and printing on to com.github.javaparser:javaparser-core.
 */
package jparser.visitors;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

import com.github.javaparser.ast.CompilationUnit;
import com.github.javaparser.printer.lexicalpreservation.LexicalPreservingPrinter;

import jparser.nodes.StartNode;

/**
 * Writes a parsed file back under a base directory, in the folder of its package, keeping the
 * original text of the parts that were not changed.
 */
public class FilePrinter {

	private final String baseDirectory;

	public FilePrinter(String baseDirectory) {
		this.baseDirectory = baseDirectory;
	}

	public void visit(StartNode root) {
		CompilationUnit unit = root.getUnit();
		String pkg = unit.getPackageDeclaration().isPresent()
				? unit.getPackageDeclaration().get().getNameAsString() : "";
		File dir = new File(baseDirectory, pkg.replace('.', File.separatorChar));
		String name = unit.getPrimaryTypeName().orElse(unit.getType(0).getNameAsString());
		Writer out = null;
		try {
			out = new OutputStreamWriter(new FileOutputStream(new File(dir, name + ".java")), "UTF-8");
			out.write(LexicalPreservingPrinter.print(unit));
		} catch (IOException e) {
			throw new RuntimeException(e);
		} finally {
			if (out != null)
				try {
					out.close();
				} catch (IOException e) {
				}
		}
	}
}
