/*
 * Runs one SNMP operation (get, get-next, subtree or walk) against two agents on a background
 * thread and shows the merged answers side by side in a new "Device Comparison" tab. run builds
 * the tab, opens one session per agent through getSnmpSession, and collects each agent's OIDs and
 * values into parallel vectors via addItem or the collectors. arrangeResult then merges those
 * vectors into three result vectors that become table rows. The static comparing flag and
 * operation text are shared by every instance and cleared by resumeState. stopAction sets
 * _isClosed and closes both sessions, which ends pending requests and suppresses later dialogs.
 */
package com.fenbetix.app.mibbrowser;

import au.com.bytecode.opencsv.CSVWriter;

import com.fenbetix.snmp.SnmpException;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.Logger2;
import com.fenbetix.util.FileChooserFactory;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.snmp.MibRegistry;
import com.fenbetix.snmp.SnmpPdu;
import com.fenbetix.snmp.SnmpSession2;
import com.fenbetix.snmp.SnmpVariable;
import com.fenbetix.snmp.VarBind;
import com.ui.CompareResultTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FileDialog;
import java.io.FileWriter;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Thread handles compare between two devices.
 */
public class DeviceComparator extends Thread {
    private CompareResultTable _compareResultTable;
    /**
     * The model's two value columns are titled with each agent's toString, so agent one is always
     * the first value column.
     */
    private ResultTableModel _compareResultTableModel;
    private boolean _isClosed = false;

    private String _operation;
    /**
     * Assigned only inside getSnmpSession, so it stays null until the first session has been
     * built.
     */
    private String _oid;
    private Object _oidObj;
    private AgentProperties _ap1;
    private AgentProperties _ap2;
    private SnmpSession2 _session1;
    private SnmpSession2 _session2;
    /**
     * Parallel vectors: index i of a names vector holds a NamedValue and the same index of the
     * matching values vector holds its translated string. arrangeResult removes entries from the
     * second pair while merging.
     */
    private Vector _names1;
    private Vector _names2;
    private Vector _values1;
    private Vector _values2;

    // result Vectors
    private Vector _resultNames;
    /**
     * Each merged row adds exactly one element to the names vector and to both value vectors, so
     * all three keep the same length.
     */
    private Vector _resultValues1;
    private Vector _resultValues2;

    /**
     * Static, so these two fields describe whichever comparison ran last across all instances.
     */
    private static boolean _isComparing = false;
    private static String _compareOperation = "";


    public DeviceComparator(String operation, Object oidObject, AgentProperties ap1, AgentProperties ap2) {
        _compareResultTableModel = new ResultTableModel();
        String[] columnNames = new String[2];
        columnNames[0] = MibBrowserUtil.getString("Value") + " ( " + ap1.toString() + " )";
        columnNames[1] = MibBrowserUtil.getString("Value") + " ( " + ap2.toString() + " )";
        _compareResultTableModel.setColumnNames(columnNames);
        _compareResultTable = new CompareResultTable(_compareResultTableModel);
        _operation = operation;
        _oidObj = oidObject;
        _ap1 = ap1;
        _ap2 = ap2;

        _names1 = new Vector();
        _names2 = new Vector();
        _values1 = new Vector();
        _values2 = new Vector();
        _resultNames = new Vector();
        _resultValues1 = new Vector();
        _resultValues2 = new Vector();
    } // DeviceComparator

    public static boolean isComparing() {
        return _isComparing;
    }

    public static String getCompareOperation() {
        return _compareOperation;
    }

    /**
     * Passing true sets the generic operation text; passing false leaves the text unchanged, and
     * run later replaces it with the concrete operation.
     */
    public static void setComparing(boolean flag) {
        _isComparing = flag;
        if (flag) {
            _compareOperation = "compare devices";
        }
    } // setComparing

