/*
 * Creates a ResultTableDialog over BrowserPanel's shared result model, but only when the model has
 * at least one row.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShowResultTableListener implements ActionListener
{
    @Override
    public void actionPerformed(ActionEvent e) {
        if (BrowserPanel.getResultModel().getRowCount() > 0)
            new ResultTableDialog(BrowserPanel.getResultModel());

    }
}
