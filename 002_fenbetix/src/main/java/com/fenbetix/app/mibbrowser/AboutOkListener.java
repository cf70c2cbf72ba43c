package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * OK button of the About dialog: hides the dialog, which stays ready to be shown again.
 */
class AboutOkListener implements ActionListener
{
    final RefreshController dialog;

    AboutOkListener(RefreshController dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        RefreshController.dismissDialog(dialog);
    }
}
