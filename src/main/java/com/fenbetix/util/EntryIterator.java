/*
 * Iterates a LinkedHashTable's entries in link order, returning each LinkedEntry object itself
 * from next via the base-class traversal.
 */
package com.fenbetix.util;

class EntryIterator extends HashIteratorBase
{
    final LinkedHashTable outer;

    private EntryIterator(LinkedHashTable table)
    {
        super(table, null);
        this.outer = table;
    }

    public Object next()
    {
        return this.takeNextEntry();
    }

    EntryIterator(LinkedHashTable table, AccessMarker marker)
    {
        this(table);
    }
}
