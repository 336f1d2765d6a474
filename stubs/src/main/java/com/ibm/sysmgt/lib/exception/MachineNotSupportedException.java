/*
 * Stand-in for IBM's service-processor library exception com.ibm.sysmgt.lib.exception.MachineNotSupportedException
 * (the library cannot be had): the machine has no support for the function asked for.
 */
package com.ibm.sysmgt.lib.exception;

public class MachineNotSupportedException extends SPException {
    public MachineNotSupportedException() {
    }

    public MachineNotSupportedException(String message) {
        super(message);
    }
}
