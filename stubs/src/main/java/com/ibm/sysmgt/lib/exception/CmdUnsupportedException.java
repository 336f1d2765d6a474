/*
 * Stand-in for IBM's service-processor library exception com.ibm.sysmgt.lib.exception.CmdUnsupportedException
 * (the library cannot be had): the service processor does not support the command.
 */
package com.ibm.sysmgt.lib.exception;

public class CmdUnsupportedException extends SPCmdException {
    public CmdUnsupportedException() {
    }

    public CmdUnsupportedException(String message) {
        super(message);
    }
}
