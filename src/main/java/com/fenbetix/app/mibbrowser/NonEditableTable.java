/*
 * JTable for an ExpressionDialog that rejects in-place editing of every cell, while keeping
 * selection and display intact.
 */
package com.fenbetix.app.mibbrowser;

import javax.swing.JTable;
import javax.swing.table.TableModel;

class NonEditableTable extends JTable 
{
	final ExpressionDialog expressionDialog;
	NonEditableTable(ExpressionDialog expressiondialog,
			TableModel tablemodel) {
		super(tablemodel);
		expressionDialog = expressiondialog;
	}

	public boolean isCellEditable(int i, int j)
	{
	      return false;
	}
}
