/*
 * Shows a poll group as a table with an Agent column followed by one column per poll variable and
 * one row per agent. getTableModel fills that table by opening a session for each agent and
 * variable, issuing a get or get-next, and formatting the answer through the variable's MIB syntax
 * when its node is found, or "N/A" on an I/O failure. init builds the toolbar and an HTML details
 * pane and starts a TableLoaderThread with this view. Helper listener classes reach the private
 * methods through the static invoke accessors, and endAllSessions ends the poll timer before
 * closing the session.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import javax.swing.JEditorPane;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

class PollTableView extends BaseTablePanel implements com.fenbetix.app.mibbrowser.chart.SessionContainer  {

    /**
     * Closed by endAllSessions unless its state already equals 3.
     */
    com.fenbetix.snmp.SnmpSession2 _session;
    /**
     * Picks between _scroll1 and _scroll2 in getCurrentScroll; flip toggles it.
     */
    boolean _isOriginal = true;
    RowTableModel _model;
    com.ui.ConfigTable _table;
    JScrollPane _scroll1, _scroll2;

    Frame _frame;
    com.ui.IconButton _exportBtn;
    com.ui.IconButton _refreshBtn;
    com.ui.PollButton _pollBtn;
    PollToggleListener _pollListener;
    /**
     * Supplies the title and the variable list whose order fixes the column layout.
     */
    PollGroup _pollData;

    private JEditorPane _cellDetails = new JEditorPane();

    int[] _columnWidth = null;

    public PollTableView(Frame f, PollGroup pollData) {
        _frame = f;

        // _pollData is assigned before init, which starts a loader thread that is handed this
        // view.
        _pollData = pollData;
        init();
        updateUI();
    }

    public void flip() {
        _isOriginal = !_isOriginal;
    }

    public JScrollPane getCurrentScroll() {
        return (_isOriginal) ? _scroll1 : _scroll2;
    }

    public void setModel(RowTableModel model) {
        _model = model;
    }

    private void init() {
        setLayout(new BorderLayout());

        com.ui.ToolBar toolBar = new com.ui.ToolBar();
        toolBar.setFloatable(false);
        com.ui.IconButton refreshBtn = new com.ui.IconButton(MibBrowserUtil.getString("Refresh"),
                MibBrowserUtil.getImage("refresh.gif"));
        refreshBtn.setToolTipText(MibBrowserUtil.getString("refreshTip", "Refresh table contents."));

        com.ui.IconButton exportBtn = new com.ui.IconButton(MibBrowserUtil.getString("Export"),
                MibBrowserUtil.getImage("export.gif"));
        exportBtn.setToolTipText(MibBrowserUtil.getString("exportTip", "Export values to a CSV file."));

        com.ui.PollButton pollBtn = new com.ui.PollButton(MibBrowserUtil.getString("Poll"));
        pollBtn.setToolTipText(MibBrowserUtil.getString("pollTip", "Periodically refreshes table contents."));

        _pollBtn = pollBtn;
        _exportBtn = exportBtn;
        _refreshBtn = refreshBtn;

        // Only refresh and poll start enabled; export starts disabled.
        exportBtn.setEnabled(false);
        refreshBtn.setEnabled(true);
        
        _pollBtn.setEnabled(true);

        if (_model != null) {
            _model.removeAll();
        }
        // The table contents load on a separate thread, given this view and a default cursor, so
        // init does not wait for the agents to answer.
        TableLoaderThread tl = new TableLoaderThread(this, new Cursor(Cursor.DEFAULT_CURSOR));
        tl.start();

        toolBar.add(refreshBtn);
        toolBar.add(pollBtn);
        add(toolBar, BorderLayout.NORTH);

        add(createSouthPanel(), BorderLayout.SOUTH);
    }

    public String getTitle() {
        return _pollData.getName() + "  ";
    }

    private void updateDetails() {
    }

    private JPanel createSouthPanel() {
        JPanel southPanel = new JPanel();
        southPanel.setLayout(new BorderLayout());
        southPanel.setBackground(Color.white);
        _cellDetails.setBackground(Color.white);
        _cellDetails.setEditable(false);
        _cellDetails.setContentType("text/html");
        JScrollPane xx = new JScrollPane(_cellDetails);
        southPanel.add(xx, BorderLayout.CENTER);
        // BorderLayout honours the preferred height for the SOUTH region, so the details pane
        // stays 80 pixels high.
        southPanel.setPreferredSize(new Dimension(600, 80));
        return southPanel;
    }

    public JPopupMenu getPopupMenu(Point loc) {
        JPopupMenu pop = new JPopupMenu();

        JMenuItem graph = new JMenuItem(MibBrowserUtil.getString("Graph View"));
        String oidStr = getCellOid(loc);
        com.fenbetix.util.Logger2.info("CellOID:" + oidStr);

        // The item is disabled on the agent column and outside the table, yet its listener is
        // still attached with the null OID.
        if (oidStr == null) {
            graph.setEnabled(false);
        }

        graph.addActionListener(new CellOidActionListener(this, oidStr));
        pop.add(graph);
        return pop;
    }

    /**
     * Returns the OID of the poll variable whose column is under the point, or null on the agent
     * column and outside the table.
     */
    public String getCellOid(Point loc) {
        // column 0 of the model holds the agent, column i the poll group's variable i - 1
        int col = _table.convertColumnIndexToModel(_table.columnAtPoint(loc));
        // For model column 2 this yields variable 1; a point outside the table gives columnAtPoint
        // -1, which converts to -1 and also returns null.
        return (col < 1) ? null : _pollData.getVars().get(col - 1).oid;
    }

    /**
     * Replaces any previous selection with exactly the one cell under the point.
     */
    public void setSelectCell(Point serIndex) {
        _table.clearSelection();
        int row = _table.rowAtPoint(serIndex);
        int col = _table.columnAtPoint(serIndex);
        _table.setRowSelectionInterval(row, row);
        _table.setColumnSelectionInterval(col, col);
    }

    private void showPopupMenu(MouseEvent evt) {
        // Only the platform's popup trigger opens the menu; the clicked cell is selected after the
        // menu is shown.
        if (!evt.isPopupTrigger()) {
            return;
        } else {
            JPopupMenu pop = getPopupMenu(evt.getPoint());
            pop.show(evt.getComponent(), evt.getX(), evt.getY());
            setSelectCell(evt.getPoint());
        }
    }

    @Override
    protected String getAction() {
        return AddressComboHolder.TABLEVIEW;
    }

    @Override
    protected List getOIDs() {
        return null;
    }

    @Override
    public AgentProperties getAgentProperties() {
        return null;
    }

    public void setColumnWidth(int[] _columnWidth) {
        this._columnWidth = _columnWidth;
    }

    private com.ui.ConfigTable initTable(TableModel tableModel) {
        com.ui.ConfigTable table = new ToolTipTable(this, tableModel);
        table.addMouseListener(new TablePopupListener(this));
        table.setCellSelectionEnabled(true);

        SelectionChangeListener selListener = new SelectionChangeListener(this);
        table.getSelectionModel().addListSelectionListener(selListener);
        // The same listener watches the row and the column selection models, because in cell
        // selection mode moving to another column in the same row changes only the column
        // selection.
        table.getColumnModel().getSelectionModel().addListSelectionListener(selListener);

        table.setRowHeight(MainFrame.getConfig().getTableRowHeight());
        // With auto-resize off, the widths set by setWidth are kept and the table scrolls
        // horizontally instead of squeezing columns.
        table.setAutoResizeMode(com.ui.ConfigTable.AUTO_RESIZE_OFF);
        table.setAlternate(Color.white, new Color(233, 233, 233), true);
        return table;
    }

    protected void showErrorMessage(String s) {
        MibBrowserUtil.showErrorMessage(this, s);
    }

    @Override
    public void endAllSessions() {

        // The poll timer is ended even when there is no session to close.
        if (_pollListener != null) {
            if (_pollListener.getTimer() != null) {
                _pollListener.getTimer().end();
            }
        }
        if (_session == null) {
            return;
        }
        if (_session.getState() == 3) {
            return;
        }

        _session.close();
    }

    @Override
    public com.fenbetix.util.CloseListener getCloseListener() {
        return new EndSessionsCloseListener(this);
    }

    /**
     * Each column gets the larger of the panel's average column width and the last row's preferred
     * cell width plus 1, and never less than 150. Example: a 900-pixel panel with 4 columns gives
     * an average of 225; a column whose last cell prefers 300 gets 301, and a table with no rows
     * keeps 15, raised to 150. With no columns the division throws ArithmeticException.
     */
    public void setWidth() {
        int columns = _table.getColumnCount();
        int avgWidth = getWidth() / columns;

        TableColumnModel m = _table.getColumnModel();
        for (int i = 0; i < _table.getColumnCount(); i++) {
            int width = 15; // Min width

            for (int j = 0; j < _table.getRowCount(); j++) {
                TableCellRenderer cellRenderer = _table.getCellRenderer(j, i);
                Component c = _table.prepareRenderer(cellRenderer, j, i);
                width = Math.max(c.getPreferredSize().width + 1, avgWidth);
            }
            width = Math.max(width, 150);
            m.getColumn(i).setPreferredWidth(width);
        }
    }

    private void enableToolbarButtons(boolean b) {
    }

    /**
     * Queries run one after another on the calling thread, and each agent and variable pair opens
     * and closes its own session.
     */
    public static RowTableModel getTableModel(PollGroup pg) {

        RowTableModel model = new RowTableModel();

        model.columnNames.add("Agent");
        for (int i = 0; i < pg.getVars().size(); i++) {
            model.columnNames.add(pg.getVars().get(i).name);
        }

        for (AgentProperties agent : pg.getAgents()) {
            TableRow row = new TableRow();
            List vars = pg.getVars();
            row.columns.add(agent.toString());
            for (Iterator v = vars.iterator(); v.hasNext();) {
                PollVariable pv = (PollVariable) v.next();
                com.fenbetix.snmp.SnmpSession2 session = null;
                try {
                    session = MibUtils.createSnmpSession(MainFrame.getConfig(), agent);
                    // op 0 is a plain get, anything else a get-next
                    com.fenbetix.snmp.VarBind vb = (pv.op == 0 ? session.snmpGetRequest(pv.oid)
                            : session.snmpGetNextRequest(pv.oid)).getFirstVarBind();
                    com.fenbetix.snmp.SnmpVariable val = vb.getValue();
                    com.fenbetix.snmp.Oid oid = vb.getName();
                    String name = com.fenbetix.snmp.MibRegistry.translateOID(oid, true);

                    // Trace: "x.y.3" becomes "x.y", which is looked up again as an OID so the node
                    // search matches the object rather than its instance; when translateOID gives
                    // null, the response OID is used unchanged.
                    if (name != null) {
                        // keep the name parts up to the first numeric (instance) part
                        StringBuffer fullname = new StringBuffer();
                        String[] parts = com.fenbetix.util.DelimitedTextParser.parse(name, '.', true, true);

                        for (int j = 0; j < parts.length; j++) {
                            String s = parts[j];
                            if (com.fenbetix.util.StringUtil.isDigit(s)) {
                                break;
                            }
                            if (fullname.length() > 0) {
                                fullname.append(".");
                            }
                            fullname.append(s);
                        }

                        name = fullname.toString();
                        oid = com.fenbetix.snmp.MibRegistry.lookupOID(name, false);
                    }
                    com.fenbetix.util.MibNode node = FindDialog.find(oid);

                    // A known node lets the value be formatted by its MIB syntax; otherwise the
                    // raw value's toString is shown.
                    if (node != null) {
                        com.fenbetix.util.SyntaxType stype = new com.fenbetix.util.SyntaxType();
                        stype.setType(node.getSyntaxType());
                        String nrml = com.fenbetix.util.SnmpValueFormatter.processValue(vb, null, stype, true, false);
                        row.columns.add(nrml);
                    } else {
                        row.columns.add(val.toString());
                    }
                } catch (IOException ex) {
                    row.columns.add("N/A");
                } finally {
                    // The session is closed whether the request succeeded or failed.
                    if (session != null) {
                        session.close();
                    }
                }
            }
            model.rows.add(row);
        }
        return model;

    }

    // Accessors used by the helper listener classes

    static void invokeUpdateDetails(PollTableView view) {
        view.updateDetails();
    }

    static void invokeShowPopupMenu(PollTableView view, MouseEvent e) {
        view.showPopupMenu(e);
    }

    static void invokeEnableToolbarButtons(PollTableView view, boolean b) {
        view.enableToolbarButtons(b);
    }

    static com.ui.ConfigTable invokeInitTable(PollTableView view, TableModel tableModel) {
        return view.initTable(tableModel);
    }
}
