/*
 * Stand-in for IBM's service-processor library exception com.ibm.sysmgt.lib.exception.DestinationInvalidException
 * (the library cannot be had): no service processor at the address asked for.
 */
package com.ibm.sysmgt.lib.exception;

public class DestinationInvalidException extends SPException {
    public DestinationInvalidException() {
    }

    public DestinationInvalidException(String message) {
        super(message);
    }
}
