/*
 * Stand-in for IBM's service-processor library exception com.ibm.sysmgt.lib.exception.CmdInvalidException
 * (the library cannot be had): the command or its data is invalid.
 */
package com.ibm.sysmgt.lib.exception;

public class CmdInvalidException extends SPCmdException {
    public CmdInvalidException() {
    }

    public CmdInvalidException(String message) {
        super(message);
    }
}
