/*
 * Serializable holder for four string values, written and read through plain setters and getters.
 * Nothing validates or converts the values, so whatever is passed in, including null, is stored as
 * given.
 */
package com.fenbetix.app.mibbrowser;

import java.io.Serializable;

public class FdbEntry implements Serializable
{
	public void setDot1dTpFdbAddress(String dot1dTpFdbAddress){
	this._dot1dTpFdbAddress = dot1dTpFdbAddress;
	}
	public void setIpNetToMediaNetAddress(String ipNetToMediaNetAddress){
	this._ipNetToMediaNetAddress = ipNetToMediaNetAddress;
	}
	public void setDot1dTpFdbPort(String dot1dTpFdbPort)
	{
		this._dot1dTpFdbPort = dot1dTpFdbPort;
	}
	public void setHostName(String hostName)
	{
		this._hostName = hostName;
	}

	public String getDot1dTpFdbAddress(){
		return _dot1dTpFdbAddress;
	}
	public String getDot1dTpFdbPort()
	{
		return _dot1dTpFdbPort;
	}
	public String getIpNetToMediaNetAddress()
	{
		return _ipNetToMediaNetAddress;
	}
	public String getHostName()
	{
		return _hostName;
	}
	/**
	 * All four values stay null until their setter is called, and port values are kept as text
	 * rather than numbers.
	 */
	private String _dot1dTpFdbAddress;
	private String _dot1dTpFdbPort;
	private String _ipNetToMediaNetAddress;
	private String _hostName;
}
