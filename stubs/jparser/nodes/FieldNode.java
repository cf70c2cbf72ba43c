/*
 * Stand-in for the jparser Java source parser (not served by any package registry), used by
 * com.fenbetix.codegen.SourceWriter to merge generated code into existing files. It hands the
 * parsing and printing on to com.github.javaparser:javaparser-core.
 */
package jparser.nodes;

import java.util.Set;
import java.util.TreeSet;

import com.github.javaparser.ast.body.FieldDeclaration;
import com.github.javaparser.ast.body.VariableDeclarator;

/** A field declaration; two are equal when they declare the same variable names. */
public class FieldNode {

	private final FieldDeclaration decl;

	FieldNode(FieldDeclaration decl) {
		this.decl = decl;
	}

	FieldDeclaration getDeclaration() {
		return decl;
	}

	private Set<String> names() {
		Set<String> names = new TreeSet<String>();
		for (VariableDeclarator v : decl.getVariables())
			names.add(v.getNameAsString());
		return names;
	}

	public boolean equals(Object o) {
		return o instanceof FieldNode && names().equals(((FieldNode) o).names());
	}

	public int hashCode() {
		return names().hashCode();
	}
}
