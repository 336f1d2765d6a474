/*
 * Stand-in for IBM's service-processor library type com.ibm.sysmgt.lib.comm.ipmi.IPMIRS485Base
 * (the library cannot be had): an IPMI CommProvider reached over a chassis RS-485 bus (a blade's
 * BMC), which also gives its device-table entry.
 */
package com.ibm.sysmgt.lib.comm.ipmi;

import com.ibm.sysmgt.lib.exception.SPException;

import standin.sp.ServiceProcessor;

public class IPMIRS485Base extends AbstractIPMIBase {
    public IPMIRS485Base(ServiceProcessor sp) {
        super(sp);
    }

    public DeviceTableEntry getDeviceTableEntry() throws SPException {
        return new DeviceTableEntry(sp);
    }
}
