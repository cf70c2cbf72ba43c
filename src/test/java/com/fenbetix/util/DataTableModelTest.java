/*
 * Checks that DataTableModel sorts a wrapped DefaultTableModel by a column and compares Integers
 * as numbers. It re-sorts when the underlying model changes and returns to model order when
 * sorting is turned off.
 */
package com.fenbetix.util;

import static org.junit.Assert.assertEquals;

import javax.swing.table.DefaultTableModel;

import org.junit.Test;

public class DataTableModelTest {

	@Test
	public void sortsByColumnAndFollowsModelChanges() {
		DefaultTableModel model = new DefaultTableModel(new Object[][] {
				{"b", new Integer(2)}, {"a", new Integer(10)}, {"c", new Integer(1)}}, new Object[] {"name", "n"});
		DataTableModel sorter = new DataTableModel(model);
		sorter.setSortingStatus(1, DataTableModel.DESCENDING);
		assertEquals("a", sorter.getValueAt(0, 0)); // 10 > 2 as numbers, not as text
		assertEquals("c", sorter.getValueAt(2, 0));
		model.setValueAt(new Integer(20), 2, 1); // a change in the sorted column reorders
		assertEquals("c", sorter.getValueAt(0, 0));
		sorter.setSortingStatus(1, DataTableModel.NOT_SORTED);
		// Unsorted, the rows appear in model order, so b comes first.
		assertEquals("b", sorter.getValueAt(0, 0));
	}
}
