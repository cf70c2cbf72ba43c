/*
 * Builds a modal poll editor and saves the result. Agents come from a separate Add Agent dialog
 * built by createAddAgentPanel, whose listeners reach the private fields through the static
 * accessors. Variable rows are handled by the public methods addVar, modifyVar, getCurrentVar and
 * getAllVarName, which act on the selected row or on all rows of the table. On Ok, doOk validates
 * the form, asks before replacing a poll of the same name and builds a PollGroup for doSavePoll.
 * The caller reads isOk afterwards to learn whether a poll was stored.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.app.mibbrowser.db.Database;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.MibBrowserUtil;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.JTextComponent;

import org.apache.log4j.Logger;

/**
 * This dialog creates a poll: a name, an interval, the agents and the variables (OID and GET or
 * GET-NEXT) read from each agent at that interval. The poll is stored in the database.
 */
public class PollDialog extends JDialog implements ActionListener {

	private static final Logger logger = Logger.getLogger(PollDialog.class.getName());

	/**
	 * One row per poll; its variables go to pm_poll_vars under the same poll_name_c.
	 */
	public static final String POLL_TABLE_NAME = "pm_poll";

	private JTextField _pollName = new JTextField(30);
	/**
	 * Starts at 10 seconds; doOk accepts only a positive integer here.
	 */
	private JTextField _interval = new JTextField("10", 6);
	/**
	 * Not editable: agents are added through the Add Agent dialog, never typed in.
	 */
	private JTextField _agentsField = new JTextField(30);
	/**
	 * Replaced each time createAddAgentPanel runs, so it belongs to the latest Add Agent dialog;
	 * null before the first one.
	 */
	private JComboBox _address;
	/**
	 * Handed to the PollGroup on Ok; getAgents and getEntries return this same list, so changes
	 * made through either appear here.
	 */
	private ArrayList<AgentProperties> _agents = new ArrayList<AgentProperties>();

	private JButton _addAgent, _clearAgents, _addVar, _modify, _delete, _ok, _cancel;
	private DefaultTableModel _model;
	private JTable _varTable;
	/**
	 * Set only after a successful save; stays false on Cancel, on window close and on any
	 * validation or save failure.
	 */
	private boolean _isOk;

	public PollDialog(Frame f) {
		// true makes the dialog modal, so the caller waits until it closes and can then read isOk.
		super(f, true);
		setTitle("Create Poll");
		initComponent();
		pack();
	}

