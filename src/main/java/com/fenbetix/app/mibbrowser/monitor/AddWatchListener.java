/*
 * Reads the agents from the shared address field and the OIDs from either the result table or the
 * OID field, then shows one modal OK/Cancel dialog. On OK it builds a WatchItem for every agent
 * and OID pair and hands each to the single WatchPanel instance; on Cancel or with no agents
 * nothing is added.
 */
package com.fenbetix.app.mibbrowser.monitor;

import com.fenbetix.app.mibbrowser.ActionHelper;
import com.fenbetix.app.mibbrowser.AddressComboHolder;
import com.fenbetix.app.mibbrowser.BrowserPanel;
import com.fenbetix.app.mibbrowser.MainFrame;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * "Add to Watches": asks for the operation and the threshold rule, adds a watch for each chosen
 * OID on each agent of the address field, then opens the Watches tab. From a result table the
 * selected rows give the OIDs, otherwise the OID field does.
 */
public class AddWatchListener implements ActionListener {

	/**
	 * Fixed at construction; it decides where actionPerformed takes its OIDs from.
	 */
	private final boolean _fromResultTable;

	public AddWatchListener(boolean fromResultTable) {
		_fromResultTable = fromResultTable;
	}

	public void actionPerformed(ActionEvent e) {
		AgentProperties[] agents = BrowserPanel.getAgentProp(AddressComboHolder.getAddressCombo());
		// Returning here means no dialog is shown when the address field yields no agent.
		if (agents == null || agents.length == 0) {
			return;
		}
		List oids = new ArrayList();
		if (_fromResultTable) {
			List objects = BrowserPanel.getOidObject();
			for (int i = 0; i < objects.size(); i++) {
				// Each selected object's toString() is used as the OID text.
				oids.add(objects.get(i).toString());
			}
		} else {
			oids.add(AddressComboHolder.getOID());
		}

		JComboBox operation = new JComboBox(new String[] {"GET", "GET-NEXT"});
		JComboBox condition = new JComboBox(WatchItem.CONDITIONS);
		JTextField threshold = new JTextField(10);
		JPanel panel = new JPanel(new GridLayout(3, 2, 5, 5));
		panel.add(new JLabel(MibBrowserUtil.getString("Operation") + ":"));
		panel.add(operation);
		panel.add(new JLabel(MibBrowserUtil.getString("Condition") + ":"));
		panel.add(condition);
		panel.add(new JLabel(MibBrowserUtil.getString("Threshold") + ":"));
		panel.add(threshold);
		if (JOptionPane.showConfirmDialog(MainFrame.getFrame(), panel, AddressComboHolder.ADD_WATCH,
				JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
			return;
		}

		// This is a cross product: 2 agents and 3 OIDs give 6 watches, all sharing the same
		// operation, condition and threshold.
		for (int i = 0; i < agents.length; i++) {
			for (int j = 0; j < oids.size(); j++) {
				WatchItem item = new WatchItem();
				item.setOid((String) oids.get(j));
				// Indexes are stored, not the text: 0 is GET and 1 is GET-NEXT, and the condition
				// index points into WatchItem.CONDITIONS.
				item.setOperation(operation.getSelectedIndex());
				item.setCondition(condition.getSelectedIndex());
				// The threshold is trimmed but not checked here, so it may be empty.
				item.setThreshold(threshold.getText().trim());
				item.setAgentProperties(agents[i]);
				WatchPanel.getInstance().addWatch(item);
			}
		}
		ActionHelper.openWatchTab();
	}
}
