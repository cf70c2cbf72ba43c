/*
 * Swing panel that shows one SNMP table as a grid, either one row per index or transposed with the
 * column names as row headers. Below the grid, an HTML pane shows the OID, type and raw value of
 * the selected cell. The constructor resolves the table node, copies the column nodes, and builds
 * the toolbar and details pane with every button disabled until enableToolbarButtons switches them
 * on together. SET, create-row and delete-row each build VarBinds, send them through
 * sendSetRequest, and then click Refresh to reload. getSnmpTableModel fetches each column
 * separately and assembles a row-by-column model, and package-level static helpers let listener
 * classes reach the private actions.
 */
package com.fenbetix.app.mibbrowser;

import com.ui.ConfigTable;
import com.ui.CTableRowHeader;
import com.ui.FrameUtil;
import com.ui.IconButton;
import com.ui.PollButton;
import com.ui.ToolBar;
import com.fenbetix.app.mibbrowser.chart.SessionContainer;
import com.fenbetix.snmp.Gauge32;
import com.fenbetix.snmp.HexCodec;
import com.fenbetix.snmp.IntegerValue;
import com.fenbetix.snmp.Oid;
import com.fenbetix.snmp.SnmpSession2;
import com.fenbetix.snmp.SnmpTable;
import com.fenbetix.snmp.SnmpVariable;
import com.fenbetix.snmp.VarBind;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.CloseListener;
import com.fenbetix.util.DelimitedTextParser;
import com.fenbetix.util.Logger2;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.MibNode;
import com.fenbetix.util.StringUtil;
import com.fenbetix.util.SyntaxType;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JEditorPane;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Implements SessionContainer so an owner can stop polling and close the SNMP session through
 * endAllSessions, or obtain a close listener bound to this view.
 */
public class TableView extends BaseTablePanel implements SessionContainer
{
    /**
     * OID of the table object itself, never of its entry; getOIDs returns it as the only OID.
     */
    String _tableOID;
    String _tableName;
    MibNode _tableNode;

    SnmpSession2 _session;
    AgentProperties _agentProp;

    /**
     * True for the untransposed layout; createTableScroll and getCurrentScroll both choose their
     * branch or pane from this flag.
     */
    boolean _isOriginal = true;
    /**
     * Model shared by both layouts; the transposed layout wraps it rather than copying it.
     */
    SnmpTable _model;
    /**
     * Table currently on screen, replaced on every createTableScroll; its model may be the
     * transposed wrapper rather than _model.
     */
    ConfigTable _table;
    JScrollPane _scroll1; // table
    JScrollPane _scroll2; // transposed table
    Frame _frame;

    IconButton _exportBtn;
    IconButton _refreshBtn;
    IconButton _rotateBtn;
    IconButton _deleteBtn;
    IconButton _createBtn;
    IconButton _setBtn;
    PollButton _pollBtn;
    /**
     * endAllSessions ends this listener's timer only when both the listener and its timer are
     * non-null.
     */
    PollButtonListener _TableView_pollListener;
    /**
     * Copy of the column MibNodes given to the constructor; an empty vector when none were given.
     * getColumnNames returns it.
     */
    Vector _columnNodes;

    /**
     * HTML pane at the bottom of the panel; updateDetails and setDetailsText replace its whole
     * contents.
     */
    private JEditorPane _cellDetails = new JEditorPane();

    /**
     * Preferred widths applied by initTable; null means every column gets a width of 100.
     * recreateTable resets it after building, so saved widths apply to one build only.
     */
    int[] _columnWidth = null;

    public TableView(String tableOid, Vector colNodes,
                     SnmpSession2 session, Frame frame, AgentProperties agentProp)
    {
        // The lookup may return either the table or its entry object; null aborts construction
        // before any field or widget is set up.
        _tableNode = MibUtils.getTableObject(new Oid(tableOid)); // table or entry object
        if (_tableNode == null)
        {
            return;
        }

        // An entry node is replaced by its parent so _tableOID and _tableName always name the
        // table rather than the row entry.
        if (_tableNode.isTableEntryNode())
        {
            _tableNode = (MibNode) _tableNode.getParent();
        }

        _tableOID = _tableNode.getOID().toString();
        _tableName = _tableNode.getName().toString();
        _columnNodes = new Vector();
        if (colNodes != null)
        {
            _columnNodes.addAll(colNodes);
        }

        _session = session;
        _agentProp = agentProp;
        _frame = frame;

        // init table buttons and table
        init();

        updateUI();
    }

    /**
     * Builds no widgets and leaves every field at its default value.
     */
    public TableView()
    {
    }

    public void flip()
    {
        // Only toggles the flag; the display changes when recreateTable next builds a scroll pane.
        _isOriginal = !_isOriginal;
    }

    public JScrollPane getCurrentScroll()
    {
        return _isOriginal ? _scroll1 : _scroll2;
    }

    public void setModel(SnmpTable model)
    {
        _model = model;
    }

