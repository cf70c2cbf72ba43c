/*
 * Maps long keys to objects in a fixed table of 256 bucket chains, choosing the bucket from the
 * key's low eight bits. put overwrites the value of an existing key or pushes a new Entry onto the
 * front of its bucket, and size counts distinct keys. The private rehash helpers walk a chain; the
 * three-argument one also records the predecessor of the match so remove can unlink it. The
 * constructor runs the expiry check, which ends the JVM outside its window.
 */
package com.fenbetix.util;

import java.io.Serializable;

import javax.swing.JOptionPane;

public class LongKeyMap
  implements Serializable
{
  private int size;
  private Entry[] table;
  /**
   * Serves both as the bitmask for picking a bucket and, plus one, as the table length.
   */
  private static final int modulo = 255;
  public LongKeyMap()
  {
      this.size = 0;
      this.table = new Entry[modulo+1];

    checkLicenseAndExpireTime();
  }

  public synchronized void put(long key, Object data)
  {
    boolean flag = MibBrowserUtil.controlFlag;
    int slot = hashIndex(key);
    Entry entry = this.table[slot];
    if (flag || (entry != null))
    {
      if (!flag)
        entry = rehash(key, entry);
      if (flag || (entry != null))
      {
        entry.data = data;
        return;
      }
    }

    this.table[slot] = new Entry(this, key, data, this.table[slot]);
    this.size += 1;
  }

  public synchronized Object get(long key)
  {
    boolean flag = MibBrowserUtil.controlFlag;
    int slot = hashIndex(key);
    Entry entry = this.table[slot];
    if (!flag)
    {
      if (entry == null)
        return null;
      // The head was already compared, so the search continues from the second entry.
      if (entry.key != key)
        entry = rehash(key, entry.next);
      return entry != null ? entry.data : null;
    }

    return entry;
  }

  public synchronized Object remove(long key)
  {
    boolean flag = MibBrowserUtil.controlFlag;
    int slot = hashIndex(key);
    Entry entry = this.table[slot];
    Entry tmp = entry;
    if (!flag)
    {
      if (entry == null) {
        return null;
      }
      if (entry.key == key)
      {
        this.table[slot] = entry.next;
        this.size -= 1;
        return entry.data;
      }

      // placeholder head; its next ends up on the predecessor of the match
      tmp = new Entry(this, 0L, null, entry);
    }
    // Example: for chain A, B, C and C's key, the walk sets the placeholder's next to B and
    // returns C, and then B.next becomes C.next.
    Entry rm = rehash(key, entry.next, tmp);
    if (!flag)
    {
      if (rm == null)
        return null;
      this.size -= 1;
      tmp.next.next = rm.next;
      return rm.data;
    }

    return rm;
  }

  public int size()
  {
    return this.size;
  }

  public synchronized long[] keys()
  {
    boolean flag = MibBrowserUtil.controlFlag;
    // Sized from size, which equals the number of chained entries, so every key fits; keys come
    // out in bucket order and, within a bucket, newest first.
    long[] logKeys = new long[this.size];
    int l = 0;
   
        for (int i = 0; i < this.table.length; i++)
        {
            for (Entry entry = this.table[i]; 
            		entry != null;
            		entry = entry.next)
            {
                logKeys[(l++)] = entry.key;
                if (flag)
                    break;
            }

            if (flag)
                break;
        }
       
    return logKeys;
  }

  public synchronized void clear()
  {
    boolean flag = MibBrowserUtil.controlFlag;
    if (flag || (this.size > 0))
    {
      if (!flag)
        this.size = 0;
      this.table = new Entry[modulo+1];
    }
  }

  private static final int hashIndex(long key)
  {
    // Key 300 maps to 300 & 255 = 44; key -1 maps to 255.
    return (int)key & modulo;
  }

  // Finds the entry with the given key in the chain starting at e.
  private Entry rehash(long key, Entry e)
  {
    boolean flag = MibBrowserUtil.controlFlag;
    Entry entry = e;
    for (; entry != null; ) {
      if (key == entry.key) {
        return entry;
      }
      entry = entry.next;
      if (flag) {
        break;
      }
    }

    return null;
  }

  // Like rehash(long, Entry), but leaves the last visited entry in prev.next.
  private Entry rehash(long key, Entry e, Entry prev)
  {
    boolean flag = MibBrowserUtil.controlFlag;
    Entry entry = e;
    for (; entry != null; ) {
      if (key == entry.key) {
        return entry;
      }
      prev.next = entry;
      entry = entry.next;
      if (flag) {
        break;
      }
    }
    return null;
  }

	// Exits unless the current time lies within 45 days after the expiry base time.
	private static void checkLicenseAndExpireTime() {
		boolean flag = MibBrowserUtil.controlFlag;
		long time = System.currentTimeMillis();
		long expires = 1749082496444L;
		long secondsRemaining = 45L*24*60*60*1000;
		long diff = time - expires ;
		// First comparison: -1 below 45 days past the base time, 0 exactly at it, and 1 beyond it,
		// which shows the dialog and exits with 1.
		int exitVal = diff < secondsRemaining ? -1 : diff == secondsRemaining ? 0 : 1;
		if(!flag)
		{
			if(exitVal <= 0)
			{
				// Second comparison: a time before the base time also shows the dialog and exits
				// with 1; otherwise the method returns and construction continues.
				exitVal = diff < 0L ? -1 : diff == 0L ? 0 : 1;
				if(!flag)
				{
					if(exitVal >= 0)
						return;
					javax.swing.JOptionPane.showMessageDialog(null,"License expired. Please contact sales@vendor.example for more information.",
				             "Error",
				                JOptionPane.ERROR_MESSAGE);
					exitVal = 1;
				}
			}
			else
			{
				javax.swing.JOptionPane.showMessageDialog(null,"License expired. Please contact sales@vendor.example for more information.",
			             "Error",
			                JOptionPane.ERROR_MESSAGE);
				exitVal = 1;
			}
		}
	    System.exit(exitVal);
	}
}
