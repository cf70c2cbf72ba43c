/*
 * Iterates a LinkedHashTable, returning each entry's value rather than the entry itself.
 */
package com.fenbetix.util;

class EntryValueIterator extends HashIteratorBase{
	final LinkedHashTable this$0;
	
	private EntryValueIterator(LinkedHashTable L){
		super(L, null);
		this$0 = L;
	}
	
	public Object next(){
		return nextEntry().value;
	}

	EntryValueIterator(LinkedHashTable L, LinkedHashTableAccess access){
		this(L);
	}
}
