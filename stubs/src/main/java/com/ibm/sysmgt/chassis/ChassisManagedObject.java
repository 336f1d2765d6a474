/*
 * Stand-in for IBM Director's BladeCenter chassis support com.ibm.sysmgt.chassis.ChassisManagedObject
 * (cannot be had): a chassis managed object: the user's access to it and the managed objects of its
 * subsystems (type 2 blades, 3 switch modules).
 */
package com.ibm.sysmgt.chassis;

public interface ChassisManagedObject {
    boolean isAccessDenied();

    /** The managed-object ids of the chassis's subsystems of one type (none for other types). */
    long[] getSubsystemMOIDByType(int type);

    /** The managed-object ids of all the chassis's subsystems. */
    long[] GetAllKeys();
}
