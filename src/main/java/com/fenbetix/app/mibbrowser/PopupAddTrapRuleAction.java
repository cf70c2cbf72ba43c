/*
 * Popup-menu action that adds a trap rule from the rule table, but only after checking that a row
 * is selected.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class PopupAddTrapRuleAction implements ActionListener {
    final RuleMenuListener this$0;

    PopupAddTrapRuleAction(RuleMenuListener this$0) {
        this.this$0 = this$0;
    }

	public void actionPerformed(ActionEvent e) {
		if ((ObfuscationFlags.debugMode))
			;
		else if (this.this$0._table.getSelectedRow() < 0) {
			// getSelectedRow returns -1 when nothing is selected, so the user gets an error dialog
			// and the method returns before addTrapRule.
			JOptionPane.showMessageDialog(this.this$0._table, MibBrowserUtil
					.getString("Please select one row first."), MibBrowserUtil
					.getString("No Row Selected"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		MenuController.addTrapRule(this.this$0._table);
	}
}
