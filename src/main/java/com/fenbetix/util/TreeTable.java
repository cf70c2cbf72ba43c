package com.fenbetix.util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;

/**
 * Table whose tree column (the column of class TreeNodeColumn.class) shows the nodes as a tree;
 * the other columns show the values the model gives for each node.
 */
public class TreeTable extends JTable
{
    /** The tree drawn in the tree column; also its editor component, so clicks reach it. */
    protected TreeTableCellRenderer tree;

    public TreeTable(TreeNodeColumn treeNodeColumn)
    {
        tree = new TreeTableCellRenderer(treeNodeColumn);
        // The tree comes first because TreeTableModel listens to its expansions.
        super.setModel(new TreeTableModel(treeNodeColumn, tree));

        // one selection for both: the table's rows drive the tree's paths
        SelectionPanel selectionWrapper = new SelectionPanel(tree);
        tree.setSelectionModel(selectionWrapper);
        setSelectionModel(selectionWrapper.getListSelectionModel());

        setDefaultRenderer(TreeNodeColumn.class, tree);
        setDefaultEditor(TreeNodeColumn.class, new TreeTableCellEditor(this));

        setShowGrid(false);
        // Zero spacing keeps the tree's rows aligned with the table rows.
        setIntercellSpacing(new Dimension(0, 0));
        // A row height below 1 leaves tree rows variable; the table needs a fixed height, and
        // setRowHeight passes it to the tree.
        if (tree.getRowHeight() < 1)
            setRowHeight(18);
    }

    public void updateUI()
    {
        super.updateUI();
        // tree is null while the JTable constructor runs, which already calls updateUI.
        if (tree != null)
            tree.updateUI();
    }

    /**
     * The tree column's editor gets no focus, so keyboard input goes to the table.
     */
    public int getEditingRow()
    {
        return editingColumn >= 0 && getColumnClass(editingColumn) == TreeNodeColumn.class ? -1 : editingRow;
    }

    /** Keeps the tree's rows the same height as the table's. */
    public void setRowHeight(int rowHeight)
    {
        super.setRowHeight(rowHeight);
        // tree is null during the JTable constructor; the equality checks here and in the tree
        // stop the two setters calling each other forever.
        if (tree != null && tree.getRowHeight() != rowHeight)
            tree.setRowHeight(getRowHeight());
    }

    /** The tree, painted one row at a time as the renderer of the tree column. */
    public class TreeTableCellRenderer extends JTree implements TableCellRenderer
    {
        /** Row being painted. */
        protected int visibleRow;

        public TreeTableCellRenderer(TreeNodeColumn model)
        {
            super(model);
        }

        public void updateUI()
        {
            super.updateUI();
            // the table draws selection, so the tree draws its labels unselected-looking
            TreeCellRenderer tcr = getCellRenderer();
            if (tcr instanceof DefaultTreeCellRenderer)
            {
                DefaultTreeCellRenderer dtcr = (DefaultTreeCellRenderer) tcr;
                dtcr.setTextSelectionColor(UIManager.getColor("Table.selectionForeground"));
                dtcr.setBackgroundSelectionColor(UIManager.getColor("Table.selectionBackground"));
            }
        }

        public void setRowHeight(int rowHeight)
        {
            // Heights of 0 or less are ignored, so tree rows stay fixed.
            if (rowHeight > 0)
            {
                super.setRowHeight(rowHeight);
                if (TreeTable.this.getRowHeight() != rowHeight)
                    TreeTable.this.setRowHeight(getRowHeight());
            }
        }

        /** The tree is as high as the table, so each row paints at the right place. */
        public void setBounds(int x, int y, int w, int h)
        {
            // The y given is ignored; the tree always starts at the table's top.
            super.setBounds(x, 0, w, TreeTable.this.getHeight());
        }

        /** Shifts the tree up so only the row being rendered shows in the cell. */
        public void paint(Graphics g)
        {
            // Example: row 3 at height 18 shifts the drawing up 54 pixels.
            g.translate(0, -visibleRow * getRowHeight());
            super.paint(g);
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column)
        {
            // The background follows the table's selection colours so the tree cell matches its
            // row.
            setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
            visibleRow = row;
            return this;
        }
    }
}
