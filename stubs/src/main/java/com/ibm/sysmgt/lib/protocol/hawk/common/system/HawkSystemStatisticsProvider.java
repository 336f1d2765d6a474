/*
 * Stand-in for IBM's service-processor library type
 * com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkSystemStatisticsProvider (the library cannot
 * be had): the system statistics of a Hawk (ISMP) service processor; the power state is the
 * "power" entry (on/off) of the simulated service processor.
 */
package com.ibm.sysmgt.lib.protocol.hawk.common.system;

import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.system.SystemStatisticsProviderInterface;

import standin.sp.ServiceProcessor;

public class HawkSystemStatisticsProvider implements SystemStatisticsProviderInterface {
    private final ServiceProcessor sp;

    public HawkSystemStatisticsProvider(ServiceProcessor sp) {
        this.sp = sp;
    }

    public boolean powerOn() throws SPException {
        return "on".equalsIgnoreCase(sp.get("power"));
    }
}
