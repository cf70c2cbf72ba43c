/*
 * Handles the compare command: it takes the agent from the shared address combo, reusing the
 * selected entry or building one from typed text, checks that its address resolves, then fills and
 * shows a DeviceCompareDialog. The static DeviceComparator flag is set before any work and cleared
 * on each early return, but stays set once the dialog is shown; while it is set, the command is
 * refused.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.snmp.MibRegistry;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class CompareButtonAction
    implements ActionListener
{
    @Override
    public void actionPerformed(ActionEvent e)
    {
        if( DeviceComparator.isComparing() )
        {
            JOptionPane.showMessageDialog(MainFrame.getFrame(), MibBrowserUtil.getString("Operation cannot be performed at this moment ( comparing devices: " + DeviceComparator.getCompareOperation() + " )."), "Error", 2);
            return;
        }
        DeviceComparator.setComparing(true);
        Object obj = AddressComboHolder.getAddressCombo().getSelectedItem();
        String value2 = ((JTextField)AddressComboHolder.getAddressCombo().getEditor().getEditorComponent()).getText();
        AgentProperties selected = null;
        
        boolean changed = false;
        // The selected entry is reused only if the editor text still equals its toString; any edit
        // makes the text be parsed into a new agent.
        if( obj != null && value2.equals(obj.toString()) && obj instanceof AgentProperties )
        {
            selected = (AgentProperties)obj;
        }
        else
        {
            int atPos = value2.indexOf("@");
            int colonPos = value2.indexOf(":");
            
            // A separator at position 0 counts as absent, so "@161" is taken whole as an address
            // with default properties and port.
            if( atPos <= 0 && colonPos <= 0 )
            {
                selected = new AgentProperties(value2);
                selected = DefaultAgentProperties.getInstance().fillAgentPropWithDefault(selected);
                if( MainFrame.getCommunity() != null )
                    selected.setCommunity(MainFrame.getCommunity());
            }
            else
            {
                // the text is "address@port" or "address:port"
                int port = 161;
                String agentAddr = value2;
                if( atPos > 0 )
                {
                    agentAddr = value2.substring(0, atPos);
                    try {
                        port = Integer.parseInt(value2.substring(atPos + 1));
                    } catch(NumberFormatException nfe)
                    {
                        JOptionPane.showMessageDialog(MainFrame.getFrame(),
                                      MibBrowserUtil.getString("Invalid value.\nPort must be a number."),
                                      "Error",
                                      JOptionPane.ERROR_MESSAGE);
                        DeviceComparator.setComparing(false);
                        return;
                    }
                }
                else if( value2.indexOf(":", colonPos + 1) < 0 )
                {
                    // text with a second colon is kept whole, with the default port
                    String portStr2 = value2.substring(colonPos + 1);
                    agentAddr = value2.substring(0, colonPos);
                    try {
                        // Example: "router:8161" gives address "router" and port 8161.
                        port = Integer.parseInt(portStr2);
                    } catch(NumberFormatException nfe)
                    {
                        JOptionPane.showMessageDialog(MainFrame.getFrame(), MibBrowserUtil.getString("Invalid value.\nPort must be a number."), "Error", 0);
                        DeviceComparator.setComparing(false);
                        return;
                    }
                }
            	AgentProperties ap = new AgentProperties(agentAddr);
                selected = DefaultAgentProperties.getInstance().fillAgentPropWithDefault(ap);
                // The port, 161 unless one was parsed, is set after the defaults are filled, so it
                // replaces any default port; the plain-address branch keeps the default one.
                selected.setPort(port);
                if( MainFrame.getCommunity() != null )
                    selected.setCommunity(MainFrame.getCommunity());
            }
            
            // The helper's return value replaces selected, and the rest of the method works with
            // that object.
            selected = MibBrowserUtil.addToAddressCombo(AddressComboHolder.getAddressCombo(), selected);
            AddressComboHolder.getAddressCombo().setSelectedItem(selected);
            changed = true;
        }
        value2 = selected.getIpAddress();
        try
        {
        	// Resolving the name serves only as a check; the result is discarded.
        	InetAddress.getByName(value2);
        }
        catch(UnknownHostException uhe)
        {
            JOptionPane.showMessageDialog(MainFrame.getFrame(), MibBrowserUtil.getString("Invalid value.\nPlease input an IP address or host name."), "Error", 0);
            DeviceComparator.setComparing(false);
            return;
        }
        DeviceCompareDialog dcd = new DeviceCompareDialog();
        JComboBox addrCombo = dcd.getAddress1Combo();
        MibBrowserUtil.addToAddressCombo(addrCombo, AgentRegistry.getInstance().getAgents());
        if( changed )
        {
        	// An agent built from typed text goes to the top of the first combo and is saved to
        	// the config.
        	addrCombo.insertItemAt(selected, 0);
        	addrCombo.setSelectedIndex(0);
        	MainFrame.getConfig().addAgent(selected);
        }
        else
        	addrCombo.setSelectedItem(selected);
        addrCombo.updateUI();

        JComboBox lastAddrCombo = dcd.getAddress2Combo();
        MibBrowserUtil.addToAddressCombo(lastAddrCombo, AgentRegistry.getInstance().getAgents());
        lastAddrCombo.updateUI();
        // Preselects the device from the last comparison: each AgentProperties item is compared
        // with it by equals, and if none matches it is inserted at index 0 and selected.
        if( DeviceCompareListener.getLastDevice2() != null )
        {
            int itemCount = lastAddrCombo.getItemCount();
            boolean selectedFound = false;
            int i = 0;
            while( i < itemCount )
            {
                Object item = lastAddrCombo.getItemAt(i);
                if( item instanceof AgentProperties )
                {
                	if( DeviceCompareListener.getLastDevice2().equals(item) )
                    {
                        lastAddrCombo.setSelectedItem(item);
                        selectedFound = true;
                        break;
                    }
                }
                i++;
            }
            if(!selectedFound)
            {
                lastAddrCombo.insertItemAt(DeviceCompareListener.getLastDevice2(), 0);
                lastAddrCombo.setSelectedIndex(0);
            }
        }
        AddressComboHolder.getAddressCombo().updateUI();

        // The dialog's OID comes from the main OID combo: the holder's stored OID when nothing is
        // selected, a plain item's string, or for a NamedValue the MibRegistry lookup of its name,
        // rebuilt with the same _type; the dialog is shown in all three cases.
        Object value1 = AddressComboHolder.getOIDCombo().getSelectedItem();
        if( value1 == null )
        {
            dcd.setOidCombo(AddressComboHolder.getOID());
            dcd.getDeviceCompareDialog().setVisible(true);
        } else
        {
        	if( !(value1 instanceof NamedValue) )
            {
                dcd.setOidCombo(value1.toString());
                dcd.getDeviceCompareDialog().setVisible(true);
            } else
            {
            	String oidValue = MibRegistry.lookupOID(value1.toString()).toString();
                dcd.setOidCombo(new NamedValue(oidValue, ((NamedValue)value1)._type));
                dcd.getDeviceCompareDialog().setVisible(true);
            }
        }
    }
}
