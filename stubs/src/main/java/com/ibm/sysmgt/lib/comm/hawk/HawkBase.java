/*
 * Stand-in for IBM's service-processor library type com.ibm.sysmgt.lib.comm.hawk.HawkBase
 * (the library cannot be had): the in-band Hawk (ISMP) CommProvider. Made with no argument it is
 * the first service processor of family 2 in the simulated machine's sp.state.
 */
package com.ibm.sysmgt.lib.comm.hawk;

import com.ibm.sysmgt.lib.exception.SPCommException;

import standin.sp.ServiceProcessor;

public class HawkBase extends AbstractHawkBase {
    public HawkBase() throws SPCommException {
        super(ServiceProcessor.inbandOfFamily(2));
    }

    public HawkBase(ServiceProcessor sp) {
        super(sp);
    }
}
