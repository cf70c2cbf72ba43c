/*
 * Builds the modal Compare Devices form: four labelled combo rows laid out in a grid bag, with
 * Compare and Close buttons below. Each listener gets this object and reads the form only through
 * its getters, so the fields hold the whole state. The operation list is fixed, but its selection
 * starts from the main tool bar when that exists. setOidCombo lets a caller fill in the OID before
 * the dialog is shown.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.InputComboBox;
import com.fenbetix.util.MibBrowserUtil;
import com.ui.FrameUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * Dialog of Tools > Compare Devices: the two agents, the operation and the OID that is run on
 * both. Compare starts a DeviceComparator; Close or the window's close box gives up.
 */
class DeviceCompareDialog
{
	private JDialog _dialog;
	/**
	 * Each device gets its own AddressComboBox, so the two rows are edited and read on their own.
	 */
	private InputComboBox _address1Combo = new AddressComboBox();
	private InputComboBox _address2Combo = new AddressComboBox();
	private JComboBox _operationCombo;
	private InputComboBox _oidCombo = new OidComboBox();

	DeviceCompareDialog()
	{
		// The third argument makes the dialog modal, so showing it blocks the caller until Compare
		// or Close disposes it.
		_dialog = new JDialog(MainFrame.getFrame(), MibBrowserUtil.getString("Compare Devices"), true);
		// the operations DeviceComparator runs; the tool bar's choice is taken when it is one of them
		_operationCombo = new JComboBox(new String[] { AddressComboHolder.GET, AddressComboHolder.GETNEXT,
				AddressComboHolder.GETSUBTREE, AddressComboHolder.WALK });
		// The tool bar combo can be absent; the list's first entry, GET, then stays selected.
		if (AddressComboHolder.getOperationsCombo() != null)
			_operationCombo.setSelectedItem(AddressComboHolder.getOperationsCombo().getSelectedItem());

		JPanel form = new JPanel(new GridBagLayout());
		form.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		addRow(form, 0, MibBrowserUtil.getString("Device 1") + ": ", _address1Combo);
		addRow(form, 1, MibBrowserUtil.getString("Device 2") + ": ", _address2Combo);
		addRow(form, 2, MibBrowserUtil.getString("Operations") + ": ", _operationCombo);
		addRow(form, 3, MibBrowserUtil.getString("OID") + ": ", _oidCombo);

		JButton compareButton = new JButton(MibBrowserUtil.getString("Compare"));
		JButton closeButton = new JButton(MibBrowserUtil.getString("Close"));
		compareButton.addActionListener(new DeviceCompareListener(this));
		closeButton.addActionListener(new DeviceCompareCloseListener(this));
		JPanel buttons = new JPanel();
		buttons.add(compareButton);
		buttons.add(closeButton);

		_dialog.getContentPane().setLayout(new BorderLayout());
		_dialog.getContentPane().add(form, BorderLayout.CENTER);
		_dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
		// Pressing Enter anywhere in the dialog runs Compare.
		_dialog.getRootPane().setDefaultButton(compareButton);
		// The window's close box disposes the dialog, and ComparingWindowAdapter gets the closing
		// event as well.
		_dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		_dialog.addWindowListener(new ComparingWindowAdapter(this));
		_dialog.pack();
		// The packed height is kept and the width is raised to at least 500 pixels; a packed width
		// of 420 becomes 500, and 640 stays 640.
		_dialog.setSize(Math.max(_dialog.getWidth(), 500), _dialog.getHeight());
		FrameUtil.centerOnFrame(MainFrame.getFrame(), _dialog);
	}

	/**
	 * Puts the label in the first column and the combo in the second; the combo column takes all
	 * extra width because its weightx is 1.
	 */
	private static void addRow(JPanel form, int row, String label, JComboBox combo)
	{
		GridBagConstraints c = new GridBagConstraints();
		c.gridy = row;
		c.insets = new Insets(3, 3, 3, 3);
		c.anchor = GridBagConstraints.WEST;
		form.add(new JLabel(label), c);
		c.gridx = 1;
		c.weightx = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		// A fixed preferred width of 300 stops the combo from sizing itself to its longest item,
		// while its natural height is kept.
		combo.setPreferredSize(new Dimension(300, combo.getPreferredSize().height));
		form.add(combo, c);
	}

	JDialog getDeviceCompareDialog()
	{
		return _dialog;
	}

	JComboBox getAddress1Combo()
	{
		return _address1Combo;
	}

	JComboBox getAddress2Combo()
	{
		return _address2Combo;
	}

	String getOperation()
	{
		// The cast holds because the operation combo is filled only with strings.
		return (String) _operationCombo.getSelectedItem();
	}

	/**
	 * The selected OID item (a NamedValue when taken from the MIB tree), or the typed text when
	 * the user has changed it.
	 */
	Object getOidCombo()
	{
		// The item is returned only while its text still equals the editor text. A tree node shown
		// as "sysDescr" comes back as the node, but after the user types "1.3.6.1.2" the string is
		// returned.
		Object item = _oidCombo.getSelectedItem();
		String text = _oidCombo.getCurrentURL();
		return item != null && item.toString().equals(text) ? item : text;
	}

	void setOidCombo(Object oid)
	{
		_oidCombo.addItem(oid);
		_oidCombo.setSelectedItem(oid);
	}
}
