/*
 * Stand-in for IBM's service-processor library exception com.ibm.sysmgt.lib.exception.CmdMismatchException
 * (the library cannot be had): a response does not belong to the request it was decoded for.
 */
package com.ibm.sysmgt.lib.exception;

public class CmdMismatchException extends SPCmdException {
    public CmdMismatchException() {
    }

    public CmdMismatchException(String message) {
        super(message);
    }
}
