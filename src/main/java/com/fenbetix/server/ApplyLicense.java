/*
 * Carries one string under a type code chosen by the caller. marshall writes the base Message
 * content and then the string as a serialised object. The static unmarshall reads only that object
 * part back and returns the string itself rather than a message, or null when reading or the cast
 * fails.
 */
package com.fenbetix.server;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ApplyLicense extends Message
{
	private String _text;

	private byte _type;

	public ApplyLicense(String text, byte _Type)
	{
		_text = text;
		_type = _Type;
	}

	@Override
	public byte getType()
	{
		return _type;
	}

	@Override
	public void marshall(DataOutputStream out) throws IOException
	{
		super.marshall(out);
		ObjectOutputStream objectOutput = new ObjectOutputStream(out);
		objectOutput.writeObject(_text);
		objectOutput.flush();
	}

	public static String unmarshall(DataInputStream in)
	{
		try
		{
			ObjectInputStream objectInput = new ObjectInputStream(in);
			String tmp = (String) objectInput.readObject();
			return tmp;
		}
		catch (Exception ex)
		{
			return null;
		}
	}

	@Override
	public String toString()
	{
		return "ApplyLicense";
	}
}
