/*
 * Checks column sorting in BaseTableModel, text kept by a vertical HtmlLabel, and icon clearing in
 * ColorAwareCellRenderer.
 */
package com.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class WidgetRulesTest {

	@Test
	public void baseTableModelSortsByColumn() {
		BaseTableModel model = new BaseTableModel();
		model.setColumnIdentifiers(new Object[] { "name", "value" });
		model.addRow(new Object[] { "b", new Object() });
		model.addRow(new Object[] { "c", new Object() });
		model.addRow(new Object[] { "a", new Object() });
		assertTrue(model.isSortable(0));
		// Expected: the column of plain Object values is not sortable, while the string column is.
		assertFalse(model.isSortable(1));
		model.setSortByColumn(0, true);
		assertEquals("a", model.getValueAt(0, 0));
		assertEquals("c", model.getValueAt(2, 0));
		// Sorting the same column descending reverses the order.
		model.setSortByColumn(0, false);
		assertEquals("c", model.getValueAt(0, 0));
	}

	@Test
	public void baseTableModelSortsEmptyCellsLast() {
		BaseTableModel model = new BaseTableModel();
		model.setColumnIdentifiers(new Object[] { "name" });
		model.addRow(new Object[] { "b" });
		model.addRow(new Object[] { null });
		model.addRow(new Object[] { "a" });
		model.setSortByColumn(0, true);
		assertEquals("a", model.getValueAt(0, 0));
		assertEquals("b", model.getValueAt(1, 0));
		// A null cell sorts after all values in ascending order.
		assertNull(model.getValueAt(2, 0));
	}

	@Test
	public void verticalLabelStillShowsTextAfterSetText() {
		HtmlLabel label = new HtmlLabel("in", true);
		label.setText("out");
		assertEquals("out", label.getVerticalLabelText());
		// An icon is still set after the text change.
		assertNotNull(label.getIcon());
	}

	@Test
	public void colorRendererClearsTheSwatchForAnEmptyCell() {
		com.fenbetix.app.mibbrowser.ColorAwareCellRenderer renderer =
			new com.fenbetix.app.mibbrowser.ColorAwareCellRenderer(10, 10);
		javax.swing.JTable table = new javax.swing.JTable(2, 1);
		// Renders a color first, so the reused renderer holds a swatch from the earlier cell.
		renderer.getTableCellRendererComponent(table, java.awt.Color.RED, false, false, 0, 0);
		javax.swing.JLabel label = (javax.swing.JLabel) renderer.getTableCellRendererComponent(table, null,
			false, false, 1, 0);
		// The empty cell must not keep that swatch.
		assertNull(label.getIcon());
	}
}
