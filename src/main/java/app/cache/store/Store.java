package app.cache.store;

/**
 * Keyed value store. Keys are plain Objects, so their equals and hashCode decide which entry
 * matches.
 */
public interface Store<T> {
    T find(Object object);

    void store(Object object, T t);

    boolean contains(Object object);

    boolean isEmpty();
}
