/*
 * Builds a small Swing tree and checks that UIMibTree.expandNode opens every level below the given
 * node while a sibling branch stays closed.
 */
package com.fenbetix.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

public class UIMibTreeTest {

	@Test
	public void expandNodeOpensTheWholeSubtreeOnly() {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("MIB Tree");
		DefaultMutableTreeNode ifMib = new DefaultMutableTreeNode("interfaces");
		DefaultMutableTreeNode ifTable = new DefaultMutableTreeNode("ifTable");
		DefaultMutableTreeNode ifEntry = new DefaultMutableTreeNode("ifEntry");
		ifEntry.add(new DefaultMutableTreeNode("ifIndex"));
		ifTable.add(ifEntry);
		ifMib.add(ifTable);
		DefaultMutableTreeNode system = new DefaultMutableTreeNode("system");
		system.add(new DefaultMutableTreeNode("sysDescr"));
		root.add(ifMib);
		root.add(system);

		UIMibTree tree = new UIMibTree(root);
		tree.expandNode(ifMib);

		// JTree.isExpanded is true only when every ancestor is expanded too, so this shows that
		// interfaces, ifTable and ifEntry are all open.
		assertTrue(tree.isExpanded(new TreePath(ifEntry.getPath())));
		// system has a child and could expand, but it stays closed.
		assertFalse(tree.isExpanded(new TreePath(system.getPath())));
	}
}
