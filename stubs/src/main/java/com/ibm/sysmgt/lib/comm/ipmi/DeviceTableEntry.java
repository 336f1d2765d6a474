/*
 * Stand-in for the device-table entry IBM's service-processor library gives for an RS-485 BMC
 * (com.ibm.sysmgt.lib.comm.ipmi.IPMIRS485Base.getDeviceTableEntry; the library cannot be had):
 * the blade's UUID, serial number, FRU number and slot, from the simulated service processor.
 */
package com.ibm.sysmgt.lib.comm.ipmi;

import com.ibm.sysmgt.lib.exception.SPException;

import standin.sp.ServiceProcessor;

public class DeviceTableEntry {
    private final String uuid, serial, fru;
    private final int slot;

    DeviceTableEntry(ServiceProcessor sp) throws SPException {
        uuid = sp.get("uuid");
        serial = sp.get("serial");
        fru = sp.get("fru");
        slot = sp.number("slot", 0);
    }

    public String getUUID() {
        return uuid;
    }

    public String getSerialNumber() {
        return serial;
    }

    public String getFru() {
        return fru;
    }

    public int getSlotNumber() {
        return slot;
    }
}
