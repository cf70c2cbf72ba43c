/*
 * A single node of a LongKeyMap bucket chain, holding a long key, its value, the next node and the
 * owning map.
 */
package com.fenbetix.util;

import java.io.Serializable;

class Entry
  implements Serializable
{
  public long key;
  public Object data;
  public Entry next;
  final LongKeyMap owner;

  Entry(LongKeyMap longkeymap, long longKey, Object mappedObj, Entry next)
  {
    this.owner = longkeymap;
    this.key = longKey;
    this.data = mappedObj;
    this.next = next;
  }
}
