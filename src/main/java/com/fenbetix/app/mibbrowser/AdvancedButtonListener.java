/*
 * Forwards each button press to the shared address combo holder's static advanced-button handler
 * and keeps no state of its own.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Advanced button listener.
 */
final class AdvancedButtonListener implements ActionListener {
    public void actionPerformed(ActionEvent ev) {
        AddressComboHolder.pressAdvancedButton();
    }
}
