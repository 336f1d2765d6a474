/*
 * Produces GroupComponent/PartComponent pairs that link each package test to the tests it
 * contains. enumerateTestInPkg walks every test index in the shared test info. For each test
 * flagged as a package, it pairs the package's path with the path of each member, returning object
 * paths or full instances depending on returnAsPaths. Paths for both ends come from the supplied
 * test object, so the member indices must be valid test indices there.
 */
package com.ibm.CDMProvider;

import com.sun.wbem.cim.CIMClass;
import com.sun.wbem.cim.CIMException;
import com.sun.wbem.cim.CIMInstance;
import com.sun.wbem.cim.CIMObjectPath;
import com.sun.wbem.cim.CIMValue;
import com.sun.wbem.cim.UnsignedInt16;
import com.sun.wbem.client.CIMOMHandle;

import java.util.Vector;

public class IBMSG_DiagTestInPackage {

	private CIMOMHandle cimomhandle;
	private CIMClass cimClass;
	private IBMSG_TestInfo ti;
	private String logfile;
	private IBMSG_DiagUtils utils;
	
	// constructor
	public IBMSG_DiagTestInPackage(CIMClass cc, CIMOMHandle ch, IBMSG_TestInfo testInfo, String logFile)
	throws CIMException {
	    cimomhandle = ch;
	    cimClass = cc;
	    ti = testInfo;
	    logfile = logFile;
	    utils = new IBMSG_DiagUtils(cimomhandle);
	}
		
	/**
		This method returns an instance for the testInPkg Object. 
		The Operation paths are passed as input parameters.
	*/
	public CIMInstance testInPkg(CIMObjectPath gcOp, CIMObjectPath pcOp) {	
		CIMInstance retInstance = cimClass.newInstance();		
		retInstance.setProperty("GroupComponent", new CIMValue(gcOp));
		retInstance.setProperty("PartComponent", new CIMValue(pcOp));
		return retInstance;
	}
	
	public CIMObjectPath testInPkgPath(String className, CIMObjectPath gc, CIMObjectPath pc) {
	    CIMObjectPath retPath = new CIMObjectPath(className);
	    retPath.addKey("GroupComponent", new CIMValue(gc));
	    retPath.addKey("PartComponent", new CIMValue(pc));
	    return(retPath);
	}
	
	/**
	 * The result is empty when no test is flagged as a package or when every package lists no
	 * members.
	 */
	public Vector enumerateTestInPkg(String className, String namespace, boolean returnAsPaths, IBMSG_DiagTest diagTestInstance)
	throws CIMException {
		Vector retVec = new Vector();
		Vector retVec1 = null;	
		CIMObjectPath packageOp, Op;
		UnsignedInt16 temp_uint16;	    
	    // walk the tests and collect the members of each test package
	    for(int i = 0; i < ti.getNumberOfTests(); i++ ) {
		    // Only indices flagged as packages have their package vector read.
		    if( ti.getIsPackage(i) == Boolean.TRUE ) {
		        packageOp = diagTestInstance.getTestPath(i);
		        retVec1 = ti.getTestPackage(i);
		        // Element 0 of the package vector is skipped, and members start at index 1, each
		        // an UnsignedInt16 test index. For example, a vector of size 3 yields two pairs.
		        for(int j=1; j < retVec1.size(); j++){
			        temp_uint16 = (UnsignedInt16)retVec1.elementAt(j);
			        Op = diagTestInstance.getTestPath(temp_uint16.intValue());
			        if(returnAsPaths == true)
			            retVec.addElement(testInPkgPath(className, packageOp, Op));
			        else
			            retVec.addElement(testInPkg(packageOp, Op));
		        }
		    }
	    }
	    return retVec;
	}

}
