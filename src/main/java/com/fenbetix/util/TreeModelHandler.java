/*
 * Forwards every tree model change to the TreeTableModel as a delayed full table refresh, whether
 * nodes changed, were inserted or removed, or the structure changed.
 */
package com.fenbetix.util;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

class TreeModelHandler implements TreeModelListener {
    final TreeTableModel model;

    TreeModelHandler(TreeTableModel model) {
        this.model = model;
    }

    public void treeNodesChanged(TreeModelEvent e) {
        model.delayedFireTableDataChanged();
    }

    public void treeNodesInserted(TreeModelEvent e) {
        model.delayedFireTableDataChanged();
    }

    public void treeNodesRemoved(TreeModelEvent e) {
        model.delayedFireTableDataChanged();
    }

    public void treeStructureChanged(TreeModelEvent e) {
        model.delayedFireTableDataChanged();
    }
}
