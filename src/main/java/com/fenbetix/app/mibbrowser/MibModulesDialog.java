package com.fenbetix.app.mibbrowser;

import com.fenbetix.snmp.MibRegistry;
import com.fenbetix.util.ModuleInfo;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.border.TitledBorder;

//
//  MibModulesDialog.java
//
//  Dialog listing the loaded mib modules
//

/**
 * MibModulesDialog
 */
public class MibModulesDialog extends JDialog
{
	JTabbedPane _moduleDialogTabbedPane; // module dialog tabbed pane
	
	//format the tab heading
	public static StringBuffer addTabsContentsHead(String str)
	{
		StringBuffer buf = new StringBuffer("");
		buf.append("<div style='Color:white;background:#007db5;font-weight:bold;font-size:12px;padding-left:5px;padding-top:5px;padding-bottom:5px'>");
		buf.append(str);
		buf.append("</div><br>");
		return buf;
	}
	
	//format the tab contents
	public static StringBuffer addTabsContentsBody(String str)
	{		
		StringBuffer buf = new StringBuffer("");
		buf.append("<div style='font-size:10px;padding-top:6px;padding-left:10px'>");
		buf.append(str);
		buf.append("</div>");
		buf.append("<div style='border:1px solid #c7c7c7 dotted'></div>");
		return buf;
	}

	/**
	 * Mib modules dialog constructor
	 */
	public MibModulesDialog (Frame frame)
	{
		super (frame,true);
		createDialog ();
	}

	/**
	 * Removes the quotes for MIB modules
	 * @param str
	 * @return
	 */
	public static String removeQuotes(String str){
		return str.replace('\"',' ').trim();
	}

	//init the Jtabbed panel
	public void initJTabbedPanel() {
		// Builds the tabs for the current list selection, so a module must be selected first.
		ModuleSelectionListener.show();
		}
	
	//create the ui dialog
	public void createDialog ()
	{
		// main required classes
		JButton btn;
		ActionListener actionListener;
		JScrollPane scrollPane;
		JList list;
		DefaultListModel listModel;
		TitledBorder titledBorder;

		// style and position dialog
		setSize (770,600);
		setTitle ("MIB Modules Dialog");
		com.ui.FrameUtil.centerOnFrame (MainFrame.getFrame (), this);
		setResizable (false);

		// create dialog content pane and layout
		Container cp = getContentPane ();
		cp.setLayout (new BorderLayout ());
		JPanel treeJPanel = new JPanel();		
		JPanel panelJPanel = new JPanel();

		// create module list
        listModel = new DefaultListModel();

		// create "MIB Modules" JList border
		titledBorder = BorderFactory.createTitledBorder ("MIB Modules");

		// add the module names to listModel
		Set moduleSet = ModuleManager.getModulesInfo();

		// Modules come from the module manager, with the MIB registry as a fallback when the
		// manager returns null. The non-null branch simply re-fetches from the manager.
		if(moduleSet == null){
			moduleSet = MibRegistry.getModulesInfo();
		}else{
			moduleSet = ModuleManager.getModulesInfo();
		}
		
		java.util.List mibname  = new java.util.ArrayList();
		java.util.Iterator it1 = moduleSet.iterator();
		while(it1.hasNext()){
			ModuleInfo moduleinfo = (ModuleInfo)it1.next();
			mibname.add(moduleinfo.getModuleName());
			if(ObfuscationFlags.debugMode){
				break;
			}
		}
		// Names are sorted so the list order does not depend on the set's iteration order.
		Collections.sort(mibname);
		Iterator it =  mibname.iterator();
		while(it.hasNext()){	    	
			listModel.addElement (it.next());	
			if(ObfuscationFlags.debugMode){
		    	break;
			}
		}

		// create and style module list		
        list = new JList ();
		list.setModel (listModel);
		
		// create and style scroll pane		
        scrollPane = new JScrollPane (list);
		scrollPane.setPreferredSize (new Dimension  (200,485));

		// add JList border to scroll pane
        panelJPanel.setBorder(titledBorder);
        panelJPanel.add(scrollPane);

		// create module dialog tabbed pane
        _moduleDialogTabbedPane = new JTabbedPane ();
		
		// add module list selection listener
		list.addListSelectionListener (new ModuleSelectionListener(list,_moduleDialogTabbedPane));

		// add the module dialog tabbed pane to the content pane
        treeJPanel.add (_moduleDialogTabbedPane);

		// add the JList viewport to the content pane
        cp.add (panelJPanel,BorderLayout.WEST);

		// add the module content tree to the content pane
        cp.add (treeJPanel,BorderLayout.CENTER);

		// create and style a dialog close button
        cp.add (new JLabel (" "),BorderLayout.NORTH);
        btn = new JButton ("Close");
		actionListener = new ModuleDialogCloseListener (this);
		btn.addActionListener (actionListener);
		btn.setSize (100, 100);

		JPanel panel = new JPanel();
		panel.setLayout(new FlowLayout());
		panel.add(btn);

		// add the button to the content pane
		cp.add (panel,BorderLayout.SOUTH);

		if(ObfuscationFlags.debugMode){
			return;
		}
		// An empty list skips the selection, so no tabs are built.
		if(!listModel.isEmpty()){
			// select the first module in list
			list.setSelectedIndex(0);		
			// initialize the tab panel for the selected module
			initJTabbedPanel();
			
		}
			
		// Because the dialog is modal, this call does not return until it is closed, so it must
		// stay last.
		setVisible(true);
	}
}
