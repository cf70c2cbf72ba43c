/*
 * Stand-in for the jparser Java source parser (not served by any package registry), used by
 * com.fenbetix.codegen.SourceWriter to merge generated code into existing files. It hands the
 * parsing and printing on to com.github.javaparser:javaparser-core.
 */
package jparser.nodes;

import java.util.ArrayList;
import java.util.List;

import com.github.javaparser.ast.CompilationUnit;
import com.github.javaparser.ast.body.ClassOrInterfaceDeclaration;

/** A package of a parsed file and the classes it declares there. */
public class PackageNode {

	private final CompilationUnit unit;

	PackageNode(CompilationUnit unit) {
		this.unit = unit;
	}

	public ClassNode[] getClasses() {
		List<ClassNode> classes = new ArrayList<ClassNode>();
		for (ClassOrInterfaceDeclaration decl : unit.findAll(ClassOrInterfaceDeclaration.class))
			classes.add(new ClassNode(decl));
		return classes.toArray(new ClassNode[classes.size()]);
	}
}
