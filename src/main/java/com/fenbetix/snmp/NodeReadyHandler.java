/*
 * Marks MIB nodes not ready as each is handled: an unregistered group node's scalar children, or a
 * table node together with its first child and all of that child's children; registered groups and
 * other nodes stay unchanged.
 */
package com.fenbetix.snmp;

import com.fenbetix.util.BrowserNode;
import com.fenbetix.util.NodeHandler;

class NodeReadyHandler implements NodeHandler {
    @Override
    public void handleNode(BrowserNode node) {
        MibNode mibNode = (MibNode) node;
        MibNode n;
        if (mibNode.isGroupNode()) {
            if (mibNode.isRegistered()) {
                return;
            }
            
            n = (MibNode) mibNode.getFirstChild();
            while (n != null) {
                if (n.isScalarNode()) {
                    n.setReady(false);
                }
                
                n = (MibNode) n.getNextSibling();
            }
            return;
        } else if (!mibNode.isTableNode()) {
            return;
        } else {
            mibNode.setReady(false);
            n = (MibNode) mibNode.getFirstChild();
        }
        
        // Expects the table node to have a first child, the entry whose children follow.
        n.setReady(false);
        n = (MibNode) n.getFirstChild();
        while (n != null) {
            n.setReady(false);
            n = (MibNode) n.getNextSibling();
        }
    }
} /* ENDCLASS */
