/*
 * Runnable that builds and shows a 500 by 300 Ping dialog holding a PingTracePanel. The dialog is
 * owned by and centred on the main frame, and its modality comes from MainFrame.isDialog.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.Logger2;
import com.fenbetix.util.MibBrowserUtil;
import com.ui.FrameUtil;

import javax.swing.JDialog;

class PingDialogOpener implements Runnable {
    public void run() {
        try {
            final JDialog f = new JDialog(MainFrame.getFrame(), MibBrowserUtil.getString("Ping"), MainFrame.isDialog());

            PingTracePanel commandsPanel = new PingTracePanel(f, "Ping");

            f.setContentPane(commandsPanel);
            f.setSize(500, 300);
            // Disposing on close releases the dialog, and each run builds a new one.
            f.setDefaultCloseOperation(javax.swing.JDialog.DISPOSE_ON_CLOSE);
            FrameUtil.centerOnFrame(MainFrame.getFrame(), f);
            f.setVisible(true);
        } catch (Exception e) {
            Logger2.error(e);
        }
    }
}
