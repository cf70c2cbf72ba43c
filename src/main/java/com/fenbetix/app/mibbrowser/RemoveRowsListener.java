/*
 * Action listener that takes the result table's selected row indices and removes those rows from
 * the result model, both reached through BrowserPanel's static accessors.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveRowsListener implements ActionListener
{
	final ResultTableMenu owner;

	RemoveRowsListener(ResultTableMenu resulttablemenu)
	{
		owner = resulttablemenu;
	}

	public void actionPerformed(ActionEvent actionevent)
	{
		BrowserPanel.getResultModel().removeRows(BrowserPanel.getResultTable().getSelectedRows());
	}
}
