/*
 * On each action from the enabled box, passes the text of its selected item to
 * setEnableAgentByName on the dialog, with false as the last argument.
 */
package com.fenbetix.mibgen.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EnabledBoxListener implements ActionListener
{
    private final ExtensionAgentConfigDialog dialog;
    EnabledBoxListener(ExtensionAgentConfigDialog dlg)
    {
        dialog = dlg;
    }

    @Override
    public void actionPerformed(ActionEvent ev)
    {
        // The box must have a selected item, or toString throws.
        ExtensionAgentConfigDialog.setEnableAgentByName(dialog, dialog._enabledBox.getSelectedItem().toString(), false);
    }
}
