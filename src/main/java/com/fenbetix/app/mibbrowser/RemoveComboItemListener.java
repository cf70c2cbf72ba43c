/*
 * Removes the selected entry from the settings dialog's routers combo box on each action.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveComboItemListener implements ActionListener
{

	public void actionPerformed(ActionEvent actionevent)
	{
		int i = SettingsDialog.getRouters(settingsDialog).getSelectedIndex();
		// getSelectedIndex is -1 when nothing is selected, so the guard skips removal.
		if (i >= 0)
		{
			SettingsDialog.getRouters(settingsDialog).removeItemAt(i);
		}
	}
    final SettingsDialog settingsDialog;
	RemoveComboItemListener(SettingsDialog settingsdialog)
	{
		super();
		settingsDialog = settingsdialog;
	}
}
