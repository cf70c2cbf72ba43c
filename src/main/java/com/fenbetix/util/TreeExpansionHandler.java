/*
 * Makes a TreeTableModel tell its table listeners that all data changed whenever a tree node
 * expands or collapses, since rows appear or disappear.
 */
package com.fenbetix.util;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;

class TreeExpansionHandler implements TreeExpansionListener {
    final TreeTableModel model;

    TreeExpansionHandler(TreeTableModel model) {
        this.model = model;
    }

    public void treeExpanded(TreeExpansionEvent treeExpansionEvent) {
        this.model.fireTableDataChanged();
    }

    public void treeCollapsed(TreeExpansionEvent treeExpansionEvent) {
        this.model.fireTableDataChanged();
    }
}
