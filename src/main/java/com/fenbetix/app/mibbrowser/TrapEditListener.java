/*
 * Opens a modal EditTrapDialog for the trap sender table's selected row, passing its OID, value
 * and name cells and the row index. Nothing happens when no row is selected; with several rows
 * selected, JTable's getSelectedRow gives the lowest index.
 */
package com.fenbetix.app.mibbrowser;

import com.ui.FrameUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

		class TrapEditListener implements ActionListener {

		final TrapSender sender;

		TrapEditListener(TrapSender sender) {
			this.sender = sender;
		}

		/**
	     * Invoked when an action occurs.
	     */
		@Override
		public void actionPerformed(ActionEvent e) {
			boolean b = ObfuscationFlags.debugMode;
			int rows = TrapSender.getTrapSenderTable(sender).getSelectedRowCount();
			if (!b)
				if (rows <= 0) {
					return;
				}
			int selectedRow = TrapSender.getTrapSenderTable(sender).getSelectedRow();
			// Model columns 0, 1 and 2 hold the OID, value and name, in that order.
			Object oid = TrapSender.getTrapSenderTableModel(sender).getValueAt(
					selectedRow, 0);
			Object value = TrapSender.getTrapSenderTableModel(sender).getValueAt(
					selectedRow, 1);
			Object name = TrapSender.getTrapSenderTableModel(sender).getValueAt(
					selectedRow, 2);
			Object[] tmp = { oid, value, name };
			final EditTrapDialog dlg = new EditTrapDialog(MainFrame
					.getFrame(), true, TrapSender.getTrapSenderTableModel(sender),tmp, selectedRow);
			FrameUtil.centerOnFrame(MainFrame.getFrame(), dlg);
			dlg.setVisible(true);
		}

	}
