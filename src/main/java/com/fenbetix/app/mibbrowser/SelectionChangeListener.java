package com.fenbetix.app.mibbrowser;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionChangeListener implements ListSelectionListener {
    final TableView2 this$0;

    SelectionChangeListener(TableView2 this$0) {
        this.this$0 = this$0;
    }

    /**
     * Refreshes the details for each selection change, including changes that are still in
     * progress.
     */
    public void valueChanged(ListSelectionEvent event) {
        TableView2.invokeUpdateDetails(this.this$0);
    }
}
