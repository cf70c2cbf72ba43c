/*
 * Stand-in for the jparser Java source parser (not served by any package registry), used by
 * com.fenbetix.codegen.SourceWriter to merge generated code into existing files. It hands the
 * parsing and printing on to com.github.javaparser:javaparser-core.
 */
package jparser.nodes;

import com.github.javaparser.ast.CompilationUnit;

/** The root of one parsed source file. */
public class StartNode {

	private final CompilationUnit unit;

	public StartNode(CompilationUnit unit) {
		this.unit = unit;
	}

	public CompilationUnit getUnit() {
		return unit;
	}

	/** The file's package, with the types it declares. */
	public PackageNode[] getPackages() {
		return new PackageNode[] { new PackageNode(unit) };
	}
}
