/*
 * Each action opens a new ExpressionSelectDialog titled Manage Polls over the main frame, and the
 * listener keeps no state between actions.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ManagePollsListener implements ActionListener {

	public void actionPerformed(ActionEvent e) {

		new ExpressionSelectDialog(MainFrame.getFrame(), "Manage Polls", false, false, true, true, false);

	}
}
