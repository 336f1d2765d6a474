/*
 * Stand-in for IBM Director's switch management com.ibm.sysmgt.switchmgt.SwitchIdentifier (cannot be
 * had): who a switch-module managed object is: its chassis, bay, manufacturer, addresses and VPD, from
 * the [switch <bay>] section of the simulated chassis (chassis.state). getSwitchIdentifier gives null
 * for an object that is no switch module.
 */
package com.ibm.sysmgt.switchmgt;

import com.ibm.sysmgt.chassis.ChassisVPDAttributes;
import com.ibm.sysmgt.lib.exception.SPCommException;

import standin.chassis.Chassis;
import standin.sp.ServiceProcessor;

public class SwitchIdentifier {
    private final long chassisMoid;
    private final int bay;
    private final String manufacturer, ip, mac, vpd;

    private SwitchIdentifier(long chassisMoid, int bay, ServiceProcessor s) throws SPCommException {
        this.chassisMoid = chassisMoid;
        this.bay = bay;
        manufacturer = s.get("manufacturer");
        ip = s.get("ip");
        mac = s.get("mac");
        vpd = s.get("vpd");
    }

    public static SwitchIdentifier getSwitchIdentifier(long moid) {
        try {
            int bay = Chassis.bayOf("switch", moid);
            return bay == 0 ? null : new SwitchIdentifier(Chassis.moid(Chassis.chassis()), bay, Chassis.switchModule(bay));
        } catch (SPCommException e) {
            return null;
        }
    }

    public long getChassisMoid() {
        return chassisMoid;
    }

    /** The bay of the switch module. */
    public String getLocationID() {
        return String.valueOf(bay);
    }

    public String getManufacturer() {
        return manufacturer == null ? "" : manufacturer;
    }

    public String getIPAddressString() {
        return ip;
    }

    public String getMACAddressString() {
        return mac;
    }

    public Object getVpd() {
        return new ChassisVPDAttributes(vpd);
    }
}
