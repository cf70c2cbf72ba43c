/*
 * Loads an SNMP table into a TableView and keeps poll statistics, either called directly or on a
 * new thread started from actionPerformed. With an OID and no column names it walks the table into
 * an index-aware model; with column names it delegates to TableView.getSnmpTableModel. Each
 * refresh restores the cursor and, unless ended, updates the poll counters; a built model replaces
 * the view's model and keeps the current column widths.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.snmp.SnmpException;
import com.fenbetix.snmp.SnmpSession2;
import com.fenbetix.snmp.SnmpTable;
import com.fenbetix.util.Logger2;
import com.fenbetix.util.MibBrowserUtil;
import com.ui.ConfigTable;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JOptionPane;

class RefreshAction implements ActionListener, Runnable {
    TableView _view;
    SnmpSession2 _session;
    String _oid;
    Vector _columnNames;
    /**
     * Cleared when the session is in state 3 before a fetch, or when an IO or other exception
     * occurs; read through isOk().
     */
    boolean _isOk = true;
    /**
     * Once set, the OID fetch, the poll counters and the not-found dialog are all skipped.
     */
    boolean _isEnd = false;
    private Frame _frame;
    int _totalTableOps;
    int _failedTableOps;


    public RefreshAction() {
    }

    public RefreshAction(Frame frame, TableView view, SnmpSession2 session,
                         String oid, Vector columnNames) {
        _frame = frame;
        _view = view;
        _session = session;
        _oid = oid;
        _columnNames = columnNames;
    }

    public void setEnd(boolean b) {
        _isEnd = b;
    }

    public void run() {
        refreshNow();
    }

    public boolean isOk() {
        return _isOk;
    }

    /**
     * Runs the refresh on its own thread so the SNMP round trip does not block the caller.
     */
    public void actionPerformed(ActionEvent arg0) {
        new Thread(this).start();
    }

    public void refreshNow() {
        _view.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        SnmpTable model = null;
        boolean isFinaly = false;
        try {
            if ((_oid != null) && ((_columnNames == null) || (_columnNames.size() == 0)) && (!_isEnd)) {
                // A session state of 3 aborts the fetch; the finally block still counts this poll,
                // but not as failed.
                if (_session.getState() != 3){
                    model = new SnmpTableModelIndex(_oid);
                    int maxVbs = MainFrame.getConfig().getMaxVbs();
                    _session.snmpGetTable(_oid, model,
                            maxVbs);
                  ((SnmpTableModelIndex) model).computeIndexes();
                    model.setTranslateValue(true);
                    _view.setDetailsText("");

                } else {
                    _isOk = false;
                    return;
                }

            } else if (_columnNames.size() > 0) {
                model = TableView.getSnmpTableModel(_session, _columnNames);
            }

        } catch (SnmpException snmpe) {
            // In state 3 nothing is reported and control falls through with a null model; no
            // dialog follows either, since the dialog also requires a state other than 3.
            if (_session != null && _session.getState() != 3) {
                _view.setDetailsText(MibBrowserUtil.CONNECT_ERROR_MSG);
                isFinaly = true;
                return;
            }

        } catch (IOException ioex) {
            _isOk = false;
            if (_session != null && _session.getState() != 3) {
                _view.setDetailsText(MibBrowserUtil.CONNECT_ERROR_MSG);
            }

            Logger2.error(ioex);
            isFinaly = true;
            return;

        } catch (Exception ex) {
            _isOk = false;
            Logger2.error(ex);
            isFinaly = true;
            return;

        } finally {
            // Runs on every path, including the early returns, so the wait cursor is always
            // restored.
            _view.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

            // poll statistics are only shown while polling continues
            if ((!_isEnd)) {

                _totalTableOps++;
                if (isFinaly) {

                    _failedTableOps++;
                }
                // Example: after 5 polls with 2 failures the text shows 5 total and a red 2; with
                // no failures the 0 is plain. This text replaces any connect error message set in
                // the catch blocks.
                String result = _failedTableOps > 0 ? "<font color = red > "+_failedTableOps + "</font>" : "" +_failedTableOps;
                _view.setDetailsText("<html><body>Total number of table polls: " + _totalTableOps +
                                         "<p>Failed table polls: " +
                                         result );
            }

        }

        if (model == null) {
            if (!_isEnd) {
                if ((_session != null) &&
                        (_session.getState() != 3)) {
                    JOptionPane.showMessageDialog(_frame,
                                                  MibBrowserUtil.getString(
                                                          "Table not found in loaded MIBs. Please select a table node.\n" +
                                                          "Please select a table node from the MIB tree."),
                                                  "Error",
                                                  JOptionPane.ERROR_MESSAGE);

                }
            }

        } else {
            // Widths are taken from the current table before the model swap so that recreateTable
            // can reapply them.
            ConfigTable table = _view._table;
            int columnCount = table.getColumnCount();
            int[] columnWidth = new int[columnCount];

            for (int i = 0; i < columnCount; i++) {
                columnWidth[i] = table.getColumnModel().getColumn(i).getWidth();
            }

            _view.setColumnWidth(columnWidth);
            _view.setModel(model);
            _view.recreateTable(_view.getCurrentScroll());
        }
    }
}
