/*
 * Stand-in for IBM's service-processor library type com.ibm.sysmgt.lib.comm.hawk.AbstractHawkBase
 * (the library cannot be had): a Hawk (ISMP) CommProvider, in-band or reached through a chassis.
 */
package com.ibm.sysmgt.lib.comm.hawk;

import standin.sp.ServiceProcessor;

public abstract class AbstractHawkBase extends HawkCmdBase {
    protected AbstractHawkBase(ServiceProcessor sp) {
        super(sp);
    }
}
