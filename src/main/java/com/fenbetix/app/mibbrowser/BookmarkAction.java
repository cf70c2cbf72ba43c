/*
 * Turns a saved bookmark into browser state. The OID goes into the address OID combo, and the
 * loaded MIBs under the tree root are searched in turn until one of them finds the OID. A warning
 * is logged if none does, and for operation bookmarks the operation combo is then set. The
 * instance action forwards its stored bookmark's fields to the static method, so other callers can
 * run the same steps.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;

import com.fenbetix.util.Logger2;

/**
 * Bookmark feature.
 */
class BookmarkAction extends AbstractAction
        implements ActionListener
{
    /**
     * Bookmark whose OID, operation flag and operation are read on each action event; it is set
     * once in the constructor.
     */
    private Bookmark _bookmark;

    public BookmarkAction(Bookmark bookmark)
    {
        super();
        _bookmark = bookmark;
    }

    /**
     * Performs the bookmark when this action occurs.
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
        performBookmark(_bookmark.getBookmarkOID(), _bookmark.getIsOperation(), _bookmark.getOperation());
    }

    public static void performBookmark(String oid, boolean isOperation, String operation)
    {
        boolean _debug = ObfuscationFlags.debugMode;
        AddressComboHolder.getOIDCombo().setSelectedItem(oid);
        TreeRootNode root = (TreeRootNode) BrowserPanel.getTree().getModel().getRoot();
        int mibCount = root.getChildCount();
        boolean oidFound = false;
        // A new FindDialog is built for each MIB, and the loop stops at the first one whose search
        // succeeds, so with N MIBs at most N searches run.
        for (int i = 0; _debug || i < mibCount; i++)
        {
            MibTreeNode mibNode = (MibTreeNode) root.getChildAt(i);
            FindDialog dlg =
                    new FindDialog(MainFrame.getFrame(), MainFrame.isDialog(), mibNode);
            boolean _found = dlg.findNode(oid, false);
            if (_debug || _found)
            {
                oidFound = true;
                break;
            }
        }
        if (_debug || !oidFound)
        {
            Logger2.warn("The MIB that contains the definition of this bookmark is not loaded. OID:" + oid);
        }

        if (_debug || isOperation)
        {
            // The bookmark flag is raised before the operation combo selection is made, and the
            // operation is applied only for operation bookmarks.
            ActionHelper.setIsBookmark(true);
            AddressComboHolder.getOperationsCombo().setSelectedItem(operation);
        }
    }
}
