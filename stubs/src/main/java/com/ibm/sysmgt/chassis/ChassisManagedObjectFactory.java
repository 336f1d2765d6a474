/*
 * Stand-in for IBM Director's BladeCenter chassis support
 * com.ibm.sysmgt.chassis.ChassisManagedObjectFactory (cannot be had): finds the chassis a subsystem
 * (blade or switch module) belongs to, as a table keyed by the chassis's managed-object id (null when
 * the object is in no chassis).
 */
package com.ibm.sysmgt.chassis;

import com.ibm.sysmgt.lib.exception.SPCommException;
import com.tivoli.twg.libs.LongKeyTable;

import standin.chassis.Chassis;
import standin.chassis.ChassisObjects;

public class ChassisManagedObjectFactory {
    public static LongKeyTable getChassisForSubsystem(long moid) {
        try {
            if (!Chassis.chassis().present() || (Chassis.bayOf("blade", moid) == 0 && Chassis.bayOf("switch", moid) == 0))
                return null;
            long chassis = Chassis.moid(Chassis.chassis());
            LongKeyTable table = new LongKeyTable();
            table.Put(chassis, ChassisObjects.find(chassis));
            return table;
        } catch (SPCommException e) {
            return null;
        }
    }
}
