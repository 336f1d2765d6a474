/*
 * Stand-in for IBM's service-processor library type com.ibm.sysmgt.lib.comm.ipmi.IPMICommSession
 * (the library cannot be had): a session on an IPMI CommProvider.
 */
package com.ibm.sysmgt.lib.comm.ipmi;

import com.ibm.sysmgt.lib.comm.CommSession;

public class IPMICommSession extends CommSession {
    public IPMICommSession(IPMICommProvider provider) {
        super(provider);
    }

    public IPMICommProvider getProvider() {
        return (IPMICommProvider) getCommProvider();
    }
}
