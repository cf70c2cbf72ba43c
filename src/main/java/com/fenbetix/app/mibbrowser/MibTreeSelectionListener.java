/*
 * Reacts to selection changes in the MIB tree by showing the selected node's properties in the
 * detail panel and refreshing the table view. It marks trap-capable nodes as the current trap
 * selection. It detaches itself during the table refresh so it does not receive tree selection
 * events fired meanwhile.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibNode;
import com.fenbetix.util.UIMibTree;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

public class MibTreeSelectionListener implements TreeSelectionListener {
MibNodeDetailPanel _mp;
UIMibTree _tree;

	public MibTreeSelectionListener(MibNodeDetailPanel detailPanel, UIMibTree tree) {
		_mp = detailPanel;
		_tree = tree;
	}
	
	public void valueChanged(TreeSelectionEvent e) {
		// Any tree selection turns off the result-table menu mode before the selection is
		// examined.
		ActionHelper.setIsResultTableMenu(false);

		Object objLast = null;
      if (e.getNewLeadSelectionPath() == null)
      {      	
	       // A cleared selection leaves the detail panel and table view as they were.
	       return;
      }
      objLast = e.getNewLeadSelectionPath().getLastPathComponent();
		
		if (!(objLast instanceof MibTreeNode))  
		{
			// Nodes that are not MibTreeNode clear the detail panel and skip the table refresh.
			_mp.setProp(null);
			return;
		}
		MibNode node = ((MibTreeNode)objLast).getMibTreeNode();
		_mp.setProp(node);
		
		//Remove the listener while the MIB table view is updated
		if (node != null) {
	    if(MibTreeNode.isSnmpV1OrSnmpV2(node)) ActionHelper.setSelectedTrapNode(node);
			((UIMibTree)e.getSource()).removeTreeSelectionListener(this);
		  TableViewUpdater.updateTableView(objLast,_tree);		
			((UIMibTree)e.getSource()).addTreeSelectionListener(this);
		} else {
			((UIMibTree)e.getSource()).removeTreeSelectionListener(this);
			TableViewUpdater.updateTableView(objLast,_tree);		
			((UIMibTree)e.getSource()).addTreeSelectionListener(this);
		}
	}

}
