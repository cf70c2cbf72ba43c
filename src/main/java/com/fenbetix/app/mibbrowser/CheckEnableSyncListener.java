/*
 * On each action event, enables the graph pane combo box if the select pane radio is selected and
 * disables it otherwise.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CheckEnableSyncListener implements ActionListener {
	final CheckBoxPanel panel;

	CheckEnableSyncListener(CheckBoxPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		CheckBoxPanel.getGraphPaneCombo(panel).setEnabled(CheckBoxPanel.getSelectPaneRadio(panel).isSelected());
	}
}
