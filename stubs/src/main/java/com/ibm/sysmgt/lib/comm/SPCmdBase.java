/*
 * Stand-in for IBM's service-processor library type com.ibm.sysmgt.lib.comm.SPCmdBase
 * (the library cannot be had): a CommProvider that sends framed dot commands (see
 * CommandFormatter) to its service processor and returns the framed reply.
 */
package com.ibm.sysmgt.lib.comm;

import com.ibm.sysmgt.lib.exception.SPCmdException;
import com.ibm.sysmgt.lib.exception.SPCommException;

import standin.sp.ServiceProcessor;
import standin.sp.SimulatedProvider;

public abstract class SPCmdBase extends SimulatedProvider {
    protected SPCmdBase(ServiceProcessor sp) {
        super(sp);
    }

    public byte[] sendCommand(byte[] command) throws SPCommException, SPCmdException {
        return sp.dotCommand(command);
    }
}
