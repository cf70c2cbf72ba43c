/*
 * Builds a poll table view on its own thread: it shows a wait cursor, loads a row model for the
 * view's poll data, and places the new table in a scroll pane at the centre. It then wires the
 * refresh and poll buttons to listeners sharing one TableRefresher, and outside debugMode also
 * sets the row header width and the export listener. The finally block restores the constructor's
 * cursor even when loading throws.
 */
package com.fenbetix.app.mibbrowser;

import com.ui.CTableRowHeader;

import java.awt.Cursor;

import javax.swing.JScrollPane;

class TableLoaderThread extends Thread
{

	public TableLoaderThread(PollTableView pollTableView, Cursor cursor)
	{
		super();
		view = pollTableView;
		_cursor = cursor;
	}

	public void run()
	{
		try
		{
			view.setCursor(new Cursor(Cursor.WAIT_CURSOR));
			RowTableModel rowtablemodel=PollTableView.getTableModel(view._pollData);
			PollTableView.invokeEnableToolbarButtons(view, true);

			view._model = rowtablemodel;
			view._table = PollTableView.invokeInitTable(view, rowtablemodel);
			view._scroll1 = new JScrollPane(view._table);
			view.add(view._scroll1, "Center");
			view.updateUI();
			CTableRowHeader crow = view._table.getCTableRowHeader();
            
			if(!ObfuscationFlags.debugMode){
	            if (crow != null)
	            {
	                crow.setWidth(40);
	            }
	            view.setWidth();
	            view._exportBtn.addActionListener(new TableViewExportListener(this));
			}
            TableRefresher tablerefresher = new TableRefresher(view._frame, view, view._pollData);
            view._pollListener = new PollToggleListener(tablerefresher, view._table, view);
            view._refreshBtn.addActionListener(tablerefresher);
            view._pollBtn.addActionListener(view._pollListener);

		}
		finally
		{
			view.setCursor(_cursor);
		}
	}

	final PollTableView view;
	Cursor _cursor;
}
