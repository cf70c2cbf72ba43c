/*
 * Gives each thread its own AES/CFB/NoPadding Cipher on first use, logging only the first creation
 * as tracked by InitState._first; if creation fails the thread gets null.
 */
package com.fenbetix.snmp;

import javax.crypto.Cipher;

import com.fenbetix.util.Logger2;

final class AesCipherHolder extends ThreadLocal
{
	@Override
	protected synchronized Object initialValue()
	{
		try
		{		
			Cipher cipher = Cipher.getInstance("AES/CFB/NoPadding");			
			if(!InitState._first)
			{					
				return cipher;
			}
			InitState._first=false;
			Logger2.info("Cipher initialized");
			return cipher;
		}catch(Exception ex){}
		return null;
	}
} // AesCipherHolder class
