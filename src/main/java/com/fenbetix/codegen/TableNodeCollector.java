/*
 * Acts as a NodeHandler that appends each node reporting isTableNode to a list, in visiting order.
 * getTables returns that live list rather than a copy.
 */
package com.fenbetix.codegen;

import com.fenbetix.util.BrowserNode;
import com.fenbetix.util.MibNode;
import com.fenbetix.util.NodeHandler;

import java.util.ArrayList;

//Used to collect the list of tables

class TableNodeCollector implements NodeHandler {
   private ArrayList _tableNode = new ArrayList();

   public void handleNode(BrowserNode browserNode) {
      MibNode node = (MibNode)browserNode;
      boolean isTable = node.isTableNode();
      if(!SnmpAgentGenerator.aborted && isTable) {
         this._tableNode.add(node);
      }

   }

   public ArrayList getTables() {
      return _tableNode;
   }
}
