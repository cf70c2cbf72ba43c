/*
 * Builds a scrollable JGoodies form for one trap rule, fills it from a working rule and, on OK,
 * writes the fields back into that rule. The constructor creates the body before populate fills
 * it. Since the dialog is modal, callers read getRule() after setVisible returns. The SNMP request
 * is edited in a nested SnmpRequestDialog on the same working rule, and the check box then decides
 * in save() whether that request is kept.
 */
package com.fenbetix.app.mibbrowser.rules;

import com.fenbetix.util.Logger2;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.ui.FrameUtil;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Modal editor of a trap rule: name, conditions, severity, description and actions. The rule is
 * edited on a copy; getRule() gives the edited rule after OK and null after Cancel.
 */
public class RuleEditorDialog extends JDialog implements ActionListener {

	/**
	 * SEVERITIES and SEVERITY_VALUES are parallel: combo index i stands for SEVERITY_VALUES[i],
	 * e.g. index 2 "Medium" gives 10. A new level must be added to both arrays at the same
	 * position.
	 */
	private static final String[] SEVERITIES = {"None", "Low", "Medium", "High"};
	private static final int[] SEVERITY_VALUES = {Rule.SEVERITY_NONE, Rule.SEVERITY_LOW, Rule.SEVERITY_MEDIUM,
			Rule.SEVERITY_HIGH};

	/**
	 * The working rule: a copy of the caller's rule or a new one. save() changes it and getRule()
	 * hands it out.
	 */
	private Rule _rule;
	/**
	 * Set only when save() succeeds on OK. Any other way of closing leaves it false, so getRule()
	 * returns null.
	 */
	private boolean _isOk = false;

	private JTextField _nameField = new JTextField();
	private JTextField _trapOIDField = new JTextField();
	private JTextField _sourceIPsField = new JTextField();
	private JComboBox _severityCombo = new JComboBox(SEVERITIES);
	private JTextArea _descriptionArea = new JTextArea(4, 40);
	private JCheckBox _discardBox = new JCheckBox("Discard the trap (it is not saved, forwarded or shown)");
	private JCheckBox _soundBox = new JCheckBox("Play sound");
	private JTextField _soundFileField = new JTextField();
	private JTextField _forwardIPField = new JTextField();
	private JTextField _forwardPortField = new JTextField();
	private JTextField _forwardCommunityField = new JTextField();
	private JTextField _commandField = new JTextField();
	private JTextField _emailToField = new JTextField();
	private JTextField _emailSubjectField = new JTextField();
	private JCheckBox _snmpBox = new JCheckBox("Issue SNMP request");
	private JButton _snmpButton = new JButton("Edit...");
	private JButton _okButton = new JButton("OK");
	private JButton _cancelButton = new JButton("Cancel");

