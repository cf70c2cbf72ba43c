/*
 * Stand-in for the jparser Java source parser (not served by any package registry), used by
 * com.fenbetix.codegen.SourceWriter to merge generated code into existing files. It hands the
 * parsing and printing on to com.github.javaparser:javaparser-core.
 */
package jparser.sable;

import java.io.File;
import java.io.IOException;

import com.github.javaparser.StaticJavaParser;
import com.github.javaparser.ast.CompilationUnit;
import com.github.javaparser.printer.lexicalpreservation.LexicalPreservingPrinter;

import jparser.nodes.StartNode;

/** Parses one source file into a StartNode. */
public class SableAdaptor {

	private StartNode root;

	public void compile(String fileName) throws IOException {
		CompilationUnit unit = StaticJavaParser.parse(new File(fileName));
		LexicalPreservingPrinter.setup(unit);
		root = new StartNode(unit);
	}

	/** The tree of the last compiled file, or null. */
	public StartNode getRoot() {
		return root;
	}
}
