/*
 * Forwards the OK action to ExtensionAgentConfigDialog.pressOkButton for the dialog given at
 * construction; the event itself is not used.
 */
package com.fenbetix.mibgen.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkButtonListener implements ActionListener
{
    private final ExtensionAgentConfigDialog dialog;
    OkButtonListener(ExtensionAgentConfigDialog dlg)
    {
        dialog = dlg;
    }

    @Override
    public void actionPerformed(ActionEvent ev)
    {
        ExtensionAgentConfigDialog.pressOkButton(dialog);
    }
}
