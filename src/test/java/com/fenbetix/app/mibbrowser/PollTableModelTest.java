/*
 * Checks the two halves of polling: the table model built from a poll group, and the poll button
 * of a live table view. The model gets one leading "Agent" column followed by one column per poll
 * variable in the order they were added, and one row per agent. The button test starts a view,
 * waits for its listener to be attached, then clicks twice to start and stop polling, checking the
 * button state, the timer and whether columns may be reordered.
 */
package com.fenbetix.app.mibbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenbetix.util.AgentProperties;

import java.util.ArrayList;

import org.junit.Test;

public class PollTableModelTest {

	@Test
	public void pollGroupTableHasAgentColumnThenOneColumnPerVariable() {
		PollGroup group = new PollGroup("uplinks", 10, new ArrayList<AgentProperties>());
		group.addVar(new PollVariable("ifInOctets", "1.3.6.1.2.1.2.2.1.10.1", 0));
		group.addVar(new PollVariable("ifOutOctets", "1.3.6.1.2.1.2.2.1.16.1", 1));
		// The group has no agents yet, so the model has its three columns but no rows.
		RowTableModel model = PollTableView.getTableModel(group);
		assertEquals("Agent", model.getColumnName(0));
		assertEquals("ifOutOctets", model.getColumnName(2));
		assertEquals(0, model.getRowCount());

		ArrayList<AgentProperties> agents = new ArrayList<AgentProperties>();
		agents.add(new AgentProperties("10.0.0.1", 161));
		agents.add(new AgentProperties("10.0.0.2", 1161));
		model = PollTableView.getTableModel(new PollGroup("agents", 10, agents));
		assertEquals(2, model.getRowCount());
		// Row 1 is the second agent, and its Agent cell joins address and port as "ip:port".
		assertEquals("10.0.0.2:1161", model.getValueAt(1, 0));
	}

	/** The poll button of a table view goes through PollToggleListener, hooked up by TableLoaderThread. */
	@Test
	public void pollButtonStartsThenStopsPolling() throws Exception {
		ArrayList<AgentProperties> agents = new ArrayList<AgentProperties>();
		agents.add(new AgentProperties("127.0.0.1", 161));
		PollTableView view = new PollTableView(null, new PollGroup("local", 60, agents));
		// Waits up to 200 × 25 ms (about five seconds) for the button's listener to appear;
		// clicking before it is attached would change nothing.
		for (int i = 0; i < 200 && view._pollBtn.getActionListeners().length == 0; i++) {
			Thread.sleep(25);
		}
		view._pollBtn.doClick(0);
		assertTrue(view._pollBtn.getState());
		assertTrue(view._pollListener.getTimer().isAlive());
		// While polling runs, the column order is locked.
		assertFalse(view._table.getTableHeader().getReorderingAllowed());
		// The second click stops polling: the listener drops its timer to null and column
		// reordering is allowed again.
		view._pollBtn.doClick(0);
		assertFalse(view._pollBtn.getState());
		assertNull(view._pollListener.getTimer());
		assertTrue(view._table.getTableHeader().getReorderingAllowed());
	}
}
