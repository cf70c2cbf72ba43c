/*
 * Exposes an ObjectMap's keys as a live set: size and contains go to the map, and iteration uses a
 * KeyIterator over this view.
 */
package com.fenbetix.util;

import java.util.AbstractSet;
import java.util.Iterator;

class KeySet extends AbstractSet {
   final ObjectMap map;

   KeySet(ObjectMap map) {
      this.map = map;
   }

   @Override
   public Iterator iterator() {
      return new KeyIterator(this);
   }

   @Override
   public int size() {
      return this.map.size();
   }

   @Override
   public boolean contains(Object elem) {
      return this.map.containsKey(elem);
   }
}
