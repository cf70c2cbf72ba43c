/*
 * Modal dialog that lists the MIB files named in the configuration, sorted, and unloads the ones
 * the user selects. On OK, each selected file is dropped from the MIB registry, the module info
 * set, the optional module cache, ModuleManager and the configuration. The configuration is then
 * saved once. Finally the whole MIB tree is cleared and rebuilt from the MIBs ModuleManager still
 * lists. Callers read isOk after the dialog closes to learn whether OK was pressed.
 */
package com.fenbetix.app.mibbrowser;

import com.ui.FrameUtil;
import com.fenbetix.snmp.MibRegistry;
import com.fenbetix.util.Logger2;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.MibParser;
import com.fenbetix.util.ModuleInfo;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.tree.DefaultMutableTreeNode;

public class UnloadMibsDialog extends JDialog 
{

    /**
     * Stays false on Cancel and on closing the window; only the OK path sets it true.
     */
    private boolean _isOk = false;
    /**
     * Built in init and read by unloadSelectedMibs when OK is pressed.
     */
    private JList _fileList;

    public UnloadMibsDialog(Frame frame)
    {
        // Modal, so setVisible(true) on this dialog blocks the caller until it is disposed.
        super(frame, true);
        this.init(frame);
    }

    private void init(Frame frame)
    {
        setTitle(MibBrowserUtil.getString("unloadMibs", "Unload MIB Files"));
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        MibBrowserConfig config = MainFrame.getConfig();
        String[] mibFiles = config.getMibsInConfig();
        // Uses natural String order, which is case-sensitive, so "Z.mib" sorts before "a.mib".
        Arrays.sort(mibFiles);
        JList list = new JList(mibFiles);

        this._fileList = list;
        JScrollPane scroller=new JScrollPane(list);
        scroller.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        scroller.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        panel.add(scroller, BorderLayout.CENTER);
        JButton okbutton = new JButton(MibBrowserUtil.getString("Ok"));
        JButton cancalButton = new JButton(MibBrowserUtil.getString("Cancel"));
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BorderLayout());	
        //	 Build the button panel
        JPanel buttonPanel1 = new JPanel();
        buttonPanel1.add(okbutton);
        buttonPanel1.add(cancalButton);

        //  Build a panel that includes both buttons
        buttonPanel.add(buttonPanel1, BorderLayout.CENTER);
        panel.add(buttonPanel, BorderLayout.SOUTH);

        okbutton.addActionListener(new UnloadMibsDialog.UnloadMibsOkListener(this));
        cancalButton.addActionListener(new UnloadMibsDialog.UnloadMibsCancelListener(this));

        getContentPane().add(panel);
        setSize(500, 400);
        com.ui.FrameUtil.centerOnFrame(frame, this);
        // Closing through the title bar disposes the dialog without touching _isOk.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
         }

    private void unloadSelectedMibs()
    {
    	 // Selected entries come back in list index order. With no selection the loop is skipped,
    	 // yet the configuration is still saved and the tree still rebuilt below.
    	 Object[] files = _fileList.getSelectedValues();
         MibBrowserConfig config = MainFrame.getConfig();
         Logger2.info("To unload selected MIBs, size:" + files.length);
         for (int i = 0; i < files.length; i++)
         {
             String fileName = files[i].toString();
             com.fenbetix.snmp.MibRegistry.unloadMib(fileName);

             Set modulesInfo = ModuleManager.getModulesInfo();
             // Removing through the iterator avoids a ConcurrentModificationException, and every
             // ModuleInfo whose file name matches is dropped, not just the first.
             for (Iterator it = modulesInfo.iterator(); it.hasNext(); )
             {
                 ModuleInfo info = (ModuleInfo) it.next();
                 if (info.getFileName().equals(fileName)) {
					it.remove();
				}
             }

             // The cache file is rewritten once per selected file, so unloading 3 files writes it
             // 3 times.
             if (config.isMibCacheEnabled())
             {
                 ModuleManager.writeModulesInfoToCacheFile(ModuleManager.MODULE_CACHE_FILE, modulesInfo);
             }
             ModuleManager.updateModulesInfo(modulesInfo);
             ModuleManager.removeMib(fileName);

             // This changes the configuration in memory only; saveConfig after the loop persists
             // all removals at once.
             config.removeMib(fileName);
         }

         // The rebuild below runs even when nothing was unloaded: the tree is cleared and every
         // parsed MIB dropped before a new ModuleManager loads the remaining MIBs into the browser
         // tree root.
         MainFrame.saveConfig();
         // now reload
         ModuleManager.clearTree();
         MibParser.unloadAllMibs();

         ModuleManager treeLoader = new ModuleManager(ModuleManager.getMibs(),
                                                   (DefaultMutableTreeNode) BrowserPanel.getTree().getModel().getRoot(),
                                                   BrowserPanel.getTree(),
                                                   new MibTreeNodeFactory(), true);

         // The loader is started and not waited on here.
         treeLoader.start();
    }

    /**
     * True only after the OK handler's unload has returned.
     */
    public boolean isOk()
    {
        return _isOk;
    }       
    
    private class UnloadMibsOkListener  implements ActionListener
    {
    	final UnloadMibsDialog unloadMibsDialog;
    	UnloadMibsOkListener(UnloadMibsDialog unloadmibsdialog){
    		unloadMibsDialog = unloadmibsdialog;
    	}
    	/**
    	 * Unloading runs first; if it throws, _isOk stays false and the dialog remains open.
    	 */
    	public void actionPerformed(ActionEvent e)
    	{     unloadSelectedMibs();

            _isOk = true;
            dispose();
    	}
    	
    }
    private class UnloadMibsCancelListener  implements ActionListener
    {
    	final UnloadMibsDialog unloadMibsDialog;
    	UnloadMibsCancelListener(UnloadMibsDialog unloadmibsdialog){
    		unloadMibsDialog = unloadmibsdialog;
    	}
    	public void actionPerformed(ActionEvent e)
    	{
             _isOk = false;
             dispose();
    	}
    }
}
