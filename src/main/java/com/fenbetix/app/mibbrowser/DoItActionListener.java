/*
 * Action handler that ignores the event and runs LicenseHelper.doIt each time it fires.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DoItActionListener implements ActionListener {

    public void actionPerformed(ActionEvent event) {
        LicenseHelper.doIt();
    }
}
