/*
 * Modal dialog for adding or editing one named variable of the owning ExpressionDialog: its name,
 * its OID and whether its delta value is used. A variable travels as a three-element Vector of
 * name, OID and Boolean delta flag. In edit mode that Vector is read from getCurrentVar, and on OK
 * it is passed back through addVar or modifyVar. The constructor shows the dialog itself, so it
 * returns only once the dialog is closed. The Browse button fills the OID from a ConfigDialog.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.launcher.ConfigDialog;
import com.ui.FrameUtil;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

class VariableEditorDialog extends JDialog implements ActionListener {

    public void setOIDValue(String value) {
        _oid.setText(value);
    }

    /**
     * The parent must be an ExpressionDialog or the cast throws ClassCastException; because the
     * dialog is modal and setVisible comes last, the constructor blocks until the dialog is
     * disposed.
     */
    public VariableEditorDialog(JDialog parrent, String title, boolean addVar) {
        super(parrent, true);
        // Must be set before initComponent, which reads it to decide whether to prefill the
        // fields.
        _isAdd = addVar;
        _parrent = (ExpressionDialog) parrent;
        setTitle(title);
        initComponent();
        setSize(new Dimension(700, 200));
        FrameUtil.centerOnFrame(parrent, this);
        setVisible(true);
    }

    private void initComponent() {
        addWindowListener(new VariableEditorCloseListener(this));
        _browser = new JButton("Browse");
        _browser.addActionListener(this);
        _ok = new JButton("Ok");
        _ok.addActionListener(this);
        _cancel = new JButton("Cancel");
        _cancel.addActionListener(this);
        _name = new JTextField(10);
        _oid = new JTextField(10);
        // In edit mode the name is locked, so modifyVar receives the same name it was given;
        // indexes 0, 1 and 2 match the Vector layout built on OK.
        if (!_isAdd) {
            _name.setText(_parrent.getCurrentVar().get(0).toString());
            _name.setEditable(false);
            _oid.setText(_parrent.getCurrentVar().get(1).toString());
            _isDelta.setSelected((Boolean) _parrent.getCurrentVar().get(2));
        }
        JPanel jpanel = new JPanel();
        jpanel.add(_oid);
        jpanel.add(_browser);
        FormLayout formlayout = new FormLayout("left:pref,5dlu,pref:grow,5dlu,pref", "p,5dlu,p,5dlu,p,5dlu,p,5dlu,p,p,5dlu,p,p,5dlu,p");
        PanelBuilder panelbuilder = new PanelBuilder(formlayout);
        panelbuilder.setDefaultDialogBorder();
        CellConstraints cellconstraints = new CellConstraints();
        panelbuilder.addLabel("Variable name:", cellconstraints.xy(1, 1));
        panelbuilder.add(_name, cellconstraints.xywh(3, 1, 3, 1));
        panelbuilder.addLabel("Variable OID:", cellconstraints.xy(1, 3));
        panelbuilder.add(_oid, cellconstraints.xy(3, 3));
        panelbuilder.add(_browser, cellconstraints.xywh(5, 3, 1, 1));
        panelbuilder.addLabel("Use delta value?", cellconstraints.xy(1, 5)).setToolTipText("If checked, its value will be queried twice and the difference will be used. Default query interval is 10 seconds.");
        panelbuilder.add(_isDelta, cellconstraints.xy(3, 5));
        JPanel jpanel1 = new JPanel(new BorderLayout());
        jpanel1.add(panelbuilder.getPanel(), "Center");
        JPanel jpanel2 = new JPanel();
        jpanel2.add(_ok);
        jpanel2.add(_cancel);
        jpanel1.add(jpanel2, "South");
        setContentPane(jpanel1);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Validation runs before the Vector is built, so an invalid entry leaves the dialog open
        // with nothing sent to the parent.
        if (e.getSource() == _ok) {
            if (!checkVar())
                return;
            Vector vector = new Vector();
            vector.addElement(_name.getText());
            vector.addElement(_oid.getText());
            vector.addElement(_isDelta.isSelected());
            if (_isAdd) {
                // In add mode the name is compared case-sensitively with every existing name, so
                // "inOct" is accepted next to an existing "inoct"; on a match the dialog stays
                // open so the user can rename.
                boolean flag = false;
                Vector vector1 = _parrent.getAllVarName();
                for (int j = 0; j < vector1.size(); j++) {
                    flag = _name.getText().equals(vector1.get(j).toString());
                    if (flag)
                        break;
                }

                if (flag) {
                    JOptionPane.showMessageDialog(this, "The variable already exists. You need to choose a different name.");
                } else {
                    _parrent.addVar(vector);
                    dispose();
                }
            } else {
                _parrent.modifyVar(vector);
                dispose();
            }
        }
        if (e.getSource() == _cancel)
            dispose();
        if (e.getSource() == _browser) {
            // The ConfigDialog is created on the first Browse and reused afterwards; if the user
            // does not confirm it, the OID field keeps its previous text.
            if (_mibBroser == null)
                _mibBroser = new ConfigDialog();
            _mibBroser.open(MainFrame.getFrame());
            if (!_mibBroser.isOK())
                return;
            _oid.setText(_mibBroser.getOID());
        }
    }

    /**
     * The checks run in order and stop at the first failure with a single message: an empty name,
     * then a name containing a dot such as "if.in", then an empty OID.
     */
    private boolean checkVar() {
        if (_name.getText().length() == 0) {
            JOptionPane.showMessageDialog(this, "Variable name cannot be empty.");
            return false;
        }
        if (_name.getText().indexOf(".") > -1) {
            JOptionPane.showMessageDialog(this, "Variable name cannot contain dot character.");
            return false;
        }
        if (_oid.getText().length() == 0) {
            JOptionPane.showMessageDialog(this, "OID cannot be empty.");
            return false;
        }
        return true;
    }

    private JTextField _name;
    private JTextField _oid;
    private JButton _ok;
    private JButton _cancel;
    private JButton _browser;
    /**
     * Created by its field initializer, which runs before the constructor body, so the checkbox
     * exists when initComponent sets or adds it.
     */
    private JCheckBox _isDelta = new JCheckBox();
    private boolean _isAdd;
    private ExpressionDialog _parrent;
    private ConfigDialog _mibBroser;
    private static final String MESSAGE_VARIABLE_EMPTY = "Variable name cannot be empty.";
    private static final String MESSAGE_VARIABLE_DOT = "Variable name cannot contain dot character.";
    private static final String MESSAGE_OID = "OID cannot be empty.";
}
