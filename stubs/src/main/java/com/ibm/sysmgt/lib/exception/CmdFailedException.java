/*
 * Stand-in for IBM's service-processor library exception com.ibm.sysmgt.lib.exception.CmdFailedException
 * (the library cannot be had): the service processor could not carry out the command.
 */
package com.ibm.sysmgt.lib.exception;

public class CmdFailedException extends SPCmdException {
    public CmdFailedException() {
    }

    public CmdFailedException(String message) {
        super(message);
    }
}
