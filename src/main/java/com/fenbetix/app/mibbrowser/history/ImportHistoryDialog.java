package com.fenbetix.app.mibbrowser.history;

import com.fenbetix.util.DateRangeDialog;

import java.awt.Frame;

/**
 * Asks for the time range of the historical traps to import into the trap table.
 */
public class ImportHistoryDialog extends DateRangeDialog {

	public ImportHistoryDialog(Frame parent, boolean modal, String title) {
		// The parent takes the title before modal, the reverse of this constructor's order.
		super(parent, title, modal);
		pack();
	}

	public boolean isOk() {
		return isOK();
	}

	/**
	 * @return from and to, in epoch milliseconds
	 */
	public long[] getTimeRange() {
		return new long[] {getFromTime(), getToTime()};
	}
}
