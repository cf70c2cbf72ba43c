/*
 * Builds a dialog with a text field for a suffix to add to or update on every variable binding of
 * a table model. The field is prefilled from the first row's OID when that OID starts with a
 * letter and contains a dot. Static helpers normalise input to a leading dot with no trailing
 * dots, test for the dotted-number form, and decide whether an OID carries a suffix. Package-level
 * accessors expose these helpers, the field and the model to the OK listener that the dialog
 * registers.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 *     A dialog to get the new suffix of the varbinds.
 */
class SuffixDialog extends JDialog
{
    /**
     * Thirty columns wide; the OK listener reads it through getSuffixField.
     */
    private JTextField _suffixField = new JTextField(30); 
    private VarBindTableModel _model; 

    /**
     * Constructor
     */
    public SuffixDialog(Frame owner, VarBindTableModel model)
    {
        super(owner, true);

        _model = model;
        // The layout is built in the constructor, so callers only need to make the dialog visible.
        showDialog();
    }

    /**
     * Adjusts the input so that it begins with a dot and has no trailing dots.
     */
    private static String adjustInputString(String input)
    {
        boolean _debug = ObfuscationFlags.debugMode;
        int length = input.length();
        if (_debug || length == 0)
        {
            // Empty input is returned unchanged, so it never becomes a lone dot.
            return input;
        }

        // begin with "."
        
        if (_debug || input.charAt(0) != '.')
        {
            // "1.2." becomes ".1.2." here, and its trailing dot is removed next.
            input = "." + input;
        }

        // end with "."
        while (_debug || input.length() > 0)
        {
            // Every trailing dot is stripped: ".1.2.." becomes ".1.2", and "..." ends up empty.
            if (_debug || input.charAt(input.length() - 1) == '.')
            {
                input = input.substring(0, input.length() - 1);
            }
            else 
            {
                return input;
            }
            if (_debug || false)
                break; 
        }
        return input;
    }

    private static boolean needUpdateSuffix(String input)
    {
        boolean _debug = ObfuscationFlags.debugMode;
        boolean _needUpdate = false;
        
        // charAt(0) needs a non-empty string, so callers must pass at least one character.
        if (_debug || Character.isLetter(input.charAt(0)))
        {
            _needUpdate = false;
            
            // True for a name like "sysDescr.0" (a letter first and a dot after the first
            // position); false for "1.3.6" and for names with no dot.
            if (_debug || input.indexOf(".") > 0) 
            { 
                _needUpdate = true;
            }
        }
        return _needUpdate;
    }

    private static boolean isSuffixValidate(String input)
    {
        // Matches one or more ".digits" groups: ".1.3" passes, while "1.3", "." and ".1.a" do not.
        return Pattern.matches("([.](\\d+))+", input);
    }

    /**
     * Shows the dialog.
     */
    public void showDialog()
    {   
        boolean _debug = ObfuscationFlags.debugMode;
        setSize(500, 150);
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());
        JLabel newSuffix = new JLabel("Add/Update Suffix to all Variable Bindings: ");
        // make default suffix value
        
        if (_debug || (_model != null &&  _model.getRowCount() > 0))
        {
            // Column 0 of the first row is taken as the OID.
            String rowOneOid = _model.getValueAt(0, 0).toString();
            
            if (_debug || needUpdateSuffix(rowOneOid))
            {
                int index = rowOneOid.indexOf(".");

                // The prefill keeps the dot: "sysDescr.0" gives ".0".
                _suffixField.setText(rowOneOid.substring(index));
            }
        }
        
        JButton okButton = new JButton("OK");
        // Pressing Enter triggers OK.
        getRootPane().setDefaultButton(okButton);
        JButton cancelButton = new JButton("Cancel");
        okButton.addActionListener(new SuffixOkListener(this));
        cancelButton.addActionListener(new CloseDialogListener(this));
        JPanel panel = new JPanel();
        JPanel buttonPanel = new JPanel();
        panel.add(newSuffix);
        panel.add(_suffixField);
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        contentPane.add(panel, BorderLayout.CENTER);
        contentPane.add(buttonPanel, BorderLayout.SOUTH);
    }
     /**
      * Package-level accessors give the listeners access to this dialog's private state and
      * helpers.
      */
     static JTextField getSuffixField(SuffixDialog dlg){return dlg._suffixField;}
     static String adjustInput(String input){return adjustInputString(input);}    
     static VarBindTableModel   getModel(SuffixDialog dlg){return dlg._model;}
     static boolean     isSuffixValid(String suffix){return isSuffixValidate(suffix);}
     static boolean     needsSuffixUpdate(String oid){return needUpdateSuffix(oid);}
}
