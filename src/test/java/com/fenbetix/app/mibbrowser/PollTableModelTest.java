package com.fenbetix.app.mibbrowser;

import static org.junit.Assert.assertEquals;

import com.fenbetix.util.AgentProperties;

import java.util.ArrayList;

import org.junit.Test;

public class PollTableModelTest {

	@Test
	public void pollGroupTableHasAgentColumnThenOneColumnPerVariable() {
		PollGroup group = new PollGroup("uplinks", 10, new ArrayList<AgentProperties>());
		group.addVar(new PollVariable("ifInOctets", "1.3.6.1.2.1.2.2.1.10.1", 0));
		group.addVar(new PollVariable("ifOutOctets", "1.3.6.1.2.1.2.2.1.16.1", 1));
		RowTableModel model = TableView2.getTableModel(group);
		assertEquals("Agent", model.getColumnName(0));
		assertEquals("ifOutOctets", model.getColumnName(2));
		assertEquals(0, model.getRowCount());

		ArrayList<AgentProperties> agents = new ArrayList<AgentProperties>();
		agents.add(new AgentProperties("10.0.0.1", 161));
		agents.add(new AgentProperties("10.0.0.2", 1161));
		model = TableView2.getTableModel(new PollGroup("agents", 10, agents));
		assertEquals(2, model.getRowCount());
		assertEquals("10.0.0.2:1161", model.getValueAt(1, 0));
	}
}
