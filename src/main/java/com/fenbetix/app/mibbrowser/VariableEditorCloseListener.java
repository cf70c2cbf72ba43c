/*
 * Disposes the VariableEditorDialog it was built with as soon as that window is asked to close, so
 * the close button releases the dialog's native window resources.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

// Referenced classes of package com.fenbetix.app.mibbrowser:
//            VariableEditorDialog

class VariableEditorCloseListener extends WindowAdapter
{

    final VariableEditorDialog dialog;

    VariableEditorCloseListener(VariableEditorDialog variableeditordialog)
    {
        super();
        dialog = variableeditordialog;
    }

    public void windowClosing(WindowEvent windowevent)
    {
        dialog.dispose();
    }
}
