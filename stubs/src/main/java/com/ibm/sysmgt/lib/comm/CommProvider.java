/*
 * Stand-in for IBM's service-processor library type com.ibm.sysmgt.lib.comm.CommProvider
 * (the library cannot be had): a connection to one service processor. Its management hardware
 * family tells which protocol it speaks: 1 dot commands (ASM processor/adapter, RSA), 2 Hawk
 * (ISMP), 4 expansion device, 10 IPMI (BMC); a BladeCenter management module is another family.
 */
package com.ibm.sysmgt.lib.comm;

import com.ibm.sysmgt.lib.exception.SPException;

public interface CommProvider {
    byte getManagementHardwareFamily() throws SPException;
}
