/*
 * Stand-in for IBM's service-processor library type com.ibm.sysmgt.lib.system.lightpath.LedInterface
 * (the library cannot be had): one Light Path LED.
 */
package com.ibm.sysmgt.lib.system.lightpath;

public interface LedInterface {
    LedFunction getFunction();

    int getFunctionIndex();

    LedLocation getLocation();

    int getLocationIndex();

    LedStatus getStatus();
}
