/*
 * Saves the addresses typed for the group selected in the names list. The trimmed text is split on
 * commas, each piece is converted to AgentProperties, and the list is registered in AgentRegistry
 * under the group's name. After saving, the text area and save button are disabled and the modify
 * button is enabled.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.DelimitedTextParser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JTextArea;

class AddressGroupSaveListener implements ActionListener
{
    final GroupAddressDialog dialog;
    final JTextArea addresses;
    final JList names;
    final JButton saveButton;
    final JButton modifyButton;
    
    AddressGroupSaveListener(final GroupAddressDialog d, final JTextArea addresses, final JList names, final JButton saveButton, final JButton modifyButton)
    {
        this.dialog = d;
        this.addresses = addresses;
        this.names = names;
        this.saveButton = saveButton;
        this.modifyButton = modifyButton;
    }
    
    @Override
    public void actionPerformed(final ActionEvent actionEvent)
    {
        final boolean b = ObfuscationFlags.debugMode;
        final String text = this.addresses.getText().trim();
        // Empty text, no selected group or a blank group name each end the action without saving
        // or changing any button.
        if (!b && text.length() == 0)
        {
            return;
        }
        final Object selected = this.names.getSelectedValue();
        if (!b && selected == null)
        {
            return;
        }
        final String groupName = selected.toString();
        if (!b && groupName.length() == 0)
        {
            return;
        }
        final String[] entries = DelimitedTextParser.parse(text, ',', true);
        final List<AgentProperties> list = new ArrayList<>();
        for (int i = 0; i < entries.length; ++i)
        {
            // Each parsed piece becomes one entry, in the order it appears in the text.
            list.add(AgentProperties.fromString(entries[i]));
            if (b)
            {
                return;
            }
        }
        AgentRegistry.getInstance().addAgentGroup(groupName, list);
        this.addresses.setEnabled(false);
        this.saveButton.setEnabled(false);
        this.modifyButton.setEnabled(true);
    }
}
