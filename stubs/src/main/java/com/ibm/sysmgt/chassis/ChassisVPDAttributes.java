/*
 * Stand-in for IBM Director's BladeCenter chassis support com.ibm.sysmgt.chassis.ChassisVPDAttributes
 * (cannot be had): the vital product data of a chassis component, as text.
 */
package com.ibm.sysmgt.chassis;

public class ChassisVPDAttributes {
    private final String vpd;

    public ChassisVPDAttributes(String vpd) {
        this.vpd = vpd;
    }

    public String getVPDString() {
        return vpd;
    }
}