    @Override
    public void run() {
        // panel holding the result table and the save csv file button
        CloseableAction resultFrame;
        // Declared outside the inner try so the outer finally can stop the timer on every exit
        // path.
        Timer timer = null;
        try {
            resultFrame = new CloseableAction(this);
            resultFrame.setLayout(new BorderLayout());
            JScrollPane jsp = new JScrollPane(_compareResultTable);
            resultFrame.add(jsp, BorderLayout.CENTER);
            // add button
            JPanel jp = new JPanel();
            resultFrame.add(jp, BorderLayout.SOUTH);
            JButton csvbutton = new JButton("Save as CSV File");
            jp.add(csvbutton);
            csvbutton.addActionListener(new ActionTriggerListener(this));

            MainTabbedPane mainTabbedPane = BrowserPanel.getMainTabbedPane();
            mainTabbedPane.addTab("Device Comparison",
                            resultFrame, resultFrame.getCloseListener());
            mainTabbedPane.setSelectedComponent(resultFrame);

            // Replaces the generic "compare devices" text set by setComparing with the operation
            // actually being run.
            _compareOperation = _operation;

            // Fires every 200 ms with the operation name until the outer finally stops it.
            timer = new Timer(200, new OperationTimerListener(_operation));
            timer.start();

            // getSnmpSession also sets _oid from _oidObj, so these calls must come before any
            // request below.
            _session1 = getSnmpSession(_ap1);
            _session2 = getSnmpSession(_ap2);

            // A null session means building it threw and the exception was only logged.
            if (_session1 == null) {
                JOptionPane.showMessageDialog(MainFrame.getFrame(),
                        MibBrowserUtil.getString("Cannot connect to agent one."), MibBrowserUtil.getString("Error"),
                        JOptionPane.ERROR_MESSAGE);
                resumeState();
                return;
            }

            if (_session2 == null) {
                JOptionPane.showMessageDialog(MainFrame.getFrame(),
                        MibBrowserUtil.getString("Cannot connect to agent two."), MibBrowserUtil.getString("Error"),
                        JOptionPane.ERROR_MESSAGE);
                resumeState();
                return;
            }

            try {
                // Exactly one of the four operations is chosen; any other operation string issues
                // no request, leaves both vectors empty and ends in the no-data message.
                boolean selected = _operation.equals(AddressComboHolder.GET);
                if (selected) {
                    addItem(_names1, _values1, _session1.snmpGetRequest(_oid));
                    addItem(_names2, _values2, _session2.snmpGetRequest(_oid));
                } else {
                    selected = _operation.equals(AddressComboHolder.GETNEXT);
                    if (selected) {
                        addItem(_names1, _values1, _session1.snmpGetNextRequest(_oid));
                        addItem(_names2, _values2, _session2.snmpGetNextRequest(_oid));
                    } else {
                        selected = _operation.equals(AddressComboHolder.GETSUBTREE);
                        if (selected) {
                            // The collectors fill the same vectors that addItem fills for single
                            // requests; agent two is queried only after agent one's request
                            // returns.
                            _session1.snmpGetSubtree(_oid, new FirstDeviceCollector(_names1, _values1));
                            _session2.snmpGetSubtree(_oid, new SecondDeviceCollector(_names2, _values2));
                        } else {
                            selected = _operation.equals(AddressComboHolder.WALK);
                            if (selected) {
                                _session1.snmpWalk(_oid, new FirstDeviceCollector (_names1, _values1));
                                _session2.snmpWalk(_oid, new SecondDeviceCollector (_names2, _values2));
                            }
                        }
                    }
                }
                // If just one agent returned data the merge still runs, and every row shows N/A on
                // the other side.
                if (_names1.isEmpty() && _names2.isEmpty()) {
                    JOptionPane.showMessageDialog(MainFrame.getFrame(), MibBrowserUtil.NO_DATA_AVAILABLE);
                    // Returning here still runs the inner finally, which closes the sessions, and
                    // the outer finally, which stops the timer.
                    return;
                }
                arrangeResult(_names1, _names2, _values1, _values2);
            } catch (SnmpException ex) {
                // After stopAction has closed the sessions, requests fail here and _isClosed keeps
                // the error dialogs from showing.
                if (!_isClosed) {
                    JOptionPane.showMessageDialog(MainFrame.getFrame(), "SNMP request timed out", "Error",
                            JOptionPane.ERROR_MESSAGE);
                }
            } catch (Exception ex) {
                if (!_isClosed) {
                    JOptionPane.showMessageDialog(MainFrame.getFrame(), ex.toString(), "Error",
                            JOptionPane.ERROR_MESSAGE);
                    Logger2.error(ex);
                }
            } finally {
                // Sessions already in the "Stopped" state, for example after stopAction, are not
                // closed again.
                if (_session1 != null && !_session1.getStateString().equals("Stopped")) {
                    _session1.close();
                }
                if (_session2 != null && !_session2.getStateString().equals("Stopped")) {
                    _session2.close();
                }
                resumeState();
            }

            // Execution also reaches this point after a caught exception, in which case the result
            // vectors may be empty or hold only part of the merge.
            _compareResultTable.setCursor(new Cursor(Cursor.WAIT_CURSOR));
            if (!_isClosed) {
                _compareResultTableModel.addRow(_resultNames, _resultValues1, _resultValues2);
                // Selecting the last row is queued on the Swing event thread rather than done from
                // this worker thread.
                SwingUtilities.invokeLater(new SelectLastRowTask(this));
            } else {
                // When the comparison was closed, the colours set by arrangeResult are cleared and
                // no rows are added.
                _compareResultTable.removeRowForegroundColor();
                MainFrame.setStatusMessage(MibBrowserUtil.getString("Pause comparing Devices."));
            }
            _compareResultTable.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        } finally {
            if (timer != null) {
                timer.stop();
            }
            resumeState();
        }
    } // run

