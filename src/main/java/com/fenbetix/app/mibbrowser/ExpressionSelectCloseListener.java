/*
 * Action listener that closes its ExpressionSelectDialog by disposing it, which releases the
 * window instead of only hiding it.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExpressionSelectCloseListener implements ActionListener {
    final ExpressionSelectDialog this$0;

    ExpressionSelectCloseListener(ExpressionSelectDialog this$0) {
        this.this$0 = this$0;
    }

    public void actionPerformed(ActionEvent event) {
        this.this$0.dispose();
    }
}
