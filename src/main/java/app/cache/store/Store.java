/*
 * Key-value lookup contract implemented by the concurrent and size-bounded stores.
 */
package app.cache.store;

public interface Store<T> {
    T find(Object key);

    void store(Object key, T value);

    boolean contains(Object key);

    boolean isEmpty();
}
