package com.lanvavik.plus.process;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts the live components of this process per key. A key may be registered more than once (two
 * live instances of one class share their class hash), so it stays until each is unregistered.
 */
public class ProcessRegistry {
    private static final Map<Integer, Integer> live = new HashMap<Integer, Integer>();

    public static synchronized void register(int key) {
        Integer count = live.get(key);
        live.put(key, count == null ? 1 : count + 1);
    }

    public static synchronized void unregister(int key, String packageName) {
        Integer count = live.get(key);
        if (count == null || count <= 1) {
            live.remove(key);
        } else {
            live.put(key, count - 1);
        }
    }
}
