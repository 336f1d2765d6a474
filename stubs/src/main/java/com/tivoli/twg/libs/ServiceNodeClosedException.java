/*
 * Stand-in for IBM Director's com.tivoli.twg.libs.ServiceNodeClosedException (the Director server cannot be had),
 * thrown by the ServiceNode stand-in.
 */
package com.tivoli.twg.libs;

public class ServiceNodeClosedException extends ServiceNodeException {
    public ServiceNodeClosedException(String message) {
        super(message);
    }
}
