package com.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Table that can be made read-only, paints rows in two alternating colours and shows a header
 * pane in front of each row.
 */
public class ConfigTable extends JTable {
    private boolean _isEditable = true;
    private Color _evenColor;
    private Color _oddColor;
    private boolean _isAlternate;
    private List _rowHeaderValues;
    private CTableRowHeader _rowHeader;

    public ConfigTable() {
        super();
    }

    public ConfigTable(TableModel model) {
        super(model);
    }

    public ConfigTable(Object[][] rowData, Object[] columnNames) {
        super(rowData, columnNames);
    }

    /**
     * false makes every cell read-only.
     */
    public void setEditable(boolean isEditable) {
        _isEditable = isEditable;
    }

    public boolean isCellEditable(int row, int column) {
        return _isEditable && super.isCellEditable(row, column);
    }

    /**
     * Paints even rows in the first colour and odd rows in the second while isAlternate holds.
     */
    public void setAlternate(Color evenColor, Color oddColor, boolean isAlternate) {
        _evenColor = evenColor;
        _oddColor = oddColor;
        _isAlternate = isAlternate;
        repaint();
    }

    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        Component c = super.prepareRenderer(renderer, row, column);
        if (_isAlternate && !isCellSelected(row, column)) {
            c.setBackground(row % 2 == 0 ? _evenColor : _oddColor);
        }
        return c;
    }

    /**
     * Gives every column the same preferred width.
     */
    public void setColumnPreferredWidth(int width) {
        for (int i = 0; i < getColumnModel().getColumnCount(); i++) {
            getColumnModel().getColumn(i).setPreferredWidth(width);
        }
    }

    /**
     * The texts of the row headers, one per row; a text may end in "&lt;TIP&gt;" and a tooltip.
     */
    public void setRowHeaderValues(List values) {
        _rowHeaderValues = values;
    }

    /**
     * Shows or removes the row headers in the scroll pane that holds this table.
     */
    public void setRowHeaderEnabled(boolean enabled) {
        _rowHeader = enabled ? new CTableRowHeader(this, _rowHeaderValues, SwingConstants.LEFT) : null;
        installRowHeader();
    }

    public CTableRowHeader getCTableRowHeader() {
        return _rowHeader;
    }

    protected void configureEnclosingScrollPane() {
        super.configureEnclosingScrollPane();
        installRowHeader();
    }

    private void installRowHeader() {
        Container viewport = getParent();
        if (viewport instanceof JViewport && viewport.getParent() instanceof JScrollPane) {
            JScrollPane scrollPane = (JScrollPane) viewport.getParent();
            if (scrollPane.getViewport().getView() == this) {
                scrollPane.setRowHeaderView(_rowHeader);
            }
        }
    }
}
