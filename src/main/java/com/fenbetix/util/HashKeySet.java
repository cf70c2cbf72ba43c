/*
 * Presents an EntryMap's keys as a Set view with no storage of its own: iteration, size,
 * membership, removal and clearing all go straight to the map, so changes through either side
 * appear in the other.
 */
package com.fenbetix.util;

import java.util.AbstractSet;
import java.util.Iterator;

class HashKeySet extends AbstractSet
{
    final EntryMap outer;

    private HashKeySet(EntryMap map)
    {
        super();
        this.outer = map;
    }

    public Iterator iterator()
    {
        return this.outer.newKeyIterator();
    }

    public int size()
    {
        return this.outer.size;
    }

    public boolean contains(Object key)
    {
        boolean result;
        if (this.outer.containsKey(key))
        {
            result = true;
            return result;
        }
        else
        {
            result = false;
        }
        return result;
    }

    public boolean remove(Object key)
    {
        boolean result;
        // A non-null removed entry means the key was present, so true reports that the set
        // changed.
        if (this.outer.removeEntryForKey(key) != null)
        {
            result = true;
            return result;
        }
        else
        {
            result = false;
        }
        return result;
    }

    public void clear()
    {
        this.outer.clear();
    }

    HashKeySet(EntryMap map, EntryMapAccessMarker marker)
    {
        this(map);
    }
}
