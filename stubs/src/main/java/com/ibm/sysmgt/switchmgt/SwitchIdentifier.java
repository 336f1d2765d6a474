/*
 * Stand-in for IBM Director's switch management com.ibm.sysmgt.switchmgt.SwitchIdentifier (cannot be
 * had): who a switch-module managed object is: its chassis, bay, manufacturer, addresses and VPD, from
 * the simulated chassis (chassis.state). getSwitchIdentifier gives null for an object that is no
 * switch module.
 */
package com.ibm.sysmgt.switchmgt;

import com.ibm.sysmgt.chassis.ChassisVPDAttributes;

import standin.chassis.Chassis;

public class SwitchIdentifier {
    private final long chassisMoid;
    private final Chassis.Switch sw;

    private SwitchIdentifier(long chassisMoid, Chassis.Switch sw) {
        this.chassisMoid = chassisMoid;
        this.sw = sw;
    }

    public static SwitchIdentifier getSwitchIdentifier(long moid) {
        Chassis c = Chassis.read();
        Chassis.Switch s = c == null ? null : c.switchModule(moid);
        return s == null ? null : new SwitchIdentifier(c.moid, s);
    }

    public long getChassisMoid() {
        return chassisMoid;
    }

    /** The bay of the switch module. */
    public String getLocationID() {
        return String.valueOf(sw.bay);
    }

    public String getManufacturer() {
        return sw.manufacturer;
    }

    public String getIPAddressString() {
        return sw.ip;
    }

    public String getMACAddressString() {
        return sw.mac;
    }

    public Object getVpd() {
        return new ChassisVPDAttributes(sw.vpd);
    }
}
