/*
 * Root node of the MIB tree, with a popup menu that offers to load MIB files and to search its
 * subtree; each menu item is wired to a listener that is given this node.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.PopupTreeNode;
import com.ui.FrameUtil;

import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class TreeRootNode extends PopupTreeNode
{
	public TreeRootNode(Object name)
	{
		super(name);

        _imageName = "treeroot.gif";
        _popup = new JPopupMenu();
        
        JMenuItem m = new JMenuItem(MibBrowserUtil.getString("Load MIB"), 76);
        m.addActionListener(new TreeRootLoadMibListener(this));
        _popup.add(m);  
        
        m = new JMenuItem(MibBrowserUtil.getString("Find in subtree"));
        m.addActionListener(new FindActionListener(this));
        _popup.add(m);
	}
		
	protected void loadMib()
	{
	    boolean b = ObfuscationFlags.debugMode;
		String[] mibFiles = MainFrame.loadMib();
		if(b)
		{
		}
		else
		{
			// No repaint happens when loadMib returns null.
			if(mibFiles == null)
			{
				return;
			}
		}
		
		//UI changed, repaint
		ModuleManager.repaintAll(mibFiles);
	}
    
    protected void find()
    {
        FindDialog dlg = new FindDialog(MainFrame.getFrame(), MainFrame.isDialog(), this);
        FrameUtil.centerOnFrame(MainFrame.getFrame(), dlg);
        dlg.setVisible(true);
    }
    
    @Override
    public Icon getIcon()
    {
    	// Looks the image up by name on every call rather than caching it.
    	return MibBrowserUtil.getImage(_imageName);
    }
    
}
