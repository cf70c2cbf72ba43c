package com.ui;

import javax.swing.JLabel;

/**
 * Row pane of a CTableRowHeader: a label that looks like a table header cell.
 */
class RowHeaderLabel extends JLabel {
    final CTableRowHeader owner;

    RowHeaderLabel(CTableRowHeader owner, String text) {
        super(text);
        this.owner = owner;
        // The header look is copied from owner once, when the label is made.
        CTableRowHeader.applyHeaderProp(owner, this);
    }
}
