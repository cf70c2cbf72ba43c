/*
 * Shows the selected MIB node of the clicked tree in the detail panel. Clears the panel when the
 * selection is some other kind of node, and does nothing when nothing is selected.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibNode;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

public class TreeClickListener extends MouseAdapter
{
	MibNodeDetailPanel _detailPanel;
	
	public TreeClickListener(MibNodeDetailPanel detailPanel)
	{
		_detailPanel = detailPanel;
	}
	
	@Override
	public void mouseClicked(MouseEvent event)
	{
	    boolean b = ObfuscationFlags.debugMode;
		JTree tree = (JTree)event.getSource();

		TreePath path = tree.getSelectionPath();
		// Reset before the selection checks, so the reset happens even when the method returns
		// early.
		ActionHelper.setIsResultTableMenu(false);
		Object selected = path;
		if(b)
		{
		}
		else
		{
		    if(selected == null)
		    {
		        return;
		    }
		    
		    selected = path.getLastPathComponent();
		}
		
		if(b)
		{
		}
		else
		{
			if(!(selected instanceof MibTreeNode))
			{
				_detailPanel.setProp(null);
				return;
			}
		}
		
		MibTreeNode node = (MibTreeNode)selected;
		MibNode mibNode = node.getMibTreeNode();
		_detailPanel.setProp(mibNode);
	}
}
