/*
 * Collects the Cisco snapshot settings in three tabs and writes them back only when OK is pressed.
 * For each chart tab, createChartPane fills six band fields and a chart-type combo from the stored
 * ChartSettings, and readSettings turns them back into new ChartSettings objects. Custom OIDs are
 * edited in a table model over a copy of the stored list, with editCustomData prompting for each
 * entry. runAction validates both chart tabs, saves everything in one call, closes the dialog and
 * starts a refresh thread for the snapshot panel that encloses the CPU panel.
 */
package com.fenbetix.app.mibbrowser.cisco;

import com.fenbetix.app.mibbrowser.AddressComboHolder;
import com.fenbetix.snmp.Oid;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.MibNode;
import com.fenbetix.util.SearchUtil;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Settings of the Cisco Device Snapshot: the CPU period, chart type and normal/warning/critical
 * bands of the CPU and memory charts, and the custom OIDs shown under the basic information.
 * OK saves them to the configuration and refreshes the snapshot.
 */
public class SettingDialog extends JDialog
{
	/**
	 * Index 0 is the meter and 1 the pie; the selected index is what readSettings stores as the
	 * chart type.
	 */
	private static final String[] CHART_TYPES = { MibBrowserUtil.getString("Meter Chart"),
			MibBrowserUtil.getString("Pie Chart") };
	/**
	 * Operations offered for a custom entry; the chosen one is stored as its string.
	 */
	private static final String[] OPERATIONS = { AddressComboHolder.GET, AddressComboHolder.GETNEXT,
			AddressComboHolder.GETSUBTREE };
	/**
	 * Order matches the field pairs: band i uses fields 2i and 2i+1.
	 */
	private static final String[] BAND_LABELS = { CiscoSnapshotSettings.NORMAL,
			CiscoSnapshotSettings.WARNING, CiscoSnapshotSettings.CRITICAL };

	/**
	 * A panel of the snapshot tab; OK refreshes the whole tab it belongs to.
	 */
	private CpuPanel _cpuPanel;

	/**
	 * Index 0 stands for the last minute and 1 for the last five; the constructor and runAction
	 * translate between these indices and the CiscoSnapshotSettings values.
	 */
	private JComboBox _cpuTimeCombo = new JComboBox(new String[] { MeterChartPanel.LAST_1MIN,
			MeterChartPanel.LAST_5MIN });
	private JComboBox _cpuChartType = new JComboBox(CHART_TYPES);
	private JComboBox _memChartType = new JComboBox(CHART_TYPES);
	// start and end of the normal, warning and critical bands, in that order
	private JTextField[] _cpuFields = new JTextField[6];
	private JTextField[] _memFields = new JTextField[6];

	private CustomDataTableModel _customModel;
	private JTable _table;
	/**
	 * Kept as a field so getEditButton can hand it out.
	 */
	private JButton _editButton = new JButton(MibBrowserUtil.getString("Edit"));

	public SettingDialog(Frame owner, boolean modal, InfoTablePanel basicPanel, CpuPanel cpuPanel,
			MemoryPanel memPanel, AgentProperties agentProp)
	{
		super(owner, MibBrowserUtil.getString("Settings"), modal);
		_cpuPanel = cpuPanel;

		ChartSettings cpu = CiscoSnapshotSettings.getCPUSettingData();
		// A stored CPU time other than LAST_5MIN selects the one-minute entry.
		_cpuTimeCombo.setSelectedIndex(CiscoSnapshotSettings.LAST_5MIN.equals(cpu.getCPUTime()) ? 1 : 0);
		JTabbedPane tabs = new JTabbedPane();
		tabs.addTab(MibBrowserUtil.getString("CPU"), createChartPane(cpu, _cpuFields, _cpuChartType, true));
		tabs.addTab(MibBrowserUtil.getString("Memory"),
				createChartPane(CiscoSnapshotSettings.getMemorySettingData(), _memFields, _memChartType, false));
		tabs.addTab(MibBrowserUtil.getString("Custom"), createCustomPane());

		JButton okButton = new JButton(MibBrowserUtil.getString("OK"));
		okButton.addActionListener(new RunActionListener(this));
		JButton cancelButton = new JButton(MibBrowserUtil.getString("Cancel"));
		cancelButton.addActionListener(new DisposeActionListener(this));
		JPanel buttonPane = new JPanel();
		buttonPane.add(okButton);
		buttonPane.add(cancelButton);

		getContentPane().add(tabs, BorderLayout.CENTER);
		getContentPane().add(buttonPane, BorderLayout.SOUTH);
		pack();
	}

