/*
 * Action listener that closes the given agent properties dialog by disposing it when the action
 * fires.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DisposeActionListener implements ActionListener {
    final AgentPropertiesDialog dialog;

    DisposeActionListener(AgentPropertiesDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent event) {
        this.dialog.dispose();
    }
}
