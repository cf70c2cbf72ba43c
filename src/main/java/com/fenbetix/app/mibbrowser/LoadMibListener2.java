package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action that loads a MIB through the given tree root node.
 */
class LoadMibListener2 implements ActionListener
{

    final TreeRootNode mibTreeRootNode;

    LoadMibListener2(TreeRootNode mibTreeRootNode1)
    {
        super();
        mibTreeRootNode = mibTreeRootNode1;
    }

    public void actionPerformed(ActionEvent ae)
    {
        mibTreeRootNode.loadMib();
    }

}
