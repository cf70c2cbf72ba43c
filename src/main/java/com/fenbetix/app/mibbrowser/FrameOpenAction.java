/*
 * On any action, constructs a trap receiver settings dialog owned by the main frame, logging any
 * exception raised while building it.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.Logger2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FrameOpenAction implements ActionListener {
    public void actionPerformed(ActionEvent actionevent) {
        try {
            TrapReceiverSettingsDialog mibnavigatorframe = new TrapReceiverSettingsDialog(MainFrame.getFrame());
        }catch(Exception e) {
            Logger2.error(e);
        }
    }
}