    /**
     * Builds a scroll pane for the current orientation and swaps it into the CENTER region, which
     * init leaves free for the table.
     */
    public void recreateTable(JScrollPane oldScroll)
    {
        JScrollPane newScroll = createTableScroll();

        if (oldScroll != null)
        {
            remove(oldScroll);
        }

        add(newScroll, BorderLayout.CENTER);
        validate();
        repaint();

        // Cleared after the build because createTableScroll, through initTable, has already
        // consumed the saved widths.
        _columnWidth = null;
    }

    /**
     * Create table scroll pane.
     * One for original table view; one for transpose view.
     */
    public JScrollPane createTableScroll()
    {
        if (_isOriginal)
        {
            // The untransposed layout runs the model in index mode, in which updateDetails and
            // snmpSetPressed treat the last column as index values rather than VarBinds.
            if (_model instanceof SnmpTableModelIndex)
            {
                ((SnmpTableModelIndex) _model).setIndexMode(true);
            }
            _table = initTable(_model);
            _scroll1 = new JScrollPane(_table);
            return _scroll1;
        }

        SnmpTable orgTblModel = _model;
        // Index mode is switched off before the model is wrapped, so the transposed view gets no
        // index column.
        if (orgTblModel instanceof SnmpTableModelIndex)
        {
            ((SnmpTableModelIndex) _model).setIndexMode(false);
        }

        ArrayList rowHeader = new ArrayList();
        // Row header width starts at 220 and grows to 7 pixels per character of the longest column
        // name; names of up to 31 characters keep 220, and a 40-character name gives 280.
        int w = 220;
        for (int i = 0, cnt = _model.getColumnCount(); i < cnt; i++)
        {
            rowHeader.add(_model.getColumnName(i));
            int ns = _model.getColumnName(i).length() * 7;
            w = (w > ns) ? w : (_model.getColumnName(i).length() * 7);
        }
        TransposedTableModel tblm = new TransposedTableModel(_model);
        _table = initTable(tblm);
        _scroll2 = new JScrollPane(_table);
        _table.setRowHeaderValues(rowHeader);
        _table.setRowHeaderEnabled(true);
        CTableRowHeader rowHeaderPane = _table.getCTableRowHeader();
        if (rowHeaderPane != null)
        {
            rowHeaderPane.setWidth(w);
        }
        // This scroll listener is attached only to the transposed pane, which also carries the row
        // header.
        _scroll2.getVerticalScrollBar().addAdjustmentListener(new ScrollAdjustListener(this));
        return _scroll2;
    }


    /**
     * Init widgets.
     */
    private void init()
    {
        setLayout(new BorderLayout());

        ToolBar toolbar = new ToolBar();
        toolbar.setFloatable(false);

        final IconButton rotateBtn = new IconButton(MibBrowserUtil.getString("Rotate"),
                MibBrowserUtil.getImage("rotate.gif"));
        rotateBtn.setToolTipText(MibBrowserUtil.getString("rotateTip", "Rotate table 90 degrees."));
        final IconButton deleteBtn;

        final IconButton refreshBtn = new IconButton(MibBrowserUtil.getString("Refresh"),
                MibBrowserUtil.getImage("refresh.gif"));
        refreshBtn.setToolTipText(MibBrowserUtil.getString("refreshTip", "Refresh table contents."));

        final IconButton exportBtn = new IconButton(MibBrowserUtil.getString("Export"),
                MibBrowserUtil.getImage("export.gif"));
        exportBtn.setToolTipText(MibBrowserUtil.getString("exportTip", "Export values to a CSV file."));
        final PollButton pollBtn = new PollButton(MibBrowserUtil.getString("Poll"));
        pollBtn.setToolTipText(MibBrowserUtil.getString("pollTip", "Periodically refreshes table contents."));

        IconButton snmpSetBtn = new IconButton(MibBrowserUtil.getString("snmpSetValues", "SNMP SET"));
        snmpSetBtn.setToolTipText(MibBrowserUtil.getString("snmpSetValuesTip", "Perform SNMP SET for selected table cells. Hold CTRL key to select mutliple cells."));
        final IconButton createBtn;
        // The SET button's action goes to a ClearTreeListener built with this view.
        snmpSetBtn.addActionListener(new ClearTreeListener(this));
        createBtn = new IconButton(MibBrowserUtil.getString("createRow", "Create Row"));
        createBtn.setButtonSize(1, false, new Dimension(120, 30));
        createBtn.setStyle(1);
        createBtn.setToolTipText(MibBrowserUtil.getString("snmpCreateRowTip", "Dynamically create a row"));
        createBtn.addActionListener(new CreateRowListener(this));
        deleteBtn = new IconButton(MibBrowserUtil.getString("deleteRow", "Delete Row"));
        deleteBtn.setButtonSize(1, false, new Dimension(120, 30));
        deleteBtn.setStyle(1);
        deleteBtn.setToolTipText(MibBrowserUtil.getString("snmpDeleteRowTip", "Dynamically delete the selected row"));
        deleteBtn.addActionListener(new DeleteRowListener(this));

        _pollBtn = pollBtn;
        _exportBtn = exportBtn;
        _refreshBtn = refreshBtn;
        _rotateBtn = rotateBtn;
        _createBtn = createBtn;
        _setBtn = snmpSetBtn;
        _deleteBtn = deleteBtn;
        // All seven toolbar buttons start disabled; enableToolbarButtons later switches the same
        // seven together.
        _createBtn.setEnabled(false);
        _setBtn.setEnabled(false);
        _deleteBtn.setEnabled(false);


        exportBtn.setEnabled(false);
        rotateBtn.setEnabled(false);
        refreshBtn.setEnabled(false);
        _pollBtn.setEnabled(false);

        if (null != _model)
        {
            _model.removeAll();
        }
        // Cursor thread
        new CursorThread(this, new Cursor(Cursor.DEFAULT_CURSOR)).start();

        toolbar.add(rotateBtn);
        toolbar.add(refreshBtn);
        toolbar.add(exportBtn);
        toolbar.add(pollBtn);
        toolbar.add(snmpSetBtn);
        toolbar.add(createBtn);
        toolbar.add(deleteBtn);
        // The toolbar takes NORTH and the details pane SOUTH; the table scroll pane is added to
        // CENTER later by recreateTable.
        add(toolbar, BorderLayout.NORTH);
        add(createSouthPanel(), BorderLayout.SOUTH);
    }

