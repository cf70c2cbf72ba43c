/*
 * Opens the bookmark management view through ActionHelper.showManageBookmarks each time the bound
 * component fires. It keeps no state.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ExpressionActionListener
        implements ActionListener
{

    ExpressionActionListener()
    {
    }

    @Override
    public void actionPerformed(ActionEvent actionevent)
    {
        ActionHelper.showManageBookmarks();
    }
}
