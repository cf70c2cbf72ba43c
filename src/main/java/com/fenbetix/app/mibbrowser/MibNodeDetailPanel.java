package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibNode;
import com.fenbetix.util.SyntaxType;

import java.awt.Color;
import java.awt.Frame;

import javax.swing.JScrollPane;
import javax.swing.table.TableColumn;

/**
 * The table under the MIB tree that shows the definition of the selected node: one row per
 * clause, the description in a taller last row. Long values get a "..." button that opens them in
 * a dialog.
 */
public class MibNodeDetailPanel
{
    /** Row labels; the renderers expect the description in row 8 and label it "Descr". */
    static final String[] ROW_NAMES = {"Name", "OID", "MIB", "Syntax", "Access", "Status", "DefVal",
            "Indexes", "Descr"};
    /**
     * These must stay equal to the positions of "Indexes" and "Descr" in ROW_NAMES.
     */
    static final int INDEX_ROW = 7;
    static final int DESCR_ROW = 8;
    /** Separates the shown text of a value from its tool tip (see DetailValueCellRenderer). */
    static final String TIP_MARK = "!@#";

    Frame _frame;
    CellDisableTableModel _table;

    public MibNodeDetailPanel(Frame frame)
    {
        _frame = frame;
    }

    public JScrollPane buildPanel()
    {
        // Column 0 holds the label and column 1 the value, which starts out null.
        Object[][] data = new Object[ROW_NAMES.length][2];
        for (int i = 0; i < ROW_NAMES.length; i++)
        {
            data[i][0] = ROW_NAMES[i];
        }
        _table = new CellDisableTableModel(this, data, new Object[] {"", ""});
        // labels and the name are read-only; the other values open in the multi-line editor
        _table.setColumnDisable(0);
        _table.setRowDisable(0);
        _table.setTableHeader(null);
        // Rows alternate between light grey (233, 233, 233) and white.
        _table.setAlternate(new Color(233, 233, 233), Color.white, true);

        TableColumn labels = _table.getColumnModel().getColumn(0);
        labels.setCellRenderer(new TooltipCellRenderer());
        // The label column prefers 60 pixels and never grows past 90.
        labels.setPreferredWidth(60);
        labels.setMaxWidth(90);
        TableColumn values = _table.getColumnModel().getColumn(1);
        values.setCellRenderer(new DetailValueCellRenderer());
        values.setCellEditor(new MultiLineCellEditor(_table, _frame));
        // The description row is five rows tall; with a row height of 16 it becomes 80.
        _table.setRowHeight(DESCR_ROW, _table.getRowHeight() * 5);
        return new JScrollPane(_table);
    }

    /**
     * Shows the clauses of node; null empties the values.
     */
    public void setProp(MibNode node)
    {
        // An edit in progress is discarded rather than committed, so its text cannot land on the
        // newly shown node.
        if (_table.isEditing())
        {
            _table.getCellEditor().cancelCellEditing();
        }
        String[] values = new String[ROW_NAMES.length];
        // The label of row 7 is set again on every call, so a null node restores "Indexes".
        String indexLabel = "Indexes";
        if (node != null)
        {
            values[0] = text(node.getName());
            values[1] = text(node.getOID());
            values[2] = node.getModuleName();
            SyntaxType syntax = node.getSyntax();
            // Without a parsed syntax, the node's syntax type text is shown.
            values[3] = (syntax != null) ? syntax.toString() : node.getSyntaxType();
            values[4] = node.getAccess();
            values[5] = node.getStatus();
            values[6] = node.getDefVal();
            if (node.getObjects() != null)
            {
                indexLabel = "Objects";
                values[INDEX_ROW] = join(node.getObjects());
            }
            else
            {
                // A table node lists its table indexes; with no indexes, the AUGMENTS value is
                // shown.
                String[] indice = node.isTableNode() ? node.getTableIndice() : node.getIndice();
                values[INDEX_ROW] = (indice != null) ? join(indice) : node.getAugments();
            }
            String descr = node.getDescription();
            // the description row shows only the text before the mark
            values[DESCR_ROW] = (descr == null || descr.length() == 0) ? "" : descr + TIP_MARK;
        }
        _table.setValueAt(indexLabel, INDEX_ROW, 0);
        for (int i = 0; i < values.length; i++)
        {
            // Null values become empty strings, so a null node clears every value cell.
            _table.setValueAt(values[i] == null ? "" : values[i], i, 1);
        }
    }

    private static String text(Object o)
    {
        return (o == null) ? "" : o.toString();
    }

    /**
     * For {"ifIndex", "ifType"} this gives "ifIndex, ifType"; an empty array gives "".
     */
    private static String join(String[] names)
    {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < names.length; i++)
        {
            if (i > 0)
            {
                sb.append(", ");
            }
            sb.append(names[i]);
        }
        return sb.toString();
    }
}
