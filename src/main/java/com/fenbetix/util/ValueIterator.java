/*
 * Iterates over an EntryMap's values, taking each entry from the shared hash-iteration logic and
 * returning its value field.
 */
package com.fenbetix.util;

class ValueIterator extends HashIterator {
	 final EntryMap map;
	private ValueIterator(EntryMap map) {
		super(map);
		this.map = map;
	}

	@Override
	public Object next() {
		return nextEntry().value;
	}

	// the token argument is unused
	ValueIterator(EntryMap entryMap, IteratorAccessToken token) {
		this(entryMap);
	}
}
