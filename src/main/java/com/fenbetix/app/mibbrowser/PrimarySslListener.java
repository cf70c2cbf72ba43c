/*
 * When its action fires, unticks the primary STARTTLS checkbox of the EmailSettingsPanel given to
 * the constructor, if ticked; the checkbox is fetched through a static accessor that takes the
 * owner.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrimarySslListener
    implements ActionListener
{

    @Override
    public void actionPerformed(ActionEvent e)
    {
        if( EmailSettingsPanel.getPrimaryStartTlsBox(owner).isSelected() )
        {
            EmailSettingsPanel.getPrimaryStartTlsBox(owner).setSelected(false);
        }
    }

    final EmailSettingsPanel owner;

    PrimarySslListener(EmailSettingsPanel emailsettingspanel)
    {
        owner = emailsettingspanel;
    }
}
