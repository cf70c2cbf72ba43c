/*
 * Runnable that scrolls a VarBindPoller's result table to its last row and selects that row. It
 * acts only for the get, getnext, getbulk, walk and getsubtree actions. For getsubtree it also
 * pushes the stored first OID into the browser's OID combo.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.Rectangle;

class ScrollToLastRow implements Runnable
{

	public void run()
	{
		// -1 marks any other action string and ends the run without scrolling.
		int i =
			(requestThread._action.equals("get") || requestThread._action.equals("getnext") || requestThread._action.equals("getbulk") || requestThread._action.equals("walk") || requestThread._action.equals("getsubtree") ? VarBindPoller.getTable(requestThread).getRowCount() : -1);
		if (i == -1)
		{
			return;
		}
		Rectangle rectangle = VarBindPoller.getTable(requestThread).getCellRect(i - 1, 0, true);
		VarBindPoller.getTable(requestThread).scrollRectToVisible(rectangle);
		// With toggle and extend both false, the previous selection is cleared and only the last
		// row is selected.
		VarBindPoller.getTable(requestThread).changeSelection(i - 1, 0, false, false);
		if (requestThread._action.equals("getsubtree"))
		{
			// A NamedValue with a null value carries just the OID.
			BrowserPanel.updateOIDCombo(new NamedValue(firstOid, null));
		}
	}
	final String firstOid;
	final VarBindPoller requestThread;

	ScrollToLastRow(VarBindPoller snmprequestthread, String s)
	{
		super();
		requestThread = snmprequestthread;
		firstOid = s;
	}
}
