/*
 * Stand-in for IBM's service-processor library type com.ibm.sysmgt.lib.system.lightpath.LightPathInterface
 * (the library cannot be had): the Light Path LEDs of one service processor or expansion device.
 */
package com.ibm.sysmgt.lib.system.lightpath;

import com.ibm.sysmgt.lib.exception.SPException;

public interface LightPathInterface {
    /** The LEDs whose function, location or state is the key given. */
    LedGroupInterface getLedGroup(LedGroupKey key) throws SPException;
}
