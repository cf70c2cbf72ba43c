/*
 * Checks that MibNodeDetailPanel shows a selected MibNode's name, OID, module and description in
 * the value column of its table, and blanks the rows when given null.
 */
package com.fenbetix.app.mibbrowser;

import static org.junit.Assert.assertEquals;

import com.fenbetix.util.MibNode;

import javax.swing.JTable;

import org.junit.Test;

public class MibNodeDetailPanelTest {

	@Test
	public void selectedNodeFillsTheDetailRows() {
		MibNode module = new MibNode("IF-MIB");
		MibNode ifIndex = new MibNode("ifIndex");
		module.appendChild(ifIndex);
		ifIndex.setOID(".1.3.6.1.2.1.2.2.1.1");
		ifIndex.setDescription("A unique value for each interface.");

		MibNodeDetailPanel panel = new MibNodeDetailPanel(null);
		// buildPanel returns a scroll pane whose view is the detail table.
		JTable table = (JTable) panel.buildPanel().getViewport().getView();
		panel.setProp(ifIndex);

		assertEquals("ifIndex", table.getValueAt(0, 1));
		assertEquals(".1.3.6.1.2.1.2.2.1.1", table.getValueAt(1, 1));
		assertEquals("IF-MIB", table.getValueAt(2, 1));
		// the renderer shows the description up to the tool tip mark
		assertEquals("A unique value for each interface.!@#", table.getValueAt(8, 1));

		panel.setProp(null);
		assertEquals("", table.getValueAt(0, 1));
	}
}
