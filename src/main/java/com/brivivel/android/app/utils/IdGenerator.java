package com.brivivel.android.app.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Gives each key a stable numeric id (for RecyclerView stable ids): the first key gets 1, the next
 * new key 2, and a key seen before gets its earlier id again.
 */
public class IdGenerator<K> {
    private final Map<K, Long> ids = new HashMap<>();

    public synchronized long getId(K key) {
        Long id = ids.get(key);
        if (id == null) {
            id = (long) ids.size() + 1;
            ids.put(key, id);
        }
        return id;
    }
}
