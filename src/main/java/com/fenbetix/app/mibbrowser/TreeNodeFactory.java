/*
 * Factory interface whose implementations build a MibTreeNode from a user object and its MibNode.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibNode;

public interface TreeNodeFactory {

    public MibTreeNode createTreeNode(Object userObject, MibNode mibNode);
}
