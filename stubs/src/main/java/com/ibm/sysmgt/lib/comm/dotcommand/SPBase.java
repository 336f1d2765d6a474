/*
 * Stand-in for IBM's service-processor library type com.ibm.sysmgt.lib.comm.dotcommand.SPBase
 * (the library cannot be had): the in-band dot-command CommProvider of a service processor of
 * this machine (ASM processor or adapter, RSA).
 */
package com.ibm.sysmgt.lib.comm.dotcommand;

import com.ibm.sysmgt.lib.exception.SPException;

import standin.sp.ServiceProcessor;

public class SPBase extends DotCmdBase {
    public SPBase(ServiceProcessor sp) {
        super(sp);
    }

    /** How many service processors this machine has. */
    public static int querySPInstanceCount() throws SPException {
        return ServiceProcessor.inbandCount();
    }
}
