/*
 * Stand-in for IBM Director's BladeCenter chassis support
 * com.ibm.sysmgt.chassis.ChassisManagedObjectFactory (cannot be had): finds the chassis a subsystem
 * (blade or switch module) belongs to, as a table keyed by the chassis's managed-object id (null when
 * the object is in no chassis).
 */
package com.ibm.sysmgt.chassis;

import com.tivoli.twg.libs.LongKeyTable;

import standin.chassis.Chassis;
import standin.chassis.ChassisObjects;

public class ChassisManagedObjectFactory {
    public static LongKeyTable getChassisForSubsystem(long moid) {
        Chassis c = Chassis.read();
        if (c == null || (c.blade(moid) == null && c.switchModule(moid) == null)) return null;
        LongKeyTable table = new LongKeyTable();
        table.Put(c.moid, ChassisObjects.find(c.moid));
        return table;
    }
}
