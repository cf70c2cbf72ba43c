package com.fenbetix.server;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A message between the MIB browser and the background server. On the wire a message is its
 * one-byte type followed by what the subclass writes after calling super.marshall; the reader
 * picks the class to unmarshall the rest by that type.
 */
public abstract class Message
{
	/**
	 * True for the basic edition of the server: watch, rule and expression updates then use the
	 * types 0 and 1, and the data cleanup keeps no history.
	 */
	public static boolean isBasic = false;

	public abstract byte getType();

	/**
	 * Writes the type byte.
	 */
	public void marshall(DataOutputStream out) throws IOException
	{
		out.writeByte(getType());
	}
}
