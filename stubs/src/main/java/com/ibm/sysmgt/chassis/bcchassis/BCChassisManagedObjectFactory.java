/*
 * Stand-in for IBM Director's BladeCenter chassis support
 * com.ibm.sysmgt.chassis.bcchassis.BCChassisManagedObjectFactory (cannot be had): tells whether a
 * managed object is a BladeCenter chassis.
 */
package com.ibm.sysmgt.chassis.bcchassis;

import com.tivoli.twg.engine.TWGObject;

public class BCChassisManagedObjectFactory {
    public static boolean isBCChassisMO(long moid) {
        return TWGObject.FindObject(moid) instanceof BCChassisManagedObject;
    }
}
