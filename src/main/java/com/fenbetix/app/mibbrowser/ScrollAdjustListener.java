/*
 * Each scrollbar adjustment makes the row header of the table view's table recompute its height
 * and revalidate.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

class ScrollAdjustListener implements AdjustmentListener
{
	final TableView tableView;

	ScrollAdjustListener(TableView tableView) {
		this.tableView=tableView;
	}

	public void adjustmentValueChanged(AdjustmentEvent evt) 
	{
	    tableView._table.getCTableRowHeader().calculateHeightAndRevalidate();    
	}
}
