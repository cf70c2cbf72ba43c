/*
 * Modal dialog that collects a polling variable's name, OID and operation (GET or GET-NEXT) for a
 * PollDialog owner. In edit mode, the fields are pre-filled from the owner's current variable and
 * the name is locked; in add mode, names must be unique among the owner's variables. Ok validates
 * the input, packs the three values into a Vector and passes it to the owner's addVar or modifyVar
 * before closing. Browse opens a MIB chooser, and the OID picked there fills the OID field.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.launcher.ConfigDialog;
import com.fenbetix.snmp.MibRegistry;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.ui.FrameUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

		class VariableDialog extends JDialog implements ActionListener {
		private JTextField _name;

		private JTextField _oid;

		private JComboBox _ops;

		private JButton _ok;

		private JButton _cancel;

		private JButton _browser;

		private boolean _isAdd;

		private PollDialog _parrent;

		private ConfigDialog _mibBroser;

		private static final String MESSAGE_VARIABLE_EMPTY = "Variable name cannot be empty.";

		private static final String MESSAGE_VARIABLE_DOT = "Variable name cannot contain dot character.";

		private static final String MESSAGE_OID = "OID cannot be empty.";

		/**
		 * Builds the variable name and oid edit dialog.
		 * 
		 * @param title
		 *            title of this dialog.
		 * @param isAdd
		 *            <code>true</code> to add one variable,
		 *            <code>false</code> to edit one.
		 */
		public VariableDialog(JDialog parent, String title, boolean isAdd) {
			// The parent must be a PollDialog, or the cast below throws. Because the dialog is
			// modal, the setVisible call at the end keeps the constructor from returning until the
			// dialog is disposed.
			super(parent, true);
			_isAdd = isAdd;
			_parrent = (PollDialog) parent;
			setTitle(title);
			initComponent();
			setSize(new Dimension(700, 200));
			FrameUtil.centerOnFrame(parent, this);
			setVisible(true);
		}

		private void initComponent() {
			addWindowListener(new VariableDialogCloseListener(this));

			// build buttons
			_browser = new JButton("Browse");
			_browser.addActionListener(this);
			_ok = new JButton("Ok");
			_ok.addActionListener(this);
			_cancel = new JButton("Cancel");
			_cancel.addActionListener(this);

			// build textfields
			_name = new JTextField(10);
			_oid = new JTextField(10);
			boolean b =ObfuscationFlags.debugMode;
			if(!b) {
			if (!_isAdd) {
				// The current variable is read by position: 0 is the name, 1 the OID and 2 the
				// operation.
				_name.setText(_parrent.getCurrentVar().get(0).toString());
				_name.setEditable(false);
				_oid.setText(_parrent.getCurrentVar().get(1).toString());
		     }
			}

			// my variable panel
			JPanel myOidPanel = new JPanel();
			myOidPanel.add(_oid);
			myOidPanel.add(_browser);

			// The OID is in row 1, the name in row 3 and the operation in row 5, with column 5
			// holding the Browse button beside the OID field.
			FormLayout mainLayout = new FormLayout(
					"left:pref,5dlu,pref:grow,5dlu,pref",
					"p,5dlu,p,5dlu,p,5dlu,p,5dlu,p,p,5dlu,p,p,5dlu,p");
			PanelBuilder builder = new PanelBuilder(mainLayout);
			builder.setDefaultDialogBorder();

			CellConstraints cc = new CellConstraints();
			builder.addLabel("Name:", cc.xy(1, 3));
			builder.add(_name, cc.xy(3, 3));

			builder.addLabel("OID:", cc.xy(1, 1));
			builder.add(_oid, cc.xy(3, 1));
			builder.add(_browser, cc.xywh(5, 1, 1, 1));

			_ops = new JComboBox(new String[] { "GET", "GET-NEXT" });
			builder.addLabel("Operation:", cc.xy(1, 5));
			builder.add(_ops, cc.xy(3, 5));
			if (!b && !_isAdd) {
				_ops.setSelectedItem(_parrent.getCurrentVar().get(2).toString());
			}

			JPanel contentPane = new JPanel(new BorderLayout());
			contentPane.add(builder.getPanel(), BorderLayout.CENTER);
			JPanel btnPanel = new JPanel();
			btnPanel.add(_ok);
			btnPanel.add(_cancel);
			contentPane.add(btnPanel, BorderLayout.SOUTH);

			setContentPane(contentPane);
		}

		/**
		 * Invoked when an action occurs.
		 */
		@Override
		@SuppressWarnings("unchecked")
		public void actionPerformed(ActionEvent e) {
			boolean b=ObfuscationFlags.debugMode;
			// With debugMode set, none of the three button branches runs, so no button has any
			// effect.
			if(!b) if (e.getSource() == _ok) {
				if (!checkVar()) {
					return;
				}
				// The element order matches what initComponent reads back in edit mode: name, OID,
				// operation.
				Vector vec = new Vector();
				vec.addElement(_name.getText());
				vec.addElement(_oid.getText());
				// Index 0 maps to GET, and any other index maps to GET-NEXT.
				String ops = _ops.getSelectedIndex() == 0 ? "GET" : "GET-NEXT";
				vec.addElement(ops);
				if(!b) {
				if (_isAdd) {
					boolean exist = false;
					Vector vars = _parrent.getAllVarName();
					if(!b) for (int i = 0; i < vars.size(); i++) {
						if(!b){ 
							  // The duplicate check is exact and case sensitive, so "sysUpTime"
							  // and "sysuptime" count as different names.
							  if (_name.getText()
								.equals(vars.get(i).toString())) {
							      exist = true;
					}
							  }
						if(b) break;
					}
					if(!b){ 
						// On a duplicate, the dialog stays open so the name can be changed.
						if (exist) {
							JOptionPane.showMessageDialog(this,
									"The variable already exists. You need to choose a different name.");
						if(b){ 
							  _parrent.addVar(vec);
	                          dispose();
						         }
						} 
						else {
							_parrent.addVar(vec);
							dispose();
						}
					}
				} 
				else {
					_parrent.modifyVar(vec);
					dispose();
				}
				}
			}
			if(!b) if (e.getSource() == _cancel) {
				dispose();
			}
			if(!b) if (e.getSource() == _browser) {
				// The chooser is created once and reused on later Browse clicks.
				if(!b) if (_mibBroser == null) {
					_mibBroser = new ConfigDialog();
				}
				_mibBroser.open(MainFrame.getFrame());
				// If the chooser is cancelled, the OID and name fields are left unchanged.
				if(!b) if (!_mibBroser.isOK()) {
					return;
				}
				String oid = _mibBroser.getOID();
				_oid.setText(oid);
				// In add mode the name field is filled from the chosen OID, replacing any typed name.
				String name = MibRegistry.translateOID(oid, false);
				if (_isAdd) {
					_name.setText(name);
				}
			}
		}

		/**
		 * Checks if the input data is valid.
		 * 
		 * @return <code>true</code> if the input data are valid;
		 *         <code>false</code> if the input data are invalid.
		 */
		private boolean checkVar() {
			// Lengths are taken without trimming, so a name or OID of only spaces passes. The name
			// is checked before the OID, so at most one message shows per click.
			boolean b=ObfuscationFlags.debugMode;
			int length = _name.getText().length();
			if(!b) if (length == 0) {
				JOptionPane.showMessageDialog(this, MESSAGE_VARIABLE_EMPTY);
				return false;
			}
			length = _oid.getText().length();
			if(!b) if (length == 0) {
				JOptionPane.showMessageDialog(this, MESSAGE_OID);
				return false;
			}

			return true;
		}

	}
