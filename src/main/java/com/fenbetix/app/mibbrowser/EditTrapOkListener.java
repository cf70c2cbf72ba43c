/*
 * Handles the trap dialog's OK button: a new trap is added, and an existing one is modified, and
 * the dialog closes only when that call succeeds.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Adds or modifies the trap and disposes the dialog when that succeeds.
 */
class EditTrapOkListener implements ActionListener{

    EditTrapOkListener(EditTrapDialog etd){
        owner = etd;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        boolean flag = EditTrapDialog.isEdit(owner);
        if(!flag){
            flag=EditTrapDialog.invokeAdd(owner);
            if(flag){
                owner.dispose();
                return;
            }
            // Edit mode is checked again after a failed add, so modify runs only if the dialog is
            // in edit mode by then.
            flag = EditTrapDialog.isEdit(owner);
        }
        if(!flag)
            return;

        flag=EditTrapDialog.invokeModify(owner);
        if(!flag)
            return;
        else{
            owner.dispose();
            return;
        }
    }

    final EditTrapDialog owner;

}
