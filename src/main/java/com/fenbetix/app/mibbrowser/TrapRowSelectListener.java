/*
 * On an action, takes the point of the mouse event captured at construction, finds the
 * result-table row under it and asks BrowserPanel to locate that row in the MIB tree.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

class TrapRowSelectListener implements ActionListener
{
	final MouseEvent mouseEvent;

	final ResultTableMenu trapTableView;

	TrapRowSelectListener(ResultTableMenu trapTableView, MouseEvent mouseevent)
	{
		this.trapTableView = trapTableView;
		mouseEvent = mouseevent;
	}

	public void actionPerformed(ActionEvent e)
	{
		// rowAtPoint gives -1 when the point lies below the last row, and that value is passed on
		// unchanged.
		int selectedRow = BrowserPanel.getResultTable().rowAtPoint(
				mouseEvent.getPoint());
		BrowserPanel.findResultInTree(selectedRow);
	}
}
