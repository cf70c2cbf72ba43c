/*
 * Disposes the expression selector dialog passed to its constructor whenever the action fires.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseDialogAction implements ActionListener
{
    /**
     * Set once in the constructor, so every event disposes this same dialog.
     */
    final ExpressionSelectorDialog dialog;

    CloseDialogAction(ExpressionSelectorDialog expression_selector_dialog)
    {
        dialog = expression_selector_dialog;
    }

    public void actionPerformed(ActionEvent evt)
    {
        this.dialog.dispose();
    }
}
