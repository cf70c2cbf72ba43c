package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TrapSenderOpenListener implements ActionListener {
	final MibTreeNode node;

	TrapSenderOpenListener(MibTreeNode node) {
		this.node = node;
	}

	/**
	 * Invoked when User clicks a button or presses Return on the menu item.
	 * <P>
	 * Calls the <code>TrapSender</code> method to display the Trap Sender Dialog.
	 * 
	 * @param e
	 *            The ActionEvent triggered.
	 */
	public void actionPerformed(ActionEvent e) {
		// A new sender is built on every click, aimed at the node's target.
		TrapSender ts = new TrapSender(MibTreeNode.mibTreeNodeOf(node));
		ts.showTrapSender();
	}
}
