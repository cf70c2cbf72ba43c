package com.fenbetix.app.mibbrowser.chart;

import com.fenbetix.util.MibBrowserUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Port View settings: the refresh interval and the colour bands of the port pies (a pie is drawn
 * in the colour of the highest band its utilisation reaches). The table edits the live band list
 * of PortUtilConfig; Save sorts it and writes it with the interval to the configuration.
 */
public class ColorSettingsDialog extends JDialog
{
	/**
	 * Band thresholds that can be chosen.
	 */
	public static final String[] PERCENTS = { "0%", "10%", "20%", "30%", "40%", "50%", "60%",
			"70%", "80%", "90%" };

	/**
	 * Band colours that can be chosen; at most one band per colour.
	 */
	public static final Color[] COLORS = { Color.green, Color.yellow, Color.red, Color.orange,
			Color.blue, Color.cyan, Color.magenta, Color.pink, Color.gray, Color.black };

	private JTextField _intervalField = new JTextField(5);
	private List _portUtilDataList;
	private PortColorTableModel _tableModel;
	private JTable _table;

	public ColorSettingsDialog(Frame owner, boolean modal)
	{
		super(owner, MibBrowserUtil.getString("Settings"), modal);
		_portUtilDataList = PortUtilConfig.getColorObjectList();
		_intervalField.setText(String.valueOf(PortUtilConfig.getPortUtilInterval()));

		_tableModel = new PortColorTableModel(this);
		_table = new JTable(_tableModel);
		// JTable picks this renderer only for columns whose model class is Color, so the model
		// must report Color for the colour column.
		_table.setDefaultRenderer(Color.class, new ColorCellRenderer());
		JComboBox percentCombo = new JComboBox();
		JComboBox colorCombo = new JComboBox();
		colorCombo.setRenderer(new ColorListRenderer());
		// Each column gets its own combo box, so the percent and colour choice lists never mix.
		_table.getColumnModel().getColumn(PortColorTableModel.PERCENT_COLUMN_INDEX)
				.setCellEditor(new PercentColorCellEditor(this, percentCombo));
		_table.getColumnModel().getColumn(PortColorTableModel.COLOR_COLUMN_INDEX)
				.setCellEditor(new PercentColorCellEditor(this, colorCombo));

		JPanel intervalPane = new JPanel(new FlowLayout(FlowLayout.LEFT));
		intervalPane.add(new JLabel(MibBrowserUtil.getString("msgPollEvery", "Chart Polling Interval:")));
		intervalPane.add(_intervalField);
		intervalPane.add(new JLabel(MibBrowserUtil.getString("second", "seconds")));

		JButton addButton = new JButton(MibBrowserUtil.getString("Add"));
		addButton.addActionListener(new AddPortListener(this));
		JButton saveButton = new JButton(MibBrowserUtil.getString("Save"));
		saveButton.addActionListener(new SaveSettingsListener(this));
		JButton closeButton = new JButton(MibBrowserUtil.getString("Close"));
		closeButton.addActionListener(new ClosePaneListener(this));
		JPanel buttonPane = new JPanel();
		buttonPane.add(addButton);
		buttonPane.add(saveButton);
		buttonPane.add(closeButton);

		getContentPane().add(intervalPane, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(_table), BorderLayout.CENTER);
		getContentPane().add(buttonPane, BorderLayout.SOUTH);
	}

	/**
	 * The values of the given column that no band uses yet.
	 */
	private List getUnusedValues(Object[] values, int column)
	{
		List used = new ArrayList();
		// The row count is taken from the band list, so the table model must have one row per list
		// entry.
		for (int i = 0, size = _portUtilDataList.size(); i < size; i++)
		{
			used.add(_tableModel.getValueAt(i, column));
		}
		List unused = new ArrayList();
		for (int i = 0; i < values.length; i++)
		{
			// contains uses equals: strings match by text and colours by RGB value. So a band at
			// "30%" removes "30%" from the choices.
			if (!used.contains(values[i]))
			{
				unused.add(values[i]);
			}
		}
		return unused;
	}

	/**
	 * The interval must be a positive whole number of seconds.
	 */
	static boolean checkInput(ColorSettingsDialog dialog)
	{
		try
		{
			// Surrounding spaces are trimmed. Zero, negatives, non-digits and numbers beyond int
			// range all reach the message.
			if (Integer.parseInt(dialog._intervalField.getText().trim()) > 0)
			{
				return true;
			}
		}
		catch (NumberFormatException e)
		{
			// reported below
		}
		// The message is shown here, so callers only need to stop when this returns false.
		JOptionPane.showMessageDialog(dialog, MibBrowserUtil.getString("msgIntervalInvalidNumber",
				"Interval must be a positive integer."));
		return false;
	}

	static JTextField accessTextField(ColorSettingsDialog dialog)
	{
		return dialog._intervalField;
	}

	static List accessPortUtilDataList(ColorSettingsDialog dialog)
	{
		return dialog._portUtilDataList;
	}

	static PortColorTableModel accessTableModel(ColorSettingsDialog dialog)
	{
		return dialog._tableModel;
	}

	static JTable accessTable(ColorSettingsDialog dialog)
	{
		return dialog._table;
	}

	/**
	 * The first value of the column that no band uses, or null when all are taken.
	 */
	static Object pickUnusedValue(ColorSettingsDialog dialog, Object[] values, int column)
	{
		List unused = dialog.getUnusedValues(values, column);
		// Values are tried in array order: with no bands this gives "0%" for the percent column
		// and green for the colour column.
		return unused.isEmpty() ? null : unused.get(0);
	}

	/**
	 * Choices offered when a cell of the column is edited: the values no band uses.
	 */
	static List getEditorItems(ColorSettingsDialog dialog, Object[] values, int column)
	{
		return dialog.getUnusedValues(values, column);
	}

	static List getPercentColors(ColorSettingsDialog dialog)
	{
		return dialog._portUtilDataList;
	}

	/**
	 * Shows a colour cell as a filled swatch.
	 */
	private static class ColorCellRenderer extends DefaultTableCellRenderer
	{
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column)
		{
			// Null is passed as the value so the cell shows no text, and only the background
			// carries the colour.
			super.getTableCellRendererComponent(table, null, isSelected, hasFocus, row, column);
			setBackground((Color) value);
			return this;
		}
	}

	/**
	 * Shows a colour of the editor's list as a filled swatch.
	 */
	private static class ColorListRenderer extends DefaultListCellRenderer
	{
		public Component getListCellRendererComponent(JList list, Object value, int index,
				boolean isSelected, boolean cellHasFocus)
		{
			// A single space keeps each list row at normal text height while showing no text.
			super.getListCellRendererComponent(list, " ", index, isSelected, cellHasFocus);
			if (value instanceof Color)
			{
				setBackground((Color) value);
			}
			return this;
		}
	}
}
