/*
 * Base iterator over an EntryMap's bucket array of chained MapEntry nodes. It walks the slots from
 * the highest index down to 0 and each chain in link order. Subclasses call nextEntry to advance.
 * A modCount snapshot makes outside changes fail fast, and remove deletes the current entry by key
 * through the map.
 */
package com.fenbetix.util;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

abstract class HashIterator implements Iterator {
  MapEntry next;     // next entry to return
  int expectedModCount;	// For fast-fail
  int index;		// current slot
  MapEntry current;	// current entry
  final EntryMap map;

  HashIterator(EntryMap map) {
    this.map = map;
    expectedModCount = map.modCount;
    MapEntry[] t = map.table;
    int i = t.length;
    MapEntry n = null;
    // For an empty map, next stays null and index stays at the table length, so hasNext is false
    // at once.
    if (map.size != 0) { // advance to first entry
      while (i > 0 && (n = t[--i]) == null)
        ;
    }
    next = n;
    index = i;
  }

  public boolean hasNext() {
    return next != null;
  }

  MapEntry nextEntry() {
    if (map.modCount != expectedModCount) {
      throw new ConcurrentModificationException();
    }
    MapEntry e = next;
    if (e == null) {
      throw new NoSuchElementException();
    }

    MapEntry n = e.next;
    MapEntry[] t = map.table;
    int i = index;
    // When a chain ends, scan the lower slots for the next non-empty bucket; index records the
    // slot to resume from.
    while (n == null && i > 0) {
      n = t[--i];
    }
    index = i;
    next = n;
    return current = e;
  }

  public void remove() {
    if (current == null) {
      throw new IllegalStateException();
    }
    if (map.modCount != expectedModCount) {
      throw new ConcurrentModificationException();
    }
    Object k = current.key;
    current = null;
    map.removeByKey(k);
    // Resync after this iterator's own removal, so the next nextEntry or remove call does not
    // throw ConcurrentModificationException.
    expectedModCount = map.modCount;
  }
}
