/*
 * Live view of an EntryMap's values: iteration, size, membership and clearing all go straight to
 * the map. Clearing the view therefore empties the map, and the size always matches the map's
 * entry count.
 */
package com.fenbetix.util;

import java.util.AbstractCollection;
import java.util.Iterator;

/** Collection View */
class ValuesCollection extends AbstractCollection {
	 final EntryMap map;
	private ValuesCollection(EntryMap map) {
		this.map = map;
	}

	@Override
	public Iterator iterator() {
		return map.valueIterator();
	}

	@Override
	public int size() {
		return map.size;
	}

	@Override
	public boolean contains(Object v) {
		return map.containsValue(v);
	}

	@Override
	public void clear() {
		map.clear();
	}

	// the token argument is unused
	ValuesCollection(EntryMap entryMap, IteratorAccessToken token) {
		this(entryMap);
	}
}
