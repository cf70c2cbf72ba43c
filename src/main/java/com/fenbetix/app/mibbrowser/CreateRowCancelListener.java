/*
 * Cancel handler for the row-creation dialog: it only disposes the dialog, so nothing is done with
 * the entered values.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CreateRowCancelListener implements ActionListener {
    final CreateRowDialog this$0;

    CreateRowCancelListener(CreateRowDialog this$0) {
        this.this$0 = this$0;
    }

    
    public void actionPerformed(ActionEvent evt) {
    	this.this$0.dispose();
    }
}
