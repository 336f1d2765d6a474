/*
 * Holds a chassis managed-object id and, while it is being built, looks up the ids of its blades
 * (subsystem type 2) and switches (subsystem type 3). Callers then read these through the getters
 * without another lookup.
 */
package com.ibm.sysmgt.diags.chassis.server;

import com.ibm.sysmgt.chassis.ChassisManagedObject;
import com.ibm.sysmgt.chassis.bcchassis.BCChassisManagedObject;
import com.ibm.util.debug.ASMLog;
import com.tivoli.twg.engine.TWGManagedObject;

public class ChassisMgtComm extends SystemManagementComm {
	private long chassisMoid = 0;
	private long[] bladeMoids = null;
	private long[] switchMoids = null;
	
	public ChassisMgtComm(long moid) {
		super(moid);
		chassisMoid = moid;
		resolveChassis(chassisMoid);
	}

	/**
	 * The long id is narrowed to int for the lookup, and the object is cast to
	 * BCChassisManagedObject, so an object of another type throws ClassCastException. Either array
	 * stays null when getSubsystemMOIDByType returns null, and the getters pass that null on.
	 */
	public void resolveChassis(long moid) {
		String method = "SystemManagementComm resolveChassis";
		ASMLog.info.println(method);
		ChassisManagedObject chassis = (BCChassisManagedObject)TWGManagedObject.getManagedObjectByID((int)moid);
		// subsystem type 2: blades
		bladeMoids = chassis.getSubsystemMOIDByType(2);
		if(bladeMoids !=null) {
			ASMLog.info.println(method+"Found "+bladeMoids.length+" blades.");
		}
		// subsystem type 3: switches
		switchMoids = chassis.getSubsystemMOIDByType(3);
		if(switchMoids !=null) {
			ASMLog.info.println(method+"Found "+switchMoids.length+" switches.");
		}
		}
	
	public long[]  getBladeMOIDs() {
		return  bladeMoids;
	}
	public long[] getSwitchMOIDs() {
		return  switchMoids;
	}
	public long getChassisMOID() {
		ASMLog.info.println("SystemManagementComm getChassisMOID"+ " returning ChassisMOID=" + chassisMoid);
		return chassisMoid;
	}
	
	
}
