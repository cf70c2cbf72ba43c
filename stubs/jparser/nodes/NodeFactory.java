/*
 * Stand-in for the jparser Java source parser (not served by any package registry), used by
 * com.fenbetix.codegen.SourceWriter to merge generated code into existing files. It hands the
 * parsing and printing on to com.github.javaparser:javaparser-core.
 */
package jparser.nodes;

import com.github.javaparser.StaticJavaParser;
import com.github.javaparser.ast.body.BodyDeclaration;

/** Builds member nodes from source text. */
public final class NodeFactory {

	private NodeFactory() {
	}

	/** @param stmt a field declaration such as "private int _age", with or without ';' */
	public static FieldNode createField(String stmt) {
		String text = stmt.trim().endsWith(";") ? stmt : stmt + ";";
		return new FieldNode(StaticJavaParser.parseBodyDeclaration(text).asFieldDeclaration());
	}

	/** @param text a whole method or constructor */
	public static MethodNode createMethod(String text) {
		BodyDeclaration<?> decl = StaticJavaParser.parseBodyDeclaration(text);
		return new MethodNode(decl.asCallableDeclaration());
	}
}
