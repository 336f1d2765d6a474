/*
 * Builds an association record that links a Dependent and an Antecedent object path, either as a
 * full instance or as a keyed object path. Both forms use the two references as given. Only the
 * instance also copies IsExclusiveForMSE and EstimatedTimeOfPerforming from the shared test info,
 * for the chosen test index.
 */
package com.ibm.CDMProvider;

import com.sun.wbem.cim.CIMClass;
import com.sun.wbem.cim.CIMException;
import com.sun.wbem.cim.CIMInstance;
import com.sun.wbem.cim.CIMObjectPath;
import com.sun.wbem.cim.CIMValue;
import com.sun.wbem.client.CIMOMHandle;

public class IBMSG_DiagTestForMSE {
  	
	private IBMSG_TestInfo ti;	
	private CIMOMHandle cimomhandle;
	private IBMSG_DiagUtils  utils;
	
	public IBMSG_DiagTestForMSE(CIMOMHandle ch, IBMSG_TestInfo testInfo)
		throws CIMException {
			
			cimomhandle = ch;
			ti = testInfo;
			utils = new IBMSG_DiagUtils(cimomhandle);
	}

	/**
	 * The index picks which test's values fill the two non-key properties, so it must be valid for
	 * the test info given to the constructor.
	 */
	public CIMInstance dtForMSE(CIMClass cc,int ti_index, CIMObjectPath dRef, CIMObjectPath aRef) throws CIMException{
		                
						CIMInstance retInstance = cc.newInstance();
	    				retInstance.setProperty("Dependent", new CIMValue(dRef));
	    				retInstance.setProperty("Antecedent", new CIMValue(aRef));
	    				retInstance.setProperty("IsExclusiveForMSE", ti.getIsExclusiveForMSE(ti_index));
	    				retInstance.setProperty("EstimatedTimeOfPerforming", ti.getEstimatedTimeOfPerforming(ti_index));
	    				return retInstance;
	}
	
	/**
	 * Only the two references become keys, so for the same pair this path matches the instance
	 * from dtForMSE, whatever index that call used.
	 */
	public CIMObjectPath dtForMSEPath(String className, CIMObjectPath dRef, CIMObjectPath aRef) throws CIMException{
		
		CIMObjectPath retPath = new CIMObjectPath(className);
		retPath.addKey("Dependent", new CIMValue(dRef));
	    retPath.addKey("Antecedent", new CIMValue(aRef));
	    return(retPath);
	}

}
