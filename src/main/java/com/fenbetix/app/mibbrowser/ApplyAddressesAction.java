/*
 * Reads IP addresses from a text area and turns each one into a copy of the agent selected in the
 * shared address combo. Each copy is added to the combo and to the configuration. The
 * configuration is then saved and reloaded, and the dialog is closed.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.DelimitedTextParser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JTextArea;

/**
 * Adds a copy of the selected agent for every entered IP address.
 */
class ApplyAddressesAction implements ActionListener
{
	final JTextArea area;
	final JDialog dialog;
	final DialogPanel owner;

	ApplyAddressesAction(DialogPanel dialogpanel, JTextArea area, JDialog dialog){this.owner = dialogpanel;this.area = area;this.dialog = dialog;}

	public void actionPerformed(ActionEvent e)
	{
		String s = area.getText().trim();
		s = s.replaceAll("\n", ",");

		String addresses[] = DelimitedTextParser.parse(s, ',', true, true);

		MibBrowserConfig config = MainFrame.getConfig();

		Object selectedItem = AddressComboHolder.getAddressCombo().getSelectedItem();
		// If the selection is not an agent, for example when nothing is selected, nothing is added
		// or saved, but the dialog still closes.
		if(selectedItem instanceof AgentProperties)
		{
			AgentProperties properties = (AgentProperties)selectedItem;
			for(int i = 0; i < addresses.length; i++)
			{
				String address = addresses[i];
				// Each copy is made from the previous copy, so every new agent carries the
				// selected agent's settings with only the IP address changed.
				properties = new AgentProperties(properties);
				properties.setIPAddress(address);
				AddressComboHolder.getAddressCombo().addItem(properties);
				config.addAgent(properties);
			}

			AddressComboHolder.getAddressCombo().updateUI();
            // Selects the agent that was selected before the copies were added.
            AddressComboHolder.getAddressCombo().setSelectedItem(selectedItem);
			config.save(false);
			MainFrame.reloadConfig();
		}
		dialog.dispose();
	}
}
