/*
 * Stand-in for IBM's service-processor library type com.ibm.sysmgt.lib.system.ChassisVPDProviderInterface
 * (the library cannot be had): the vital product data of a chassis.
 */
package com.ibm.sysmgt.lib.system;

import com.ibm.sysmgt.lib.exception.SPException;

public interface ChassisVPDProviderInterface {
    String serialNumber() throws SPException;
}