	private void initComponent() {
		addWindowListener(new WindowCloseListener(this));

		_addAgent = new JButton("Add Agent");
		_addAgent.addActionListener(new AddAgentListener(this));
		_clearAgents = new JButton("Clear");
		_clearAgents.addActionListener(new ClearListener(this));
		_addVar = new JButton("Add Variable");
		_modify = new JButton("Modify");
		_delete = new JButton("Delete");
		_ok = new JButton("Ok");
		_cancel = new JButton("Cancel");
		// These five buttons share actionPerformed, which tells them apart by event source; the
		// two agent buttons have their own listeners.
		JButton[] buttons = {_addVar, _modify, _delete, _ok, _cancel};
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].addActionListener(this);
		}
		_agentsField.setEditable(false);

		// The column order name, OID, operation is relied on by getCurrentVar, modifyVar,
		// getAllVarName and doOk's reads of row.get(0..2).
		_model = new DefaultTableModel(null, new Vector(Arrays.asList(new String[] {"Variable Name", "Variable OID", "Operation"})));
		_varTable = new PollVariableTable(this, _model);
		_varTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JScrollPane varPane = new JScrollPane(_varTable);
		varPane.setBorder(BorderFactory.createEtchedBorder());
		varPane.setPreferredSize(new Dimension(200, 250));

		JPanel agentButtons = new JPanel();
		agentButtons.add(_addAgent);
		agentButtons.add(_clearAgents);
		JPanel varButtons = new JPanel();
		varButtons.add(_addVar);
		varButtons.add(_modify);
		varButtons.add(_delete);

		// Five columns (label, gap, growing field, gap, buttons) and eleven rows whose even rows
		// are 5dlu gaps, so components sit on rows 1, 3, 5, 7, 9 and 11.
		FormLayout layout = new FormLayout("left:pref,5dlu,pref:grow,5dlu,pref",
			"p,5dlu,p,5dlu,p,5dlu,p,5dlu,p,5dlu,p");
		PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();
		CellConstraints cc = new CellConstraints();
		builder.addLabel("Poll Name:", cc.xy(1, 1));
		builder.add(_pollName, cc.xywh(3, 1, 3, 1));
		builder.addLabel("Interval (seconds):", cc.xy(1, 3));
		builder.add(_interval, cc.xy(3, 3));
		builder.addLabel("Agents:", cc.xy(1, 5));
		builder.add(_agentsField, cc.xy(3, 5));
		builder.add(agentButtons, cc.xy(5, 5));
		builder.addSeparator("All variables of the poll:", cc.xywh(1, 7, 5, 1));
		builder.add(varButtons, cc.xywh(1, 9, 5, 1));
		builder.add(varPane, cc.xywh(1, 11, 5, 1));

		JPanel jpButton = new JPanel();
		jpButton.add(_ok);
		jpButton.add(_cancel);
		JPanel root = new JPanel(new BorderLayout());
		root.add(builder.getPanel(), BorderLayout.CENTER);
		root.add(jpButton, BorderLayout.SOUTH);
		setContentPane(root);
	}

	/**
	 * The content of the Add Agent dialog: an address field (offering the addresses of the main
	 * window) with Add and Cancel.
	 */
	static JPanel createAddAgentPanel(PollDialog pollDialog, JDialog dialog) {
		pollDialog._address = new JComboBox();
		pollDialog._address.setEditable(true);
		JComboBox addresses = AddressComboHolder.getAddressCombo();
		// The main window's address combo may be null; the list then starts empty and the user
		// types an address.
		for (int i = 0; addresses != null && i < addresses.getItemCount(); i++) {
			pollDialog._address.addItem(addresses.getItemAt(i));
		}
		JButton add = new JButton(MibBrowserUtil.getString("Add"));
		add.addActionListener(new AddAgentActionListener(pollDialog, dialog));
		JButton cancel = new JButton(MibBrowserUtil.getString("Cancel"));
		cancel.addActionListener(new AddAgentCancelListener(pollDialog, dialog));

		JPanel fields = new JPanel();
		fields.add(new javax.swing.JLabel(MibBrowserUtil.getString("Address") + ":"));
		pollDialog._address.setPreferredSize(new Dimension(300, 25));
		fields.add(pollDialog._address);
		JPanel buttons = new JPanel();
		buttons.add(add);
		buttons.add(cancel);
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(fields, BorderLayout.NORTH);
		panel.add(buttons, BorderLayout.SOUTH);
		return panel;
	}

	static JComboBox getAddress(PollDialog pollDialog) {
		return pollDialog._address;
	}

	static ArrayList<AgentProperties> getAgents(PollDialog pollDialog) {
		return pollDialog._agents;
	}

	static JTextField getAgentsField(PollDialog pollDialog) {
		return pollDialog._agentsField;
	}

	static List getEntries(PollDialog pollDialog) {
		return pollDialog._agents;
	}

	static JTextComponent getTextComponent(PollDialog pollDialog) {
		return pollDialog._agentsField;
	}

	/**
	 * The selected variable row: name, OID, operation.
	 */
	public Vector getCurrentVar() {
		// Needs a selected row; actionPerformed opens Modify only after checking that
		// getSelectedRow is not -1.
		Vector var = new Vector();
		int row = _varTable.getSelectedRow();
		for (int i = 0; i < 3; i++) {
			var.addElement(_varTable.getValueAt(row, i));
		}
		return var;
	}

	public Vector getAllVarName() {
		// Collects column 0 of every row in table order; empty when the table is.
		Vector names = new Vector();
		for (int i = 0; i < _varTable.getRowCount(); i++) {
			names.addElement(_varTable.getValueAt(i, 0));
		}
		return names;
	}

	public void addVar(Vector vAdd) {
		_model.addRow(vAdd);
	}

	public void modifyVar(Vector vModify) {
		// Overwrites the three cells of the selected row with the first three elements of vModify,
		// which must therefore hold at least three.
		int row = _varTable.getSelectedRow();
		for (int i = 0; i < 3; i++) {
			_model.setValueAt(vModify.get(i), row, i);
		}
	}

	public boolean isOk() {
		return _isOk;
	}

	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source == _addVar) {
			new VariableDialog(this, "Add Variable", true);
		} else if (source == _modify || source == _delete) {
			// Modify and Delete share the no-selection check; Delete then removes the row at once,
			// with no confirmation.
			if (_varTable.getSelectedRow() == -1) {
				JOptionPane.showMessageDialog(this, "Choose a row of variables first");
			} else if (source == _modify) {
				new VariableDialog(this, "Modify", false);
			} else {
				_model.removeRow(_varTable.getSelectedRow());
			}
		} else if (source == _ok) {
			doOk();
		} else if (source == _cancel) {
			// Cancel only disposes, leaving _isOk false.
			dispose();
		}
	}

	private void doOk() {
		String name = _pollName.getText().trim();
		int interval;
		try {
			// Text that is not a number becomes 0, so "abc" and "-5" both fail the positive check
			// below with the interval message.
			interval = Integer.parseInt(_interval.getText().trim());
		} catch (NumberFormatException ex) {
			interval = 0;
		}
		// The checks run in this order and only the first failure is shown: name, interval,
		// agents, variables.
		String error = name.length() == 0 ? "Poll name cannot be empty"
			: interval <= 0 ? "The interval must be a positive number of seconds"
			: _agents.isEmpty() ? "Add an agent first"
			: _model.getRowCount() == 0 ? "Add a variable first" : null;
		if (error != null) {
			JOptionPane.showMessageDialog(this, error);
			return;
		}
		// Existing polls are matched by toString against the name; declining the overwrite returns
		// with the dialog still open, while accepting goes on to doSavePoll, which deletes the old
		// poll.
		List polls = MonitorRegistry.getPolls();
		for (int i = 0; i < polls.size(); i++) {
			if (name.equals(polls.get(i).toString())
					&& JOptionPane.showConfirmDialog(this, "Poll already exists. Do you want to overwrite it?",
						"Warning", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
				return;
			}
		}
		PollGroup poll = new PollGroup(name, interval, _agents);
		Vector rows = _model.getDataVector();
		for (int i = 0; i < rows.size(); i++) {
			Vector row = (Vector) rows.get(i);
			// An operation cell of "GET" becomes op 0; any other value, such as GET-NEXT, becomes
			// 1.
			poll.addVar(new PollVariable(row.get(0).toString().trim(), row.get(1).toString().trim(),
				"GET".equals(row.get(2)) ? 0 : 1));
		}
		// On failure the dialog stays open for another try and _isOk stays false.
		if (!doSavePoll(poll)) {
			JOptionPane.showMessageDialog(this, "Failed to update", "Error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		_isOk = true;
		dispose();
	}

	/**
	 * Stores a poll and its variables, replacing a poll of the same name.
	 *
	 * @return true when it was stored
	 */
	public static boolean doSavePoll(PollGroup poll) {
		// Any stored poll of this name is deleted first, so a save replaces it; this runs before
		// the inserts below and is not undone if they fail.
		ExpressionDialog.doDeletePoll(poll.getName());
		List values = new ArrayList();
		values.add(poll.getName());
		// The values follow the column names in order: name, interval in seconds, agents as JSON
		// text.
		values.add(new Integer(poll.getInterval()));
		values.add(poll.getAgentsJson());
		// If the poll row cannot be stored, no variable rows are written.
		if (!Database.insert(POLL_TABLE_NAME, new String[] {"poll_name_c", "interval_c", "agents_c"}, values)) {
			return false;
		}
		Connection cnxn = Database.getConnection();
		PreparedStatement pst = null;
		try {
			// One prepared statement is reused for every variable, with all four parameters bound
			// again each time; op is stored as the text "0" or "1".
			pst = cnxn.prepareStatement("insert into pm_poll_vars (poll_name_c,var_name_c,var_oid_c,op_c) values (?,?,?,?)");
			List<PollVariable> vars = poll.getVars();
			for (int i = 0; i < vars.size(); i++) {
				PollVariable var = vars.get(i);
				pst.setString(1, poll.getName());
				pst.setString(2, var.name);
				pst.setString(3, var.oid);
				pst.setString(4, String.valueOf(var.op));
				pst.executeUpdate();
			}
			// A poll with no variables still returns true here.
			return true;
		} catch (SQLException ex) {
			logger.error("SQL exception:" + poll.getName(), ex);
			return false;
		} finally {
			// This finally block runs on success and on failure alike, closing the connection and
			// statement and calling MonitorRegistry.resetPolls.
			Database.closeConnection(cnxn, pst, null);
			MonitorRegistry.resetPolls();
		}
	}
}
