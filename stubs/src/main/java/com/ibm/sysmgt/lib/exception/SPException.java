/*
 * Stand-in for IBM's service-processor library exception com.ibm.sysmgt.lib.exception.SPException
 * (the library cannot be had): the root of the library's checked exceptions.
 */
package com.ibm.sysmgt.lib.exception;

public class SPException extends Exception {
    public SPException() {
    }

    public SPException(String message) {
        super(message);
    }
}
