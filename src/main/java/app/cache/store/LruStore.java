/*
 * Store backed by a LinkedHashMap in insertion order, so find never refreshes an entry and
 * eviction removes the earliest inserted key.
 */
package app.cache.store;

import java.util.LinkedHashMap;
import java.util.Map;

public class LruStore<T> extends LinkedHashMap<Object, T> implements Store<T> {

    /**
     * Example: with 50,000 entries, storing a 50,001st distinct key drops the first key stored.
     */
    public final int maxSize = 50_000;

    @Override
    public T find(Object key) {
        return get(key);
    }

    @Override
    public void store(Object key, T value) {
        put(key, value);
    }

    @Override
    public boolean contains(Object key) {
        return containsKey(key);
    }

    // Drops the eldest entry once the store grows past maxSize.
    @Override
    public boolean removeEldestEntry(Map.Entry<Object, T> eldest) {
        return size() > maxSize;
    }
}
