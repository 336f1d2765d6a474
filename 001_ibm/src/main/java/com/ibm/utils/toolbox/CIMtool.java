/*
 * Reads one property value from the first CIM instance of a named class, logging each step through
 * the static DEBUG_PRINT helper. The class holds shared static state: namespace chooses where
 * instances are enumerated, and logfile is passed to every log call. The two-argument constructor
 * sets this state for all callers, so it should run before getValueFromCIMinstance if logging is
 * wanted.
 */
package com.ibm.utils.toolbox;

import com.ibm.CDMProvider.IBMSG_DiagUtils;
import com.sun.wbem.cim.CIMClass;
import com.sun.wbem.cim.CIMDataType;
import com.sun.wbem.cim.CIMException;
import com.sun.wbem.cim.CIMInstance;
import com.sun.wbem.cim.CIMMethod;
import com.sun.wbem.cim.CIMObjectPath;
import com.sun.wbem.cim.CIMParameter;
import com.sun.wbem.cim.CIMProperty;
import com.sun.wbem.cim.CIMQualifier;
import com.sun.wbem.cim.CIMQualifierType;
import com.sun.wbem.cim.CIMValue;
import com.sun.wbem.client.CIMOMHandle;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class CIMtool {
	
	/**
	 * Public and mutable, so a change here redirects every later enumeration in the process.
	 */
	public static String namespace = "root/ibmsd";
		
	public static void setLogFile(String s) {
		logfile = s;
	}
	/**
	 * Stays null until setLogFile or the two-argument constructor runs.
	 */
	private static String logfile = null;
	private static IBMSG_DiagUtils utils = null;
	public CIMtool() {}
	
	/**
	 * Both fields written here are static, so the most recently constructed instance decides utils
	 * and logfile for every caller.
	 */
	public CIMtool(String logFileDir, IBMSG_DiagUtils u) {
		utils = u;
		setLogFile(logFileDir);
	}
	
	/**
	 * Returns the value of the given property from the first CIMInstance of the given class.
	 */
	public static CIMValue getValueFromCIMinstance(
			CIMOMHandle handle, String nameOfCIMclassToInstantiate, String propToGet
			) throws CIMException {
		CIMValue cv = null;
		boolean lastOne = false;
		IBMSG_DiagUtils.DEBUG_PRINT(logfile, " in CIMtools::getValueFromCIMinstance\n");
		Enumeration e = 
			handle.enumInstances(
					new CIMObjectPath(nameOfCIMclassToInstantiate, namespace), true, false);
		IBMSG_DiagUtils.DEBUG_PRINT(logfile, " Enumerated obj "+nameOfCIMclassToInstantiate+" . About to get prop "+propToGet+".\n");
		IBMSG_DiagUtils.DEBUG_PRINT(logfile, " e.hasMoreElements is "+e.hasMoreElements() + "\n");
		
		String seeWhatEIs = null;
		// lastOne ends the loop after the first CIMInstance is handled, so later instances are
		// never read.
		while (e.hasMoreElements() && !lastOne) {
			Object potObj = e.nextElement();
			if (potObj instanceof Object) { IBMSG_DiagUtils.DEBUG_PRINT(logfile, 
					"Trying to identify what's in e.nextElement. \n"
					+"e is an Object (duh) "
					+"but if it's not a CIMInstance, you get null back!\n");}
			if (potObj instanceof Vector) 			{ IBMSG_DiagUtils.DEBUG_PRINT(logfile, "e is a Vector\n");}
			if (potObj instanceof CIMInstance) 		{ IBMSG_DiagUtils.DEBUG_PRINT(logfile, "e is a CIMInstance\n");
				IBMSG_DiagUtils.DEBUG_PRINT(logfile, "Casting e to CIMInstance...\n");
				CIMInstance ci = (CIMInstance) potObj;
				IBMSG_DiagUtils.DEBUG_PRINT(logfile, "Examining ci="+ci.getClassName()+"\n");
				// cp is dereferenced on the next line, so this step relies on the instance having
				// a property with that name.
				CIMProperty cp = ci.getProperty(propToGet);
				IBMSG_DiagUtils.DEBUG_PRINT(logfile, "Property GOT cp="+cp.toString()+"\n");
				cv = cp.getValue();
				IBMSG_DiagUtils.DEBUG_PRINT(logfile, "cv = "+cv+"\n");
				lastOne = true;
			}
			// These checks only log the element's type and never change cv.
			if (potObj instanceof CIMDataType)		{ IBMSG_DiagUtils.DEBUG_PRINT(logfile, "e is a CIMDataType\n");}
			if (potObj instanceof Hashtable)		{ IBMSG_DiagUtils.DEBUG_PRINT(logfile, "e is a Hashtable\n");}
			if (potObj instanceof CIMClass)			{ IBMSG_DiagUtils.DEBUG_PRINT(logfile, "e is a CIMClass\n");}
			if (potObj instanceof CIMQualifierType)	{ IBMSG_DiagUtils.DEBUG_PRINT(logfile, "e is a CIMQualifierType\n");}
			if (potObj instanceof CIMQualifier)		{ IBMSG_DiagUtils.DEBUG_PRINT(logfile, "e is a CIMQualifier\n");}
			if (potObj instanceof CIMProperty)		{ IBMSG_DiagUtils.DEBUG_PRINT(logfile, "e is a CIMProperty\n");}
			if (potObj instanceof CIMParameter)		{ IBMSG_DiagUtils.DEBUG_PRINT(logfile, "e is a CIMParameter\n");}
			if (potObj instanceof CIMMethod)		{ IBMSG_DiagUtils.DEBUG_PRINT(logfile, "e is a CIMMethod\n");}
		}
		IBMSG_DiagUtils.DEBUG_PRINT(logfile, " leaving CIMtools::getValueFromCIMinstance\n");
		// Null when the enumeration is empty or holds no CIMInstance.
		return cv;
	}
}
