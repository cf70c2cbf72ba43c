/*
 * Gives each rendered cell of the value table a tooltip holding its value's text, unless the debug
 * flag is set.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import com.ui.BaseTable;

class ValueTable extends BaseTable {
	final TableView tableView;

	ValueTable(TableView tableView, TableModel model) {
		super(model);
		this.tableView = tableView;
	}

	@Override
	public Component prepareRenderer(TableCellRenderer renderer, int rowIndex, int vColIndex) {
		boolean debug = ObfuscationFlags.debugMode;
		Component c = super.prepareRenderer(renderer, rowIndex, vColIndex);
		if (!debug) {
			if (c instanceof JComponent) {
				JComponent jc = (JComponent) c;
				int rowCount = getRowCount();
				int colCount = getColumnCount();
				// show the cell's value as its tooltip
				if (rowIndex < rowCount && vColIndex < colCount) {
					Object value = getValueAt(rowIndex, vColIndex);
					// A null value sets no tooltip, so the component keeps whatever tooltip it
					// already carries.
					if (value != null) {
						String toolTipText = value.toString();
						jc.setToolTipText(toolTipText);
					}
				}
			}
		}
		return c;
	}
}
