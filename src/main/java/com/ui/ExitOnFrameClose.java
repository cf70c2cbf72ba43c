package com.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Ends the application when its StatusBarFrame is closed.
 */
class ExitOnFrameClose extends WindowAdapter {
    final StatusBarFrame owner;

    ExitOnFrameClose(StatusBarFrame owner) {
        this.owner = owner;
    }

    public void windowClosing(WindowEvent e) {
        owner.dispose();
        System.exit(0);
    }
}
