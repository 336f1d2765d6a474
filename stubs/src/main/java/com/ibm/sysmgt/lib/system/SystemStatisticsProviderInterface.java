/*
 * Stand-in for the system statistics provider type of IBM's service-processor library
 * (package com.ibm.sysmgt.lib.system; the library cannot be had): the power state of the system
 * the service processor sits in.
 */
package com.ibm.sysmgt.lib.system;

import com.ibm.sysmgt.lib.exception.SPException;

public interface SystemStatisticsProviderInterface {
    boolean powerOn() throws SPException;
}
