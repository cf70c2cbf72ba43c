package com.fenbetix.app.mibbrowser.rules;

import com.fenbetix.app.mibbrowser.TrapHandler;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JOptionPane;

/**
 * Deletes the selected rules after confirmation; the trap handler then reloads the rules.
 */
class DeleteListener implements ActionListener {
	final RulesDialog dialog;
	final JList list;

	DeleteListener(RulesDialog dialog, JList list) {
		this.dialog = dialog;
		this.list = list;
	}

	public void actionPerformed(ActionEvent e) {
		int[] indices = list.getSelectedIndices();
		if (indices.length == 0) return;
		// Any answer other than Yes, including closing the prompt, cancels.
		if (JOptionPane.showConfirmDialog(dialog, "Delete the selected rule(s)?", "Delete Rules",
				JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) return;

		Vector rules = RulesDialog.getRules(dialog);
		DefaultListModel model = (DefaultListModel) list.getModel();
		// from the last one, so the remaining indices stay valid
		for (int i = indices.length - 1; i >= 0; i--) {
			// A rule the registry does not remove stays in both the vector and the list, so both
			// keep matching the registry.
			if (RuleRegistry.removeRule((Rule) rules.get(indices[i]))) {
				rules.remove(indices[i]);
				model.remove(indices[i]);
			}
		}
		// The rules are reloaded even when no removal succeeded.
		TrapHandler.refreshRules();
	}
}
