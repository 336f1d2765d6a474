/*
 * Stand-in for IBM's service-processor library type com.ibm.sysmgt.lib.comm.ipmi.IPMIBase
 * (the library cannot be had): the in-band IPMI CommProvider. Made with no argument it is the
 * first service processor of family 10 in the simulated machine's sp.state.
 */
package com.ibm.sysmgt.lib.comm.ipmi;

import com.ibm.sysmgt.lib.exception.SPException;

import standin.sp.ServiceProcessor;

public class IPMIBase extends AbstractIPMIBase {
    public IPMIBase() throws SPException {
        super(ServiceProcessor.inbandOfFamily(10));
    }

    public IPMIBase(ServiceProcessor sp) {
        super(sp);
    }

    /** Opens the in-band IPMI interface: fails when the service processor is not there. */
    public void logon() throws SPException {
        sp.family();
    }
}
