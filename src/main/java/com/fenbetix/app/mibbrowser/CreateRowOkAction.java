/*
 * Runs the row dialog's OK handling and disposes the dialog only when that handling returns true;
 * a false result leaves the dialog open.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class may cause the dialog disposed
 */
class CreateRowOkAction implements ActionListener{
    CreateRowOkAction(CreateRowDialog rowDialog){
        owner = rowDialog;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        if(!CreateRowDialog.pressOk(owner))
            return;
        else
            owner.dispose();
    }

    final CreateRowDialog owner;
}
