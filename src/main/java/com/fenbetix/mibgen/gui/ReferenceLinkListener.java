/*
 * Opens the text of an AboutDialog's referenceField in the system browser when an action fires. If
 * the launch fails, the error is only printed as a stack trace.
 */
package com.fenbetix.mibgen.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.bounce.util.BrowserLauncher;

class ReferenceLinkListener
  implements ActionListener
{
    final AboutDialog owner;

    ReferenceLinkListener(AboutDialog dialog)
    {
        this.owner = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            BrowserLauncher.openURL(this.owner.referenceField.getText());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
