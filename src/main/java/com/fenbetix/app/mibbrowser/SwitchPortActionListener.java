package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Perform switch port action.
 */
final class SwitchPortActionListener implements ActionListener {

    /**
     * Hands the switch-port action to BrowserPanel.
     */
    SwitchPortActionListener() {
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        BrowserPanel.goAction(AddressComboHolder.SWITCHPORT);
    }
}
