/*
 * Builds the CIM instance and the object path for one diagnostic test of the class named by
 * dtClass, picked by its index in an IBMSG_TestInfo. Values that depend on the class come from an
 * IBMSG_DiagUtils made on the same CIMOM handle, and the per-test values come from the test info.
 * getTestPath asks the CIMOM for the class definition, so its key layout decides which keys the
 * path carries.
 */
package com.ibm.CDMProvider;

import com.sun.wbem.cim.CIMClass;
import com.sun.wbem.cim.CIMException;
import com.sun.wbem.cim.CIMInstance;
import com.sun.wbem.cim.CIMObjectPath;
import com.sun.wbem.cim.CIMValue;
import com.sun.wbem.client.CIMOMHandle;

import java.util.Vector;

public class IBMSG_DiagTest {
  	
	private IBMSG_TestInfo ti;	
	private CIMOMHandle cimomhandle;
	private String dtclass;
	private IBMSG_DiagUtils  utils;
	
	/**
	 * The utils object shares the caller's CIMOM handle, so both methods query the same CIMOM.
	 */
	public IBMSG_DiagTest(CIMOMHandle ch, IBMSG_TestInfo testInfo, String dtClass)
		throws CIMException {
			
			ti = testInfo;
			cimomhandle = ch;
			dtclass = dtClass;
			utils = new IBMSG_DiagUtils(cimomhandle);
	}

	public CIMInstance getTestInstance(CIMClass cc, int ti_index) throws CIMException{
		                
						CIMInstance retInstance = cc.newInstance();
	    				retInstance.setProperty("SystemCreationClassName", utils.getSystemCreationClassName(dtclass));
	    				retInstance.setProperty("SystemName", utils.getSystemName(dtclass));
	    				retInstance.setProperty("CreationClassName", utils.getCreationClassName(dtclass));
						retInstance.setProperty("Name", new CIMValue(ti.getTestName(ti_index)));
						
						// Description, StartMode and Status take no index, so every test of this
						// class gets the same values for them.
						retInstance.setProperty("Description", ti.getDescription()); 
	    				retInstance.setProperty("ResourcesUsed", ti.getResourcesUsed(ti_index));
	    				retInstance.setProperty("StartMode", ti.getStartMode());
	    				retInstance.setProperty("Characteristics", ti.getCharacteristics(ti_index));
	    				retInstance.setProperty("Caption", ti.getCaption(ti_index));
	    				retInstance.setProperty("OtherCharacteristicDescription", ti.getOtherCharacteristicDescription(ti_index));
	    				
	    				retInstance.setProperty("IsInUse", ti.getIsInUse(ti_index));
	    				retInstance.setProperty("Started", ti.getStarted(ti_index));
	    				retInstance.setProperty("Status", ti.getStatus());
						
						return retInstance;
	}
	
	public CIMObjectPath getTestPath(int ti_index) throws CIMException{
		
		CIMObjectPath retPath = null;
		CIMClass cc = null;
		Vector cc_keys = null;
		// The class definition is fetched again on each call, so a change to the class keys on the
		// CIMOM shows in the next path.
		cc = cimomhandle.getClass(new CIMObjectPath(dtclass), false);
		cc_keys = cc.getKeys();
		
		// With four keys the path matches the four key properties set by getTestInstance; with any
		// other count, say one, only Name is added.
		if( cc_keys.size() == 4 ){
				retPath = new CIMObjectPath(dtclass);
	    		retPath.addKey("SystemCreationClassName", utils.getSystemCreationClassName(dtclass));
	    		retPath.addKey("SystemName", utils.getSystemName(dtclass));
	    		retPath.addKey("CreationClassName", utils.getCreationClassName(dtclass));
	    		retPath.addKey("Name", new CIMValue(ti.getTestName(ti_index)));
		}
		else {
				retPath = new CIMObjectPath(dtclass);
	    		retPath.addKey("Name", new CIMValue(ti.getTestName(ti_index)));
		}
		
	    return(retPath);
	}	
}
