/*
 * Shared helpers for the providers: cached lookup of the host system's key values, extraction of
 * values from object path keys, and debug logging. The system Name and CreationClassName come from
 * the first CIM_UnitaryComputerSystem instance in root/ibmsd. They are held in static fields, so
 * the first lookup by any instance serves all later ones. ASMLog is initialized by the first
 * constructor call, guarded by a static flag.
 */
package com.ibm.CDMProvider;

import com.ibm.util.debug.ASMLog;
import com.sun.wbem.cim.CIMElement;
import com.sun.wbem.cim.CIMException;
import com.sun.wbem.cim.CIMInstance;
import com.sun.wbem.cim.CIMObjectPath;
import com.sun.wbem.cim.CIMProperty;
import com.sun.wbem.cim.CIMValue;
import com.sun.wbem.client.CIMOMHandle;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public class IBMSG_DiagUtils {

	// constructor
	public IBMSG_DiagUtils(CIMOMHandle ch)
	throws CIMException {
	    cimomhandle = ch;
	    
	// The flag is static, so later constructors skip the init and the console message.
	if( isASMLogInitialized == false){
		 	isASMLogInitialized = true;
		 	ASMLog.init();
		 	System.out.println("Verbose ASMLibrary logging should be going to base Director install or cimom, then .." + File.separator + "log" + File.separator + ASMLog.DEFAULT_FILENAME);
		}
	}
		
	/**
	 * Enumerates instances of the computer system class in the fixed namespace and caches the Name
	 * and CreationClassName of the first instance returned in the static fields.
	 */
	private void getSystemStuff(String className) throws CIMException{
		Enumeration e = cimomhandle.enumInstances(new CIMObjectPath(computerSystem, namespace), true, false);
		CIMInstance ci = null;
		if (e.hasMoreElements()) ci = (CIMInstance)e.nextElement();
		keyval_sn = ci.getProperty("Name").getValue();
	    keyval_sccn = ci.getProperty("CreationClassName").getValue();				
	}
	
	public CIMValue getSystemName(String className) throws CIMException{
		// keyval_sn serves as the marker for both cached system values, so a null check on it
		// alone decides whether to query.
		if( keyval_sn == null ) getSystemStuff(className);
		return (keyval_sn);	
	}
	
	public CIMValue getCreationClassName(String className) throws CIMException{
	    // Wraps the given class name anew on each call; no cache is consulted.
	    keyval_ccn = new CIMValue(className);
		return (keyval_ccn);	
	}

	public CIMValue getSystemCreationClassName(String className) throws CIMException{
		if( keyval_sn == null ) getSystemStuff(className);
		return (keyval_sccn);	
	}
	
	/*
	 * Return the string value of the named key in the object path, or "" if it is absent.
	 */
	public String  keyValFromOp(CIMObjectPath op, String key) {
	    String retVal="";
	    CIMProperty key_prop = null;
	    String key_prop_name;
	    Vector ov = op.getKeys();
	    // Key names match case-insensitively and the first match wins. The value is cast to
	    // String, so the key must hold a string value.
	    for(int i=0; i<ov.size(); i++){
		    key_prop = (CIMProperty)ov.elementAt(i);
		    key_prop_name = ((CIMElement)key_prop).getName();
		    if(key.equalsIgnoreCase(key_prop_name)) {
				    retVal = (String)key_prop.getValue().getValue();
			    break;
		    }
	    }
	    return(retVal);
	}


	/**
		Returns the object path held by the named reference key.
	*/
	public CIMObjectPath opFromRef(CIMObjectPath op, String keyname)
	{
	    CIMProperty key_prop = null;
	    String key_prop_name;

	    Vector ov = op.getKeys();
	    for(int i=0; i<ov.size(); i++){
		    key_prop = (CIMProperty)ov.elementAt(i);
		    key_prop_name = ((CIMElement)key_prop).getName();
		    if(keyname.equalsIgnoreCase(key_prop_name))
			    break;
	    }
	    // The matched key's value is cast to an object path, so the named key must be a reference
	    // key.
	    return( (CIMObjectPath)key_prop.getValue().getValue() );
	}

/* This method writes debugging messages to the verbose log & the provider logfile */
public static void DEBUG_PRINT(String logFile, String debugMsg) {
	FileWriter fw = null;
	
	// Messages go to the verbose log whenever it is enabled. The console and provider logfile get
	// them only when IBMSG_CDM.dbg exists under UMS_HOME/ci, or under DIRECTOR_HOME/CIMOM/bin when
	// UMS_HOME is unset.
	try {
		// if Logging enabled, put output into the verbose log
	    if(ASMLog.getVerboseEnabled()) ASMLog.verbose.println(debugMsg);
		
		// look for IBMSG_CDM.dbg in the appropriate location; without it nothing more is written
		String runtimeDir = System.getProperty("UMS_HOME");
			// Opening the file only checks that it exists. A missing file raises an IOException,
			// and the catch below returns.
			if(runtimeDir != null)
	            new FileReader(runtimeDir + File.separator + "ci" + 
	                                File.separator + "IBMSG_CDM.dbg");
			else {
	        	runtimeDir = System.getProperty("DIRECTOR_HOME");
				if (runtimeDir != null)
					new FileReader(runtimeDir + File.separator + "CIMOM" +
					                        File.separator + "bin" + File.separator +
											"IBMSG_CDM.dbg");
				else throw new IOException();
			}
	} catch (IOException ioe) {return;}

  	// if a provider logfile is specified, append the message there
	if(logFile == null) return;
	// Each call opens the logfile in append mode and closes it again; write errors are dropped.
	try {
		System.out.print(debugMsg);
		fw = new FileWriter(logFile, true);
		fw.write(debugMsg);
		fw.close();
	} catch (IOException ioe) {}
	

}

	/**
	 * These fields are static, so the cached system values are shared by every instance of this
	 * class.
	 */
	private static CIMValue keyval_sn=null;
	private CIMValue keyval_ccn=null;
	private static CIMValue keyval_sccn=null;

	private CIMOMHandle cimomhandle;

	public static final String  computerSystem="CIM_UnitaryComputerSystem";
	public static final String namespace="root/ibmsd";
	private static boolean isASMLogInitialized = false;
}
