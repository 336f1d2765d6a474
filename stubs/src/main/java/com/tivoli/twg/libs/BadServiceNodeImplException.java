/*
 * Stand-in for IBM Director's com.tivoli.twg.libs.BadServiceNodeImplException (the Director server cannot be had),
 * thrown by the ServiceNode stand-in.
 */
package com.tivoli.twg.libs;

public class BadServiceNodeImplException extends ServiceNodeException {
    public BadServiceNodeImplException(String message) {
        super(message);
    }
}
