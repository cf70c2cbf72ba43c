/*
 * Disposes the ExpressionDialog it was built with as soon as the user closes that dialog's window.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class CloseWindowAdapter extends WindowAdapter {
    final ExpressionDialog dialog;

    CloseWindowAdapter (ExpressionDialog dialogin)
    {
        this.dialog = dialogin;
    }

    @Override
    public void windowClosing(WindowEvent wt)
    {
        dialog.dispose();
    }

}
