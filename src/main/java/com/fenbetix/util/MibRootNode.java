package com.fenbetix.util;

import java.util.Vector;

/**
 * Root of one parsed module, named after the module; its children are the top arcs (iso, ...).
 */
public class MibRootNode extends MibNode {
	private Vector _trapNodes = new Vector();

	/**
	 * The module name is both the node's name and its module name, and the root carries an empty
	 * OID.
	 */
	public MibRootNode(String moduleName) {
		super(moduleName);
		_moduleName = moduleName;
		_oid = "";
	}

	public void setTrapNodes(Vector trapNodes) {
		_trapNodes = trapNodes;
	}
}
