/*
 * On each action, constructs an ExpressionSelectorDialog titled Manage Expressions on the main
 * frame; the constructor's boolean arguments choose its options, and the local reference is not
 * used afterwards.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenManageExpressionsAction implements ActionListener
{
    /** {@inheritDoc} */
    public void actionPerformed(ActionEvent e)
    {
        // Create the dialog.
        ExpressionSelectorDialog expressionSelectorDialog = new
                ExpressionSelectorDialog(MainFrame.getFrame(),
                "Manage Expressions",
                true,
                true, true, true, false);
    }
}
