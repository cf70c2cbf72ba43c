/*
 * Selects the last row, column 0, of the comparator's compare-result table and clears any other
 * selection, so the newest result row is focused.
 */
package com.fenbetix.app.mibbrowser;

class SelectLastRowTask implements Runnable {
	final DeviceComparator comparator;

	SelectLastRowTask(DeviceComparator deviceComparator) {
		this.comparator = deviceComparator;
	}

	public void run() {
		int rowCount = (DeviceComparator.getCompareResultTable(comparator)).getRowCount();
		(DeviceComparator.getCompareResultTable(comparator)).changeSelection(rowCount - 1, 0, false, false);
	}
}
