/*
 * Background thread that loads the SNMP table for a TableView and builds its table component,
 * showing the wait cursor meanwhile and restoring the cursor passed in when run ends by any path.
 * With column nodes and the debug flag off, the model comes from TableView.getSnmpTableModel;
 * otherwise an index model is filled by snmpGetTable from the table OID. A successful load puts
 * the table in a scroll pane at the view's center and attaches rotate, refresh, poll and export
 * listeners to the view's buttons.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.snmp.SnmpException;
import com.fenbetix.snmp.SnmpTable;
import com.fenbetix.util.Logger2;
import com.fenbetix.util.MibBrowserUtil;
import com.ui.CTableRowHeader;

import java.awt.Cursor;
import java.io.IOException;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

class CursorThread extends Thread {

    public CursorThread(TableView tableview, Cursor cursor) {

        super();

        tableView = tableview;

        _cursor = cursor;
    }

    @Override
    public void run() {

        // Read once; when set, the column-node path, the missing-table check, the row header width
        // and the export listener are all skipped.
        boolean debug = ObfuscationFlags.debugMode;

        try {

            tableView.setCursor(new Cursor(Cursor.WAIT_CURSOR));

            SnmpTable table = null;

            if (!debug && tableView._columnNodes != null && tableView._columnNodes.size() > 0) {

                table = TableView.getSnmpTableModel(tableView._session, tableView._columnNodes);

                TableView.setToolbarEnabled(tableView, true);

                // The column-node table gets the toolbar but not delete or create.
                tableView._deleteBtn.setEnabled(false);

                tableView._createBtn.setEnabled(false);

            } else {

                try {

                    // With no table OID, table stays null and the check below ends the run.
                    if (tableView._tableOID != null) {

                        table = new SnmpTableModelIndex(tableView._tableOID);

                        int maxVBs = MainFrame.getConfig().getMaxVbs();

                        tableView._session.snmpGetTable(tableView._tableNode, table, maxVBs);

                        ((SnmpTableModelIndex) table).computeIndexes();
                    }

                    TableView.setToolbarEnabled(tableView, true);

                } catch (SnmpException snmpexception) {

                    // When the session is not in state 3 the view is emptied and the connect error
                    // shown; in state 3 the exception is dropped and run carries on with the model
                    // as snmpGetTable left it, without computeIndexes.
                    if ((debug || tableView._session != null) && tableView._session.getState() != 3) {

                        tableView.removeAll();

                        MibBrowserUtil.showErrorMessage(tableView, MibBrowserUtil.CONNECT_ERROR_MSG);

                        return;
                    }

                } catch (IOException ioexception) {

                    // An IOException always ends run; outside debug it is logged, and shown when
                    // the session is not in state 3.
                    if (!debug) {

                        if (tableView._session != null && tableView._session.getState() != 3) {

                            MibBrowserUtil.showErrorMessage(tableView, ioexception.getMessage());
                        }

                        Logger2.error(ioexception);
                    }

                    return;
                }
            }

            // If no table was produced, an error is shown and the tab holding this view is closed.
            if (!debug && table == null) {

                // With no session, or a session in state 3, run ends without a message.
                if (tableView._session != null && tableView._session.getState() != 3) {

                    JOptionPane.showMessageDialog(tableView._frame, MibBrowserUtil.getString("Table not found in loaded MIBs.\nPlease select a table node from the MIB tree."
                            ), "Error", JOptionPane.ERROR_MESSAGE);

                    MainTabbedPane maintabbedpane = BrowserPanel.getMainTabbedPane();

                    maintabbedpane.remove(tableView);
                }

                return;
            }

            table.setTranslateValue(true);

            tableView._model = table;

            tableView._table = TableView.createTable(tableView, table);

            JScrollPane jscrollpane = new JScrollPane(tableView._table);

            tableView._scroll1 = jscrollpane;

            tableView.add(jscrollpane, "Center");

            tableView.updateUI();

            CTableRowHeader ctablerowheader = tableView._table.getCTableRowHeader();

            if (!debug) {

                if (ctablerowheader != null) {

                    ctablerowheader.setWidth(40);
                }

                // The export listener is given this thread rather than the view.
                tableView._exportBtn.addActionListener(new TableViewExportListener(this));
            }

            TableRotateListener tablerotatelistener = new TableRotateListener(tableView, tableView);

            RefreshAction refreshaction = new RefreshAction(tableView._frame, tableView, tableView._session, tableView._tableOID, tableView._columnNodes);

            // Stored on the view as well as added to the poll button.
            tableView._TableView_pollListener = new PollButtonListener(refreshaction, tableView._table, tableView);

            tableView._rotateBtn.addActionListener(tablerotatelistener);

            tableView._refreshBtn.addActionListener(refreshaction);

            tableView._pollBtn.addActionListener(tableView._TableView_pollListener);

            BrowserPanel.setEngineAndUsmUser(tableView._session, tableView._agentProp);

        } finally {

            // Runs on the early returns too.
            tableView.setCursor(_cursor);
        }
    }

    final TableView tableView;

    Cursor _cursor;
}
