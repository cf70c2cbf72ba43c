/*
 * Base panel for table views that lays children out with BorderLayout and supplies empty defaults:
 * the table view action, no columns, no OIDs and no agent.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.AgentProperties;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JPanel;

public class BaseTablePanel extends JPanel {

	public BaseTablePanel() {
		super(new BorderLayout());
	}

	protected String getAction() {
		return AddressComboHolder.TABLEVIEW;
	}

	protected Vector getColumnNames() {
		return new Vector();
	}

	protected List getOIDs() {
		return new ArrayList();
	}

	protected AgentProperties getAgentProperties() {
		return null;
	}
}
