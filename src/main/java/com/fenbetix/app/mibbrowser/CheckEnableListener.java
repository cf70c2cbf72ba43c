/*
 * Enables the graph pane combo box only while the select pane radio is selected, checking that
 * radio again on each action event.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CheckEnableListener implements ActionListener {
	final CheckBoxPanel panel;

	CheckEnableListener(CheckBoxPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		CheckBoxPanel.getGraphPaneCombo(panel).setEnabled(CheckBoxPanel.getSelectPaneRadio(panel).isSelected());
	}
}
