/*
 * One chained bucket entry of IntHashMap: an int key, its value, and the next entry in the same
 * bucket.
 */
package com.fenbetix.util;

class HashEntry implements java.io.Serializable
{
	public int key;
	public Object data;
	public HashEntry next;
	
	final IntHashMap owner; 
	
	HashEntry(IntHashMap owner, int key, Object data, HashEntry next)
	{
		super();
		this.owner = owner;
		this.key = key;
		this.data = data;
		this.next = next;
	}
}