    private void writeCSV() {
        try {
            if (_compareResultTableModel == null) {
                return; // no result table
            }

            String file;
            // On Mac an AWT FileDialog is used; getFile returns null when the user cancels.
            if (MainFrame.IS_MAC) { // AWT FileDialog
                FileDialog fileDialog = FileChooserFactory.createFileChooser(MainFrame.getFrame(), true);
                fileDialog.setVisible(true);
                file = fileDialog.getFile();
                if (file == null) {
                    return;
                } else {
                    // getFile returns only the name, so the chosen directory is prefixed to form
                    // the full path.
                    file = fileDialog.getDirectory() + file;
                }
            } else { // Swing JFileChooser
                JFileChooser fileChooser = FileChooserFactory.createJFileChooser();
                if (fileChooser.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {
                    // returns path plus name
                    try {
                        file = fileChooser.getSelectedFile().getAbsolutePath();
                    } catch (Exception ex) {
                        JOptionPane.showMessageDialog(null, ex);
                        return;
                    }
                } else {
                    return;
                }
            }

            FileWriter fileWriter = new FileWriter(file);
            CSVWriter cSVWriter = new CSVWriter(fileWriter);

            // The header row and every data row use this width, and the same array is refilled for
            // each row.
            int colCount = _compareResultTableModel.getColumnCount();

            String[] rowData = new String[colCount];

            // write column names
            for (int i = 0; i < colCount; i++) {
                rowData[i] = _compareResultTableModel.getColumnName(i);
            }

            cSVWriter.writeNext(rowData);

            // write table data
            for (int i = 0, n = _compareResultTableModel.getRowCount(); i < n; i++) {
                for (int j = 0; j < colCount; j++) {
                    rowData[j] = _compareResultTableModel.getValueAt(i, j).toString();
                }
                cSVWriter.writeNext(rowData);
            }

            // Closing the CSVWriter flushes the written rows to the file; any failure before this
            // is only logged.
            cSVWriter.close();
        } catch (Exception ex) {
            Logger2.error(ex);
        }
    } // writeCSV

    // marks the comparison closed so the running thread shows no further dialogs
    public void stopAction() {
        _isClosed = true;
        // Closing the sessions from this caller's thread aborts whatever request run is blocked
        // on.
        if (_session1 != null) {
            _session1.close();
        }
        if (_session2 != null) {
            _session2.close();
        }
    } // stopAction

    /**
     * Called on every exit path of run, often more than once per run, which does no harm since it
     * only assigns fixed values.
     */
    private void resumeState() {
        _compareOperation = "";
        _isComparing = false;
        DeviceCompareListener.setOK(false);
    } // resumeState

    /**
     * Walks names1 in order and searches names2 for the same name string. Example: names1 = [a, b,
     * c], names2 = [x, b, d] gives rows a (N/A for agent two), x (N/A for agent one), b (both), c
     * (N/A for agent two), d (N/A for agent one). Every row except matched names with equal values
     * gets a blue foreground. Colours are set by row index before the rows reach the model,
     * starting at the table's current row count.
     */
    private void arrangeResult(Vector names1, Vector names2, Vector values1, Vector values2) {
        // combine two list of result
        int startRow = _compareResultTable.getRowCount();
        boolean done = false;
        int row = 0;
        for (int i = 0, size = names1.size(); i < size; i++) {
            done = false;
            for (int j = 0; j < names2.size(); j++) {
                done = names1.get(i).toString().equals(names2.get(j).toString());
                if (done) {
                    // The j unmatched entries ahead of the match are emitted as rows present only
                    // on agent two. Each removal shifts the match one place left, so after the
                    // loop it sits at index 0.
                    if (j != 0) {
                        for (int k = 0; k < j; k++) {
                            _resultNames.add(names2.get(0));
                            _compareResultTable.setRowForegroundColor(startRow + (row++), Color.BLUE);
                            _resultValues1.add("N/A");
                            _resultValues2.add(values2.get(0));
                            names2.remove(0);
                            values2.remove(0);
                        }
                    }
                    _resultNames.add(names1.get(i));
                    // Values are compared as strings. The row counter advances whether or not the
                    // row is coloured, so indexes stay aligned with the rows added later.
                    boolean sameValue = values1.get(i).toString().equals(values2.get(0).toString());
                    if (!sameValue) {
                        _compareResultTable.setRowForegroundColor(startRow + (row++), Color.BLUE);
                    } else {
                        row++;
                    }

                    _resultValues1.add(values1.get(i));
                    _resultValues2.add(values2.get(0));
                    names2.remove(0);
                    values2.remove(0);
                    break;
                }
            }
            // No name in names2 matched, so this entry exists only on agent one.
            if (!done) {
                _resultNames.add(names1.get(i));
                _compareResultTable.setRowForegroundColor(startRow + (row++), Color.BLUE);
                _resultValues1.add(values1.get(i));
                _resultValues2.add("N/A");
            }
        }
        if (names2.isEmpty()) {
            return;
        }
        // Whatever is left in names2 was never matched and is appended in its original order as
        // agent-two-only rows.
        for (int i = 0; i < names2.size(); i++) {
            _resultNames.add(names2.get(i));
            _compareResultTable.setRowForegroundColor(startRow + (row++), Color.BLUE);
            _resultValues1.add("N/A");
            _resultValues2.add(values2.get(i));
        }

    } // arrangeResult

    /**
     * Adds variable bindings in SnmpPdu into <tt>names</tt> and translate OIDs and
     * values. The element of <tt>names</tt> is an instance of <tt>NamedValue</tt>.
     * The elements in <tt>values</tt> are string representations.
     */
    public static void addItem(Vector names, Vector values, SnmpPdu snmpResponse) {
        // On an error or SNMPv3 authentication failure a dialog has already been shown and nothing
        // is added; in run the other agent's request still goes ahead.
        if (!checkError(snmpResponse)) {
            return;
        }

        for (int i = 0; i < snmpResponse.getVarBindCount(); i++) {
            VarBind vb = snmpResponse.getVarBind(i);
            addItem(names, values, vb);
        }
    } // addItem

    public static void addItem(Vector names, Vector values, VarBind vb) {
        String oidStr = vb.getName().toString();
        // Falls back to the numeric OID string when translateOID returns null.
        String mappedOidStr = MibRegistry.translateOID(oidStr, false);
        if (mappedOidStr == null) {
            mappedOidStr = oidStr;
        }

        SnmpVariable sValue = vb.getValue();
        String value;
        if (sValue == null) {
            // A missing value becomes an empty string before translation.
            value = "";
        } else {
            value = sValue.toString();
        }

        // Translation is keyed on the raw OID, not on the mapped name.
        value = MibRegistry.translateValue(oidStr, value);

        // The name keeps the raw SnmpVariable while values keeps the translated string that
        // arrangeResult compares.
        names.add(new NamedValue(mappedOidStr, sValue));
        values.add(value);
    } // addItem

    /**
     * Checks if error status and authentication are OK
     */
    public static boolean checkError(SnmpPdu response) {
        // A positive error status is shown as its SnmpPdu error string.
        if (response.getErrorStatus() > 0) {
            JOptionPane.showMessageDialog(MainFrame.getFrame(), SnmpPdu.getErrorStatusString(response.getErrorStatus()),
                    MibBrowserUtil.getString("Error"), JOptionPane.ERROR_MESSAGE);
            return false;
        } else if (response.isSnmpV3AuthenticationFailed()) {
            JOptionPane.showMessageDialog(MainFrame.getFrame(), MibBrowserUtil.getString("SNMPv3 authentication failed"),
                    MibBrowserUtil.getString("Error"), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    } // checkError

    private SnmpSession2 getSnmpSession(AgentProperties ap) {
        SnmpSession2 session = null;
        String ip = ap.getIpAddress();
        String readCommunity = ap.getReadCommunity();
        // A null or blank community falls back to "public"; the write community below follows the
        // same rule.
        if (readCommunity == null || readCommunity.trim().length() == 0) {
            readCommunity = "public";
        }
        String setCommunity = ap.getWriteCommunity();
        if (setCommunity == null || setCommunity.trim().length() == 0) {
            setCommunity = "public";
        }
        String oid = _oidObj.toString();
        // A blank OID defaults to ".1.3".
        if (oid == null || oid.trim().length() == 0) {
            oid = ".1.3";
        }

        // Versions below 3 are lowered by one, so 1 becomes 0 and 2 becomes 1; version 3 is passed
        // unchanged.
        int ver = ap.getVersion();
        if (ver < 3) {
            ver -= 1;
        }
        try {
            session = new SnmpSession2(ip, ap.getPort(), readCommunity, setCommunity, ver);
            session.setRetries(MainFrame.getConfig().getSnmpRetries());
            // The configured timeout is multiplied by 1000, so a setting of 5 becomes 5000.
            session.setTimeout(MainFrame.getConfig().getSnmpTimeout() * 1000);

            if (ap.isSnmpV3()) {
                String auth = ap.getAuth();
                // Named algorithms are mapped to the session's spelling; any other value,
                // including plain "SHA", falls back to HMAC-SHA-1.
                if (auth.equals("MD5")) {
                    auth = "HMAC-MD5";
                } else if (auth.equals("SHA256")) {
                    auth = "SHA-256";
                } else if (auth.equals("SHA224")) {
                    auth = "SHA-224";
                } else if (auth.equals("SHA384")) {
                    auth = "SHA-384";
                } else if (auth.equals("SHA512")) {
                    auth = "SHA-512";
                } else { // default
                    auth = "HMAC-SHA-1";
                }
                session.setV3Params(ap.getUser(), auth, ap.getAuthPasswd(), ap.getPriv(), ap.getPrivPasswd());
            }
        } catch (Exception ex) {
            // Errors are only logged; if the constructor threw, null is returned and run reports
            // that the agent cannot be reached.
            Logger2.error(ex);
        }
        // Set even when the session failed, so _oid always holds the OID used by both agents.
        _oid = oid;
        return session;
    } // getSnmpSession

    // accessors for helper classes in this package
    static void callWriteCSV(DeviceComparator comparator) {
        // Gives classes in this package that hold an instance a way to reach the private writeCSV.
        comparator.writeCSV();
    }

    static CompareResultTable getCompareResultTable(DeviceComparator comparator) {
        return comparator._compareResultTable;
    }

}