	private JPanel createChartPane(ChartSettings setting, JTextField[] fields, JComboBox chartType,
			boolean isCpu)
	{
		String[] values = { setting.getNormalStart(), setting.getNormalEnd(), setting.getWarningStart(),
				setting.getWarningEnd(), setting.getCriticalStart(), setting.getCriticalEnd() };
		// A stored chart type of 0 selects the meter; any other value selects the pie.
		chartType.setSelectedIndex(setting.getChartType() == 0 ? 0 : 1);

		// Columns hold the label, the start field, a dash and the end field. Row 1 has the chart
		// type, row 3 the CPU time (left empty on the memory tab), and rows 5, 7 and 9 the three
		// bands.
		FormLayout layout = new FormLayout("right:pref, 3dlu, 60dlu, 3dlu, center:pref, 3dlu, 60dlu",
				"p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p");
		PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();
		CellConstraints cc = new CellConstraints();
		builder.addLabel(MibBrowserUtil.getString("Chart Type") + ":", cc.xy(1, 1));
		builder.add(chartType, cc.xyw(3, 1, 5));
		if (isCpu)
		{
			builder.addLabel(MibBrowserUtil.getString("CPU Time") + ":", cc.xy(1, 3));
			builder.add(_cpuTimeCombo, cc.xyw(3, 3, 5));
		}
		for (int i = 0; i < BAND_LABELS.length; i++)
		{
			// For i = 1 (warning) the fields are 2 and 3 and sit in form row 7.
			fields[2 * i] = new JTextField(values[2 * i]);
			fields[2 * i + 1] = new JTextField(values[2 * i + 1]);
			builder.addLabel(BAND_LABELS[i] + " (%):", cc.xy(1, 5 + 2 * i));
			builder.add(fields[2 * i], cc.xy(3, 5 + 2 * i));
			builder.addLabel("-", cc.xy(5, 5 + 2 * i));
			builder.add(fields[2 * i + 1], cc.xy(7, 5 + 2 * i));
		}
		return builder.getPanel();
	}

	private JPanel createCustomPane()
	{
		// edited on a copy, so Cancel leaves the stored list alone
		_customModel = new CustomDataTableModel(new ArrayList(CiscoSnapshotSettings.getCustomDatas()));
		_table = new JTable(_customModel);
		_table.addMouseListener(new RowSelectionListener(this));

		ActionListener listener = new CustomButtonListener();
		JButton addButton = new JButton(MibBrowserUtil.getString("Add"));
		addButton.setActionCommand("add");
		addButton.addActionListener(listener);
		_editButton.setActionCommand("edit");
		_editButton.addActionListener(listener);
		JButton removeButton = new JButton(MibBrowserUtil.getString("Remove"));
		removeButton.setActionCommand("remove");
		removeButton.addActionListener(listener);
		JPanel buttonPane = new JPanel();
		buttonPane.add(addButton);
		buttonPane.add(_editButton);
		buttonPane.add(removeButton);

		JPanel panel = new JPanel(new BorderLayout());
		panel.add(new JScrollPane(_table), BorderLayout.CENTER);
		panel.add(buttonPane, BorderLayout.SOUTH);
		return panel;
	}

	/**
	 * Asks for the name or OID, the operation and the display name of a custom entry; the data is
	 * changed only when all are valid. Returns false when cancelled.
	 */
	private boolean editCustomData(CustomData data)
	{
		JTextField nameField = new JTextField(data.getName(), 25);
		JComboBox operationCombo = new JComboBox(OPERATIONS);
		if (data.getOperation() != null)
		{
			operationCombo.setSelectedItem(data.getOperation());
		}
		JTextField displayNameField = new JTextField(data.getDisplayName());
		Object[] message = { _customModel.getColumnName(0), nameField, _customModel.getColumnName(1),
				operationCombo, _customModel.getColumnName(2), displayNameField };
		// The same fields are shown again after a rejected name, so the user's input survives.
		// Cancel or closing the prompt ends the loop and returns false without touching data.
		while (JOptionPane.showConfirmDialog(this, message, getTitle(), JOptionPane.OK_CANCEL_OPTION)
				== JOptionPane.OK_OPTION)
		{
			String name = nameField.getText().trim();
			Oid oid = null;
			// A name known to the loaded MIB tree gives its node's OID; anything else is tried as
			// a numeric OID, and a NumberFormatException leaves oid null.
			MibNode node = SearchUtil.get(name);
			if (node != null)
			{
				oid = node.getOID();
			}
			else
			{
				try
				{
					oid = new Oid(name);
				}
				catch (NumberFormatException e)
				{
					// unknown name, reported below
				}
			}
			// Both an empty name and one that resolves to no OID are refused with a message, and
			// the prompt reopens.
			if (name.length() == 0 || oid == null)
			{
				JOptionPane.showMessageDialog(this, MibBrowserUtil.getString("Invalid OID") + ": " + name);
				continue;
			}
			data.setName(name);
			data.setOid(oid);
			data.setOperation((String) operationCombo.getSelectedItem());
			String displayName = displayNameField.getText().trim();
			// An empty display name falls back to the name typed above.
			data.setDisplayName(displayName.length() == 0 ? name : displayName);
			return true;
		}
		return false;
	}

