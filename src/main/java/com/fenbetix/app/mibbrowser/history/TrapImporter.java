package com.fenbetix.app.mibbrowser.history;

import com.fenbetix.app.mibbrowser.TrapEvent;
import com.fenbetix.app.mibbrowser.TrapTableModel;
import com.fenbetix.app.mibbrowser.database.TrapDatabase;

import java.util.List;

/**
 * Loads historical traps from the trap database into a trap table.
 */
public class TrapImporter {

	private TrapImporter() {
	}

	/**
	 * Adds the traps received within the range to the model, newest on top.
	 *
	 * @param timeRange from and to, in epoch milliseconds
	 */
	public static void importDataToTrapTable(TrapTableModel model, long[] timeRange) {
		// timeRange needs at least two entries, and both ends are included. Records arrive oldest
		// first and are added in that order.
		List<TrapEvent> events = TrapDatabase.getRecords(timeRange[0], timeRange[1]);
		for (TrapEvent event : events) {
			model.addNewTrap(event);
		}
	}
}
