/*
 * Edits cells of a table whose column 1 holds values. Rows 1 to 7 of that column show a label,
 * with a "..." button when the text looks too wide, and row 8 shows a read-only text area. Every
 * other cell uses the table's default Object editor. Text after a "!@#" marker is kept out of the
 * shown value, and the button opens a modal dialog with the full value, then cancels editing.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.table.TableCellEditor;

//
//  Provides table cells with a multi-line string editor button
//

/**
 * MultiLineCellEditor
 */
class MultiLineCellEditor extends AbstractCellEditor implements TableCellEditor, ActionListener
{
	private javax.swing.JPanel _panel = new javax.swing.JPanel();
	private javax.swing.JPanel _panel2 = new javax.swing.JPanel();
	private javax.swing.JLabel _label = new javax.swing.JLabel();
	private javax.swing.JButton _button = new javax.swing.JButton();
	private Object _value;
	private String _title = "";
	private String _text = "";
	private javax.swing.JTable _table;
	private javax.swing.JTextArea _textArea = new javax.swing.JTextArea (1, 10);
	private java.awt.Frame _frame;

	/**
	 * Multiline cell editor constructor
	 */
	public MultiLineCellEditor (javax.swing.JTable table, java.awt.Frame frame)
	{
		_frame = frame;
		_button.setText ("...");
		_button.setPreferredSize (new java.awt.Dimension  (16,8));
		_button.addActionListener (this);
		_panel.setLayout (new java.awt.BorderLayout ());
		_panel.add (_textArea);
		_textArea.setEditable (false);
		_panel2.setLayout (new java.awt.BorderLayout ());
		_panel2.add (_label, java.awt.BorderLayout.CENTER);
		_table = table;
		_table.setRowHeight (8,_table.getRowHeight (1));
	}

	/**
	 * Called to see if the cell edit is allowed.  This method is called within
	 * the default table cell editor.
	 */
	public boolean isCellEditable (java.util.EventObject evt)
	{
		if(ObfuscationFlags.debugMode){
			return evt instanceof java.awt.event.MouseEvent;
		}
		if (null == evt)
		  return false;

		if (evt instanceof java.awt.event.MouseEvent) {
		  int x = ((java.awt.event.MouseEvent)evt).getX ();
		  int y = ((java.awt.event.MouseEvent)evt).getY ();
    
		  // Mouse events start editing unless they fall inside cell (0,1); outside debugMode, all
		  // other events never do.
		  return !_table.getCellRect (0,1,true).contains (x,y);
		}
		return false;
	}

	/**
	 * Called to retrieve the cell's edit value
	 */
	public Object getCellEditorValue ()
	{
		return _text;
	}

	/**
	 * Called to retrieve the cell edit component
	 */
	public Component getTableCellEditorComponent (javax.swing.JTable table,
							Object value, boolean isSelected, int row, int column)
	{
		_value = value;
		if(ObfuscationFlags.debugMode){
			if (row == 8) {
				_label.setText ("");
				return _panel2;
			}
			return table.getDefaultEditor (Object.class).
			  getTableCellEditorComponent (table,value,isSelected,row,column);
		}
		if ((row == 8) && (column == 1)) {
		  if (null==value){
		  	_textArea.setText ("");
		  	_text = _textArea.getText ();
		  	return _panel;
		  } else {
		    String str = value.toString ();
		    int i = str.indexOf ("!@#");
		    // Here a marker at index 0 is not split off, so the whole string is shown, while the
		    // label branch below splits at index 0 too.
		    if (i > 0) {
		      _textArea.setText (str.substring (0, i));
		      String help = str.substring (i + "!@#".length ());
		    } else {
		      _textArea.setText (str);
		    }
		    _text = _textArea.getText();
		    return _panel;
		  }
		} else if ((row <= 0)|| (row >= 8)|| (column != 1)) {
		  return table.getDefaultEditor (Object.class).
		    getTableCellEditorComponent (table,value,isSelected,row,column);
		}
		
		if (column == 1) {
		  _panel2.remove (_button);
		  if (value != null) {
		    String str = value.toString ();
		    _label.setText (str);
		    // Width is estimated at 6 pixels per character, measured before the marker is removed;
		    // for a 300-pixel table the limit is 235, so 40 characters (240) show the button and
		    // 39 (234) do not.
		    if (str.length () * 6 > table.getWidth () - 65)
		      _panel2.add (_button, java.awt.BorderLayout.EAST);
		    int i = str.indexOf ("!@#");
		    if (i >= 0) {
		    	_panel2.setToolTipText (str.substring (i + "!@#".length ()));
		    	_label.setText (str.substring (0, i));
		    } else {
		    	_panel2.setToolTipText (null);
		    }
		  } else {
		    _label.setText ("");
		  }
		  // The edit value is the label text, the part before any marker.
		  _text = _label.getText ();
		  if (table.getValueAt (row, 0) != null)
			  _title = table.getValueAt (row, 0).toString ();
		  return _panel2;
		} else {
		  return table.getDefaultEditor (Object.class).
		    getTableCellEditorComponent (table,value,isSelected,row,column);
		}
	}

	/**
	 * Implements ActionListener
	 */
	public void actionPerformed (java.awt.event.ActionEvent event)
	{
		javax.swing.JDialog dlg = new javax.swing.JDialog (_frame, true);
		javax.swing.JEditorPane edt = new javax.swing.JEditorPane ();
		edt.setEditable (false);
		// Shows the value from the last getTableCellEditorComponent call, marker and help text
		// included.
		edt.setText (_value.toString ());
		edt.setCaretPosition (0);
		dlg.setContentPane (new javax.swing.JScrollPane (edt));
		dlg.setTitle (_title);
		dlg.setSize (500,400);
		dlg.setDefaultCloseOperation (javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		com.ui.FrameUtil.centerOnFrame (_frame, dlg);
		dlg.setVisible (true);
		cancelCellEditing ();
	}
}
