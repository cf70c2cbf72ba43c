package com.fenbetix.launcher;

import com.fenbetix.app.mibbrowser.MainFrame;
import com.fenbetix.util.Logger2;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Opens the MIB browser as a component of another program.
 */
public class MainFrameLauncher
{
    private static MainFrameLauncher instance = new MainFrameLauncher();
    
    private MainFrameLauncher()
    {
    }

    public static MainFrameLauncher getInstance()
    {
        return instance;
    }
    
    /**
     * Opens the MIB browser in a dialog.
     * @param parent parent of the dialog
     * @param custemControlPane optional panel handed to the browser
     * @param inputFile optional file handed to the browser
     */
    public void open(Frame parent, boolean modal,
    		         boolean showMenubar, boolean showToolbar, JPanel custemControlPane,
    				 String oid, String oidName, 
    				 String community, String user, File inputFile)
    {
    	MainFrame.open(null, parent, modal, showMenubar, showToolbar, 
    			       custemControlPane, null, null,
    			       null, null, oid, community, true, inputFile);
    }
    /**
     * Moves the content of the browser dialog into a new JPanel and hides the
     * dialog. The browser can be closed with close().
     *  
     * @param showMenubar if true, the dialog's menu bar is added to the top of the panel
     * @param inputFile optional file handed to the browser
     * @return The JPanel holding the browser
     */
    public JPanel open(boolean showMenubar, boolean showToolbar,
		 String oid, String oidName, 
		 String community, String user, File inputFile)
    {
    	// The flag is read before the browser opens, so the branch below depends on its value at
    	// call time, not on anything the open call changes.
    	boolean p = ConfigDialog.skipDialogs;
    	MainFrame.open(null, EMPTY_FRAME, false, showMenubar, showToolbar, 
    			       null, null, null,
    			       null, null, oid, community, true, inputFile);
    	JDialog rd = MainFrame.getDialog();
    	JPanel cn = (JPanel)rd.getContentPane();
    	JPanel bp = new JPanel();
    	bp.setLayout(new BorderLayout());
    	bp.add(cn, BorderLayout.CENTER);
    	if(!p)
    	{
            if(showMenubar)
            {
            	// The menu bar is taken from the dialog and placed above the content, so the
            	// returned panel keeps the browser's menus.
            	bp.add(rd.getJMenuBar(), BorderLayout.NORTH);
            }
	    	// Only when dialogs are not skipped is the content pane detached and the dialog
	    	// hidden; otherwise the dialog keeps its content and stays as it is.
	    	rd.remove(cn);
	    	rd.setVisible(false);
    	}
    	if(p)
    	{
    		// Each call while dialogs are skipped flips the shared flag, so two such calls restore
    		// its earlier value.
    		Logger2.toggleFlag = !Logger2.toggleFlag;
    	}
    	return bp;
    }
    
    /**
     * Shared hidden owner frame for the embedded browser dialog; it is never shown by this class.
     */
    public final static Frame EMPTY_FRAME = new JFrame();
    
    /**
     * Closes the browser opened by either open method.
     */
    public void close()
    {
    	MainFrame.exit();
    }
    
}
