/*
 * Turns a selection or typed entry in the agent address combo into agent properties, lets the user
 * edit them in a modal dialog, and puts the result at the top of the combo and into the main
 * frame's configuration. An item that is already AgentProperties is used as is. A typed string is
 * parsed as "host@port", "host:port" or a bare host, then filled with defaults and the main
 * frame's community. After the dialog, an unchanged existing entry is left alone and an edited one
 * is removed and reinserted first. Typed entries and port changes count as new and are inserted
 * without removing anything.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.Logger2;
import com.fenbetix.util.MibBrowserUtil;
import com.ui.FrameUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;

class AddressComboListener implements ActionListener
{
   /**
    * The combo whose selection is read and into which the resulting entry is inserted.
    */
   private JComboBox _addressCombo = null;
   public AddressComboListener(JComboBox addressCombo)
   {
      this._addressCombo = addressCombo;
   }

   public void actionPerformed(ActionEvent e)
   {
	   boolean __debugMode = ObfuscationFlags.debugMode;
      Object selectedItem = _addressCombo.getSelectedItem();
      AgentProperties tmpAgentProp = null;
      // set for a typed address or a changed port; such entries are added without removing an existing one
      boolean isNewEntry = false;
	  resolveAgent:
	  {
	    if(!__debugMode)
	    {
	       if(selectedItem instanceof AgentProperties)
	       {
	          tmpAgentProp = (AgentProperties)selectedItem;
	          break resolveAgent;
	       }
	    }
	    // Anything that is not already AgentProperties is taken to be the typed text.
	    String address = (String)selectedItem;

	    int at = address.indexOf("@");
	    int colon = address.indexOf(":");

	    parseAddress:
	    {
	      // With no usable separator, the whole text is the address, and the port comes from the
	      // defaults.
	      if((at <= 0) && (__debugMode || (colon <= 0)))
	      {
	        tmpAgentProp = new AgentProperties(address);
	        tmpAgentProp = DefaultAgentProperties.getInstance().fillAgentPropWithDefault(tmpAgentProp);

	        if(__debugMode || (MainFrame.getCommunity() != null))
	        {
	            tmpAgentProp.setCommunity(MainFrame.getCommunity());
	        }
	        break parseAddress;
	      }

	      int port = 161;
	      String clientAddress = address;
	      try
	      {
	         if(__debugMode || at > 0)
	         {
	        	 clientAddress = address.substring(0, at);
	        	 // Everything after '@' must parse as an int, so "host@" or "host@abc" ends in the
	        	 // error dialog below and nothing is added.
	        	 port = Integer.parseInt(address.substring(at + 1));
	         }
	         else
	         {
	        	 int firstColon = address.indexOf(":", colon + 1);
	        	 
	        	 // a second colon means an IPv6 address, which is taken without a port
	        	 if(__debugMode || firstColon < 0)
	        	 {
		        	 clientAddress = address.substring(0, colon);
		        	 port = Integer.parseInt(address.substring(colon + 1));
	        	 }
	         }
	      }catch(NumberFormatException ex)
	      {
	        Logger2.error(ex);
	        JOptionPane.showMessageDialog(MainFrame.getFrame(),
	           "Invalid value.\nPort must be an Integer.", "Error", JOptionPane.ERROR_MESSAGE);
	        return;
	      }
	      tmpAgentProp = new AgentProperties(clientAddress);
	      tmpAgentProp = DefaultAgentProperties.getInstance().fillAgentPropWithDefault(tmpAgentProp);

	      tmpAgentProp.setPort(port);
	      if(__debugMode || (MainFrame.getCommunity() != null))
	      {
	         tmpAgentProp.setCommunity(MainFrame.getCommunity());
	      }
	    }
	    isNewEntry = true;
	  }

      // Remembered so that a port edit in the dialog turns an existing entry into a new one.
      int oldPort = tmpAgentProp.getPort();

      if(__debugMode)
      {
         return;
      }

      if(tmpAgentProp.getIpAddress() == null || tmpAgentProp.getIpAddress().trim().length() < 1)
      {
    	  JOptionPane.showMessageDialog(MainFrame.getFrame(), MibBrowserUtil.getString("Address is empty. Please input an IP address or host name."));
          _addressCombo.requestFocus();
          return;
      }

      //display dialog. Allow change the properties.
      AgentPropertiesDialog dialog = new AgentPropertiesDialog(MainFrame.getFrame(), true, false, tmpAgentProp);
      FrameUtil.centerOnScreen(dialog);
      dialog.setVisible(true);
      boolean isCanceled = false;
      if(!dialog.isOk())
      {
         isCanceled = true;
      }
      if(isCanceled)
      {
         return;
      }

      tmpAgentProp = dialog.getAgentProp();
      // For example, an existing agent on 161 changed to 1161 is added as a second entry, and the
      // 161 entry stays in the list.
      if(oldPort != tmpAgentProp.getPort())
      {
      	  isNewEntry = true;
      }

      if(!dialog.isChanged() && !isNewEntry)
      {
         return;
      }

      // Only an edited existing entry is removed (from the combo held by AddressComboHolder,
      // matched by the combo's item comparison), so the insert below does not list it twice.
      if(!isNewEntry)
      {
  	      AddressComboHolder.getAddressCombo().removeItem(tmpAgentProp);
      }

      _addressCombo.insertItemAt(tmpAgentProp, 0);
      _addressCombo.setSelectedItem(tmpAgentProp);

      _addressCombo.updateUI();
      // Also records the agent in the main frame's configuration.
      MainFrame.getConfig().addAgent(tmpAgentProp);
   }
}
