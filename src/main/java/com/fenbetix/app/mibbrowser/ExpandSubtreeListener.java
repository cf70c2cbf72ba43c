/*
 * Action listener that expands the whole subtree below the MibTreeNode given at construction
 * whenever it fires.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExpandSubtreeListener implements ActionListener
{
	final MibTreeNode node;

	ExpandSubtreeListener(MibTreeNode mibtreenode)
	{
		node = mibtreenode;
	}

	public void actionPerformed(ActionEvent actionevent)
	{
		node.expandSubtree();
	}
}
