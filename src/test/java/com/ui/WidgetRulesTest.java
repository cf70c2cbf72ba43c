package com.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.junit.Test;

public class WidgetRulesTest {

	/** Listeners read the state from before the click; the button toggles after them. */
	@Test
	public void pollButtonTogglesAfterListeners() {
		final PollButton button = new PollButton("Poll");
		final boolean[] seen = new boolean[1];
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				seen[0] = button.getState();
			}
		});
		button.doClick(0);
		assertFalse(seen[0]);
		assertTrue(button.getState());
		button.doClick(0);
		assertTrue(seen[0]);
		assertFalse(button.getState());
	}

	/** A cancelled start sets the state true, so the button ends up not polling. */
	@Test
	public void pollButtonCancelledStartStaysOff() {
		final PollButton button = new PollButton("Poll");
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				button.setState(true);
			}
		});
		button.doClick(0);
		assertFalse(button.getState());
	}

	@Test
	public void baseTableModelSortsByColumn() {
		BaseTableModel model = new BaseTableModel();
		model.setColumnIdentifiers(new Object[] { "name", "value" });
		model.addRow(new Object[] { "b", new Object() });
		model.addRow(new Object[] { "c", new Object() });
		model.addRow(new Object[] { "a", new Object() });
		assertTrue(model.isSortable(0));
		assertFalse(model.isSortable(1));
		model.setSortByColumn(0, true);
		assertEquals("a", model.getValueAt(0, 0));
		assertEquals("c", model.getValueAt(2, 0));
		model.setSortByColumn(0, false);
		assertEquals("c", model.getValueAt(0, 0));
	}
}
