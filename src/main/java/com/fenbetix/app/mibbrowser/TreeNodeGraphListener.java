/*
 * Action listener that asks the browser panel to run its go action with the GRAPH code.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TreeNodeGraphListener implements ActionListener {

    public void actionPerformed(ActionEvent event) {
        BrowserPanel.goAction(AddressComboHolder.GRAPH);
    }
}
