package com.fenbetix.server;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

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

	/**
	 * Reads the objects of a message, resolving only the JDK's classes, this program's and dom4j's;
	 * any other class in the stream is refused before it is instantiated.
	 */
	static class ObjectReader extends ObjectInputStream
	{
		ObjectReader(InputStream in) throws IOException
		{
			super(in);
		}

		@Override
		protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
		{
			String name = desc.getName().replaceFirst("^\\[+L", "");
			if (!name.startsWith("[") && !name.startsWith("java.") && !name.startsWith("javax.")
					&& !name.startsWith("com.fenbetix.") && !name.startsWith("org.dom4j."))
				throw new InvalidClassException(name, "not allowed in a message");
			return super.resolveClass(desc);
		}
	}
}