    public String getTitle()
    {
        // The host prefix appears only when a session exists; otherwise the title is just the
        // table name.
        return _session != null ? _session.getTarget().getHost() + " - " + _tableName : _tableName;
    }

    /**
     * Change the display in cell details ep.
     */
    private void updateDetails()
    {
        int row = _table.getSelectedRow();
        int col = _table.getSelectedColumn();

        // Without a selected cell, or when the cell holds null, the pane is cleared instead of
        // showing stale details.
        if (row < 0 || col < 0)
        {
            _cellDetails.setText("");
            return;
        }

        Object obj = _table.getValueAt(row, col);
        if (obj == null)
        {
            _cellDetails.setText("");
            return;
        }

        SnmpTable m = (SnmpTable) _table.getModel();
        int colCount = m.getColumnCount();
        boolean isIndex = m instanceof SnmpTableModelIndex;

        // In index mode the last column holds index values, so it is excluded; for example, with 4
        // columns the selected column 3 counts as an index cell and is labelled "Index Value".
        if (isIndex && ((SnmpTableModelIndex) m).isIndexMode())
        {
            colCount--;
        }

        String oid = "";
        String datatype = "";
        String rawValue = obj.toString();
        SnmpVariable varBind = null;

        if (col >= colCount)
        {
            datatype = "Index Value";
        }
        else
        {
            datatype = m.getColumnDataType(row, col);

            VarBind[] row1 = m.getRow(row);

            // A row array can be shorter than the column count; the OID then stays empty, and the
            // raw value falls back to the displayed text.
            if (col < row1.length)
            {
                VarBind md = row1[col];
                oid = md.getName().toString();
                varBind = md.getValue();
            }
        }

        String value = rawValue;
        String rawValue2 = value;

        if (varBind != null)
        {
            // A Gauge32 is shown as the decimal form of its long value instead of its own
            // toString.
            if (varBind instanceof Gauge32)
            {
                long values = ((Gauge32) varBind).getValue();
                rawValue2 = "" + values;
            }
            else
            {
                rawValue2 = varBind.toString();
            }
        }

        if (rawValue2 == null)
        {
            rawValue2 = "";
        }

        // Values that start with "0x" and carry another "0x" at offset 5 are reformatted by
        // stripping every "0x" and adding a prefix; "0x01 0x02 0x03" becomes "HEX: 01 02 03".
        if (rawValue2.startsWith("0x") && rawValue2.length() > 7 && rawValue2.substring(5, 7).equals("0x"))
        {
            rawValue2 = "HEX: " + StringUtil.replaceString(rawValue2, "0x", "");
        }

        // The "Value" row shows the text the table renders, and the "Raw Value" row shows the
        // VarBind's own string form, so translated values can be compared with what the agent
        // sent.
        String details =
                "<html>" +
                        "<table border=0 cellpadding=2 >" +
                        "<tr><td align=right><font color=blue><b>OID</b>:</font></td><td><font color=blue>" + oid + "</font></td>" +
                        "<tr><td align=right valign=top><font color=blue><b>Value</b> [" + datatype + "]</font>:</td>" +
                        "<td valign=top><font color=blue>" + value + "</font></td></tr>" +
                        "<tr><td align=right valign=top><font color=blue><b>Raw Value</b> [" + datatype + "]:</font></td>" +
                        "<td valign=top><font color=blue>" + rawValue2 + "</font></td></tr>" +
                        "</table></font>" +
                        "</html>";

        _cellDetails.setText(details);
        // Moving the caret to 0 keeps the pane scrolled to the top after each update.
        _cellDetails.setCaretPosition(0);
    }

    public void setDetailsText(String str)
    {
        // Because the pane's content type is text/html, the caller's text is rendered as HTML.
        _cellDetails.setText(str);
        _cellDetails.setCaretPosition(0);
    }

