/*
 * Reads the currently selected trap node when the action fires, then schedules a
 * TrapSenderLauncher for that node on the Swing event thread through invokeLater.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

// Referenced classes of package com.fenbetix.app.mibbrowser:
//            ActionHelper, TrapSenderLauncher

final class InvokeMainWindowListener
    implements ActionListener
{

    InvokeMainWindowListener()
    {
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        SwingUtilities.invokeLater(new TrapSenderLauncher(ActionHelper.getSelectedTrapNode()));
    }
}
