/*
 * Builds a labelled form of agent fields with a JGoodies FormLayout, fills it from the given
 * AgentProperties, and adds OK, Cancel and, when editing, a copy-settings button. The combo
 * listeners are attached only after populate has set the loaded values, so loading fires none of
 * them; init then applies the enabled states and key-expansion visibility itself. The static
 * helpers take the dialog as an argument and switch fields on or off from the SNMP version and
 * security level; version 3 defers to the security level, other versions disable every SNMPv3
 * password field.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.MaskedPasswordField;
import com.fenbetix.util.MibBrowserUtil;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Edits the properties of one agent: address, port, SNMP version, communities and the SNMPv3
 * user. OK (AgentDialogOkListener) stores them into the agent properties; the caller reads
 * isOk(), isChanged() and getAgentProp() once the modal dialog returns.
 */
public class AgentPropertiesDialog extends JDialog
{
    /**
     * Package-visible so the static helpers below can reach them through the dialog argument.
     */
    JTextField _addressField = new JTextField();
    JTextField _portField = new JTextField();
    /**
     * Item strings are compared with the version as text: populate selects "" + getVersion() and
     * init tests for "3"; a version with no matching item leaves the first item selected, since a
     * non-editable combo ignores unknown items.
     */
    JComboBox _versionField = new JComboBox(new String[] { "1", "2", "3" });
    JPasswordField _rcommField = new MaskedPasswordField();
    JPasswordField _wcommField = new MaskedPasswordField();
    /**
     * Indexes 0 to 2 are the levels that populate derives and selectSecurityLevel reads.
     */
    JComboBox _secLevels = new JComboBox(new String[] { "no auth, no priv", "auth, no priv", "auth, priv" });
    JTextField _userField = new JTextField();
    /**
     * populate selects by getAuth(), so the stored name must equal one of these constants to be
     * shown.
     */
    JComboBox _authAlgorithm = new JComboBox(new String[] { AgentProperties.MD5, AgentProperties.SHA,
            AgentProperties.SHA224, AgentProperties.SHA256, AgentProperties.SHA384, AgentProperties.SHA512 });
    JPasswordField _authField = new MaskedPasswordField();
    /**
     * Items in the order of AgentProperties.getPriv.
     */
    JComboBox _privAlgorithm = new JComboBox(new String[] { "DES", "AES", "AES192", "AES256", "3DES" });
    JPasswordField _privField = new MaskedPasswordField();
    JTextField _contextName = new JTextField();
    JCheckBox _keyExpansion = new JCheckBox(MibBrowserUtil.getString("Key expansion with engine ID"));

    AgentProperties _agentProp;
    boolean _isOk = false;
    boolean _isChanged = false;

    public AgentPropertiesDialog(Frame owner, boolean modal, boolean isAdd, AgentProperties agentProp)
    {
        super(owner, modal);
        init(isAdd, agentProp);
    }

    public AgentPropertiesDialog(Dialog owner, boolean modal, boolean isAdd, AgentProperties agentProp)
    {
        super(owner, modal);
        init(isAdd, agentProp);
    }

    /**
     * @param isAdd a new agent: the title says so and there is nothing to copy to other agents
     */
    private void init(boolean isAdd, AgentProperties agentProp)
    {
        _agentProp = agentProp;
        setTitle(MibBrowserUtil.getString(isAdd ? "Add Agent" : "Agent Properties"));

        // Column 1 holds right-aligned labels, column 3 the growing fields. Rows alternate content
        // and 3dlu gaps, 29 in all; row 12 is a wider 9dlu gap before the SNMPv3 separator, so
        // adding a field needs two more row entries here.
        FormLayout layout = new FormLayout("right:pref, 3dlu, 180dlu:grow",
                "p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 9dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, "
                        + "p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p");
        PanelBuilder builder = new PanelBuilder(layout);
        builder.setDefaultDialogBorder();
        CellConstraints cc = new CellConstraints();
        // Trace: the Agent separator takes row 1, Address 3, Port 5, Version 7, the communities 9
        // and 11; addRow then returns 13 for the SNMPv3 separator, whose fields take 15 to 27 and
        // leave 29 for the checkbox.
        int row = 1;
        builder.addSeparator(MibBrowserUtil.getString("Agent"), cc.xyw(1, row, 3));
        row = addRow(builder, cc, row + 2, "Address", _addressField);
        row = addRow(builder, cc, row, "Port", _portField);
        row = addRow(builder, cc, row, "SNMP Version", _versionField);
        row = addRow(builder, cc, row, "Read Community", _rcommField);
        row = addRow(builder, cc, row, "Write Community", _wcommField);
        builder.addSeparator("SNMPv3", cc.xyw(1, row, 3));
        row = addRow(builder, cc, row + 2, "Security Level", _secLevels);
        row = addRow(builder, cc, row, "USM User", _userField);
        row = addRow(builder, cc, row, "Auth Algorithm", _authAlgorithm);
        row = addRow(builder, cc, row, "Auth Password", _authField);
        row = addRow(builder, cc, row, "Priv Algorithm", _privAlgorithm);
        row = addRow(builder, cc, row, "Priv Password", _privField);
        row = addRow(builder, cc, row, "Context Name", _contextName);
        // The checkbox sits in the field column without a label.
        builder.add(_keyExpansion, cc.xy(3, row));

        JPanel btnPane = new JPanel();
        // Only an existing agent gets the copy button, which hands this dialog to DialogPanel.
        if (!isAdd)
        {
            JButton copyBtn = new JButton(MibBrowserUtil.getString("Copy settings to other agents") + "...");
            copyBtn.addActionListener(new DialogPanel(this));
            btnPane.add(copyBtn);
        }
        JButton okBtn = new JButton(MibBrowserUtil.getString("OK"));
        okBtn.addActionListener(new AgentDialogOkListener(this));
        JButton cancelBtn = new JButton(MibBrowserUtil.getString("Cancel"));
        cancelBtn.addActionListener(new DisposeActionListener(this));
        btnPane.add(okBtn);
        btnPane.add(cancelBtn);
        // Enter in any field presses OK.
        getRootPane().setDefaultButton(okBtn);

        JPanel content = new JPanel(new BorderLayout());
        content.add(builder.getPanel(), BorderLayout.CENTER);
        content.add(btnPane, BorderLayout.SOUTH);
        setContentPane(content);

        // Must run before the listeners below are added, or setting the loaded values would
        // already trigger them.
        populate();
        _versionField.addActionListener(new VersionSelectionListener(this));
        _secLevels.addActionListener(new SecurityLevelListener(this));
        _privAlgorithm.addActionListener(new PrivAlgorithmListener(this));
        // The enabled and visible states of the loaded values, as the listeners set them later.
        setVersionDependentEnabled(this, "3".equals(_versionField.getSelectedItem()));
        // Visible only for the priv items at index 2 and above, AES192, AES256 and 3DES in the
        // list order.
        _keyExpansion.setVisible(_privAlgorithm.getSelectedIndex() >= 2);
        pack();
    }

