/*
 * Selection listener that asks its PollTableView to update its details through invokeUpdateDetails
 * whenever the table selection changes.
 */
package com.fenbetix.app.mibbrowser;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionChangeListener implements ListSelectionListener {
    final PollTableView this$0;

    SelectionChangeListener(PollTableView this$0) {
        this.this$0 = this$0;
    }

    /**
     * Runs for every event, including those fired while the selection is still adjusting.
     */
    public void valueChanged(ListSelectionEvent event) {
        PollTableView.invokeUpdateDetails(this.this$0);
    }
}
