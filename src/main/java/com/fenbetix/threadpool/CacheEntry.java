/*
 * Holds one cached key and value with the last-access time that LruCache uses to choose what to
 * evict.
 */
package com.fenbetix.threadpool;

class CacheEntry {
    long time;
    Object key;
    Object obj;
    final LruCache owner;

    public CacheEntry(final LruCache owner, Object k, Object elt) {
        this.owner = owner;
        key = k;
        obj = elt;
        update();
    }

    public void update() {
        time = System.currentTimeMillis();
    }
}
