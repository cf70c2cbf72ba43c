package com.fenbetix.app.mibbrowser;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

public class FindDialogTest {

	@Test
	public void findsATreeNodeByName() {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("MIB Tree");
		DefaultMutableTreeNode mib2 = new DefaultMutableTreeNode("iso.org.dod.internet.mgmt.mib-2");
		DefaultMutableTreeNode lastChange = new DefaultMutableTreeNode("ifTableLastChange");
		DefaultMutableTreeNode ifTable = new DefaultMutableTreeNode("ifTable");
		root.add(mib2);
		mib2.add(lastChange);
		mib2.add(ifTable);

		// whole word: the longer name found first in tree order does not count
		assertSame(ifTable, FindDialog.traverse(root, "IFTABLE", false, true, false));
		// Without the whole-word flag, any name containing the text matches, and case is ignored
		// here.
		assertSame(lastChange, FindDialog.traverse(root, "IFTABLE", false, false, false));
		// a joined chain is found by any of its names
		assertSame(mib2, FindDialog.traverse(root, "mib-2", true, true, false));
		// With the first flag set, the upper-case IFTABLE no longer matches ifTable.
		assertNull(FindDialog.traverse(root, "IFTABLE", true, true, false));
	}
}
