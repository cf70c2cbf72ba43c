/*
 * TreeNodeFactory that wraps each user object and its MibNode in a new MibTreeNode.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibNode;

public class MibTreeNodeFactory implements TreeNodeFactory {
  @Override
  public MibTreeNode createTreeNode(Object userObj, MibNode mibNode) {
    return new MibTreeNode(userObj, mibNode);
  }
}
