/*
 * Opens a router settings dialog owned by the given settings dialog and filled with its router
 * list. The dialog is sized by pack and centred on the main frame.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.ui.FrameUtil;

class OpenRouterSettingsAction implements ActionListener
{
    /**
     * Parent of the router dialog and the source of the routers passed to it.
     */
    final SettingsDialog settings; 

    /**
     * Constructor
     */
    OpenRouterSettingsAction(SettingsDialog settings)
    {
        this.settings = settings; 
    }

    /**
     * Invoked when an action occurs.
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
        RouterSettingsDialog dialog = new RouterSettingsDialog(settings, SettingsDialog.getRouters(settings));
        dialog.pack();
        FrameUtil.centerOnFrame(MainFrame.getFrame(), dialog);
        dialog.setVisible(true);
    }
}
