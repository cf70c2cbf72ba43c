/*
 * Dialog for editing the SNMP request a Rule issues. It builds on TypeItems, which supplies the IP
 * field and the varbind rows. populate copies the rule's stored operation into the radio buttons,
 * the IP field and the first varbind row. getSnmpOpOnTrap reads those widgets back into an
 * SnmpOperation. _operationMode carries the chosen mode between the two and starts as SET.
 */
package com.fenbetix.app.mibbrowser.rules;

import com.fenbetix.app.mibbrowser.TypeItems;
import com.fenbetix.app.mibbrowser.VarBindPanel;
import com.fenbetix.snmp.Oid;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.MibBrowserUtil;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

class SnmpRequestDialog extends TypeItems {
	
	AgentProperties _agentProperties;		
	SnmpOperation _opOnTrap;
	/**
	 * Starting at SET matches the SET button being selected in getNorthPanel, so mode and buttons
	 * agree before any click.
	 */
	int _operationMode = SnmpOperation.SET;
	JRadioButton _modeSet;
	JRadioButton _modeGet;
	Rule _rule;
	
	public SnmpRequestDialog(Dialog owner, boolean modal, 
			Rule rule) {
		super(owner, modal, null);
		_rule = rule;

		setTitle("Issue SNMP Request");

	}

	/**
	 * Returns early, changing nothing, when there is no rule, no actions or no stored operation.
	 * The radio buttons must already exist from getNorthPanel, and _setOIDs must hold at least one
	 * VarBindPanel.
	 */
	public void populate() {
		if (_rule == null)
			return;
		if (_rule.getActions() == null)
			return;

		SnmpOperation opOnTrap = _rule.getActions().getOpOnTrap();

		if (opOnTrap == null)
			return;

		_opOnTrap = _rule.getActions().getOpOnTrap();
		_agentProperties = _rule.getActions().getOpOnTrap().getAgentProperties();
		// setSelected fires no action, so the mode the radio buttons show is taken over here
		_operationMode = _opOnTrap.getOperation();
		// operation 0 is SET, 1 is GET
		if (_opOnTrap.getOperation() == SnmpOperation.GET)
			_modeGet.setSelected(true);
		
		if (_opOnTrap.getOperation() == SnmpOperation.SET)
			_modeSet.setSelected(true);
		
		String ipAddress = null;
		// With no agent properties or a null IP, the field keeps whatever it already holds.
		if(_agentProperties != null )
		{
			ipAddress = _agentProperties.getIpAddress();
			if(ipAddress != null)
				_ipField.setText(_agentProperties.getIpAddress());
		}
			
		// Only the first varbind row is filled from the stored operation.
		VarBindPanel varbindPanel = (VarBindPanel) _setOIDs.get(0);
		varbindPanel.setType(_opOnTrap.getDataType());
		varbindPanel.setOid(_opOnTrap.getOid());
		varbindPanel.setValue(_opOnTrap.getValue());
	}

	/**
	 * 
	 * 
	 * @return JComponent
	 */
	@Override
	protected JComponent getNorthPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		JRadioButton modeSet;
		JRadioButton modeGet;
		modeSet = new JRadioButton("SNMP SET");
		// Selected at start to match the default _operationMode.
		modeSet.setSelected(true);
		modeGet = new JRadioButton("SNMP GET");
		

		ButtonGroup bg = new ButtonGroup();

		ActionListener al = new GetModeListener(this);
		modeGet.addActionListener(al);

		al = new SetModeListener(this);
		modeSet.addActionListener(al);
		
		// Kept in fields so populate can later select the mode stored in the rule.
		_modeGet = modeGet;
		_modeSet = modeSet;

		// The ButtonGroup makes the two modes exclusive, so selecting one clears the other.
		bg.add(modeSet);
		bg.add(modeGet);

		JPanel p = new JPanel();
		p.add(modeSet);
		p.add(modeGet);
		
		p.setPreferredSize(new Dimension(300, 30));
		p.setMaximumSize(new Dimension(300, 30));

		panel.add(p, BorderLayout.NORTH);

		JComponent ipPanel = createIpField();
		panel.add(ipPanel, BorderLayout.SOUTH);
		return panel;

	}

	/**
	 * @return Returns the opOnTrap.
	 */
	public SnmpOperation getSnmpOpOnTrap() {
		// Reuses the operation loaded by populate, so that same object is updated and returned.
		// Otherwise a new one is built. Existing agent properties get only their IP replaced;
		// otherwise new ones are made from the field text.
		if (_opOnTrap == null)
			_opOnTrap = new SnmpOperation();
		
		if(_agentProperties == null)
		{
			// The text is trimmed, so leading and trailing spaces never reach the agent
			// properties.
			_agentProperties = new AgentProperties(this._ipField
					.getText().trim());
		}
		else
		{
			// update the IP address
			_agentProperties.setIPAddress( this._ipField.getText().trim() );
		}
			
		_opOnTrap.setAgentProperties(_agentProperties);
		VarBindPanel varbindPanel = (VarBindPanel) _setOIDs.get(0);
		
		_opOnTrap.setDataType(varbindPanel.getType());
		_opOnTrap.setValue(varbindPanel.getValue());
		_opOnTrap.setOperation(_operationMode);
		// The OID text from the varbind row is wrapped in a new Oid on every call.
		_opOnTrap.setOid(new Oid(varbindPanel.getOid()));

		return _opOnTrap;
	}
	
	/**
	 * Builds the IP address row with its "Advanced..." button
	 * 
	 * @return JComponent
	 */
	public JComponent createIpField() {
		// Columns are label, 3dlu gap, growing field, gap and button. The rows are four pref rows
		// with 3dlu gaps, and only the third one holds content.
		FormLayout layout = new FormLayout("right:pref, 3dlu, pref:grow, 3dlu, pref",
				"p, 3dlu, p, 3dlu, p, 3dlu, p");

		PanelBuilder builder = new PanelBuilder(layout);
		CellConstraints cc = new CellConstraints();
		builder.setDefaultDialogBorder();
		
		builder.addLabel(MibBrowserUtil.getString("IP Address ") , cc.xy(1, 3));
		builder.add(_ipField, cc.xy(3, 3));

		final JButton advanced = new JButton("Advanced...");

		builder.add(advanced, cc.xy(5, 3));

		advanced.addActionListener(new AdvancedListener(this));

		return builder.getPanel();
	}
	
	/**
	 * This helper and updateTypeAndValueFieldsEnabled both forward the flag to
	 * enableTypeValueFields and differ only in name.
	 */
	static void setTypeAndValueFieldsEnabled(SnmpRequestDialog dialog, boolean b)
	{
		dialog.enableTypeValueFields(b);
	}
	
	static void updateTypeAndValueFieldsEnabled(SnmpRequestDialog dialog, boolean b)
	{
		dialog.enableTypeValueFields(b);
	}
	
	/**
	 * Gives other classes in this package access to the dialog's inherited IP field.
	 */
	static JTextField getIpField(SnmpRequestDialog dialog)
	{
		return dialog._ipField;
	}
}
