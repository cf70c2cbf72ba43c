/*
 * Closes the edit-trap dialog it was built with by disposing it when an action fires, which
 * releases its window resources.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseWindowActionListener implements ActionListener {
    final EditTrapDialog this$0;

    CloseWindowActionListener(EditTrapDialog this$0) {
        this.this$0 = this$0;
    }

    public void actionPerformed(ActionEvent e) {
        this.this$0.dispose();
    }
}
