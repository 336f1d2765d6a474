/*
 * Stand-in for IBM Director's com.tivoli.twg.engine.InvalidObjectIDException (the Director server
 * cannot be had): a managed-object id Director does not know.
 */
package com.tivoli.twg.engine;

public class InvalidObjectIDException extends Exception {
    public InvalidObjectIDException(String message) {
        super(message);
    }
}
