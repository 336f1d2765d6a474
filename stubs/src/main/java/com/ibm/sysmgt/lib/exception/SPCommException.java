/*
 * Stand-in for IBM's service-processor library exception com.ibm.sysmgt.lib.exception.SPCommException
 * (the library cannot be had): the service processor could not be reached or did not answer.
 */
package com.ibm.sysmgt.lib.exception;

public class SPCommException extends SPException {
    public SPCommException() {
    }

    public SPCommException(String message) {
        super(message);
    }
}
