package com.fenbetix.util;

import java.io.Serializable;

import javax.swing.JOptionPane;

/**
 * Fixed-size chained hash map from int keys to objects; the table never grows, so chains lengthen
 * as entries are added.
 */
public class IntHashMap implements Serializable
{
	private static final int modulo = 255;	
	private HashEntry[] table;
	private int size = 0;
	
	/**
	 * constructor of this class.
	 */
	public IntHashMap()
	{
		// 256 buckets, one for each value of the low 8 bits of a key.
		table = new HashEntry[modulo + 1];
				
		// check license
		long ll = System.currentTimeMillis();
		long expire = 1749082496444L;
		
		// Exits the JVM when the clock is before the embedded time or more than 3888000000 ms (45
		// days) after it.
		if((ll - expire) > 3888000000L || (ll - expire) < 0)
		{		
			JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
	}
	
	/**
	 * @param key int
	 * @param content Object
	 */
	public synchronized void put(int key, Object content) 
	{
		final int h = hashIndex(key);
		
		HashEntry he = table[h];
		if (he == null) 
		{
			he = new HashEntry(this, key, content, null);
			table[h] = he;
			size++;
			return;
		} 
		
		// Looks for an existing entry for this key along the whole chain, head included, so
		// duplicates are overwritten rather than added.
		HashEntry rehash = rehash(key, he);	
		if (rehash == null) 
		{
			// New entries are pushed onto the head of the chain.
			he = new HashEntry(this, key, content, he);
			table[h] = he;
			size++;
		}
		else 
		{
			rehash.data = content;
		}
	}
	
	/**
	 * @param key int
	 * @return Object
	 */
	public synchronized Object get(int key)
	{
		final int h = hashIndex(key);
		
		HashEntry he = table[h];	
		if (he == null) return null;
		
		if (he.key == key) 
			return he.data;
		
		// The head was already checked, so the search starts at its successor.
		he = rehash(key, he.next);
		if (he == null) return null;
		return he.data;
	}
	
	/**
	 * @param key int
	 * @return Object
	 */
	public synchronized Object remove(int key)
	{
		Object result = null;
		final int h = hashIndex(key);
		
		HashEntry he = table[h];
		if (he == null) return null;
		
		if (he.key == key) 
		{
			table[h] = he.next;
			size--;
			result = he.data;
		}
		else
		{
			// Dummy entry whose next starts at the head; rehash moves it forward so that
			// parent.next ends as the predecessor of the match.
			he = new HashEntry(this, 0, null, he);
			HashEntry parent = he;
			he = rehash(key, he.next, parent);
			
			if (he == null) 
				return null;
			
			size--;
			
			// Unlinks the match by pointing its predecessor past it.
			parent.next.next = he.next;
			result = he.data;
		}
		return result;
	}
	
	/**
	 * get map size
	 * 
	 * @return int
	 */
	public int size()
	{
		return size;
	}
	
	/**
	 * this method can be used to get all indexes
	 * in this map.
	 * 
	 * @return int[]
	 */
	public synchronized int[] keys()
	{
		int i = 0;
		// Relies on size matching the number of chained entries exactly, or the array overflows or
		// is left short.
		int[] ret = new int[size];
			
		for (int j = 0; j < table.length; j++) 
		{
			for (HashEntry he = table[j]; he != null;) 
			{
				ret[i++] = he.key;
				he = he.next;
			}
		}
		return ret;
	}

	/**
	 * clear this map
	 */
	public synchronized void clear()
	{
		// A new table is allocated only when the map is not empty.
		if (size > 0)
		{
			size = 0;
			table = new HashEntry[modulo + 1];
		}
	}
	
	/**
	 * this method is used to decide the index in the table
	 * for key to be put.
	 * 
	 * @param i 
	 * @return int index in the table
	 */
	private static final int hashIndex(int i)
	{
		// Keeps the low 8 bits, e.g. 257 and 1 share bucket 1; negative keys also map into 0 to
		// 255.
		return (i & modulo);
	}

	/**
	 * @param key int
	 * @param he HashEntry
	 * @return HashEntry
	 */
	private HashEntry rehash(int key, HashEntry he)
	{
		while (he != null) {
			if (key == he.key) 
				return he;
			he = he.next;
		}
		return null;
	}

	/**
	 * @param key int
	 * @param he HashEntry
	 * @param last HashEntry whose next ends up as the predecessor of the found entry
	 * @return HashEntry
	 */
	private HashEntry rehash(int key, HashEntry he, HashEntry last)
	{
		while (he != null) 
		{
			if (key == he.key) 
			{
				return he;
			}
			// Records the last non-matching entry in last.next for the caller.
			last.next = he;
			he = he.next;
		}
		return null;
	}
}