    /**
     * Creates the panel displayed at the bottom of the frame.
     */
    private JPanel createSouthPanel()
    {
        JPanel someP = new JPanel();
        someP.setLayout(new BorderLayout());
        someP.setBackground(Color.white);

        _cellDetails.setBackground(Color.white);

        // text
        _cellDetails.setEditable(false);
        // The HTML content type is what makes the markup built in updateDetails render as a table.
        _cellDetails.setContentType("text/html");
        JScrollPane scroll = new JScrollPane(_cellDetails);
        someP.add(scroll, BorderLayout.CENTER);
        someP.setPreferredSize(new Dimension(600, 80));

        return someP;
    }

    public JPopupMenu getPopupMenu(Point p)
    {
        JPopupMenu popup = new JPopupMenu();
        String rc = MibBrowserUtil.getString("Graph View");
        JMenuItem gv = new JMenuItem(rc);
        // A cell with no OID gives null, which disables the Graph View item; the listener is still
        // attached with that null value.
        String cellOid = getCellOid(p);
        Logger2.info("CellOID:" + cellOid);
        if (cellOid == null)
        {
            gv.setEnabled(false);
        }
        gv.addActionListener(new OidComboSelectListener(this, cellOid));
        popup.add(gv);
        return popup;
    }

    private void deleteRow()
    {
        // Nothing is sent unless the user answers Yes.
        int flag = JOptionPane.showConfirmDialog(MainFrame.getFrame(), MibBrowserUtil.getString("Do you want to delete?"),
                "Confirm", JOptionPane.YES_NO_OPTION);

        //OK
        if (flag != JOptionPane.YES_OPTION) return;

        //获取当前节点
        MibTreeNode treenode1 = (MibTreeNode) FindDialog.traverse(
                (DefaultMutableTreeNode) BrowserPanel.getTree().getModel().getRoot(),
                _tableName, true, true, true);
        // The table is found in the browser tree by its name; if it is not found, the method
        // returns silently.
        if (treenode1 == null) return;

        //寻找rowstatus所在的节点
        Oid rowstatus = treenode1.getMibTreeNode().getRowStatusOID();

        if (rowstatus == null)
        {
            JOptionPane.showMessageDialog(_frame, MibBrowserUtil.getString("This table does NOT support dynamic row deletion."), "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }

        //process the selected row.
        int rowIndex = _table.getSelectedRow();
        if (rowIndex < 0)
        {
            JOptionPane.showMessageDialog(_frame, MibBrowserUtil.getString("A cell must be selected first."), "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        SnmpTable mode = (SnmpTable) _table.getModel();
        // The row's index is taken from the OID of its first non-empty cell, so a row with no
        // fetched cells yields an empty suffix.
        String index = getIndexSuffix(mode, rowIndex);
        rowstatus = new Oid(rowstatus).append(index);
        VarBind snmpVb = new VarBind(rowstatus, new IntegerValue(6)); // destroy
        // When the SET fails the table is left as it is; on success, clicking Refresh reloads it
        // so the deleted row disappears.
        if (!sendSetRequest(new VarBind[]{snmpVb})) return;
        _refreshBtn.doClick();
    }

    private void createRow()
    {
        //1:获取表的名称
        MibNode tablenode = FindDialog.find(_tableName);
        if (tablenode == null) return;

        //2. 获取行的名称
        MibNode entrynde = (MibNode) tablenode.getFirstChild();

        //3:获取rowstatus所在的节点
        Oid rowstatus = tablenode.getRowStatusOID();

        if (rowstatus == null)
        {
            JOptionPane.showMessageDialog(_frame, MibBrowserUtil.getString("This table does NOT support dynamic row creation."), "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }

        //4:Indices
        String[] indices = entrynde.getIndice();
        // An entry without its own INDEX borrows the index list of the entry it augments; if
        // neither exists, the method returns without a message.
        if (indices == null)
        {
            String augmentsName = entrynde.getAugments();
            if (augmentsName != null)
            {
                MibNode augmentsNode = FindDialog.find(augmentsName);
                indices = augmentsNode.getIndice();
            }
        }
        if (indices == null) return;

        MibNode[] indexNode = new MibNode[indices.length];
        // Every index name must resolve to a MIB node; a single missing one aborts with an error
        // before the dialog opens.
        for (int i = 0; i < indices.length; i++)
        {
            indexNode[i] = FindDialog.find(indices[i]);
            if (indexNode[i] == null)
            {
                JOptionPane.showMessageDialog(_frame, MibBrowserUtil.getString("Index of the table is not found."), "Error", JOptionPane.ERROR_MESSAGE);
                return;
            }
        }


        //5:创建一个对话框
        CreateRowDialog fdialog = new CreateRowDialog(MainFrame.getFrame(), rowstatus, indexNode, _agentProp, tablenode);

        //6 :Set the position of the dialog.
        FrameUtil.centerOnFrame(MainFrame.getFrame(), fdialog);
        fdialog.setVisible(true);

        // A cancelled dialog sends nothing.
        if (!fdialog.isOk()) return;

        ArrayList colvalues = fdialog.getValues();
        ArrayList coltypes = fdialog.getDataTypes();
        String suffix = "";
        //7:now create.
        try
        {
            for (int i = 0; i < colvalues.size(); i++)
            {
                String eachres = getIndexString(colvalues.get(i).toString(),
                        coltypes.get(i).toString(), indexNode[i].isImplied(), indexNode[i]);
                // Null means getIndexString already showed an error, such as for an invalid IPv6
                // address, so creation stops.
                if (eachres == null) return;
                suffix += eachres;
            }
            rowstatus = new Oid(rowstatus).append(suffix);
            //first: set all other objects of this row
            VarBind[] vbs = TypeItems.getVarBinds(fdialog.getVarbinds(), true, suffix);

            //then set rowstatus
            VarBind snmpVb = new VarBind(rowstatus, new IntegerValue(fdialog.getAction()));

            VarBind[] vbs1;
            if (vbs != null)
            {
                // The RowStatus VarBind is placed at position 0 and the column VarBinds are copied
                // in after it, so all of them go out in one SET request.
                vbs1 = new VarBind[vbs.length + 1];
                System.arraycopy(vbs, 0, vbs1, 1, vbs.length);
            }
            else
            {
                vbs1 = new VarBind[1];
            }
            vbs1[0] = snmpVb;

            //now send the request to the agent.
            if (!sendSetRequest(vbs1))
            {
                return;
            }
            _refreshBtn.doClick();
        }
        catch (Exception ex)
        {
            // Any failure while encoding or sending is logged and reported with a generic message.
            Logger2.error("CreateRow processing", ex);
            JOptionPane.showMessageDialog(_frame, MibBrowserUtil.getString("Exception occurred."), "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }

    }

    /**
     * Convert a string to an OID.
     *
     * @param str: string to convert
     * @param implied: flag of implied or not
     * @return: OID
     */
    private static String stringToDigits(String str, boolean implied)
    {
        return stringToDigits(str, implied, 0);
    }

    /**
     * A non-hex string becomes the decimal code of each character joined by dots, with the
     * character count prepended unless implied; "ab" gives ".2.97.98", and with implied ".97.98".
     * An empty string is handled from the length argument alone.
     */
    private static String stringToDigits(String str, boolean implied, int length)
    {
        String res = "";
        if (str.length() == 0)
        {
            if (length == 0)
            {
                return "0";
            }
            else
            {
                StringBuffer buf = new StringBuffer();
                for (int i = 0; i < length; i++) buf.append("0");
                return "." + buf.toString();
            }
        }
        else
        {
            if (!str.startsWith("0x"))
            {
                StringBuffer buf = new StringBuffer();
                int n = str.length() - 1;
                for (int h = 0; h < str.length(); h++)
                {
                    buf.append((int) str.charAt(h));
                    if (h != n) buf.append('.');
                }
                str = buf.toString();
                // n is the number of dotted parts, which is the count written before the encoded
                // characters.
                String[] strs = DelimitedTextParser.parse(str, '.', true, true);
                n = strs.length;
                if (implied == false)
                {
                    return "." + n + "." + str;
                }
                else
                {
                    return "." + str;
                }
            }
            else
            {
                // A string starting with "0x" is decoded to bytes by HexCodec, and each byte is
                // written as an unsigned value from 0 to 255 after the byte count; the implied
                // flag is not consulted on this path.
                byte[] bytes = HexCodec.getBytes(str);
                res += "." + bytes.length;
                for (int i = 0; i < bytes.length; i++)
                {
                    res += "." + (bytes[i] & 0xFF);
                }
                return res;
            }
        }
    }

    /**
     * Get the index string.
     *
     * @param str:  index to process.
     * @param type: index type.
     * @param implied: flag of implied or not.
     * @param node: MIB node of the index, used for its SIZE constraint.
     */
    public static String getIndexString(String str, String type, boolean implied, MibNode node)
    {
        String res = "";
        if ("Integer".equals(type)
                || "Gauge".equals(type)
                || "Counter32".equals(type)
                || "Counter64".equals(type)
                || "UnsignedInteger".equals(type)
                || "TimeTicks".equals(type))
        {
            // Numeric types are appended as they were typed, so Integer "7" gives ".7".
            res = "." + str;
        }
        else if ("IpAddress".equals(type))
        {
            //IPv6
            if (str.indexOf(":") >= 0)
            {
                try
                {
                    byte[] addr = InetAddress.getByName(str).getAddress();
                    StringBuffer buf = new StringBuffer();
                    for (byte b : addr)
                    {
                        buf.append(".").append(b & 0xFF);
                    }
                    System.out.println("buf:" + buf);
                    res = buf.toString();
                }
                catch (Exception e)
                {
                    JOptionPane.showMessageDialog(MainFrame.getFrame(), MibBrowserUtil.getString("Not a valid IPv6 address."), "Error", JOptionPane.ERROR_MESSAGE);
                    return null;
                }

            }
            else
            {
                res = "." + str;
            }
        }
        else if ("OID".equals(type))
        {
            res = "." + str;
        }
        else
        {
            // Every other type is treated as an octet string; without a node there is no SIZE to
            // read, so no length is passed.
            if (node == null)
            {
                return stringToDigits(str, implied);
            }
            SyntaxType st = node.getSyntax();
            String size = null;

            int length = 0;
            if (st == null)
            {
                res = stringToDigits(str, implied, length);
            }
            else
            {
                size = st.getSize();
                if (size != null && size.length() > 0)
                {
                    //如果有SIZE(8)
                    int index1 = -1;
                    int index2 = -1;
                    // Only a range form such as "SIZE(4..8)" sets length, here to 4; "SIZE(8)"
                    // with no ".." leaves length at 0.
                    index1 = size.indexOf("SIZE(");
                    if (index1 >= 0)
                    {
                        index2 = size.indexOf("..", index1);
                    }
                    if (index1 < 0)
                    {
                        res = stringToDigits(str, implied, length);
                    }
                    else if (index2 > 0)
                    {
                        // A lower bound that is not a plain integer throws NumberFormatException,
                        // which createRow's catch reports.
                        length = Integer.parseInt(size.substring(index1 + 5, index2));
                        res = stringToDigits(str, implied, length);
                    }
                    else
                    {
                        res = stringToDigits(str, implied, length);
                    }
                }
                else
                {
                    res = stringToDigits(str, implied, length);
                }
            }
        }
        return res;
    }

    public static void main(String[] args)
    {
        String aa = "";
        // Prints "Value is: <0>", because an empty string with no length encodes as "0".
        aa = stringToDigits(aa, false);
        System.out.println("Value is: <" + aa + ">");
    }

    private boolean sendSetRequest(VarBind[] vbs)
    {
        try
        {
            // Wait cursor
            this.setCursor(new Cursor(Cursor.WAIT_CURSOR));

            // Set
            return VarBindPoller.setValues(_session, vbs, _frame);
        }
        catch (IOException ex)
        {
            Logger2.error(ex);
            JOptionPane.showMessageDialog(_frame,
                    MibBrowserUtil.getString("Exception occurred: " + ex.getMessage()),
                    "Error",
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }
        finally
        {
            // Default cursor
            this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     * Handles SNMP SET button pressed.
     */
    private void snmpSetPressed()
    {
        SnmpTable m = (SnmpTable) _table.getModel();
        int rowCount = m.getRowCount();
        int colCount = m.getColumnCount();
        boolean hasIndex = m instanceof SnmpTableModelIndex;

        // The index column is left out, so index cells are never collected even when selected.
        if (hasIndex && ((SnmpTableModelIndex) m).isIndexMode())
        {
            colCount--;
        }

        List varbindList = new ArrayList();

        // Every cell of the model is tested, so a selection made with CTRL that spans rows and
        // columns is collected in row-major order.
        for (int r = 0; r < rowCount; r++)
        {
            for (int c = 0; c < colCount; c++)
            {
                boolean selected = _table.isCellSelected(r, c);

                if (!selected)
                {
                    continue;
                }

                VarBind varbind = m.getRow(r)[c];
                String oid = varbind.getName().toString();

                // A cell the agent returned no value for has an empty OID; its OID is rebuilt from
                // the column OID and the row's index suffix.
                if (oid == null || oid.trim().length() == 0)
                {
                    oid = m.getColumnOID(c);
                    String indexOid = getIndexSuffix(m, r);
                    varbind = new VarBind(oid + indexOid, new HexCodec());
                }

                varbindList.add(varbind);
            }
        }

        if (varbindList.size() == 0)
        {
            JOptionPane.showMessageDialog(_frame, MibBrowserUtil.getString("No table cell selected for SET operaton.\n(Index Value's cells do not count.)"), "Error",
                    JOptionPane.ERROR_MESSAGE);
            return;
        }

        // Each VarBind is handed to the dialog as a NamedValue carrying the OID text and current
        // value for editing.
        NamedValue[] vars = new NamedValue[varbindList.size()];

        for (int i = 0; i < vars.length; i++)
        {
            VarBind v = (VarBind) varbindList.get(i);
            vars[i] = new NamedValue(v.getName().toString(), v.getValue());
        }

        // Dialog
        TypeItems dialog = new TypeItems(_frame, true, vars);
        FrameUtil.centerOnFrame(_frame, dialog);
        dialog.setVisible(true);

        if (!dialog.isOk())
        {
            return;
        }

        VarBind[] vbsSet = dialog.getVarBinds();

        // Null from the dialog means the edited values could not be turned into VarBinds.
        if (vbsSet == null)
        {
            JOptionPane.showMessageDialog(_frame, MibBrowserUtil.getString("Exception occurred."), "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }

        // Send request
        if (!sendSetRequest(vbsSet))
        {
            return;
        }

        _refreshBtn.doClick();
    }

    /**
     * Get the OID of a cell.
     *
     * @param p point within the table
     * @return the cell's OID, or null if the cell has none
     */
    public String getCellOid(Point p)
    {
        SnmpTable m = (SnmpTable) _table.getModel();

        // The view point is mapped to row and column and used directly as model coordinates.
        int c = _table.columnAtPoint(p);
        int r = _table.rowAtPoint(p);

        VarBind vbs = m.get(r, c);
        Oid oid = vbs.getName();

        // A zero-length OID marks a cell with no fetched value, so there is nothing to graph.
        if (oid.getLength() == 0)
        {
            return null;
        }
        String cellOid = vbs.getName().toString();
        return cellOid;
    }

    /**
     * Selects the table cell at the given point.
     */
    public void setSelectCell(Point p)
    {
        // Selects exactly the clicked cell so the popup's action matches the cell under the
        // pointer.
        _table.clearSelection();
        int r0 = _table.rowAtPoint(p);
        int c0 = _table.columnAtPoint(p);
        _table.setRowSelectionInterval(r0, r0);
        _table.setColumnSelectionInterval(c0, c0);
    }

    private void showPopupMenu(MouseEvent e)
    {
        // Which mouse event counts as the popup trigger depends on the platform, so this check
        // decides whether a given press or release opens the menu.
        if (e.isPopupTrigger())
        {
            JPopupMenu popupMenu = getPopupMenu(e.getPoint());
            popupMenu.show(e.getComponent(),
                    e.getX(), e.getY());
            setSelectCell(e.getPoint());
        }
    }

    @Override
    protected String getAction()
    {
        return AddressComboHolder.TABLEVIEW;
    }

    @Override
    protected Vector getColumnNames()
    {
        return _columnNodes;
    }

    @Override
    protected List getOIDs()
    {
        // A new single-element list holding the table OID is returned on each call.
        List oids = new ArrayList();
        oids.add(_tableOID);
        return oids;
    }

    @Override
    public AgentProperties getAgentProperties()
    {
        return _agentProp;
    }

    public void setColumnWidth(int[] columnWidth)
    {
        _columnWidth = columnWidth;
    }

    /**
     * Create the configuration table.
     */
    private ConfigTable initTable(SnmpTable model)
    {
        final ValueTable table = new ValueTable(this, model);

        // Row and column selection each notify the same listener, so moving within a row or within
        // a column both update the details.
        table.addMouseListener(new MouseEventHandler(this));

        table.setCellSelectionEnabled(true);//here put the listener for this table

        CellSelectionListener clisten = new CellSelectionListener(this);
        table.getSelectionModel().addListSelectionListener(clisten);
        table.getColumnModel().getSelectionModel().addListSelectionListener(clisten);

        table.setRowHeight(MainFrame.getConfig().getTableRowHeight());
        List columnWidth = new ArrayList();
        int ccount = table.getColumnCount();
        if (_columnWidth != null)
        {
            // Saved widths go to the first min(count, saved) columns; with 5 columns and 3 saved
            // widths, the last two are left unchanged.
            int n = Math.min(ccount, _columnWidth.length);

            for (int i = 0; i < n; i++)
            {
                TableColumn col = table.getColumnModel().getColumn(i);
                col.setPreferredWidth(_columnWidth[i]);
            }
        }
        else
        {
            table.setColumnPreferredWidth(100);
        }
        for (int i = 0; i < table.getColumnCount(); i++)
        {
            TableColumn col = table.getColumnModel().getColumn(i);

            // The column whose header is this exact HTML text is the index column; it is widened
            // to 800 and its header left-aligned, which assumes a DefaultTableCellRenderer header.
            if ("<html><font color=blue>Index Value".equals(table.getColumnName(i)))
            {
                col.setPreferredWidth(800);
                TableCellRenderer headerRenderer = col.getHeaderRenderer();
                DefaultTableCellRenderer dtcr = (DefaultTableCellRenderer) headerRenderer;
                dtcr.setHorizontalAlignment(DefaultTableCellRenderer.LEFT);
            }
        }

        // Auto-resize is off so preferred widths hold and wide tables scroll horizontally.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        table.setAlternate(Color.white, new Color(233, 233, 233), true);
        return table;
    }

    /**
     * Get the index oid of a row.
     *
     * @param mode table model
     * @param rowIndex row in the model
     * @return the index suffix of the row, or an empty string if none is found
     */
    public static String getIndexSuffix(SnmpTable mode, int rowIndex)
    {
        // Without a table OID there is no known prefix to strip, so the suffix is empty.
        Oid oid = mode.getTableOID();
        if (oid == null) return "";
        int columnCount = mode.getColumnCount();
        Oid index;
        // Uses the first cell in the row with a non-empty OID; if every cell is empty, the result
        // is the empty string.
        for (int i = 0; i < columnCount; i++)
        {
            index = mode.get(rowIndex, i).getName();
            if (index.getLength() != 0)
            {
                // Cell OIDs are the table OID, the entry and column sub-identifiers, then the
                // index; dropping the table OID's length plus 2 leaves the index, so with an
                // 8-part table OID the first 10 parts are dropped.
                index = index.suboid(oid.getLength() + 2);
                return index.toString();
            }
        }
        return "";

    }

    protected void showErrorMessage(String message)
    {
        MibBrowserUtil.showErrorMessage(this, message);
    }

    /**
     * End pending operations of this TableView.
     * <br><br>Implements the <code>SessionContainer</code> interface.
     */
    @Override
    public void endAllSessions()
    {
        // end a polling session
        if (_TableView_pollListener != null && _TableView_pollListener.getTimer() != null)
        {
            // Polling is stopped before the session closes, so no poll runs against a closed
            // session.
            _TableView_pollListener.getTimer().end();
        }

        // close the session unless it is already closed (state 3)
        if (_session == null || _session.getState() == 3)
        {
            return;
        }

        _session.close();
    }

    @Override
    public CloseListener getCloseListener()
    {
        // A new listener bound to this view is created on every call.
        return new SessionCloseListener(this);
    }

    private void enableToolbarButtons(boolean isEnable)
    {
        _exportBtn.setEnabled(isEnable);
        _rotateBtn.setEnabled(isEnable);
        _refreshBtn.setEnabled(isEnable);

        _setBtn.setEnabled(isEnable);
        _pollBtn.setEnabled(isEnable);
        _deleteBtn.setEnabled(isEnable);
        _createBtn.setEnabled(isEnable);
    }

    /**
     * Generate snmp table model.
     */
    public static SnmpTable getSnmpTableModel(SnmpSession2 session, Vector colNodes)
    {
        SnmpTable model = null;
        ColumnTableModel tblm = new ColumnTableModel();

        // Pass one fetches each column in colNodes order; pass two copies them into a
        // row-by-column array.
        int cMax = colNodes.size();
        VarBind[][] vbs = null; // rows x columns
        Vector column = new Vector(cMax); // columns
        for (int c = 0; c < cMax; c++)
        {
            MibNode node = (MibNode) colNodes.get(c);
            VarBind[] rvbs; // row

            try
            {
                rvbs = session.snmpGetTableColumn(node.getOID());

                if (rvbs == null)
                {
                    // A null column result returns the still-empty model at once, dropping columns
                    // already fetched.
                    return tblm;
                }

                // The row count is the largest returned by any column; all columns are written into
                // rows of that size.
                if (vbs == null || rvbs.length > vbs.length)
                {
                    int rowCount = rvbs.length;
                    if (rowCount > 0)
                    {
                        // Reallocating here loses nothing, because cells are only copied into vbs
                        // in the second pass.
                        vbs = new VarBind[rvbs.length][cMax]; //rows x columns
                    }
                }

                column.add(rvbs);
            }
            catch (IOException ex)
            {
                Logger2.error(ex);
                // A failed column is stored as an empty array so column positions stay aligned
                // with colNodes.
                column.add(new VarBind[0]);
            }
        }

        if (vbs == null)
        {
            // When every column came back empty, the model is returned with no rows and no
            // translation setting.
            return tblm;
        }

        String type = "";
        Oid tmpOid = new Oid();

        for (int c = 0; c < cMax; c++)
        {
            MibNode node = (MibNode) colNodes.get(c);

            String cname = node.getName().toString();
            VarBind[] rowsOfC = (VarBind[]) column.get(c);
            boolean hasDatatype = false;
            //reassimble column data
            for (int r = 0; r < rowsOfC.length; r++)
            {
                if (rowsOfC[r] != null)
                {
                    // The column's type and OID are taken from the first non-null row in the
                    // column.
                    if (!hasDatatype)
                    {
                        // A column with no non-null cell keeps an empty type and an empty OID.
                        type = rowsOfC[r].getValue().getTypeString();
                        tmpOid = rowsOfC[r].getName();
                        hasDatatype = true;
                    }
                }
                // Shorter columns leave their trailing rows null; with columns of 3 and 5 rows,
                // rows 3 and 4 of the first column are null.
                vbs[r][c] = rowsOfC[r];

            }
            tblm.addColumn(cname, type, tmpOid);
            // Type and OID are reset so the next column does not inherit this column's values.
            type = "";
            tmpOid = new Oid();
        }

        //fill all data into column model
        for (int i = 0; i < vbs.length; i++)
        {
            tblm.addRow(vbs[i]);
        }

        if (tblm.getRowCount() == 0)
        {
            tblm.addRow(new VarBind[cMax]);    // empty placeholder row
        }

        model = tblm;
        model.setTranslateValue(true);
        return model;
    }

    // Accessors used by the helper listener classes

    static void pressSnmpSet(TableView view)
    {
        view.snmpSetPressed();
    }

    static void pressCreateRow(TableView view)
    {
        view.createRow();
    }

    static void pressDeleteRow(TableView view)
    {
        view.deleteRow();
    }

    static void pressUpdateDetails(TableView view)
    {
        view.updateDetails();
    }

    static void setToolbarEnabled(TableView view, boolean isEnable)
    {
        view.enableToolbarButtons(isEnable);
    }

    /**
     * Builds a table with this view's listeners and saved widths but does not place it in a scroll
     * pane or on screen.
     */
    static ConfigTable createTable(TableView view, SnmpTable model)
    {
        return view.initTable(model);
    }

    static void handlePopupEvent(TableView view, MouseEvent e)
    {
        // Shows the popup only if the event is the platform's popup trigger; other mouse events
        // are ignored.
        view.showPopupMenu(e);
    }
}
