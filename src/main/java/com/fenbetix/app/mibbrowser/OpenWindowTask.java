/*
 * Runnable that shows the Trace Route dialog over the main frame, modal as MainFrame.isDialog()
 * says and centred on it; any failure is logged, not thrown.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.Logger2;
import com.fenbetix.util.MibBrowserUtil;
import com.ui.FrameUtil;

import javax.swing.JDialog;

class OpenWindowTask implements Runnable {
    public void run() {
        try {
            JDialog dialog = new JDialog(MainFrame.getFrame(), MibBrowserUtil.getString("Trace Route"), MainFrame.isDialog());
            dialog.setContentPane(new PingTracePanel(dialog, "Trace Route"));
            dialog.setSize(500, 300);
            // 2 is WindowConstants.DISPOSE_ON_CLOSE, so closing the window frees the dialog.
            dialog.setDefaultCloseOperation(2);
            FrameUtil.centerOnFrame(MainFrame.getFrame(), dialog);
            dialog.setVisible(true);
        } catch (Exception e) {
            Logger2.error(e);
        }

    }
}
