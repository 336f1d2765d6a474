/*
 * Stand-in for IBM Director's com.tivoli.twg.libs.ServiceNodeException (the Director server cannot be had),
 * thrown by the ServiceNode stand-in.
 */
package com.tivoli.twg.libs;

public class ServiceNodeException extends Exception {
    public ServiceNodeException(String message) {
        super(message);
    }
}
