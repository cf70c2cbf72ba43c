/*
 * Presents an EntryMap's entries as a live Set: iteration, lookup, removal, size and clear all go
 * to the map, so the view always shows its current contents. An entry counts as contained only if
 * its key is present and the stored entry equals it.
 */
package com.fenbetix.util;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

class EntrySetView extends AbstractSet {
   final EntryMap map;

   private EntrySetView(EntryMap map) {
      this.map = map;
   }

   @Override
   public Iterator iterator() {
      return this.map.entryIterator();
   }

   @Override
   public boolean contains(Object _entry) {
      if (!(_entry instanceof Map.Entry)) {
         return false;
      } else {
         Map.Entry entry = (Map.Entry)_entry;
         MapEntry mapEntry = this.map.getEntry(entry.getKey());
         return mapEntry == null ? false : mapEntry.equals(entry);
      }
   }

   @Override
   public boolean remove(Object val) {
      return this.map.removeEntry(val) != null;
   }

   @Override
   public int size() {
      return this.map.size;
   }

   @Override
   public void clear() {
      this.map.clear();
   }

   /**
    * The EntryMapAccess argument is not used; this forwards to the private constructor.
    */
   EntrySetView(EntryMap map, EntryMapAccess access) {
      this(map);
   }
}