	/**
	 * @param rule the rule to edit; null makes a new rule
	 */
	public RuleEditorDialog(Frame owner, Rule rule) {
		super(owner, true);
		// A rule whose id is below 0 has not been stored yet, so it is titled as an add even when
		// one is given.
		setTitle(rule == null || rule.getId() < 0 ? "Add Trap Rule" : "Edit Trap Rule");
		_rule = rule == null ? new Rule() : copy(rule);
		// Ensures the actions are non-null, so populate, save and editSnmpRequest can use
		// getActions() without checks.
		if (_rule.getActions() == null) _rule.setActions(new RuleActions());
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JScrollPane(createBody()), BorderLayout.CENTER);
		JPanel buttons = new JPanel();
		buttons.add(_okButton);
		buttons.add(_cancelButton);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		_okButton.addActionListener(this);
		_cancelButton.addActionListener(this);
		_snmpButton.addActionListener(this);
		// Enter in a field triggers OK, which runs the same validation.
		getRootPane().setDefaultButton(_okButton);
		populate();
	}

	private JPanel createBody() {
		// Component rows are "p" rows at odd indices, with 9dlu gaps ahead of each separator. The
		// spec lists 37 rows and the last component lands on row 33, so new rows must keep the odd
		// numbering.
		FormLayout layout = new FormLayout("right:pref, 3dlu, pref:grow",
				"p, 3dlu, p, 9dlu, p, 3dlu, p, 3dlu, p, 9dlu, p, 3dlu, p, 3dlu, p, 9dlu, "
				+ "p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p");
		PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();
		CellConstraints cc = new CellConstraints();
		int row = 1;
		builder.addLabel("Rule Name", cc.xy(1, row));
		builder.add(_nameField, cc.xy(3, row));
		// Row moves 1 to 3 here and 3 to 5 inside the separator call, so the separator sits on row
		// 5 after the 9dlu gap of row 4. Row 3 holds nothing.
		row += 2;
		builder.addSeparator("Conditions (empty = any trap; a value may be a regular expression)", cc.xyw(1, row += 2, 3));
		builder.addLabel("snmpTrapOID", cc.xy(1, row += 2));
		builder.add(_trapOIDField, cc.xy(3, row));
		builder.addLabel("Source IPs (comma separated)", cc.xy(1, row += 2));
		builder.add(_sourceIPsField, cc.xy(3, row));
		builder.addSeparator("Trap Severity and Description", cc.xyw(1, row += 2, 3));
		builder.addLabel("Severity", cc.xy(1, row += 2));
		builder.add(_severityCombo, cc.xy(3, row));
		builder.addLabel("Description", cc.xy(1, row += 2));
		builder.add(new JScrollPane(_descriptionArea), cc.xy(3, row));
		builder.addSeparator("Actions", cc.xyw(1, row += 2, 3));
		builder.add(_discardBox, cc.xy(3, row += 2));
		// The check box takes the label column in place of a label.
		builder.add(_soundBox, cc.xy(1, row += 2));
		builder.add(_soundFileField, cc.xy(3, row));
		_soundFileField.setToolTipText("Sound file (WAV, AU, AIFF); empty for the system beep");
		builder.addLabel("Forward to host", cc.xy(1, row += 2));
		builder.add(_forwardIPField, cc.xy(3, row));
		builder.addLabel("Forward port / community", cc.xy(1, row += 2));
		JPanel forward = new JPanel(new BorderLayout(5, 0));
		// Six columns fix the port field's preferred width; the community field fills the rest of
		// the row.
		_forwardPortField.setColumns(6);
		forward.add(_forwardPortField, BorderLayout.WEST);
		forward.add(_forwardCommunityField, BorderLayout.CENTER);
		builder.add(forward, cc.xy(3, row));
		builder.addLabel("Run command", cc.xy(1, row += 2));
		builder.add(_commandField, cc.xy(3, row));
		builder.addLabel("Email to (comma separated)", cc.xy(1, row += 2));
		builder.add(_emailToField, cc.xy(3, row));
		builder.addLabel("Email subject", cc.xy(1, row += 2));
		builder.add(_emailSubjectField, cc.xy(3, row));
		builder.add(_snmpBox, cc.xy(1, row += 2));
		JPanel snmp = new JPanel(new BorderLayout());
		snmp.add(_snmpButton, BorderLayout.WEST);
		builder.add(snmp, cc.xy(3, row));
		return builder.getPanel();
	}

	private void populate() {
		_nameField.setText(_rule.getName());
		RuleConditions conditions = _rule.getConditions();
		if (conditions != null) {
			_trapOIDField.setText(conditions.getTrapOID());
			Vector ips = conditions.getSourceIPs();
			if (ips != null) {
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < ips.size(); i++) {
					if (i > 0) sb.append(", ");
					sb.append(ips.get(i));
				}
				_sourceIPsField.setText(sb.toString());
			}
		}
		// A severity not in SEVERITY_VALUES matches nothing, so the combo keeps its first entry,
		// "None", and save would then store SEVERITY_NONE.
		for (int i = 0; i < SEVERITY_VALUES.length; i++) {
			if (SEVERITY_VALUES[i] == _rule.getSeverity()) _severityCombo.setSelectedIndex(i);
		}
		_descriptionArea.setText(_rule.getDescription());
		RuleActions actions = _rule.getActions();
		_discardBox.setSelected(actions.isDiscard());
		_soundBox.setSelected(actions.isPlaySound());
		_soundFileField.setText(actions.getSoundFile());
		_forwardIPField.setText(actions.getForwardIP());
		_forwardPortField.setText(String.valueOf(actions.getForwardPort()));
		_forwardCommunityField.setText(actions.getForwardCommunity());
		_commandField.setText(actions.getCommand());
		_emailToField.setText(actions.getEmailTo());
		_emailSubjectField.setText(actions.getEmailSubject());
		// The box only shows whether a request is stored; unticking it and pressing OK drops the
		// request in save().
		_snmpBox.setSelected(actions.getOpOnTrap() != null);
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == _okButton) {
			// On a failed save the dialog stays open, with focus on the field at fault.
			if (save()) {
				_isOk = true;
				dispose();
			}
		} else if (e.getSource() == _cancelButton) {
			dispose();
		} else if (e.getSource() == _snmpButton) {
			editSnmpRequest();
		}
	}

	private void editSnmpRequest() {
		// The nested dialog gets the working rule, not the caller's.
		SnmpRequestDialog dialog = new SnmpRequestDialog(this, true, _rule);
		dialog.populate();
		dialog.pack();
		FrameUtil.centerOnFrame(this, dialog);
		dialog.setVisible(true);
		if (dialog.isOk()) {
			// The request goes into the working rule at once, but it reaches the caller only after
			// OK.
			_rule.getActions().setOpOnTrap(dialog.getSnmpOpOnTrap());
			_snmpBox.setSelected(true);
		}
	}

	/**
	 * Copies the fields into the rule.
	 *
	 * @return false (with a message) when the name is empty or the port is not a number
	 */
	private boolean save() {
		String name = _nameField.getText().trim();
		if (name.length() == 0) {
			JOptionPane.showMessageDialog(this, "Rule name cannot be empty.");
			_nameField.requestFocus();
			return false;
		}
		int port;
		try {
			// Only the number format is checked: "70000" passes, while "" or "16x" are rejected.
			port = Integer.parseInt(_forwardPortField.getText().trim());
		} catch (NumberFormatException ex) {
			JOptionPane.showMessageDialog(this, "Invalid forward port.");
			_forwardPortField.requestFocus();
			return false;
		}
		_rule.setName(name);
		// A new conditions object replaces the old one. An empty OID field stores "", which isMet
		// treats as no OID condition.
		RuleConditions conditions = new RuleConditions();
		conditions.setTrapOID(_trapOIDField.getText().trim());
		Vector ips = new Vector();
		StringTokenizer st = new StringTokenizer(_sourceIPsField.getText(), ", ");
		while (st.hasMoreTokens()) {
			ips.add(st.nextToken());
		}
		conditions.setSourceIPs(ips);
		_rule.setConditions(conditions);
		_rule.setSeverity(SEVERITY_VALUES[_severityCombo.getSelectedIndex()]);
		_rule.setDescription(_descriptionArea.getText());

		RuleActions actions = _rule.getActions();
		actions.setDiscard(_discardBox.isSelected());
		actions.setPlaySound(_soundBox.isSelected());
		// Empty fields are stored as "", and performAction skips a forward, command or email whose
		// trimmed text is empty.
		actions.setSoundFile(_soundFileField.getText().trim());
		actions.setForwardIP(_forwardIPField.getText().trim());
		actions.setForwardPort(port);
		actions.setForwardCommunity(_forwardCommunityField.getText().trim());
		actions.setCommand(_commandField.getText().trim());
		actions.setEmailTo(_emailToField.getText().trim());
		actions.setEmailSubject(_emailSubjectField.getText().trim());
		// This only clears: a ticked box with no edited request keeps whatever opOnTrap held
		// before.
		if (!_snmpBox.isSelected()) actions.setOpOnTrap(null);
		return true;
	}

	/**
	 * @return the edited rule, or null when the dialog was cancelled
	 */
	public Rule getRule() {
		return _isOk ? _rule : null;
	}

	/**
	 * A deep copy, so Cancel leaves the given rule as it was.
	 */
	private static Rule copy(Rule rule) {
		// Serialising and reading back copies everything the rule references, which requires each
		// such object to be Serializable.
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(rule);
			out.close();
			return (Rule) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		} catch (Exception e) {
			Logger2.error(e);
			// If serialisation fails, the given rule itself becomes the working rule, and save()
			// changes it directly.
			return rule;
		}
	}
}
