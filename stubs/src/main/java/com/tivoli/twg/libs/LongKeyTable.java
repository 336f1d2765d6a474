/*
 * Stand-in for IBM Director's com.tivoli.twg.libs.LongKeyTable (the Director server cannot be had):
 * a table keyed by long, keys kept in the order they were put.
 */
package com.tivoli.twg.libs;

import java.util.LinkedHashMap;
import java.util.Map;

public class LongKeyTable {
    private final Map<Long, Object> table = new LinkedHashMap<Long, Object>();

    public synchronized void Put(long key, Object value) {
        table.put(Long.valueOf(key), value);
    }

    public synchronized long[] GetAllKeys() {
        long[] keys = new long[table.size()];
        int i = 0;
        for (Long k : table.keySet()) keys[i++] = k.longValue();
        return keys;
    }
}
