/*
 * Close handler for a SwitchPortPane. On close it stops the pane's update thread first. It then
 * closes the pane's SNMP session, if one is open, and clears it.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.snmp.SnmpSession2;
import com.fenbetix.util.CloseListener;

import java.awt.event.MouseEvent;

class CloseOperationListener implements CloseListener {
    final SwitchPortPane this$0;

    CloseOperationListener(SwitchPortPane this$0) {
        this.this$0 = this$0;
    }

    public void closeOperation(MouseEvent e) {
        this.this$0.endUpdateThread();
        SnmpSession2 s = SwitchPortPane.getSession(this.this$0);
        // Clearing the session after closing it means a second close sees null and skips this
        // branch. The branch runs only when debugMode is false.
        if (!ObfuscationFlags.debugMode && s != null) {
            SwitchPortPane.getSession(this.this$0).close();
            SwitchPortPane.setSession(this.this$0, (SnmpSession2) null);
        }
    }
}
