/*
 * Stand-in for IBM Director's com.tivoli.twg.util.DataStoreException (the Director server cannot be
 * had), thrown by the DataStore stand-in.
 */
package com.tivoli.twg.util;

public class DataStoreException extends Exception {
    public DataStoreException(String message) {
        super(message);
    }
}
