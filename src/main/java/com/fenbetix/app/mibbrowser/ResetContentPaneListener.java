/*
 * Restores the find dialog's main content pane, default size and Find default button; validate and
 * repaint then lay out and draw the swapped pane.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetContentPaneListener implements ActionListener {
	final FindDialog owner;

	ResetContentPaneListener(FindDialog owner) {
		super();
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent ae) {
		owner.setContentPane(owner._mainContentPane);
		owner.setSize(FindDialog.getDefaultSize());
		owner.getRootPane().setDefaultButton(owner._findButton);
		owner.validate();
		owner.repaint();
	}
}
