/*
 * Stand-in for IBM's service-processor library exception com.ibm.sysmgt.lib.exception.SPCmdException
 * (the library cannot be had): the service processor answered a command with an error.
 */
package com.ibm.sysmgt.lib.exception;

public class SPCmdException extends SPException {
    public SPCmdException() {
    }

    public SPCmdException(String message) {
        super(message);
    }
}
