/*
 * Store backed by ConcurrentHashMap, whose get, put and containsKey serve find, store and
 * contains; null keys or values make those calls throw.
 */
package app.cache.store;

import java.util.concurrent.ConcurrentHashMap;

public class ConcurrentStore<T> extends ConcurrentHashMap<Object, T> implements Store<T> {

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
}
