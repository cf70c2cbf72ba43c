/*
 * Shared cursor over a LinkedHashTable's doubly linked entry list; it starts at the header's after
 * link and is exhausted once it arrives back at the header. Subclasses call takeNextEntry from
 * next. remove deletes the last returned key through the table and then resynchronises the stored
 * modification count, so iteration can continue.
 */
package com.fenbetix.util;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

abstract class HashIteratorBase implements Iterator
{
    LinkedEntry nextEntry;
    LinkedEntry lastReturned;
    /**
     * Table modCount captured at construction; a later mismatch means the table changed other than
     * through this iterator.
     */
    int expectedModCount;
    final LinkedHashTable outer;

    private HashIteratorBase(LinkedHashTable table)
    {
        super();
        this.outer = table;
        this.nextEntry = LinkedHashTable.getHeader(this.outer).after;
        this.lastReturned = null;
        this.expectedModCount = this.outer.modCount;
    }

    public boolean hasNext()
    {
        return this.nextEntry != LinkedHashTable.getHeader(this.outer);
    }

    public void remove()
    {
        boolean altFlow = MibBrowserUtil.altFlow;
        if (!altFlow)
        {
            if (this.lastReturned == null)
            {
                throw new IllegalStateException();
            }
            if (this.outer.modCount != this.expectedModCount)
            {
                throw new ConcurrentModificationException();
            }
            this.outer.remove(this.lastReturned.key);
        }
        this.lastReturned = null;
        // Adopting the table's current count accepts whatever change this iterator's own removal
        // made.
        this.expectedModCount = this.outer.modCount;
    }

    LinkedEntry takeNextEntry()
    {
        boolean altFlow = MibBrowserUtil.altFlow;
        if (!altFlow)
        {
            if (this.outer.modCount != this.expectedModCount)
            {
                throw new ConcurrentModificationException();
            }
        }
        LinkedEntry entry = this.nextEntry;
        if (!altFlow)
        {
            if (entry == LinkedHashTable.getHeader(this.outer))
            {
                throw new NoSuchElementException();
            }
            this.lastReturned = entry = this.nextEntry;
        }
        this.nextEntry = entry.after;
        return entry;
    }

    HashIteratorBase(LinkedHashTable table, AccessMarker marker)
    {
        this(table);
    }
}
