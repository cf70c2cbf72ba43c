/*
 * Disposes the check box panel given at construction each time the close button fires.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Close button listener.
 */
class CloseActionListener implements ActionListener {
    CloseActionListener(CheckBoxPanel frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
        frame.dispose();
    }

    final CheckBoxPanel frame;
}
