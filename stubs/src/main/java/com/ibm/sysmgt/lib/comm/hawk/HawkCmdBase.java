/*
 * Stand-in for IBM's service-processor library type com.ibm.sysmgt.lib.comm.hawk.HawkCmdBase
 * (the library cannot be had): a CommProvider that sends Hawk (ISMP) messages to its service
 * processor and returns the reply bytes (byte 0 holds the count of the bytes that follow).
 */
package com.ibm.sysmgt.lib.comm.hawk;

import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.exception.SPCommException;
import com.ibm.sysmgt.lib.protocol.hawk.common.HawkMessage;

import standin.sp.ServiceProcessor;
import standin.sp.SimulatedProvider;

public abstract class HawkCmdBase extends SimulatedProvider {
    protected HawkCmdBase(ServiceProcessor sp) {
        super(sp);
    }

    public byte[] sendCommand(HawkMessage request) throws SPCommException, CmdInvalidException {
        return sp.hawk(request.getBytes());
    }
}
