/*
 * On any action, deselects the panel's secondary SSL check box if it is selected; an unselected
 * box is left as it is.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondaryStartTlsListener implements ActionListener
{
    final EmailSettingsPanel panel;

    SecondaryStartTlsListener(EmailSettingsPanel panel1)
    {
        this.panel = panel1;
    }


    public void actionPerformed(ActionEvent e)
    {
    	if(EmailSettingsPanel.getSecondarySslBox(panel).isSelected())
    	{
    		EmailSettingsPanel.getSecondarySslBox(panel).setSelected(false);
    	}
    }
}
