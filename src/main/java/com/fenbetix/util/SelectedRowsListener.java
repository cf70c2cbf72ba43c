/*
 * Forwards every list-selection change to the owning SelectionPanel, which then recomputes its
 * selected paths from the selected rows.
 */
package com.fenbetix.util;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectedRowsListener implements ListSelectionListener {
	final SelectionPanel parent;	
	SelectedRowsListener(SelectionPanel parent){
		this.parent = parent;
	}

    @Override
    public void valueChanged(ListSelectionEvent e) {
        parent.updateSelectedPathsFromSelectedRows();
    }
}
