package com.fenbetix.app.mibbrowser.cisco;

import java.io.Serializable;

/**
 * 
 * Each object of this class holds information of one row of Interface in system information panel.
 */
public class InterfaceInfo implements Serializable{
    
    /**
     * All fields are strings as shown; the physical address stays null when no ifTable row
     * matches.
     */
    private String _ifIndex;
    private String _phyAddress;
    private String _ipAddress;
    
    public String getIfIndex(){
    	return _ifIndex;
    }
    
    public void setIfIndex(String ifIndex){
    	_ifIndex = ifIndex;
    }
    
    public String getPhyAddress(){
        return _phyAddress;
    }
    
    public void setPhyAddress(String phyAddress){
        _phyAddress = phyAddress;
    }
    
    public String getIPAddress(){
        return _ipAddress;
    }
    
    public void setIPAddress(String ipAddress){
        _ipAddress = ipAddress;
    }
}
