/*
 * Empties the shared result model and drops the result table's per-row foreground colors, both
 * reached through BrowserPanel's static getters; any exception is logged instead of thrown.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.fenbetix.util.Logger2;

final class ClearTableListener
        implements ActionListener
{

    ClearTableListener()
    {
    }

    @Override
    public void actionPerformed(ActionEvent actionevent)
    {
        try
        {
            BrowserPanel.getResultModel().clear();
            BrowserPanel.getResultTable().removeRowForegroundColor();
        }
        catch(Exception exception)
        {
            Logger2.error(exception);
        }
    }
}
