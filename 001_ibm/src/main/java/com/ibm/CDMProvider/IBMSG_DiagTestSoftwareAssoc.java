/*
 * Creates the association between an antecedent and a dependent object path. It builds either a
 * new instance of the class passed to the constructor or an object path keyed on the same two
 * references. Both methods set only Dependent and Antecedent, so a path and an instance built from
 * the same pair describe the same association.
 */
package com.ibm.CDMProvider;

import com.sun.wbem.cim.CIMClass;
import com.sun.wbem.cim.CIMException;
import com.sun.wbem.cim.CIMInstance;
import com.sun.wbem.cim.CIMObjectPath;
import com.sun.wbem.cim.CIMValue;
import com.sun.wbem.client.CIMOMHandle;

public class IBMSG_DiagTestSoftwareAssoc {

	private CIMOMHandle cimomhandle;
	private CIMClass cimClass;
	private String logfile;
	private IBMSG_DiagUtils utils;
	
	// constructor
	public IBMSG_DiagTestSoftwareAssoc(CIMOMHandle ch, CIMClass cc, String logFile)
	throws CIMException {
	    cimomhandle = ch;
	    cimClass = cc;
	    logfile = logFile;
	    utils = new IBMSG_DiagUtils(cimomhandle);
	}

	/**
		This method returns an instance for the Diag_TestSoftwareAssoc Object. 
		The antecedent and the dependent references are passed as input.
	*/
	public CIMInstance dtSoftwareAssoc(CIMObjectPath anteOp, CIMObjectPath depOp) throws CIMException{
		CIMInstance retInstance = cimClass.newInstance();		
		retInstance.setProperty("Dependent", new CIMValue(depOp));
		retInstance.setProperty("Antecedent", new CIMValue(anteOp));
				
		return retInstance;
	}
	
	/**
	 * The class name comes from the caller, not from the stored class, so it must name that class
	 * for the path to match instances from dtSoftwareAssoc.
	 */
	public CIMObjectPath dtSoftwareAssocPath(String className, CIMObjectPath antecedent, CIMObjectPath dependent) throws CIMException {
	    CIMObjectPath retPath = new CIMObjectPath(className);
	    retPath.addKey("Dependent", new CIMValue(dependent));
	    retPath.addKey("Antecedent", new CIMValue(antecedent));
	    
	    return(retPath);
	}
	
}
