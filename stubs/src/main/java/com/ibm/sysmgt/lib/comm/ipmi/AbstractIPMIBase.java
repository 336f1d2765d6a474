/*
 * Stand-in for IBM's service-processor library type com.ibm.sysmgt.lib.comm.ipmi.AbstractIPMIBase
 * (the library cannot be had): an IPMI CommProvider; requests are encoded, answered by the
 * simulated BMC and the reply decoded.
 */
package com.ibm.sysmgt.lib.comm.ipmi;

import com.ibm.sysmgt.lib.exception.SPException;

import standin.sp.ServiceProcessor;
import standin.sp.SimulatedProvider;

public abstract class AbstractIPMIBase extends SimulatedProvider implements IPMICommProvider {
    protected AbstractIPMIBase(ServiceProcessor sp) {
        super(sp);
    }

    public IPMIResponse sendRequest(IPMIRequest request) throws SPException {
        return new IPMIResponse(sp.ipmi(request.encode()));
    }
}
