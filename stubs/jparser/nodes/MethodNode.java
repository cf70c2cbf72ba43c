/*
 * Stand-in for the jparser Java source parser (not served by any package registry), used by
 * com.fenbetix.codegen.SourceWriter to merge generated code into existing files. It hands the
 * parsing and printing on to com.github.javaparser:javaparser-core.
 */
package jparser.nodes;

import com.github.javaparser.ast.body.CallableDeclaration;

/** A method or constructor; two are equal when their names and parameter types are. */
public class MethodNode {

	private final CallableDeclaration<?> decl;

	MethodNode(CallableDeclaration<?> decl) {
		this.decl = decl;
	}

	CallableDeclaration<?> getDeclaration() {
		return decl;
	}

	private String signature() {
		return decl.getSignature().asString();
	}

	public boolean equals(Object o) {
		return o instanceof MethodNode && signature().equals(((MethodNode) o).signature());
	}

	public int hashCode() {
		return signature().hashCode();
	}
}
