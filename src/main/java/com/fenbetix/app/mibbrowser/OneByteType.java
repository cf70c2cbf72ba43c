/*
 * Message whose type byte is fixed at construction: getType returns that byte, and toString always
 * returns the label "1byte".
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.server.Message;

class OneByteType extends Message
{
	OneByteType(ServerConnection connection, byte type)
	{
		this.serverConnection = connection;
		this.type = type;
	}
	
	@Override
	public byte getType()
	{
		return type;
	}
	
	@Override
	public String toString()
	{
		return "1byte";
	}
	
	final ServerConnection serverConnection;
	final byte type;
}
