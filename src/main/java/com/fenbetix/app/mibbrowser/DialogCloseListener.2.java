/*
 * Closes the SnmpV3ParamsDialog it was built with by disposing it. It does not check or save any
 * of the dialog's input.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogCloseListener
        implements ActionListener
{
    final SnmpV3ParamsDialog dialog;

    DialogCloseListener(SnmpV3ParamsDialog dialog)
    {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        this.dialog.dispose();
    }
}
