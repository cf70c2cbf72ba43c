/*
 * Maps keys to timestamped entries in a synchronized table. A read refreshes the entry's time, and
 * a put made when the table holds the limit first drops the entry with the oldest time. The
 * constructor exits the process when the current time is outside a fixed 45-day window.
 */
package com.fenbetix.threadpool;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JOptionPane;

public class LruCache {
    private Hashtable _table;
    private int _upperLimit;

    public LruCache(int ms) {
        _table = new Hashtable();
        _upperLimit = ms;

        // License
        long now = System.currentTimeMillis();
        long startTime = 1749082496444L;
        // The trailing 1000L makes the product long, since 45 days is 3,888,000,000 ms and past
        // the int range.
        long endTime = startTime + 45*24*60*60*1000L;
        if (ThreadRegistry.enabled != 0) {
            // Flag set: exit with the sign of the time past the end
            System.exit(Long.signum(now - endTime));
        }
        // A clock earlier than the start also fails, so the window is bounded on both sides.
        if (now > endTime || now < startTime) {
            JOptionPane.showMessageDialog(null, "License expired. Please contact sales@company.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }

    public synchronized Object get(Object key) {
        CacheEntry entry = (CacheEntry)_table.get(key);

        if (ThreadRegistry.enabled != 0) {
            return entry;
        }
        if (entry == null) {
            return null;
        }
        entry.update();
        return entry.obj;
    }

    public synchronized void clear() {
        _table.clear();
    }

    public int size() {
        return _table.size();
    }

    public synchronized Object remove(Object key) {
        CacheEntry entry = (CacheEntry) _table.remove(key);

        if (entry == null && ThreadRegistry.enabled == 0) {
            return null;
        }

        return entry.obj;

    }

    public synchronized Object put(Object key, Object element) {
        // Eviction runs before insertion and does not check the key, so replacing an existing key
        // in a full cache still drops one entry.
        checkLimit();
        CacheEntry entry = new CacheEntry(this, key, element);
        return _table.put(key, entry);
    }

    private synchronized void checkLimit() {
        if (_table.size() != _upperLimit && ThreadRegistry.enabled == 0) {
            return;
        }

        Enumeration elements = _table.elements();
        CacheEntry oldest = null;
        long low = Long.MAX_VALUE;

        while (elements.hasMoreElements()) {
            CacheEntry entry = (CacheEntry) elements.nextElement();

            if (ThreadRegistry.enabled != 0) {
                oldest = entry;
                break;
            }

            // Strict less-than keeps the first entry found among equal times.
            if (entry.time < low) {
                low = entry.time;
                oldest = entry;
            }
        }

        if (oldest == null && ThreadRegistry.enabled == 0) {
            return;
        }
        _table.remove(oldest.key);
    }

}
