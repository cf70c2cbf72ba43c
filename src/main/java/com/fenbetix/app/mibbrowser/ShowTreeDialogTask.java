/*
 * Opens the node finder dialog over the whole tree, starting from the browser tree's root and
 * centred on the main frame.
 */
package com.fenbetix.app.mibbrowser;

import com.ui.FrameUtil;
import com.fenbetix.util.Logger2;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This class shows node finder dialog 
 * 
 */
class ShowTreeDialogTask implements  Runnable
{
    public void run()
    {
        try
        {
            // The root must be a DefaultMutableTreeNode; otherwise the cast fails and the
            // exception is only logged.
            FindDialog nodeFinder =
                new FindDialog(
                    MainFrame.getFrame(),
                    MainFrame.isDialog(),
                    (DefaultMutableTreeNode) BrowserPanel.getTree().getModel().getRoot());

            FrameUtil.centerOnFrame(MainFrame.getFrame(), nodeFinder);
            nodeFinder.setVisible(true);
        }
        catch (Exception ex)
        {
            // Any failure while building or showing the dialog is logged and swallowed, so the
            // browser is left unchanged.
            Logger2.error(ex);
        }
    }
}
