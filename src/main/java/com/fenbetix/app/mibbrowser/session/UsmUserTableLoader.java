/*
 * Fetches usmUserTable from the panel's SNMP session on its own thread and installs it in the
 * UsmUserPanel as model and table. A missing or empty table shows an error and removes the panel
 * from the main tabbed pane. On success the new table goes into a scroll pane at the panel's
 * center, replacing the previous one, and the session and agent properties go to
 * BrowserPanel.setEngineAndUsmUser; these display steps run only while UsmUserPanel.flag is false.
 */
package com.fenbetix.app.mibbrowser.session;

import com.ui.CTableRowHeader;
import com.fenbetix.app.mibbrowser.MainTabbedPane;
import com.fenbetix.app.mibbrowser.BrowserPanel;
import com.fenbetix.snmp.SnmpException;
import com.fenbetix.snmp.SnmpTable;
import com.fenbetix.util.Logger2;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.io.IOException;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

class UsmUserTableLoader extends Thread
{
    /**
     * Cursor put back on the panel in the finally block, whatever way the fetch ends.
     */
    Cursor _cursor;
	final UsmUserPanel panel;

    public UsmUserTableLoader(UsmUserPanel panel, Cursor cursor)
    {
        super();
		this.panel = panel;
        _cursor = cursor;
    }

	@Override
	public void run()
	{
        boolean AUTH_ENABLED = UsmUserPanel.flag;
    	
        SnmpTable table = null;
        try
        {
            table = panel._session.snmpGetTable("usmUserTable", 30);
        }
        catch (SnmpException e)
        {
            // With the flag false and the session present and not in state 3, a connect error is
            // shown and the load stops; otherwise table stays null and the null check below
            // decides.
            if (!AUTH_ENABLED && panel._session != null && panel._session.getState() != 3) {
                MibBrowserUtil.showErrorMessage(panel, MibBrowserUtil.CONNECT_ERROR_MSG);
                return;
            }
        }
        catch (ArrayIndexOutOfBoundsException aioobe) {
            // An ArrayIndexOutOfBoundsException gets one retry of the same fetch; a second failure
            // is only logged, leaving table null.
            try 
            {
                table = panel._session.snmpGetTable("usmUserTable", 30);
            }
            catch (Exception e)
            {
                Logger2.error(e);
            }
        }
        catch (IOException e)
        {
            if (!AUTH_ENABLED && panel._session != null && panel._session.getState() != 3) {
                MibBrowserUtil.showErrorMessage(panel, e.getMessage());
            }
            Logger2.error(e);
            return;
        }
        finally 
        {
            // Runs on every path, including the early returns above.
            panel.setCursor(_cursor);
        }

        if (table == null) {
            // A missing or state-3 session ends the load silently, with no dialog and no tab
            // removal.
            if (panel._session == null || panel._session.getState() == 3) {
                return;
            }
            JOptionPane.showMessageDialog(panel._frame, MibBrowserUtil.getString("Table not found in loaded MIBs.\nPlease select a table node from the MIB tree."), "Error", JOptionPane.ERROR_MESSAGE);
            MainTabbedPane tabbedPane = BrowserPanel.getMainTabbedPane();
            // Removes the tab that holds this panel.
            tabbedPane.remove(panel);
            return;
        }

        if (table.getRowCount() == 0) {
            JOptionPane.showMessageDialog(panel._frame, MibBrowserUtil.getString("No usmUserTable data found. Probably the agent does not support usmUserTable."), "Error", JOptionPane.ERROR_MESSAGE);
            MainTabbedPane tabbedPane = BrowserPanel.getMainTabbedPane();
            tabbedPane.remove(panel);
            return;
        }

        table.setTranslateValue(true);
        panel._model = table;
        panel._table = UsmUserPanel.createTable(panel, table);

        JScrollPane scroll = new JScrollPane(panel._table);
        if (!AUTH_ENABLED) {
            if (panel._scroll1 != null) panel.remove(panel._scroll1);
            panel._scroll1 = scroll;

            panel.add(scroll, BorderLayout.CENTER);
            panel.updateUI();
        }

        CTableRowHeader header = panel._table.getCTableRowHeader();
        if (!AUTH_ENABLED && header != null) {
            header.setWidth(30);
        }

        if (!AUTH_ENABLED) {
        	BrowserPanel.setEngineAndUsmUser(panel._session, panel._agentProp);
        }
	}
}
