/*
 * Renders column 1 of the MIB node detail table. The description row gets a wrapping read-only
 * text area, with a tooltip taken from the text after the second TIP_MARK. Rows 1 to DESCR_ROW-1
 * get a label, plus a "..." button when the text looks too wide, with a tooltip taken from the
 * text after "!@#". All other cells fall back to the superclass. The same component instances are
 * reused for every cell, so each call must reset their text, tooltip, button and colours.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

class DetailValueCellRenderer extends TooltipCellRenderer {
	private JPanel _panel = new JPanel();

	private JPanel _panel2 = new JPanel();

	private JLabel _label = new JLabel();

	private JButton _button = new JButton();

	private JTextArea _textArea = new JTextArea(1, 10);

	/**
	 * Each component is added to its panel's BorderLayout centre. The button is only attached per
	 * row in getTableCellRendererComponent.
	 */
	public DetailValueCellRenderer() {
		_button.setText("...");
		_button.setPreferredSize(new Dimension(16, 8));
		_button.setEnabled(true);

		_panel.setLayout(new BorderLayout());
		_panel.add(_textArea);

		_textArea.setEditable(false);
		_textArea.setLineWrap(true);
		_textArea.setWrapStyleWord(true);

		_label.setMinimumSize(new Dimension(25, 40));
		_panel2.setLayout(new BorderLayout());
		_panel2.add(_label, "Center");

		this.setVerticalAlignment(SwingConstants.CENTER);

	}

	@Override
	public Component getTableCellRendererComponent(final JTable table,
			Object value, boolean isSelected, boolean hasFocus, int row,
			int column) {

		if (row == MibNodeDetailPanel.DESCR_ROW && column == 1) {

			if (value == null) {
				_textArea.setText("");
			} else {
				if (value.toString().length() > 0) {
					String s = value.toString();
					int pidx = s.indexOf(MibNodeDetailPanel.TIP_MARK);

					// The text area shows the text before the first separator, or the whole value
					// when there is no separator.
					if (pidx >= 0) {
						_textArea.setText(s.substring(0, pidx));
						// Example with M as TIP_MARK: for "A M B M C" the text area shows "A", s
						// becomes "B M C", and the tooltip below becomes "C". The middle part "B"
						// is shown nowhere. With only one mark, as in "A M B", no tooltip is set.
						s = s.substring(pidx + MibNodeDetailPanel.TIP_MARK.length());
					} else {
						_textArea.setText(s);
					}
					pidx = s.indexOf(MibNodeDetailPanel.TIP_MARK);
					if (pidx < 0) {
						_panel.setToolTipText(null);
					} else {
						_panel.setToolTipText(s.substring(pidx
								+ MibNodeDetailPanel.TIP_MARK.length()));
					}
				} else {
					_textArea.setText("");
				}
			}

			if (isSelected) {
				_panel.setBackground(table.getSelectionBackground());
				_panel.setForeground(table.getSelectionForeground());
			} else {
				// When not selected, the description panel is always grey, whatever the row
				// parity.
				_panel.setBackground(new Color(233, 233, 233));
				_panel.setForeground(table.getForeground());
			}
			return _panel;
		} else if (row <= 0 || row >= MibNodeDetailPanel.DESCR_ROW || column != 1) {
			return super.getTableCellRendererComponent(table, value, isSelected,
					hasFocus, row, column);
		}

		// The panel is shared across rows, so a button added for an earlier long value must be
		// removed before this row is rendered.
		_panel2.remove(_button);
		if (value != null) {
			String s = value.toString();
			_label.setText(s);
			// The width is estimated at 5 pixels per character of the full value, tooltip part
			// included. For example, with a table width of 465 the limit is 400: an 81-character
			// value (405) gets the button, while 80 characters (400) do not.
			if (s.length() * 5 > table.getWidth() - 65) {
				_panel2.add(_button, BorderLayout.EAST);
			}
			int pidx = s.indexOf("!@#");
			if (pidx < 0) {
				_panel2.setToolTipText(null);
			} else {
				_panel2.setToolTipText(s.substring(pidx + "!@#".length()));
				_label.setText(s.substring(0, pidx));
			}
		} else {
			_label.setText("");
		}
		if (isSelected) {
			_panel2.setBackground(table.getSelectionBackground());
			_panel2.setForeground(table.getSelectionForeground());

			_label.setBackground(table.getSelectionBackground());
			_label.setForeground(table.getSelectionForeground());
			_button.setBackground(table.getSelectionBackground());
			_button.setForeground(table.getSelectionForeground());
		} else {
			// Unselected rows are striped: even rows are grey (233, 233, 233) and odd rows are
			// white.
			if (row % 2 == 0) {
				_label.setBackground(new Color(233, 233, 233));
				_button.setBackground(new Color(233, 233, 233));
				_panel2.setBackground(new Color(233, 233, 233));
			} else {
				_label.setBackground(Color.white);
				_button.setBackground(Color.white);
				_panel2.setBackground(Color.white);
			}

			_label.setForeground(table.getForeground());
			_button.setForeground(table.getForeground());
			_panel2.setForeground(table.getForeground());
		}
		return _panel2;
	}

	static int instanceCount = 0;
}
