/*
 * Stand-in for IBM Director's BladeCenter chassis support
 * com.ibm.sysmgt.chassis.bcchassis.BCChassisManagedObject (cannot be had): the managed object of a
 * BladeCenter chassis, with its blades (subsystem type 2) and switch modules (type 3).
 */
package com.ibm.sysmgt.chassis.bcchassis;

import com.ibm.sysmgt.chassis.ChassisManagedObject;
import com.tivoli.twg.engine.TWGManagedObject;

public class BCChassisManagedObject extends TWGManagedObject implements ChassisManagedObject {
    public static final int BLADE = 2;
    public static final int SWITCH = 3;

    private final boolean accessDenied;
    private final long[] blades;
    private final long[] switches;

    public BCChassisManagedObject(long moid, String name, int state, boolean accessDenied, long[] blades,
            long[] switches) {
        super(moid, name, state);
        this.accessDenied = accessDenied;
        this.blades = blades.clone();
        this.switches = switches.clone();
    }

    public boolean isAccessDenied() {
        return accessDenied;
    }

    public long[] getSubsystemMOIDByType(int type) {
        return type == BLADE ? blades.clone() : type == SWITCH ? switches.clone() : new long[0];
    }

    public long[] GetAllKeys() {
        long[] all = new long[blades.length + switches.length];
        System.arraycopy(blades, 0, all, 0, blades.length);
        System.arraycopy(switches, 0, all, blades.length, switches.length);
        return all;
    }
}
