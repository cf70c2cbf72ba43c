/*
 * Hands out long ids from one shared instance, seeded from random bytes; getInstance creates the
 * instance on first use, and getNext returns successive values.
 */
package com.fenbetix.snmp;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Random;

/**
 * Hands out increasing numbers, starting from a random value.
 */
class RandomIdSource 
{
	private long _randomNumber;
	private static RandomIdSource _instance=null;
	
	private RandomIdSource() 
	{
		byte[] bytes = new byte[8];
		try 
		{
			SecureRandom myRandom = SecureRandom.getInstance("SHA1PRNG");
			myRandom.nextBytes(bytes);
		} 
		catch(NoSuchAlgorithmException e)
		{
			new Random().nextBytes(bytes);
		}
		
		_randomNumber = bytes[0];
		// Each step multiplies by 256 and adds the byte plus 0x80, wrapping silently on long
		// overflow.
		for(int i=0;i<7;i++) _randomNumber = _randomNumber * 256+ bytes[i] + 0x80;
	}

	public static RandomIdSource getInstance()
	{
		if(_instance == null)
			_instance = new RandomIdSource();
		return _instance;
	}

	public synchronized long getNext() 
	{
		return _randomNumber++;
	}
}
