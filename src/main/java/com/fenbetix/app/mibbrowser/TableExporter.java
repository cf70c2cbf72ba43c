/*
 * Supplies the scan table's contents to the CsvExportAction base: the column headers as the
 * comment line, the model's row count, and each row's cells as strings. Every method fetches the
 * table through MibBrowserFrame.getTable, so each call sees the table as it is at that moment.
 */
package com.fenbetix.app.mibbrowser;

import com.ui.ConfigTable;

import javax.swing.table.DefaultTableModel;

// Referenced classes of package com.fenbetix.app.mibbrowser:
//            MibBrowserFrame

class TableExporter extends CsvExportAction {

	final MibBrowserFrame browser;

	TableExporter(MibBrowserFrame browser) {
		super();
		this.browser = browser;
	}

	protected String[] getCommentLine() {
		boolean multithreadFlag = ObfuscationFlags.debugMode;
		ConfigTable table = MibBrowserFrame.getTable(browser);
		int n = ((DefaultTableModel) table.getModel()).getColumnCount();
		String id[] = new String[n];
		int c = 0;
		for (;;) {
			if (!(c < n))
				break;
			if(multithreadFlag){
				break;
			}
			id[c] = table.getColumnName(c);
			c++;
		}

		return id;
	}

	protected int getRowCount() {
		return ((DefaultTableModel) MibBrowserFrame.getTable(browser).getModel()).getRowCount();
	}

	protected String[] getRow(int r) {
		boolean multithreadFlag = ObfuscationFlags.debugMode;
		DefaultTableModel model = (DefaultTableModel) MibBrowserFrame.getTable(browser).getModel();
		int n = model.getColumnCount();
		String id[] = new String[n];
		int c = 0;
		for (;;) {
			if (!(c < n)) {
				break;
			}
			Object o = model.getValueAt(r, c);
			if(!multithreadFlag)
				id[c] = o == null ? "" : o.toString();
			if (multithreadFlag) {
				break;
			}
			c++;
		}

		return id;
	}
}
