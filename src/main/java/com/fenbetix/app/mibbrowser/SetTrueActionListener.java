/*
 * Action listener that calls GraphPane.setRowsVisible2 with Boolean.TRUE for its GraphPane on each
 * action.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SetTrueActionListener implements ActionListener {
    final GraphPane this$0;

    SetTrueActionListener(GraphPane this$0) {
        this.this$0 = this$0;
    }

    public void actionPerformed(ActionEvent event) {
        GraphPane.setRowsVisible2(this.this$0, Boolean.TRUE);
    }
}
