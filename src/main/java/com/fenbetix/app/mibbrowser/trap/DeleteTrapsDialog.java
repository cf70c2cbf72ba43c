package com.fenbetix.app.mibbrowser.trap;

import com.fenbetix.app.mibbrowser.database.TrapDatabase;
import com.fenbetix.util.DateRangeDialog;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

/**
 * Asks for a time range and deletes the historical traps received within it.
 */
public class DeleteTrapsDialog extends DateRangeDialog {

	public DeleteTrapsDialog(Frame parent, boolean modal, String title) {
		super(parent, title, modal);
		pack();
	}

	/**
	 * After OK has accepted the range, the traps in it are deleted and the count is shown.
	 */
	@Override
	public void actionPerformed(ActionEvent event) {
		// The base dialog handles the event first, so isOK and the from/to times reflect the
		// button just pressed.
		super.actionPerformed(event);
		if (!isOK()) return;
		int count = TrapDatabase.deleteRecords(getFromTime(), getToTime());
		// A negative count from deleteRecords means failure; zero is reported as a normal result.
		if (count < 0) {
			JOptionPane.showMessageDialog(getOwner(), "Failed to delete traps.", "Error", JOptionPane.ERROR_MESSAGE);
		} else {
			JOptionPane.showMessageDialog(getOwner(), count + " trap(s) deleted.");
		}
	}
}