	/**
	 * The band bounds as a ChartSettings, or null (after a message) when one is not a number.
	 */
	private ChartSettings readSettings(JTextField[] fields, JComboBox chartType)
	{
		// Every field must parse as a double before anything is built; only the trimmed text, not
		// the parsed number, is kept in the settings.
		for (int i = 0; i < fields.length; i++)
		{
			try
			{
				Double.parseDouble(fields[i].getText().trim());
			}
			catch (NumberFormatException e)
			{
				JOptionPane.showMessageDialog(this, MibBrowserUtil.getString("msgInvalidNumber",
						"Please enter a number:") + " " + fields[i].getText());
				// The first field that fails gets the focus, and null tells runAction to keep the
				// dialog open.
				fields[i].requestFocus();
				return null;
			}
		}
		ChartSettings setting = new ChartSettings();
		setting.setNormalStart(fields[0].getText().trim());
		setting.setNormalEnd(fields[1].getText().trim());
		setting.setWarningStart(fields[2].getText().trim());
		setting.setWarningEnd(fields[3].getText().trim());
		setting.setCriticalStart(fields[4].getText().trim());
		setting.setCriticalEnd(fields[5].getText().trim());
		setting.setChartType(chartType.getSelectedIndex());
		return setting;
	}

	/**
	 * OK: saves the settings and refreshes the snapshot tab the panels belong to.
	 */
	static void runAction(SettingDialog dialog)
	{
		// The CPU tab is read first; a bad number on either tab returns before
		// saveCiscoSettingData, so nothing is stored and the dialog stays open.
		ChartSettings cpu = dialog.readSettings(dialog._cpuFields, dialog._cpuChartType);
		if (cpu == null)
		{
			return;
		}
		cpu.setCPUTime(dialog._cpuTimeCombo.getSelectedIndex() == 1 ? CiscoSnapshotSettings.LAST_5MIN
				: CiscoSnapshotSettings.LAST_1MIN);
		ChartSettings memory = dialog.readSettings(dialog._memFields, dialog._memChartType);
		if (memory == null)
		{
			return;
		}
		// The custom list saved is the model's copy, with all Add, Edit and Remove changes
		// applied.
		CiscoSnapshotSettings.saveCiscoSettingData(cpu, memory, dialog._customModel.getCustomDatas());
		dialog.dispose();
		// The refresh target is found by walking up from the CPU panel. When that panel sits in no
		// CiscoSnapshotPanel, the settings are still saved but nothing is refreshed.
		CiscoSnapshotPanel panel = (CiscoSnapshotPanel) SwingUtilities.getAncestorOfClass(
				CiscoSnapshotPanel.class, dialog._cpuPanel);
		if (panel != null)
		{
			new CiscoSnapshotRefreshThread(panel).start();
		}
	}

	static JTable getTable(SettingDialog dialog)
	{
		return dialog._table;
	}

	static JButton getEditButton(SettingDialog dialog)
	{
		return dialog._editButton;
	}

	/**
	 * Add, Edit and Remove of the custom entries.
	 */
	private class CustomButtonListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			String command = e.getActionCommand();
			// -1 when no row is selected, which makes Edit and Remove do nothing; Add does not use
			// it.
			int row = _table.getSelectedRow();
			if ("add".equals(command))
			{
				CustomData data = new CustomData();
				if (editCustomData(data))
				{
					_customModel.addRow(data);
				}
			}
			else if (row >= 0 && "edit".equals(command))
			{
				// a copy is edited, since the stored list holds the same entries until OK
				CustomData old = _customModel.getCustomData(row);
				CustomData data = new CustomData();
				data.setName(old.getName());
				data.setOid(old.getOid());
				data.setOperation(old.getOperation());
				data.setDisplayName(old.getDisplayName());
				if (editCustomData(data))
				{
					// The edited copy replaces the entry at the same index of the model's list,
					// then the whole table is redrawn.
					_customModel.getCustomDatas().set(row, data);
					_customModel.fireTableDataChanged();
				}
			}
			else if (row >= 0 && "remove".equals(command))
			{
				int[] rows = _table.getSelectedRows();
				// Rows are deleted from the highest index down so each deletion leaves the
				// remaining indices valid; with rows 1 and 3 selected, 3 goes first, then 1.
				for (int i = rows.length - 1; i >= 0; i--)
				{
					_customModel.delete(rows[i]);
				}
			}
		}
	}
}
