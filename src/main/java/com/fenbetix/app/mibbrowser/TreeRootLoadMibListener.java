/*
 * Action listener that forwards every event to loadMib on the tree root node given at
 * construction, without inspecting the event.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TreeRootLoadMibListener implements ActionListener
{

    final TreeRootNode mibTreeRootNode;

    TreeRootLoadMibListener(TreeRootNode mibTreeRootNode1)
    {
        super();
        mibTreeRootNode = mibTreeRootNode1;
    }

    public void actionPerformed(ActionEvent ae)
    {
        mibTreeRootNode.loadMib();
    }

}
