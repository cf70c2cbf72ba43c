/*
 * Stand-in for the jparser Java source parser (not served by any package registry), used by
 * com.fenbetix.codegen.SourceWriter to merge generated code into existing files. It hands the
 * parsing and printing on to com.github.javaparser:javaparser-core.
 */
package jparser.nodes;

import java.util.ArrayList;
import java.util.List;

import com.github.javaparser.ast.body.CallableDeclaration;
import com.github.javaparser.ast.body.ClassOrInterfaceDeclaration;
import com.github.javaparser.ast.body.FieldDeclaration;

/** A class declaration; members added to it are written by FilePrinter. */
public class ClassNode {

	private final ClassOrInterfaceDeclaration decl;

	ClassNode(ClassOrInterfaceDeclaration decl) {
		this.decl = decl;
	}

	public String getShortName() {
		return decl.getNameAsString();
	}

	public FieldNode[] getDeclaredFields() {
		List<FieldDeclaration> fields = decl.getFields();
		FieldNode[] nodes = new FieldNode[fields.size()];
		for (int i = 0; i < nodes.length; i++)
			nodes[i] = new FieldNode(fields.get(i));
		return nodes;
	}

	public MethodNode[] getDeclaredMethods() {
		List<MethodNode> nodes = new ArrayList<MethodNode>();
		for (CallableDeclaration<?> callable : decl.getMethods())
			nodes.add(new MethodNode(callable));
		for (CallableDeclaration<?> callable : decl.getConstructors())
			nodes.add(new MethodNode(callable));
		return nodes.toArray(new MethodNode[nodes.size()]);
	}

	public void add(FieldNode field) {
		decl.addMember(field.getDeclaration().clone());
	}

	public void add(MethodNode method) {
		decl.addMember(method.getDeclaration().clone());
	}
}
