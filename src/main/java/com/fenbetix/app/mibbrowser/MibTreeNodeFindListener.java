/*
 * Forwards each action event to find() on the MibTreeNode supplied at construction, ignoring the
 * event itself.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MibTreeNodeFindListener implements ActionListener
{

	MibTreeNodeFindListener(MibTreeNode mibtreenode)
	{
		node = mibtreenode;
	}

	public void actionPerformed(ActionEvent actionevent)
	{
		node.find();
	}

	final MibTreeNode node;
}
