package com.ui;

/**
 * Gives a table row the height its header pane is dragged to.
 */
class RowResizeListener implements com.a.a.SplitBar.Listener {
    final CTableRowHeader owner;

    RowResizeListener(CTableRowHeader owner) {
        this.owner = owner;
    }

    public void barMoved(com.a.a.SplitBar bar, int size) {
        // bar.getIndex() is taken as the table row index.
        owner._table.setRowHeight(bar.getIndex(), size);
        // Runs after the row height is set, so the header height counts the new size.
        owner.calculateHeightAndRevalidate();
    }
}
