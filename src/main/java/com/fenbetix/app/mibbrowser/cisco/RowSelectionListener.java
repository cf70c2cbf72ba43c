/*
 * Mouse listener for a SettingDialog's table. It disables the Edit button when more than one row
 * is selected and enables it for zero or one row.
 */
package com.fenbetix.app.mibbrowser.cisco;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class RowSelectionListener extends MouseAdapter {

	final SettingDialog dialog;

	RowSelectionListener(SettingDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		if (SettingDialog.getTable(dialog).getSelectedRowCount() > 1)
			SettingDialog.getEditButton(dialog).setEnabled(false);
		else
			SettingDialog.getEditButton(dialog).setEnabled(true);
	}
}
