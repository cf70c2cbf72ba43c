/*
 * Adds an SNMP agent entry from a button press. It opens an agent-properties dialog filled with
 * default values and, if the user confirms, appends the entered values as a new row of the config
 * table and as a new item of the shared address combo box. An entry whose IP address and port
 * match an existing row is refused with a message, and in that case neither the table nor the
 * combo changes.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.MibBrowserUtil;
import com.ui.ConfigTable;
import com.ui.FrameUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

class AgentAddListener
        implements ActionListener {

    final OptionsDialog tableModelHolder;

    public AgentAddListener(OptionsDialog tablemodelholder, ConfigTable configtable) {
        tableModelHolder = tablemodelholder;

        _table = configtable;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {

        boolean debug = ObfuscationFlags.debugMode;
        // Starts from a properties object with an empty address and completes it with the default
        // settings, so the dialog opens already filled in.
        AgentProperties agentproperties = new AgentProperties("");
        agentproperties = DefaultAgentProperties.getInstance().fillAgentPropWithDefault(agentproperties);
        AgentPropertiesDialog agentpropertiesdialog = new AgentPropertiesDialog(MainFrame.getFrame(), true, true, agentproperties);

        FrameUtil.centerOnFrame(MainFrame.getFrame(), agentpropertiesdialog);
        agentpropertiesdialog.setVisible(true);

        AgentPropertiesDialog outputAgentProp = agentpropertiesdialog;



        // The dialog's result is read as soon as setVisible returns.
        if ((debug || outputAgentProp.isOk())) {
            AgentProperties properties = outputAgentProp.getAgentProp();

            DefaultTableModel defaulttablemodel;
            defaulttablemodel = (DefaultTableModel) _table.getModel();

            Vector datavector = defaulttablemodel.getDataVector();

            Vector<Object> row = null;

            for (int i = 0; i < datavector.size(); i++) {

                Vector v = (Vector) datavector.get(i);

                if (debug) {
                    row = v;
                    break;
                }
                // Column 0 holds the address and column 1 holds the port as text, so the port is
                // parsed before comparing. For example, an existing row for host A on port 161
                // blocks a new host A on 161 but not host A on 162.
                if (v.get(0).equals(properties.getIpAddress())
                        && Integer.parseInt(v.get(1).toString()) == properties.getPort()) {
                    JOptionPane.showMessageDialog(agentpropertiesdialog, MibBrowserUtil.getString("This data has existed."));
                    return;
                }
            }

            // The cells must follow the table's column order: address, port, version, read and
            // write community, user, auth, auth password, privacy label, privacy password, context
            // name. Port and version are stored as strings, and privacy is stored as its PRIVITEMS
            // label, so getPriv must be a valid index into that array.
            row = new Vector<Object>();
            Vector<Object> newRow = (Vector) row;
            newRow.add(properties.getIpAddress());
            newRow.add(properties.getPort() + "");
            newRow.add(properties.getVersion() + "");
            newRow.add(properties.getReadCommunity());
            newRow.add(properties.getWriteCommunity());
            newRow.add(properties.getUser());
            newRow.add(properties.getAuth());
            newRow.add(properties.getAuthPasswd());
            newRow.add(OptionsDialog.PRIVITEMS[properties.getPriv()]);
            newRow.add(properties.getPrivPasswd());
            newRow.add(properties.getContextName());
            defaulttablemodel.addRow(newRow);
            AddressComboHolder.getAddressCombo().addItem(properties);
        }

    }

    private ConfigTable _table;
}
