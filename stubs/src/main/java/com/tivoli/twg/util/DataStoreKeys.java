/*
 * Stand-in for the key set IBM Director's com.tivoli.twg.util.DataStore hands out (the Director server
 * cannot be had): the record keys, oldest first.
 */
package com.tivoli.twg.util;

public class DataStoreKeys {
    private final long[] keys;

    DataStoreKeys(long[] keys) {
        this.keys = keys;
    }

    public long[] GetValues() {
        return keys.clone();
    }
}
