/*
 * Stand-in for IBM's service-processor library exception com.ibm.sysmgt.lib.exception.DataInvalidException
 * (the library cannot be had): data read from the service processor cannot be decoded.
 */
package com.ibm.sysmgt.lib.exception;

public class DataInvalidException extends SPException {
    public DataInvalidException() {
    }

    public DataInvalidException(String message) {
        super(message);
    }
}
