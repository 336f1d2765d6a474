/*
 * Stand-in for IBM's service-processor library exception com.ibm.sysmgt.lib.exception.LightPathNotSupportedException
 * (the library cannot be had): the service processor has no Light Path LEDs.
 */
package com.ibm.sysmgt.lib.exception;

public class LightPathNotSupportedException extends LightPathException {
    public LightPathNotSupportedException() {
    }

    public LightPathNotSupportedException(String message) {
        super(message);
    }
}
