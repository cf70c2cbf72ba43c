/*
 * Derives a key from a string by XOR-folding its characters, then passes it to the subclass's
 * byte-array setKey.
 */
package com.fenbetix.util;

abstract class AbstractKeyedCipher extends CipherBase
{
	public int keySize;
	
	public AbstractKeyedCipher(int keySize)
	{
		super();
		this.keySize = keySize;
	}
	
	public int keySize()
	{
		return keySize;
	}
	
	public abstract void setKey(byte[] key);
	
	public void setKey(String key)
	{		
		setKey(makeKey(key));
	}
	
	public byte[] makeKey(String keyStr)
	{
		int keySize1 = (keySize == 0)? keyStr.length() : keySize;
		
		byte[] key = new byte[keySize1];
		for(int i = 0; i < key.length; i++)
			key[i] = 0;		
		int j = 0;
		for(int i = 0; i < keyStr.length(); i++)
		{
			// Characters wrap around the key, each narrowed to a byte: "abc" with keySize 2 gives
			// {'a'^'c', 'b'}. A keySize of 0 sizes the key to the string.
			key[j] ^= keyStr.charAt(i);
			j = (j + 1) % key.length;
		}
		
		return key;
	}
}
