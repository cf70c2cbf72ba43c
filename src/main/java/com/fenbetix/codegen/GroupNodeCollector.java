/*
 * Acts as a NodeHandler that records, for each scalar MIB node it is given, that node's parent
 * group mapped to a class name. The name appends "Group" to the parent's name and capitalises the
 * first character, so a parent named system maps to SystemGroup. Non-scalar nodes are ignored, and
 * a parent already in the map is skipped, so each group appears once. getGroups returns the live
 * map.
 */
package com.fenbetix.codegen;

import com.fenbetix.util.BrowserNode;
import com.fenbetix.util.MibNode;
import com.fenbetix.util.NodeHandler;
import com.fenbetix.util.StringUtil;

import java.util.HashMap;

//Used to collect the list of scalar groups

class GroupNodeCollector implements NodeHandler {
   private HashMap _groupNode = new HashMap();

   public void handleNode(BrowserNode browserNode) {
      MibNode node = (MibNode)browserNode;
      MibNode groupNode = node;
      if(!SnmpAgentGenerator.aborted) {
         if(!node.isScalarNode()) {
            return;
         }

         groupNode = (MibNode)node.getParent();
      }

      node = groupNode;
      if(this._groupNode.containsKey(node)) {
         return;
      }

      groupNode = node;
      String groupName = groupNode.getName() + "Group";
      String className = StringUtil.capitalizeFirstChar(groupName);
      this._groupNode.put(node, className);
   }

   public HashMap getGroups() {
      return this._groupNode;
   }
}
