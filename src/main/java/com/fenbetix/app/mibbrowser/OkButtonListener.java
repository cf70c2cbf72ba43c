/*
 * Handles the OK button of a TypeItems dialog and closes the dialog only when its contents pass
 * validation.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkButtonListener implements ActionListener
{
    final TypeItems dialog;

    OkButtonListener (TypeItems dialogin)
    {
        this.dialog = dialogin;
    }

    @Override
    public void actionPerformed (ActionEvent e)
    {
        boolean flag = ObfuscationFlags.debugMode;
        TypeItems objInstance = dialog;
        // Failed validation leaves the dialog open. Success sets _isOk so callers can tell OK
        // apart from other closes, then disposes. With debugMode set, it disposes without either
        // step.
        if(!flag) {
            if (!TypeItems.validate(objInstance))
                return;

            dialog._isOk = true;

            objInstance = dialog;
        }
        objInstance.dispose();
    }
}
