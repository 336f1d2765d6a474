/*
 * Stand-in for IBM's service-processor library type com.ibm.sysmgt.lib.comm.InbandAccess
 * (the library cannot be had): the sessions to the service processors of this machine, by index.
 * They are the "[sp N]" sections of the simulated machine's sp.state; the provider class follows
 * the family the state gives (dot command, Hawk or IPMI).
 */
package com.ibm.sysmgt.lib.comm;

import com.ibm.sysmgt.lib.comm.dotcommand.SPBase;
import com.ibm.sysmgt.lib.comm.hawk.HawkBase;
import com.ibm.sysmgt.lib.comm.ipmi.IPMIBase;
import com.ibm.sysmgt.lib.comm.ipmi.IPMICommSession;
import com.ibm.sysmgt.lib.exception.DestinationInvalidException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;

import standin.sp.ServiceProcessor;

public class InbandAccess {
    public static CommSession getCommSessionForIndex(int index) throws SPException {
        if (index < 0 || index >= ServiceProcessor.inbandCount())
            throw new DestinationInvalidException("no service processor with index " + index);
        ServiceProcessor sp = ServiceProcessor.inband(index);
        switch (sp.family()) {
            case 2:
                return new CommSession(new HawkBase(sp));
            case 10:
                return new IPMICommSession(new IPMIBase(sp));
            default:
                return new DCCommSession(new SPBase(sp));
        }
    }
}
