/*
 * Wraps MainFrame.open so a caller can show the MIB browser as a dialog and afterwards read the
 * selected OID and whether Ok was pressed. Each open overload resets _isOk and attaches a listener
 * that sets it to true when Ok fires. It then opens the browser and copies the OID from
 * AddressComboHolder into _oid, which isOK and getOID report. The static block sets three system
 * properties when the class loads. The static skipDialogs flag lets each overload skip opening the
 * browser.
 */
package com.fenbetix.launcher;

import com.fenbetix.app.mibbrowser.MainFrame;
import com.fenbetix.app.mibbrowser.AddressComboHolder;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.Logger2;

import java.awt.Frame;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Opens the MIB browser as a dialog and keeps the selected OID and whether
 * the Ok button was pressed.
 */
public class ConfigDialog
{
    //hide the config, trap receiver and log windows of the browser
    
    final public static String NO = "no";

    /**
     * Runs once at class load, before any open overload starts the browser.
     */
    static
    {
    	System.setProperty("browser.showConfig", NO);
    	System.setProperty("browser.showTrapReceiver", NO);
    	System.setProperty("browser.showLogWin", NO);
    }
    
    /**
     * Set to true only by the Ok listeners and reset to false at the start of each open call.
     */
    boolean _isOk;

    /**
     * Keeps its previous value when skipDialogs prevents the browser from opening.
     */
    String _oid;

    public void open(Frame parent)
    {
        // Resolves to the five-argument String overload with no OID, community, OID name or user,
        // so it gets the built-in Ok and Cancel panel.
        open(parent, null, null, null, null);
    }
    
    public void open(
    		        AgentProperties agentProp,
    		        Frame parent, boolean modal,
                    boolean showMenubar, boolean showToolbar, 
                    JPanel custemControlPane,
                    AbstractButton okButton, AbstractButton cancelButton,
                    String prefix, File input)
    {
        _isOk = false;
        // With skipDialogs set, _isOk stays false and _oid is not updated.
        if (skipDialogs)
        {
            return ;
        }
        if(okButton!=null)
        {
            okButton.addActionListener(new OkListener(this));
        }
        MainFrame.open( agentProp, parent, modal, showMenubar, showToolbar, 
        		        custemControlPane, okButton, cancelButton,
        		        null, null, prefix, null, true, input);
        _oid = AddressComboHolder.getOID();
    }

    public void open(Frame parent, boolean modal, 
    		             boolean showMenubar, boolean showToolbar, 
                         JPanel custemControlPane,
                         AbstractButton okButton, AbstractButton cancelButton,
                         String oid, String oidName)
    {
        _isOk = false;
        if (skipDialogs)
        {
            return ;
        }
        if(okButton!=null)
        {
            okButton.addActionListener(new OkDialogListener(this));
        }
        MainFrame.open( parent, modal, showMenubar, showToolbar, 
        		        custemControlPane, okButton, cancelButton,
        		        null, null, oid, null);
        _oid = AddressComboHolder.getOID();
    }
    
    public void open(Frame parent, String oid, String community, String oidName, String usmUser)
    {
        // skipDialogs is read once on entry; the final step may invert it relative to this saved
        // value.
        boolean saveskip = skipDialogs;
        _isOk = false;
        JPanel controlPane = new JPanel();
        JButton okButton = new JButton("Ok");
        JButton cancelButton = new JButton("Cancel");
        controlPane.add(okButton);
        controlPane.add(cancelButton);
        if (!saveskip)
        {
            if(okButton!=null)
            {
                okButton.addActionListener(new OkButtonListener(this));
            }
            // Opens modal without menu bar or toolbar, with the local Ok and Cancel panel passed
            // as the custom control pane and the community in the last slot.
            MainFrame.open( parent, true, false, false,  
            		        controlPane, 
            		        okButton, cancelButton, 
            		        null, null, oid, community);
            _oid = AddressComboHolder.getOID();
        }
        // When Logger2.toggleFlag is set, skipDialogs is left as the opposite of its value on
        // entry.
        if(Logger2.toggleFlag)
        {
            skipDialogs = !saveskip;
        }
    }
    
    public boolean isOK()
    {
        return _isOk;
    }

    public String getOID()
    {
        return _oid;
    }

    /**
     * Shared by all instances; when true, the open overloads do not show the browser.
     */
    public static boolean skipDialogs = false;
}
