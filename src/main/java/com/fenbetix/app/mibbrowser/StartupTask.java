/*
 * Opens the network discovery window: a dialog over the main frame, holding a MibBrowserFrame and
 * centered on the frame.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.Logger2;
import com.fenbetix.util.MibBrowserUtil;
import com.ui.FrameUtil;

import javax.swing.JDialog;

class StartupTask implements Runnable {
	public void run() {
		try {
			// Whether the dialog is modal comes from MainFrame.isDialog().
			JDialog dialog = new JDialog(MainFrame.getFrame(), MibBrowserUtil
					.getString("Network Discovery"), MainFrame.isDialog());
			MibBrowserFrame panel = new MibBrowserFrame();
			dialog.setContentPane(panel);
			dialog.setSize(980, 400);
			dialog.addWindowListener(new DiscoveryWindowListener(this, panel, dialog));
			FrameUtil.centerOnFrame(MainFrame.getFrame(), dialog);
			// If the dialog is modal, this call blocks run until the dialog closes.
			dialog.setVisible(true);
		} catch (Exception e) {
			// Failures are only logged and never reach the caller.
			Logger2.error(e);
		}
	}
}
