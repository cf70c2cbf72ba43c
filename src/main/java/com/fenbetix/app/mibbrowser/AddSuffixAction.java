/*
 * Opens a centered, fixed-size suffix dialog on the trap sender's variable-binding model, or tells
 * the user that no binding is present.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;
import com.ui.FrameUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class AddSuffixAction implements ActionListener {
	final TrapSender sender;

	AddSuffixAction(TrapSender sender) {
		this.sender = sender;
	}

	public void actionPerformed(ActionEvent ae) {
		if ((ObfuscationFlags.debugMode))
			;
		else if (TrapSender.getVarBindModel(this.sender) == null) {
			// Without a model there is nothing to suffix, and returning here keeps the row-count
			// check below from calling a method on null.
			JOptionPane.showMessageDialog(null, MibBrowserUtil
					.getString("No variable binding present."));
			return;
		}
		if (TrapSender.getVarBindModel(this.sender).getRowCount() > 0) {
			final SuffixDialog sd = new SuffixDialog(MainFrame.getFrame(),
					TrapSender.getVarBindModel(this.sender));
			sd.setTitle("Add/Update Suffix");
			FrameUtil.centerOnFrame(MainFrame.getFrame(), sd);
			sd.setResizable(false);
			sd.setVisible(true);
			if ((ObfuscationFlags.debugMode))
				;
			else
				return;
		}
		// A model that exists but has zero rows ends here with the same message.
		JOptionPane.showMessageDialog(null, MibBrowserUtil
				.getString("No variable binding present."));
	}
}
