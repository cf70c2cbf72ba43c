package com.ui;

import java.awt.Color;
import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Result table that sorts its BaseTableModel by a clicked header and can colour the text of
 * single rows, e.g. the rows where two devices differ.
 */
public class CompareResultTable extends BaseTable {
    boolean _sortEnabled;
    int _sortedColumnIndex = -1;
    boolean _sortedColumnAscending = true;
    private final Map<Integer, Color> _rowColors = new HashMap<Integer, Color>();

    public CompareResultTable(TableModel model) {
        super(model);
        getTableHeader().addMouseListener(new HeaderSortListener(this));
    }

    /**
     * Turns sorting by a click on a column header on or off.
     */
    public void setSortingEnabled(boolean enabled) {
        _sortEnabled = enabled;
    }

    public void setRowForegroundColor(int row, Color color) {
        _rowColors.put(row, color);
        repaint();
    }

    /**
     * Paints all rows in the normal text colour again.
     */
    public void removeRowForegroundColor() {
        _rowColors.clear();
        repaint();
    }

    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        Component c = super.prepareRenderer(renderer, row, column);
        Color color = _rowColors.get(row);
        if (isCellSelected(row, column)) {
            c.setForeground(getSelectionForeground());
        } else {
            c.setForeground(color != null ? color : getForeground());
        }
        return c;
    }
}
