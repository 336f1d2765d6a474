/*
 * Stand-in for IBM's service-processor library exception com.ibm.sysmgt.lib.exception.LightPathException
 * (the library cannot be had): a Light Path query failed.
 */
package com.ibm.sysmgt.lib.exception;

public class LightPathException extends SPException {
    public LightPathException() {
    }

    public LightPathException(String message) {
        super(message);
    }
}
