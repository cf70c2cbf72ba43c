/*
 * Holds one JDialog fixed at construction, so a separate instance is needed for each dialog it
 * should close.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

/**
 * Disposes the module dialog when an action is performed.
 */

public class ModuleDialogCloseListener implements ActionListener{

    private JDialog _moduleDialog;

    public ModuleDialogCloseListener(JDialog moduleDialog){
        this._moduleDialog = moduleDialog;
    }

    @Override
    public void actionPerformed(ActionEvent e){
        _moduleDialog.dispose();
    }

}
