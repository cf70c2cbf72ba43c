/*
 * Turns the address combo's selected entry into agent settings, lets the user edit them in the
 * agent properties dialog, then moves the result to the top of the shared address combo and saves
 * it to the configuration. A selected AgentProperties item is used as it is. Typed text is parsed
 * into an address and port, filled with defaults, and given the main frame's community when one is
 * set. A port that is not a number, or a blank address, shows a message and stops before the
 * dialog opens.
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

class AddressComboListener2 implements ActionListener
{
	private JComboBox _addressCombo = null;
	
	public AddressComboListener2(JComboBox combo)
	{
		this._addressCombo = combo;
	}

	/**
	 * the text here could be a straight address, address@port or address:port.
	 * Text with a second colon is kept whole as the address, with the default port.
	 */
	@Override
	public void actionPerformed(ActionEvent ae)
	{
	    boolean b = ObfuscationFlags.debugMode;
		Object item = _addressCombo.getSelectedItem();
		AgentProperties prop = null;
		boolean rebuild = false;
		
		if(b)
		{
		}
		else
		{
			if(item instanceof AgentProperties)
			{
				prop = (AgentProperties)item;
			}
			else
			{
			    String desc = (String)item;
				
				int atMark = desc.indexOf("@");
				int colonMark = desc.indexOf(":");
				// An @ or : that is absent or at position 0 counts as a plain address, so "@x" is
				// kept whole.
				if((atMark <= 0) && (colonMark <= 0))
				{
					//straight ip
					prop = new AgentProperties(desc);
					prop = DefaultAgentProperties.getInstance().fillAgentPropWithDefault(prop);
					
					if(MainFrame.getCommunity() != null)
					{
						prop.setCommunity(MainFrame.getCommunity());
					}
					
				}
				else
				{
					int ipPort = 161;
					String ip = desc;
					try
					{
						if(atMark > 0)
						{
							ip = desc.substring(0, atMark);
							String port = desc.substring(atMark+1);				
							
							ipPort = Integer.parseInt(port);					
						}
						else
						{
							// Reuses atMark to hold the position of a second colon; -1 means the
							// text has exactly one colon.
							atMark = desc.indexOf(":", colonMark + 1);
						}
						
						if(atMark < 0)
						{
							// "host:162" gives address host and port 162.
							ip = desc.substring(0, colonMark);
							String port = desc.substring(colonMark+1);				
							
							ipPort = Integer.parseInt(port);								
						}
					}
					catch(NumberFormatException ex)
					{
						Logger2.error(ex);
						JOptionPane.showMessageDialog(MainFrame.getFrame(), "Invalid value.\nPort must be an Integer.", "Error", JOptionPane.ERROR_MESSAGE);
						return;
					}
					AgentProperties temp = new AgentProperties(ip);
					
					prop = DefaultAgentProperties.getInstance().fillAgentPropWithDefault(temp);
					
					prop.setPort(ipPort);
					if(MainFrame.getCommunity() != null)
					{
						prop.setCommunity(MainFrame.getCommunity());
					}					
				}
				// Marks the entry as new so it is inserted without first being removed from the
				// combo.
				rebuild = true;
			}
		}
		
		// Captured before the dialog so a port edit made there can be detected afterwards.
		int oldPort = prop.getPort();
		
		if(b)
		{
		}
		else
		{
			if((prop.getIpAddress() == null) || (prop.getIpAddress().trim().length() < 1))
			{
				JOptionPane.showMessageDialog(MainFrame.getFrame(), MibBrowserUtil.getString("Address is empty. Please input an IP address or host name."));
				_addressCombo.requestFocus();
				return;
			}
		}
		
		AgentPropertiesDialog dlg = new AgentPropertiesDialog(MainFrame.getFrame(), true, false, prop);
		FrameUtil.centerOnScreen(dlg);
		dlg.setVisible(true);
			
		if(b)
		{
		}
		else
		{
            if(!dlg.isOk())
            {
                return;
            }
            
            prop = dlg.getAgentProp();
            if(!dlg.isOk())
            {
                return;
            }
            
            prop = dlg.getAgentProp();        
            if(b)
            {
            }
            else
            {
            	if(oldPort != prop.getPort())
            	{
            		rebuild = true;
            	}
            	// If the dialog reports no change and the entry is neither new nor given a new
            	// port, nothing is moved or saved.
            	if(!dlg.isChanged())
            	{
            		if(rebuild)
            		{
            		}
            		else
            		{
            			return;
            		}
            	}
            }
		}
        
		// An existing entry is removed first, so the insert below moves it to the top instead of
		// adding it twice.
		if(!rebuild)
		{
			AddressComboHolder.getAddressCombo().removeItem(prop);
		}
		
		AddressComboHolder.getAddressCombo().insertItemAt(prop, 0);
		AddressComboHolder.getAddressCombo().setSelectedItem(prop);
		AddressComboHolder.getAddressCombo().updateUI();
		
		//saves to configure
		MainFrame.getConfig().addAgent(prop);
	}
}
