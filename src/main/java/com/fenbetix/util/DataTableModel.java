package com.fenbetix.util;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Table model that shows the rows of another model sorted by one or more columns. A click on a
 * column header of the attached header cycles that column through ascending, descending and
 * unsorted; with Ctrl held the earlier sort columns are kept, with Shift the cycle runs backwards.
 */
public class DataTableModel extends AbstractTableModel
{
    public static final int DESCENDING = -1;
    public static final int NOT_SORTED = 0;
    public static final int ASCENDING = 1;

    private TableModel _tableModel;
    private JTableHeader _tableHeader;
    private final SortedTableListener _modelListener = new SortedTableListener(this, null);
    private final HeaderMouseListener _mouseListener = new HeaderMouseListener();
    /** Sort columns, most significant first; each entry is {column, status}. */
    private final List _sortingColumns = new ArrayList();
    /** view row -> model row, built lazily; null when not computed. */
    private Integer[] _viewToModel;
    /** model row -> view row, built lazily; null when not computed. */
    private int[] _modelToView;

    public DataTableModel()
    {
    }

    public DataTableModel(TableModel tableModel)
    {
        setTableModel(tableModel);
    }

    public void setTableModel(TableModel tableModel)
    {
        if (_tableModel != null)
            _tableModel.removeTableModelListener(_modelListener);
        _tableModel = tableModel;
        if (_tableModel != null)
            _tableModel.addTableModelListener(_modelListener);
        // Only the row mapping is dropped; the sort columns stay and apply to the new model.
        clearSortingState();
        fireTableStructureChanged();
    }

    /**
     * Listens to clicks on the header and shows the sort direction next to the column names.
     */
    public void setTableHeader(JTableHeader tableHeader)
    {
        if (_tableHeader != null)
        {
            _tableHeader.removeMouseListener(_mouseListener);
            TableCellRenderer r = _tableHeader.getDefaultRenderer();
            // The original renderer is restored, so repeated calls do not wrap one wrapper in
            // another.
            if (r instanceof SortableHeaderRenderer)
                _tableHeader.setDefaultRenderer(((SortableHeaderRenderer) r).renderer);
        }
        _tableHeader = tableHeader;
        if (_tableHeader != null)
        {
            _tableHeader.addMouseListener(_mouseListener);
            _tableHeader.setDefaultRenderer(new SortableHeaderRenderer(_tableHeader.getDefaultRenderer()));
        }
    }

    public boolean isSorting()
    {
        return _sortingColumns.size() != 0;
    }

    public int getSortingStatus(int column)
    {
        for (int i = 0; i < _sortingColumns.size(); i++)
        {
            int[] directive = (int[]) _sortingColumns.get(i);
            if (directive[0] == column)
                return directive[1];
        }
        return NOT_SORTED;
    }

    public void setSortingStatus(int column, int status)
    {
        for (int i = 0; i < _sortingColumns.size(); i++)
        {
            if (((int[]) _sortingColumns.get(i))[0] == column)
            {
                _sortingColumns.remove(i);
                // Each column appears at most once, so the first match is the only one.
                break;
            }
        }
        // A sorted status is appended, so setting a column again moves it to least significant.
        if (status != NOT_SORTED)
            _sortingColumns.add(new int[] {column, status});
        sortingStatusChanged();
    }

    private void sortingStatusChanged()
    {
        // The mapping is cleared before the event, so listeners that read rows get a fresh sort.
        clearSortingState();
        fireTableDataChanged();
        if (_tableHeader != null)
            _tableHeader.repaint();
    }

    private void cancelSorting()
    {
        _sortingColumns.clear();
        sortingStatusChanged();
    }

    private void clearSortingState()
    {
        _viewToModel = null;
        _modelToView = null;
    }

    private Integer[] getViewToModel()
    {
        if (_viewToModel == null)
        {
            // With no model the mapping is empty.
            int rowCount = _tableModel == null ? 0 : _tableModel.getRowCount();
            _viewToModel = new Integer[rowCount];
            for (int row = 0; row < rowCount; row++)
                _viewToModel[row] = new Integer(row);
            // Unsorted, the mapping stays the identity, e.g. [0, 1, 2].
            if (isSorting())
                Arrays.sort(_viewToModel, new RowComparator());
        }
        return _viewToModel;
    }

    private int[] getModelToView()
    {
        if (_modelToView == null)
        {
            Integer[] viewToModel = getViewToModel();
            _modelToView = new int[viewToModel.length];
            // The view array is a permutation of 0..n-1, so every model row gets exactly one view
            // slot.
            for (int i = 0; i < viewToModel.length; i++)
                _modelToView[viewToModel[i].intValue()] = i;
        }
        return _modelToView;
    }

    /**
     * Returns the row of the underlying model shown at viewIndex.
     */
    public int modelIndex(int viewIndex)
    {
        // The cached mapping is used as is; if rows were added and it was not cleared, an index
        // past its length throws.
        return getViewToModel()[viewIndex].intValue();
    }

