package com.fenbetix.util;

/**
 * Interface for handling a node during the walk of the tree
 */
public interface NodeHandler {

    /**
    * Handles one node of the tree.
    * @param node the node to handle
    */
    public void handleNode(BrowserNode node);
}
