/*
 * A dialog for one variable binding: an OID or name, a data type picked from a fixed list, and a
 * value. The first constructor opens it in add mode, which appends a new row to the
 * VarBindTableModel. The second opens it in edit mode, which preloads rowData and later overwrites
 * row rowidx. The OK button's listener receives this dialog and reaches the private add or modify
 * through the static helpers at the end of the class. Both paths call check first, so blank fields
 * never reach the model.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class EditTrapDialog extends JDialog {
    public static final String TITLE = MibBrowserUtil.getString("Variable Bindings");

    private JButton _okBtn = new JButton(MibBrowserUtil.getString("Ok"));
    private JButton _cancelBtn = new JButton(MibBrowserUtil.getString("Cancel"));
    private JTextField _oidField;
    private JTextField _valueField;
    private JComboBox _typeField;

    private VarBindTableModel _model;

    /**
     * _isEdit, _rowData and _modifyRow are set only by the edit constructor. In add mode _rowData
     * stays null.
     */
    private boolean _isEdit = false;
    private Object[] _rowData;
    private int _modifyRow;

    public EditTrapDialog(Frame parent, boolean isModal, VarBindTableModel model) {
        super(parent, isModal);
        setTitle(TITLE);
        _model = model;
        setSize(500, 250);
        initData();
        initContent();
    }

    public EditTrapDialog(Frame parent, boolean isModal, VarBindTableModel model, Object[] rowData, int rowidx) {
        super(parent, isModal);
        setTitle(TITLE);
        _isEdit = true;
        _model = model;
        _rowData = rowData;
        _modifyRow = rowidx;
        setSize(500, 250);
        initData();
        initContent();
    }

    /**
     * Must run before initContent, because initContent places these fields on the form and would
     * fail if they were still null. The type names listed here are the strings that add later
     * passes to TypeItems.translate.
     */
    private void initData() {
        _okBtn.addActionListener(new EditTrapOkListener(this));
        
        _cancelBtn.addActionListener(new CloseWindowActionListener(this));
        _oidField = new JTextField();
        _valueField = new JTextField();
        _typeField = new JComboBox();
        _typeField.addItem("OctetString");
        _typeField.addItem("Integer");
        _typeField.addItem("OID");
        _typeField.addItem("Gauge");
        _typeField.addItem("Counter32");
        _typeField.addItem("IpAddress");
        _typeField.addItem("TimeTicks");
        _typeField.addItem("Counter64");
        _typeField.addItem("UnsignedInteger");
        _typeField.addItem("BITS");
        do {
            if (!ObfuscationFlags.debugMode) {
                // In add mode the method returns here, before the null _rowData is read. In edit
                // mode the row is read as [0] OID, [1] value and [2] type, the same order that add
                // builds.
                if (_isEdit) {} else return;
                _oidField.setText(_rowData[0].toString());
                _valueField.setText(_rowData[1].toString());
            }
            // If rowData[2] is not one of the listed types, the non-editable combo keeps its
            // current selection.
            _typeField.setSelectedItem(_rowData[2]);
        } while (false);
    }

    /**
     * The form has four content rows separated by 3dlu gaps. Row 1 is left empty, and the three
     * fields sit in rows 3, 5 and 7. Labels are right-aligned in column 1, and column 3 grows with
     * the dialog. OK is the root pane's default button, so Enter triggers it.
     */
    private void initContent() {
        Container c = getContentPane();
        FormLayout layout = new FormLayout(
            "right:pref, 3dlu, pref:grow", // columns
            "p, 3dlu, p, 3dlu, p, 3dlu, p"); //rows
        PanelBuilder builder = new PanelBuilder(layout);
        builder.setDefaultDialogBorder();
        CellConstraints cc = new CellConstraints();
        builder.addLabel(MibBrowserUtil.getString("OID/Name "), cc.xy(1,3));
        builder.add(_oidField, cc.xy(3,3));
        builder.addLabel(MibBrowserUtil.getString("Data Type "), cc.xy(1,5));
        builder.add(_typeField, cc.xy(3,5));
        builder.addLabel(MibBrowserUtil.getString("Value "), cc.xy(1,7));
        builder.add(_valueField, cc.xy(3,7));
        
        JPanel p = new JPanel();
        p.add(_okBtn);
        p.add(_cancelBtn);
        getRootPane().setDefaultButton(_okBtn);
        c.add(builder.getPanel(), BorderLayout.CENTER);
        c.add(p, BorderLayout.SOUTH);
    }

    /**
     * Returns false after any failed check and true once the row is added. TypeItems.translate is
     * called only to see whether it throws. Its result is discarded and the raw text is stored.
     * For example, the value "abc" with type Integer is rejected only if translate throws for that
     * pair.
     */
    private boolean add() {
        boolean flag = check();
        if (!ObfuscationFlags.debugMode) {
            if (!flag) return false;
            String oid = _oidField.getText();
            String type = _typeField.getSelectedItem().toString();
            String value = _valueField.getText();
            try {
                TypeItems.translate(type, value);
            } catch (Exception exc) {
                JOptionPane.showMessageDialog(MainFrame.getFrame(), MibBrowserUtil.getString("Invalid value"));
                _valueField.requestFocus();
                return false;
            }
    
            Object[] newRowData = new Object[] { oid, value, type };
            _model.addRow(newRowData);
            _model.fireTableDataChanged();
        }
        return flag;
    }

    /**
     * Overwrites columns 0, 1 and 2 of row _modifyRow with the OID, value and type, in that order,
     * then fires a full data change so the table repaints.
     */
    private boolean modify() {
        boolean flag = check();
        if (!ObfuscationFlags.debugMode) {
            if (!flag) return false;
            String oid = _oidField.getText();
            String type = _typeField.getSelectedItem().toString();
            String value = _valueField.getText();
            _model.setValueAt(oid, _modifyRow, 0);
            _model.setValueAt(value, _modifyRow, 1);
            _model.setValueAt(type, _modifyRow, 2);
            _model.fireTableDataChanged();
        }
        return flag;
    }

    /**
     * Checks the OID first, then the value, and treats text that is blank after trimming as empty
     * (for example "  "). On the first empty field it shows a message, moves focus to that field
     * and returns false.
     */
    public boolean check() {
        boolean isDebug = ObfuscationFlags.debugMode;
        String oid = _oidField.getText();
        String value = _valueField.getText();
        int len = oid.trim().length();

        do {
            if (!isDebug) {
                if (len == 0) {
                    JOptionPane.showMessageDialog(MainFrame.getFrame(), MibBrowserUtil.getString("oid/name is empty."));
                    _oidField.requestFocus();
                    return false;
                }
                len = value.trim().length();
            }
            if (!isDebug) {
                if (len == 0) {
                    JOptionPane.showMessageDialog(MainFrame.getFrame(), MibBrowserUtil.getString("value is empty."));
                    _valueField.requestFocus();
                    return false;
                }
                len = 1;
            }
        } while (false);
        // With debugMode off, this line is reached only after both checks pass. len is then 1, so
        // the result is true.
        return (len & 1) != 0;
    }
    
   /**
    * These static accessors let the OK listener, a separate class, read the mode and run the
    * private add or modify.
    */
   static boolean isEdit(EditTrapDialog dialog) {
        return dialog._isEdit;
    }

   static boolean invokeAdd(EditTrapDialog dialog) {
        return dialog.add();
    }

   static boolean invokeModify(EditTrapDialog dialog) {
        return dialog.modify();
    }
}