    public int getRowCount()
    {
        // The count comes from the model, not from the cached mapping.
        return _tableModel == null ? 0 : _tableModel.getRowCount();
    }

    public int getColumnCount()
    {
        return _tableModel == null ? 0 : _tableModel.getColumnCount();
    }

    public String getColumnName(int column)
    {
        return _tableModel.getColumnName(column);
    }

    public Class getColumnClass(int column)
    {
        return _tableModel.getColumnClass(column);
    }

    public boolean isCellEditable(int row, int column)
    {
        return _tableModel.isCellEditable(modelIndex(row), column);
    }

    public Object getValueAt(int row, int column)
    {
        return _tableModel.getValueAt(modelIndex(row), column);
    }

    public void setValueAt(Object value, int row, int column)
    {
        _tableModel.setValueAt(value, modelIndex(row), column);
    }

    /** Drops the row mapping, so it is built again on the next access. */
    static void clearSortState(DataTableModel model)
    {
        model.clearSortingState();
    }

    /** Drops the sort columns, as after a structure change of the model. */
    static void resetSortState(DataTableModel model)
    {
        model.cancelSorting();
    }

    /** model row -> view row, computed when needed. */
    static int[] getRowIndexes(DataTableModel model)
    {
        return model.getModelToView();
    }

    /** The current row mapping, or null when none is computed. */
    static Integer[] getRowMapping(DataTableModel model)
    {
        return model._viewToModel;
    }

    /** Orders model rows by the sort columns, nulls first, with the model order breaking ties. */
    private class RowComparator implements Comparator
    {
        public int compare(Object o1, Object o2)
        {
            int row1 = ((Integer) o1).intValue();
            int row2 = ((Integer) o2).intValue();
            for (int i = 0; i < _sortingColumns.size(); i++)
            {
                int[] directive = (int[]) _sortingColumns.get(i);
                Object v1 = _tableModel.getValueAt(row1, directive[0]);
                Object v2 = _tableModel.getValueAt(row2, directive[0]);
                int comparison;
                // Nulls sort before any value in ascending order. compareTo is used only when v2
                // is an instance of v1's class; other pairs compare by toString.
                if (v1 == null && v2 == null)
                    comparison = 0;
                else if (v1 == null)
                    comparison = -1;
                else if (v2 == null)
                    comparison = 1;
                else if (v1 instanceof Comparable && v1.getClass().isInstance(v2))
                    comparison = ((Comparable) v1).compareTo(v2);
                else
                    comparison = v1.toString().compareTo(v2.toString());
                if (comparison != 0)
                    return directive[1] == DESCENDING ? -comparison : comparison;
            }
            // Row indexes are non-negative, so the difference cannot overflow; equal keys keep
            // model order.
            return row1 - row2;
        }
    }

    private class HeaderMouseListener extends MouseAdapter
    {
        public void mouseClicked(MouseEvent e)
        {
            JTableHeader h = (JTableHeader) e.getSource();
            TableColumnModel columnModel = h.getColumnModel();
            int viewColumn = columnModel.getColumnIndexAtX(e.getX());
            // -1 means the click was past the last column.
            if (viewColumn == -1)
                return;
            int column = columnModel.getColumn(viewColumn).getModelIndex();
            if (column == -1)
                return;
            int status = getSortingStatus(column);
            // The status is read before clearing, so without Ctrl the column continues its cycle
            // while the other sort columns are dropped.
            if (!e.isControlDown())
                _sortingColumns.clear();
            // NOT_SORTED -> ASCENDING -> DESCENDING -> NOT_SORTED, backwards with Shift
            status = status + (e.isShiftDown() ? -1 : 1);
            // Status is -1, 0 or 1, so the sum is -2 to 2, and adding 4 keeps % non-negative.
            // ASCENDING 1 + 1 = 2 gives (6 % 3) - 1 = -1, DESCENDING; NOT_SORTED 0 - 1 = -1 with
            // Shift gives (3 % 3) - 1 = -1.
            status = (status + 4) % 3 - 1;
            setSortingStatus(column, status);
        }
    }

    /** Wraps the header's renderer and marks sorted columns with an arrow after the name. */
    private class SortableHeaderRenderer implements TableCellRenderer
    {
        final TableCellRenderer renderer;

        SortableHeaderRenderer(TableCellRenderer renderer)
        {
            this.renderer = renderer;
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column)
        {
            Component c = renderer.getTableCellRendererComponent(table, value, isSelected, hasFocus,
                    row, column);
            if (c instanceof JLabel)
            {
                // Columns may be moved in the view, so the status is looked up by model index.
                int status = getSortingStatus(table.convertColumnIndexToModel(column));
                JLabel l = (JLabel) c;
                l.setHorizontalTextPosition(JLabel.LEFT);
                // The ternary covers the whole concatenation, so a null value shows "" with no
                // arrow.
                l.setText(value == null ? "" : value.toString()
                        + (status == ASCENDING ? " \u25B2" : status == DESCENDING ? " \u25BC" : ""));
            }
            return c;
        }
    }
}
