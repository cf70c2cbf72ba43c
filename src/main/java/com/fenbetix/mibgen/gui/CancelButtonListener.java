/*
 * Closes the extension agent configuration dialog when its cancel action fires, by disposing the
 * dialog passed at construction.
 */
package com.fenbetix.mibgen.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelButtonListener implements ActionListener
{
    private final ExtensionAgentConfigDialog dialog;
    CancelButtonListener(ExtensionAgentConfigDialog dlg)
    {
        dialog = dlg;
    }
    
    @Override
    public void actionPerformed(ActionEvent ev)
    {
        dialog.dispose();
    }
}