    private static int addRow(PanelBuilder builder, CellConstraints cc, int row, String label,
            java.awt.Component field)
    {
        // Labels go through getString; the field goes in column 3, and row + 2 skips the gap row
        // after it.
        builder.addLabel(MibBrowserUtil.getString(label), cc.xy(1, row));
        builder.add(field, cc.xy(3, row));
        return row + 2;
    }

    /**
     * The security level is not stored; it follows from which passwords are set.
     */
    private void populate()
    {
        AgentProperties a = _agentProp;
        _addressField.setText(a.getIpAddress());
        _portField.setText("" + a.getPort());
        _versionField.setSelectedItem("" + a.getVersion());
        _rcommField.setText(a.getReadCommunity());
        _wcommField.setText(a.getWriteCommunity());
        _userField.setText(a.getUser());
        _authAlgorithm.setSelectedItem(a.getAuth());
        _authField.setText(a.getAuthPasswd());
        // getPriv must be -1 to 4; JComboBox.setSelectedIndex throws IllegalArgumentException for
        // any other index.
        _privAlgorithm.setSelectedIndex(a.getPriv());
        _privField.setText(a.getPrivPasswd());
        _contextName.setText(a.getContextName());
        _keyExpansion.setSelected(a.getKeyExpansionWithEngineID());

        // Example: auth password "a" and no priv password give 1; no auth password gives 0 even
        // when a priv password is set.
        int level = 2;
        if (isEmpty(a.getAuthPasswd()))
        {
            level = 0;
        }
        else if (isEmpty(a.getPrivPasswd()))
        {
            level = 1;
        }
        _secLevels.setSelectedIndex(level);
    }

    private static boolean isEmpty(String s)
    {
        // null and "" count alike.
        return s == null || s.length() == 0;
    }

    public boolean isOk()
    {
        return _isOk;
    }

    /**
     * @return true if OK changed any property
     */
    public boolean isChanged()
    {
        return _isChanged;
    }

    public AgentProperties getAgentProp()
    {
        return _agentProp;
    }

    /**
     * Enables the password fields that the security level uses (0 no auth no priv, 1 auth no
     * priv, 2 auth priv) and clears the others; -1 (nothing selected) changes nothing.
     */
    static void selectSecurityLevel(AgentPropertiesDialog dialog, int level)
    {
        // Example: level 1 enables the auth pair, disables the priv pair and clears its password,
        // so raising the level again shows an empty priv field.
        if (level < 0) return;
        boolean auth = level >= 1;
        boolean priv = level >= 2;
        dialog._authAlgorithm.setEnabled(auth);
        dialog._authField.setEnabled(auth);
        dialog._privAlgorithm.setEnabled(priv);
        dialog._privField.setEnabled(priv);
        if (!auth) dialog._authField.setText("");
        if (!priv) dialog._privField.setText("");
    }

    /**
     * SNMPv3 uses the user fields, versions 1 and 2c the communities.
     */
    static void setVersionDependentEnabled(AgentPropertiesDialog dialog, boolean isV3)
    {
        dialog._rcommField.setEnabled(!isV3);
        dialog._wcommField.setEnabled(!isV3);
        dialog._secLevels.setEnabled(isV3);
        dialog._userField.setEnabled(isV3);
        dialog._contextName.setEnabled(isV3);
        dialog._keyExpansion.setEnabled(isV3);
        if (isV3)
        {
            // A level of -1 leaves the auth and priv fields as they were.
            selectSecurityLevel(dialog, dialog._secLevels.getSelectedIndex());
        }
        else
        {
            // Unlike a lowered security level, leaving version 3 only disables these fields and
            // keeps their text.
            dialog._authAlgorithm.setEnabled(false);
            dialog._authField.setEnabled(false);
            dialog._privAlgorithm.setEnabled(false);
            dialog._privField.setEnabled(false);
        }
    }
}
