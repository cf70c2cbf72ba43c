/*
 * Rule editing hinges on index alignment: the rules vector from RulesDialog and the list model
 * must hold the same rule at the same index. This listener reads and writes both at that index,
 * stores the rule through RuleRegistry, and reloads the trap handler's rules.
 */
package com.fenbetix.app.mibbrowser.rules;

import com.fenbetix.app.mibbrowser.TrapHandler;
import com.ui.FrameUtil;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JList;

/**
 * Opens the first selected rule in the rule editor; a confirmed edit is saved and the trap
 * handler reloads the rules.
 */
class EditListener implements ActionListener {
	final RulesDialog dialog;
	final JList list;

	EditListener(RulesDialog dialog, JList list) {
		this.dialog = dialog;
		this.list = list;
	}

	public void actionPerformed(ActionEvent e) {
		// getSelectedIndex gives the lowest selected index, or -1 when nothing is selected.
		int index = list.getSelectedIndex();
		if (index < 0) return;
		Vector rules = RulesDialog.getRules(dialog);
		// The owner is cast to Frame because RuleEditorDialog only takes a Frame owner.
		RuleEditorDialog editor = new RuleEditorDialog((Frame) dialog.getOwner(), (Rule) rules.get(index));
		editor.setSize(780, 880);
		FrameUtil.centerOnFrame(dialog.getOwner(), editor);
		editor.setVisible(true);
		Rule rule = editor.getRule();
		// A null rule means Cancel, so the registry, the vector and the list stay as they were.
		if (rule == null) return;

		RuleRegistry.saveRule(rule);
		rules.set(index, rule);
		((DefaultListModel) list.getModel()).set(index, rule.getName());
		TrapHandler.refreshRules();
	}
}
