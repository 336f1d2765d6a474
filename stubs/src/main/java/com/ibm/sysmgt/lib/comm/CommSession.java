/*
 * Stand-in for IBM's service-processor library type com.ibm.sysmgt.lib.comm.CommSession
 * (the library cannot be had): a session on a CommProvider; it also reports the type of the
 * service processor connected and its UUID, from the simulated service processor's state.
 */
package com.ibm.sysmgt.lib.comm;

import com.ibm.sysmgt.lib.exception.SPException;

import standin.sp.ServiceProcessor;

public class CommSession {
    private final CommProvider provider;

    public CommSession(CommProvider provider) {
        this.provider = provider;
    }

    public CommProvider getCommProvider() {
        return provider;
    }

    /** The connected service processor type (0 unknown, 1 ASM processor, ... 7/8 RSA II, 128-136 ISMP kinds). */
    public int getConnectedSPType() throws SPException {
        return ServiceProcessor.of(provider).type();
    }

    public byte[] getUUID() throws SPException {
        return ServiceProcessor.of(provider).hex("uuid");
    }
}
