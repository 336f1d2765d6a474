/*
 * Stand-in for IBM's service-processor library type com.ibm.sysmgt.lib.system.vpd.VPDProviderInterface
 * (the library cannot be had): the vital product data of a service processor. A kind of service
 * processor that has no such item throws CmdUnsupportedException.
 */
package com.ibm.sysmgt.lib.system.vpd;

import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.system.component.FirmwareVPD;

public interface VPDProviderInterface {
    /** The firmware version of an IPMI BMC. */
    String dmcFirmwareVersion() throws SPException;

    String getDeviceDriverVPD() throws SPException;

    FirmwareVPD getASMApplicationFWVPD() throws SPException;

    FirmwareVPD getASMBootROMFWVPD() throws SPException;

    int hwRevisionLevel() throws SPException;
}
