/*
 * Serves CIM requests for a set of hardware diagnostic classes: the diagnostic test class, its
 * settings and results, and association classes that link tests to managed elements, results,
 * packages, settings and the test software. Each public provider entry point logs and then hands
 * off to a private dispatcher. The dispatcher compares the object path's class name with the
 * class-name constants and builds instances or paths through the helper classes. The dispatchers,
 * the method handler and the property accessors all read the test table tt and the handle stored
 * by initialize, so initialize must run before any request. Creating, deleting and wholesale
 * setting of instances are refused, settings change only through setPropertyValue, and RunTest and
 * ClearResults are the only methods that do more than return the status value 2.
 */
package com.ibm.providers.SysMgt;

import com.ibm.CDMProvider.IBMSG_DiagResult;
import com.ibm.CDMProvider.IBMSG_DiagResultForMSE;
import com.ibm.CDMProvider.IBMSG_DiagResultForTest;
import com.ibm.CDMProvider.IBMSG_DiagResultInPackage;
import com.ibm.CDMProvider.IBMSG_DiagSettingForTest;
import com.ibm.CDMProvider.IBMSG_DiagSettings;
import com.ibm.CDMProvider.IBMSG_DiagTest;
import com.ibm.CDMProvider.IBMSG_DiagTestForMSE;
import com.ibm.CDMProvider.IBMSG_DiagTestInPackage;
import com.ibm.CDMProvider.IBMSG_DiagTestSoftwareAssoc;
import com.ibm.CDMProvider.IBMSG_DiagUtils;
import com.ibm.CDMProvider.WQLQuery;
import com.sun.wbem.cim.CIMClass;
import com.sun.wbem.cim.CIMException;
import com.sun.wbem.cim.CIMInstance;
import com.sun.wbem.cim.CIMObjectPath;
import com.sun.wbem.cim.CIMProperty;
import com.sun.wbem.cim.CIMValue;
import com.sun.wbem.cim.UnsignedInt16;
import com.sun.wbem.cim.UnsignedInt32;
import com.sun.wbem.client.CIMOMHandle;
import com.sun.wbem.provider.MethodProvider;
import com.sun.wbem.provider20.InstanceProvider;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Implements both the instance and the method provider interfaces, so one object answers
 * enumeration, retrieval, queries, property access and method calls for every class named below.
 */
public class IBMSG_SysMgtHW_DiagProvider implements InstanceProvider, MethodProvider {

	/**
	 * Handle to the object manager, set only by initialize; it is passed to every helper, and
	 * getSingleInstance uses it directly to check that referenced objects exist.
	 */
	private CIMOMHandle cimomhandle;
	private static final String providername = "IBMSG_SysMgtHW_DiagProvider";
	private static final String testinfoclass = "IBMSG_SysMgtHW_Tests";
	/**
	 * Class names compared with the object path's class name; the private dispatchers compare them
	 * with exact case, while invokeMethod ignores case.
	 */
	private static final String dtclass = "IBMSG_SysMgtHW_DiagTest";
	private static final String settingclass = "IBMSG_SysMgtHW_DiagSetting";
	private static final String resultclass = "IBMSG_SysMgtHW_DiagResult";
	private static final String dtforMSEclass = "IBMSG_SysMgtHW_DiagTestForMSE";
	private static final String resultforMSEclass = "IBMSG_SysMgtHW_DiagResultForMSE";
	private static final String resultfortestclass = "IBMSG_SysMgtHW_DiagResultForTest";
	private static final String testinpkgclass = "IBMSG_SysMgtHW_DiagTestInPkg";
	private static final String resultinpkgclass = "IBMSG_SysMgtHW_DiagResultInPkg";
	private static final String testsoftwareassocclass = "IBMSG_SysMgtHW_DiagTestSoftwareAssoc";
	private static final String settingfortestclass = "IBMSG_SysMgtHW_DiagSettingForTest";
	private static final String testsoftwareclass = "IBMSG_SysMgtHW_TestSoftware";
	/**
	 * Test table created in initialize; its test count drives every per-test loop, and its index
	 * lookups map a test name to a row.
	 */
	private IBMSG_SysMgtHWTests tt;

	/**
	 * Key values of the single test software path built by getTestSoftwarePath; changing any of
	 * them changes the software side of every test-software association this provider reports.
	 */
	private static final String testsoftwarename = "IBMSG_SysMgtHW_Diagnostics";
	private static final String testsoftwareelementid = "spasm_prov";
	private static final int testsoftwareelementstate = 3; //running
	private static final int testsoftewaretargetos = 19;
	private static final String testsoftwareversion = "1.0.0.0";
	/**
	 * File name passed to every DEBUG_PRINT call and to the helpers that take a log file.
	 */
	public static final String logfile = "SysMgtHW Provider.log";
	/**
	 * Static, so it is shared by every provider object; each run of initialize replaces it.
	 */
	public static IBMSG_DiagUtils utils;
	
	/**
	* constructor
	*
	*/
	public IBMSG_SysMgtHW_DiagProvider() throws CIMException {
		try {
			// Because utils is static and shared, logging here happens only if an earlier
			// initialize on some instance has already set it.
			if ( (null == utils) && (null != cimomhandle) )
                utils = new IBMSG_DiagUtils(cimomhandle);
			if ( null != utils )
                     IBMSG_DiagUtils.DEBUG_PRINT(logfile,"\n\nIn IBMSG_SysMgtHW_DiagProvider constructor. Nothing done here.\n");
			}
			catch (Exception e) {
      				e.printStackTrace();
      				// Any failure is reported only as CIM_ERR_FAILED; the stack trace goes to
      				// standard error.
      				throw new CIMException (CIMException.CIM_ERR_FAILED);
      				}
		
	}

  /**
  * This method is called by the CIM Object Manager when needed.
  *
  */

  public void initialize(CIMOMHandle cimomhandle) throws CIMException {
    try
		{
     		// A new utils object is built on every initialize and replaces the shared one, so all
     		// instances use the most recent handle.
     		utils = new IBMSG_DiagUtils(cimomhandle);
      utils.DEBUG_PRINT(logfile,"\n\nIn DiagProvider.initialize\n");
      // The handle and the test table are stored only after utils is built, so a failure earlier
      // in this block leaves tt unset and later requests that read it end in CIM_ERR_FAILED.
      this.cimomhandle = cimomhandle;
	  tt  = new IBMSG_SysMgtHWTests();
	  utils.DEBUG_PRINT(logfile,"Leaving DiagProvider.initialize\n");
    }
	catch (CIMException e) {
		// CIMExceptions pass through unchanged and any other exception becomes a bare
		// CIM_ERR_FAILED; the same two-catch pattern wraps every public entry point below.
		throw e;   
		}
    catch (Exception e) {
      throw new CIMException (CIMException.CIM_ERR_FAILED);
    }
  }

  
  /**
  * This method is called by the CIM Object Manager when needed.
  *
  */
  public void cleanup() throws CIMException {
    try 
	{
      // DEBUG_PRINT is static, so this call resolves through the class and does not depend on the
      // value of utils.
      utils.DEBUG_PRINT(logfile,"In DiagProvider.cleanup\n");
      // we have nothing to clean up here; just return.
      }
    catch (Exception e) {
      throw new CIMException (CIMException.CIM_ERR_FAILED);
    }
  }

  /**
  * Method to create a CIM instance.
  * This is not supported by this Provider. Return status
  * of CIM_ERR_NOT_SUPPORTED.
  *
  */
  public CIMObjectPath createInstance(CIMObjectPath cop, CIMInstance inst) throws CIMException {
  		throw new CIMException (CIMException.CIM_ERR_NOT_SUPPORTED);
	}

  /**
  * Method to delete a CIM instance.
  * This is not supported by this Provider. Return status
  * of CIM_ERR_NOT_SUPPORTED.
  *
  */
  public void deleteInstance(CIMObjectPath cop) throws CIMException {
      throw new CIMException (CIMException.CIM_ERR_NOT_SUPPORTED);
   }


  /**
  * This method is called by the Common Information Manager server
  * when an enumerateInstances operation is received by the CIMOM
  *
  */
  public Vector enumInstances(CIMObjectPath cop, boolean nameOnly, CIMClass cc, boolean deep) throws CIMException
  {
	try {
		utils.DEBUG_PRINT(logfile,"In DiagProvider.enumInstances localonly()\n");
		// Arguments pass by position: nameOnly fills the allProperties parameter and deep fills
		// the localOnly parameter of enumerateInstances.
		return enumerateInstances(cop, nameOnly, cc, deep);
		} 
	catch (CIMException e) {
			throw e;
      	}
	catch (Exception e) {
      		throw new CIMException (CIMException.CIM_ERR_FAILED);
      	}
  }


  /**
  * This method is called by the Common Information Manager server
  * when an enumerateInstances operation is received by the CIMOM
  *
  */
  public Vector enumInstances(CIMObjectPath cop, boolean nameOnly, CIMClass cc) throws CIMException
	{
		try {
			utils.DEBUG_PRINT(logfile,"In DiagProvider.enumInstances() op: "+cop + "\n");
			// Returns object paths, not instances, because enumerateNames builds only paths;
			// nameOnly is passed in its deep position.
			return enumerateNames( cop,  nameOnly, cc);
			} 
		catch (CIMException e) {
			throw e;
      		}
		catch (Exception e) {
      		throw new CIMException (CIMException.CIM_ERR_FAILED);
      		}
  	}

  
  /**
  * This method is called by the Common Information Manager server
  * when an execQuery operation is received by the CIMOM.
  * The instances are filtered here by the WHERE clause and only the
  * selected properties are returned.
  *
  */
  public Vector execQuery(CIMObjectPath cop, String query, int range, CIMClass cc) throws CIMException
  {
	try
	{
      		utils.DEBUG_PRINT(logfile,"In DiagProvider.execQuery()\n");
      		// Any nonzero range is refused before the query is parsed.
      		if(range != 0)
			throw new CIMException (CIMException.CIM_ERR_NOT_SUPPORTED);

		WQLQuery wqlquery = new WQLQuery(query, cc);
      		utils.DEBUG_PRINT(logfile,"   WQLQuery parsed\n");
      		Vector selectprops = wqlquery.getSelectProperties();
      		utils.DEBUG_PRINT(logfile,"   returned properties\n");
		Vector result = new Vector();
      		// Every instance of the class is built first and filtered afterwards, so a query costs
      		// as much as a full enumeration however few instances match.
      		Vector instances = enumerateInstances(cop, true, cc, false);
		// enumerateInstances returns null for an unknown class or when a device or result list is
		// null; the query then yields an empty vector rather than null.
		if (instances == null)
			return result;
		for(int i = 0; i < instances.size(); i++)
		{
			Vector props = new Vector();
      			utils.DEBUG_PRINT(logfile,"   testing WHERE clause\n");
			CIMInstance instance = (CIMInstance)instances.elementAt(i);
			// Example: if three instances are enumerated and two pass the WHERE clause, and the
			// select list names two properties, the result holds two fresh instances of cc, each
			// carrying those two properties in select-list order.
			if(wqlquery.evaluate(instance))
			{
      				utils.DEBUG_PRINT(logfile,"   matched WHERE clause\n");
				CIMInstance updinst = cc.newInstance();
				for(int j = 0; j < selectprops.size(); j++)
					props.addElement(instance.getProperty(((CIMProperty)selectprops.elementAt(j)).getName()));
				updinst.setProperties(props);
				result.addElement(updinst);
			}
		}
		return result;
		}
		catch (CIMException e) {
		throw e;
      		}
		catch (Exception e) {
      		throw new CIMException (CIMException.CIM_ERR_FAILED);
      		}

  	}

  /**
  * This method is called by the Common Information Manager server
  * when a getInstance operation is received by the CIMOM.
  *
  */
  public CIMInstance getInstance(CIMObjectPath cop, CIMClass cc, boolean localOnly) throws CIMException
  {
	try {
		utils.DEBUG_PRINT(logfile,"In DiagProvider.getInstance()\n");
		// localOnly lands in the allProperties parameter of getSingleInstance; a null return, when
		// a referenced object is missing or no test matches, goes back to the caller as is.
		return getSingleInstance(cop,cc,localOnly);
		} 
		catch (CIMException e) {
			throw e;
      		}
		catch (Exception e) {
      		throw new CIMException (CIMException.CIM_ERR_FAILED);
      		}
	}

  /**
  * This method is called by the Common Information Manager server
  * when a setInstance operation is received by the CIMOM.
  *
  */
  public void setInstance(CIMObjectPath cop, CIMInstance ci) throws CIMException
	{
	try {
      		utils.DEBUG_PRINT(logfile,"In DiagProvider.setInstance()\n");
         // Always refused; the throw is caught by the first catch and rethrown unchanged.
         throw new CIMException (CIMException.CIM_ERR_NOT_SUPPORTED);
		} 
	catch (CIMException e) {
    		throw e;
		}
	catch (Exception e) {
      		throw new CIMException (CIMException.CIM_ERR_FAILED);
      		}
	}

	
  /**
  * Method invocation on a CIM instance.
  * RunTest and ClearResults are handled for the diagnostic test class;
  * every other method returns the status value 2.
  *
  */
  public CIMValue invokeMethod(CIMObjectPath cop, String method,
			Vector inParams, Vector outParams)throws CIMException
	{
	try {
		utils.DEBUG_PRINT(logfile,"In invokeMethod for op :"+cop + "\n");
		
		// Only the diagnostic test class gets method handling, and the comparison here ignores
		// case, unlike the exact matches in the dispatchers.
		if (cop.getObjectName().equalsIgnoreCase(dtclass)) {
			// A new runner is built on every call with the stored handle and log file.
			IBMSG_SysMgtHW_RunTests dTests = new IBMSG_SysMgtHW_RunTests (cimomhandle,logfile);
        	if(method.equalsIgnoreCase("RunTest")) {
      	    		 utils.DEBUG_PRINT(logfile,"   In invokeMethod RunTest method\n");
        	   		 // Passes the setting, result and test class names together with the caller's
        	   		 // parameter vectors; the runner's return value becomes the method's return
        	   		 // value.
        	   		 return dTests.runTest(cop, settingclass, resultclass, dtclass,inParams,outParams);
				} else if(method.equalsIgnoreCase("ClearResults")) {
					utils.DEBUG_PRINT(logfile,"   In invokeMethod ClearResults method\n");
					IBMSG_DiagResult result = new IBMSG_DiagResult(resultclass, cimomhandle);
      	     			return dTests.clearResults(cop,inParams,outParams,resultclass, dtclass);
				} else if(method.equalsIgnoreCase("DiscontinueTest")) {
	      				utils.DEBUG_PRINT(logfile,"   In invokeMethod DiscontinueTest\n");
      		 			// DiscontinueTest, StartService and StopService are recognised only so the
      		 			// call is logged; they return the same status value 2 as unmatched
      		 			// methods.
      		 			return new CIMValue(new UnsignedInt32(2L));
				} else if(method.equalsIgnoreCase("StartService")) {
	      				utils.DEBUG_PRINT(logfile,"   In invokeMethod StartService\n");
      		 			return new CIMValue(new UnsignedInt32(2L));
				} else if(method.equalsIgnoreCase("StopService")) {
	      				utils.DEBUG_PRINT(logfile,"   In invokeMethod StopService\n");
      		 			return new CIMValue(new UnsignedInt32(2L));
				}
				  
			}
				// Reached for any method name on the test class that is not matched above, and for
				// every method on other classes.
				return new CIMValue(new UnsignedInt32(2L));
			} 
	catch (CIMException e) {
			throw e;
		}
	catch (Exception e) {
      		throw new CIMException (CIMException.CIM_ERR_FAILED);
      		}
	}

/**
* This method is called by the Common Information Manager server
* when a getPropertyValue operation is received by the CIMOM.
*
*/
public CIMValue getPropertyValue(CIMObjectPath cop, String classname,String propertyname) throws CIMException
	{
	try {
		// No log line is written here; getpropval logs the property name itself.
		return getpropval(cop, classname, propertyname);
		}
	catch (CIMException e) {
	throw e;
      	}
	catch (Exception e) {
      	throw new CIMException (CIMException.CIM_ERR_FAILED);
      	}
	}

/**
* This method is called by the Common Information Manager server
* when a setPropertyValue operation is received by the CIMOM.
*
*/	
public CIMValue setPropertyValue(CIMObjectPath cop, String classname,String propertyname, CIMValue propertyvalue) throws CIMException
	{
	try {
		// Values go to the test table through setpropval, and only the setting class accepts
		// writes.
		return setpropval(cop,classname,propertyname,propertyvalue);
		}
	catch (CIMException e) {
	throw e;
      	}
	catch (Exception e) {
      	throw new CIMException (CIMException.CIM_ERR_FAILED);
      	}
	}

/**
 * Dispatches on the exact class name of cop and builds full instances. It returns null for any
 * class not listed and whenever a needed device or result list is null. The test helper dt is
 * built first because most branches need test paths from it.
 */
private Vector enumerateInstances(CIMObjectPath cop, boolean allProperties, CIMClass cc, boolean localOnly) 
	throws CIMException
	{
	utils.DEBUG_PRINT(logfile,"   In private enumerateInstances(), localOnly is: "+localOnly+"\n");
    Vector instances = new Vector();
    Vector props = new Vector();
    String cid = null;
    int count = 0;
	int count1 = 0;
	
	IBMSG_DiagTest dt = new IBMSG_DiagTest(cimomhandle,tt,dtclass);
	String objName = cop.getObjectName();
	utils.DEBUG_PRINT(logfile,"CIMObjectPath="+cop.toString()+"\n");
	utils.DEBUG_PRINT(logfile,"dtclass     ="+dtclass+"\n");
	if (objName.equals(dtclass)) {
		utils.DEBUG_PRINT(logfile,"      in enumerateInstances dtclass for index "+count+"\n");
		// One instance per row of the test table, with indexes 0 to getNumberOfTests()-1.
		for(int i = 0; i < tt.getNumberOfTests(); i++)
			instances.addElement(dt.getTestInstance(cc,i));
		return instances;
	} else if (objName.equals(dtforMSEclass)) {
		utils.DEBUG_PRINT(logfile,"      In private enumerateInstance DiagTestForMSE\n");
		// A null device list ends the enumeration with null, not with an empty vector.
		Vector devs = tt.enumerateDevicePaths(cimomhandle);
		if(devs ==null) 
			return null;
		IBMSG_DiagTestForMSE dtformse = new IBMSG_DiagTestForMSE(cimomhandle, tt);
		// Cross product of devices and tests: with 2 devices and 3 tests this adds 6 association
		// instances, grouped by device.
		for(int i = 0; i < devs.size(); i++)
		{
			CIMObjectPath devop = (CIMObjectPath)devs.elementAt(i);
			utils.DEBUG_PRINT(logfile,"      devop is: "+devop+"\n");
			for(int j = 0; j < tt.getNumberOfTests(); j++)
			{
				CIMObjectPath dtop = dt.getTestPath(j);
				utils.DEBUG_PRINT(logfile,"      top is: "+dtop+"\n");
				instances.addElement(dtformse.dtForMSE(cc,j, devop,dtop));
				utils.DEBUG_PRINT(logfile,"      intances are "+instances+"\n");
			}
		}
		return instances;
	} else if (objName.equals(resultforMSEclass)) {
		utils.DEBUG_PRINT(logfile,"      In private enumerateInstance resforMSE\n");
		// Existing result paths come from the result class; each is paired with every device and
		// kept only where resForMSE returns non-null.
		Vector ops = new IBMSG_DiagResult(resultclass,cimomhandle).enumResultPaths();
		if(ops ==null) 
			return null;
		Vector devices = tt.enumerateDevicePaths(cimomhandle);
		if(devices ==null) 
			return null;
		IBMSG_DiagResultForMSE resformse = new IBMSG_DiagResultForMSE(cc,cimomhandle);
		CIMInstance ci = cc.newInstance();
		// Example: 4 results and 2 devices make 8 resForMSE calls, and only the non-null ones
		// become instances.
		for(int i = 0; i < ops.size(); i++)
		{
			CIMObjectPath op = (CIMObjectPath)ops.elementAt(i);
			for(int j = 0; j < devices.size(); j++)
			{
				ci = resformse.resForMSE((CIMObjectPath)devices.elementAt(j),op,dtclass);
				if(ci !=null)
					instances.addElement(ci);
			}
		}
		return instances;
	} else if (objName.equals(resultfortestclass)) {
		utils.DEBUG_PRINT(logfile,"      2 In private enumerateInstance resfortest\n");
		Vector ops = new IBMSG_DiagResult(resultclass,cimomhandle).enumResultPaths();
		if(ops ==null) 
			return null;
		IBMSG_DiagResultForTest resfortest = new IBMSG_DiagResultForTest(cc,cimomhandle);
		CIMInstance ci = cc.newInstance();
		for(int i = 0; i < ops.size(); i++)
		{
			CIMObjectPath op = (CIMObjectPath)ops.elementAt(i);
			// Each result is tried against every test path; with 4 results and 3 tests that makes
			// 12 checks.
			for(int j = 0; j < tt.getNumberOfTests(); j++)
			{
				ci = resfortest.resForTest(dt.getTestPath(j),op);
				if(ci !=null)
					instances.addElement(ci);
			}
		}
		return instances;
	} else if (objName.equals(testinpkgclass)) {
		utils.DEBUG_PRINT(logfile,"      In private enumerateInstance testinpkg\n");
		IBMSG_DiagTestInPackage tip = new IBMSG_DiagTestInPackage(cc,cimomhandle,tt,logfile);
		// false asks the package helper for instances; enumerateNames passes true to get paths.
		return tip.enumerateTestInPkg(testinpkgclass,dtclass,false,dt);
	} else if (objName.equals(resultinpkgclass)) {
		IBMSG_DiagResultInPackage rip = new IBMSG_DiagResultInPackage(cc,cimomhandle,tt,logfile);
		return rip.enumeratePackages(resultinpkgclass,resultclass,dtclass, false);
	} else if (objName.equals(testsoftwareassocclass)) {
		utils.DEBUG_PRINT(logfile,"      In private enumerateInstance software\n");
		IBMSG_DiagTestSoftwareAssoc dts = new IBMSG_DiagTestSoftwareAssoc(cimomhandle,cc,logfile);
		// One association per test, each given the same test software path as its first argument.
		for(int i = 0; i < tt.getNumberOfTests(); i++)
			instances.addElement(dts.dtSoftwareAssoc(getTestSoftwarePath(),
			dt.getTestPath(i)));
		return instances;
	} else if (objName.equals(settingclass)) {
		utils.DEBUG_PRINT(logfile,"      In private enumerateInstance setting\n");
		IBMSG_DiagSettings dtse = new IBMSG_DiagSettings(settingclass, cimomhandle, tt);
		return dtse.enumerateSettings(cc);
	} else if (objName.equals(settingfortestclass)) {
		utils.DEBUG_PRINT(logfile,"      In private enumerateInstance settingfortest\n");
		IBMSG_DiagSettingForTest dtsft = new IBMSG_DiagSettingForTest(cimomhandle,cc,logfile);
		IBMSG_DiagSettings dts = new IBMSG_DiagSettings(settingclass, cimomhandle, tt);
		// Setting i is paired with test i, so the settings and the tests must share the same index
		// order.
		for(int i = 0; i < tt.getNumberOfTests(); i++)
			instances.addElement(dtsft.settingForTest(dts.getSettingPath(i),dt.getTestPath(i)));
		return instances;
	}
    // Unrecognised class: the result is null, which execQuery turns into an empty result.
    return null;
	}

/**
 * Mirrors enumerateInstances branch for branch but collects object paths, so a class added to one
 * dispatcher needs a matching branch in the other.
 */
private Vector enumerateNames(CIMObjectPath cop, boolean deep, CIMClass cc)throws CIMException
	{
	utils.DEBUG_PRINT(logfile,"   In private enumerateNames()\n");
    Vector ops = new Vector();
    Vector props = new Vector();
    String cid = null;
    int count = 0;
	int count1 = 0;
	
	IBMSG_DiagTest dt = new IBMSG_DiagTest(cimomhandle,tt,dtclass);
	String objName = cop.getObjectName();
	if (objName.equals(dtclass)) {
		utils.DEBUG_PRINT(logfile,"      in enumerateInstances dtclass for index "+count+"\n");
		for(int i = 0; i < tt.getNumberOfTests(); i++)
			ops.addElement(dt.getTestPath(i));
		return ops;
	} else if (objName.equals(dtforMSEclass)) {
		utils.DEBUG_PRINT(logfile,"      In private enumerateInstance DiagTestForMSE\n");
		Vector devs = tt.enumerateDevicePaths(cimomhandle);
		if(devs == null) 
			return null;
		IBMSG_DiagTestForMSE dtformse = new IBMSG_DiagTestForMSE(cimomhandle,tt);
		for(int i = 0; i < devs.size(); i++)
		{
			CIMObjectPath devop = (CIMObjectPath)devs.elementAt(i);
			utils.DEBUG_PRINT(logfile,"      devop is: "+devop+"\n");
			for(int j = 0; j < tt.getNumberOfTests(); j++)
			{
				CIMObjectPath dtop = dt.getTestPath(j);
				utils.DEBUG_PRINT(logfile,"      top is: "+dtop+"\n");
				ops.addElement(dtformse.dtForMSEPath(dtforMSEclass, devop, dtop));
				utils.DEBUG_PRINT(logfile,"      cops are: "+ops+"\n");
			}
		}
		return ops;
	} else if (objName.equals(resultforMSEclass)) {
		utils.DEBUG_PRINT(logfile,"      In private enumerateInstance resforMSE\n");
		Vector rops = new IBMSG_DiagResult(resultclass,cimomhandle).enumResultPaths();
		if(rops ==null)
			return null;
		Vector devices = tt.enumerateDevicePaths(cimomhandle);
		if(devices ==null)
			return null;
		IBMSG_DiagResultForMSE resformse = new IBMSG_DiagResultForMSE(cc,cimomhandle);
		// This starting path is replaced on every iteration by the result of resForMSEPath, and
		// null results are skipped.
		CIMObjectPath assocop = new CIMObjectPath(resultforMSEclass);
		for(int i = 0; i < rops.size(); i++)
		{
			CIMObjectPath rop = (CIMObjectPath)rops.elementAt(i);
			for(int j = 0; j < devices.size(); j++)
			{
				assocop = resformse.resForMSEPath(resultforMSEclass,(CIMObjectPath)devices.elementAt(j),rop);
				if(assocop !=null)
					ops.addElement(assocop);
			}
		}
		return ops;
	} else if (objName.equals(resultfortestclass)) {
		utils.DEBUG_PRINT(logfile,"      In private enumerateInstance resfortest\n");
		Vector rops = new IBMSG_DiagResult(resultclass,cimomhandle).enumResultPaths();
		if(rops ==null)
			return null;
		IBMSG_DiagResultForTest resfortest = new IBMSG_DiagResultForTest(cc,cimomhandle);
		CIMObjectPath assocop = new CIMObjectPath(resultfortestclass);
		for(int i = 0; i < rops.size(); i++)
		{
			CIMObjectPath rop = (CIMObjectPath)rops.elementAt(i);
			for(int j = 0; j < tt.getNumberOfTests(); j++)
			{
				assocop = resfortest.resForTestPath(resultfortestclass,dt.getTestPath(j),rop);
				if(assocop !=null)
					ops.addElement(assocop);
			}
		}
		return ops;
	} else if (objName.equals(testinpkgclass)) {
		utils.DEBUG_PRINT(logfile,"      In private enumerateInstance testinpkg\n");
		IBMSG_DiagTestInPackage tip = new IBMSG_DiagTestInPackage(cc,cimomhandle,tt,logfile);
		// true makes the package helper return paths instead of instances.
		return tip.enumerateTestInPkg(testinpkgclass,dtclass,true,dt);
	} else if (objName.equals(resultinpkgclass)) {
		IBMSG_DiagResultInPackage rip = new IBMSG_DiagResultInPackage(cc,cimomhandle,tt,logfile);
		return rip.enumeratePackages(resultinpkgclass,resultclass,dtclass, true);
	} else if (objName.equals(testsoftwareassocclass)) {
		utils.DEBUG_PRINT(logfile,"      In private enumeratePaths software\n");
		IBMSG_DiagTestSoftwareAssoc dts1 = new IBMSG_DiagTestSoftwareAssoc(cimomhandle,cc,logfile);
		utils.DEBUG_PRINT(logfile,"   In dt soft assoc\n");
		for(int i = 0; i < tt.getNumberOfTests(); i++)
		{
			utils.DEBUG_PRINT(logfile,"   i is: "+i+"\n");
			// The software path is rebuilt on every iteration but has the same key values each
			// time.
			CIMObjectPath tsop = getTestSoftwarePath();
			utils.DEBUG_PRINT(logfile,"   tsop is: "+tsop+"\n");
			CIMObjectPath top = dt.getTestPath(i);
			utils.DEBUG_PRINT(logfile,"   top is: "+top+"\n");
			ops.addElement(dts1.dtSoftwareAssocPath(testsoftwareassocclass,tsop,top));
		}
		return ops;
	} else if (objName.equals(settingclass)) {
		utils.DEBUG_PRINT(logfile,"      In private enumerateNames for setting\n");
		IBMSG_DiagSettings dtse = new IBMSG_DiagSettings(settingclass, cimomhandle, tt);
		return dtse.enumerateSettingPaths();
	} else if (objName.equals(settingfortestclass)) {
		IBMSG_DiagSettingForTest dtsft = new IBMSG_DiagSettingForTest(cimomhandle,cc,logfile);
		IBMSG_DiagSettings dts = new IBMSG_DiagSettings(settingclass, cimomhandle, tt);
		for(int i = 0; i < tt.getNumberOfTests(); i++)
			ops.addElement(dtsft.settingForTestPath(settingfortestclass,dts.getSettingPath(i),dt.getTestPath(i)));
		return ops;
	}
    return null;
	}

  /**
   * Reads the reference or key properties of cop to find one instance. It returns null rather than
   * throwing when a referenced object lookup returns null or when the test index is 255.
   */
  private CIMInstance getSingleInstance(CIMObjectPath cop, CIMClass cc, boolean allProperties) throws CIMException
   {
	utils.DEBUG_PRINT(logfile,"   in private getSingleInstance\n");
	CIMInstance instance = cc.newInstance();
	int count = 0;
	int count1 = 0;
	
	IBMSG_DiagTest dt = new IBMSG_DiagTest(cimomhandle,tt,dtclass);
	String objName = cop.getObjectName();
	if (objName.equals(dtclass)) {
		utils.DEBUG_PRINT(logfile,"      in enumerateInstances dtclass for index "+count+"\n");
		// The Name key of cop selects the test row.
		return dt.getTestInstance(cc, tt.getTestIndex(cop,"Name"));
	} else if (objName.equals(dtforMSEclass)) {
		utils.DEBUG_PRINT(logfile,"      In private enumerateInstance DiagTestForMSE\n");
		// Dependent gives the managed element and Antecedent gives the test; the element is
		// fetched first to confirm that it exists.
		CIMObjectPath devop = utils.opFromRef(cop,"Dependent");
		CIMInstance di = cimomhandle.getInstance(devop,false);
		if(di ==null)
			return null;
		CIMObjectPath dtop = utils.opFromRef(cop,"Antecedent");
		int index = tt.getTestIndex(dtop,"Name");
		// An index of 255 from getTestIndex is treated as no matching test and gives null.
		if(index ==255)
			return null;
		return new IBMSG_DiagTestForMSE(cimomhandle, tt).dtForMSE(cc,index, devop,dtop);
	} else if (objName.equals(resultforMSEclass)) {
		utils.DEBUG_PRINT(logfile,"      In private enumerateInstance resforMSE\n");
		// Both the result and the system element are looked up, and if either is missing the
		// result is null.
		CIMObjectPath resop = utils.opFromRef(cop,"Result");
		CIMInstance ri = cimomhandle.getInstance(resop,false);
		if(ri ==null)
			return null;
		CIMObjectPath sysop = utils.opFromRef(cop,"SystemElement");
		ri = cimomhandle.getInstance(sysop,false);
		if(ri ==null)
			return null;
		return new IBMSG_DiagResultForMSE(cc,cimomhandle).resForMSE(sysop,resop,dtclass);
	} else if (objName.equals(resultfortestclass)) {
		utils.DEBUG_PRINT(logfile,"      2 In private enumerateInstance resfortest\n");
		CIMObjectPath resop = utils.opFromRef(cop,"DiagnosticResult");
		CIMInstance ri = cimomhandle.getInstance(resop,false);
		if(ri ==null)
			return null;
		CIMObjectPath top = utils.opFromRef(cop,"DiagnosticTest");
		// The index only gates the call; resForTest receives the test path itself.
		int index = tt.getTestIndex(top,"Name");
		if(index ==255)
			return null;
		return new IBMSG_DiagResultForTest(cc,cimomhandle).resForTest(top,resop);
	} else if (objName.equals(testinpkgclass)) {
		IBMSG_DiagUtils.DEBUG_PRINT(logfile,"      In private enumerateInstance testinpkg\n");
		CIMObjectPath gcop = utils.opFromRef(cop,"Groupcomponent");
		CIMObjectPath pcop = utils.opFromRef(cop,"PartComponent");
		IBMSG_DiagTestInPackage tip = new IBMSG_DiagTestInPackage(cc,cimomhandle,tt,logfile);
		return tip.testInPkg(gcop,pcop);
	} else if (objName.equals(resultinpkgclass)) {
		CIMObjectPath pcop = utils.opFromRef(cop,"PackageResult");
		CIMObjectPath rcop = utils.opFromRef(cop,"Result");
		IBMSG_DiagResultInPackage rip = new IBMSG_DiagResultInPackage(cc,cimomhandle,tt,logfile);
		return rip.resInPkg(pcop,rcop);
	} else if (objName.equals(testsoftwareassocclass)) {
		utils.DEBUG_PRINT(logfile,"      In private enumerateInstance software\n");
		CIMObjectPath antecedent = utils.opFromRef(cop,"Antecedent");
		CIMObjectPath dependent = utils.opFromRef(cop,"Dependent");
		IBMSG_DiagTestSoftwareAssoc dts = new IBMSG_DiagTestSoftwareAssoc(cimomhandle,cc,logfile);
		return dts.dtSoftwareAssoc(antecedent,dependent);
	} else if (objName.equals(settingclass)) {
		utils.DEBUG_PRINT(logfile,"      In private enumerateInstance setting\n");
		IBMSG_DiagSettings dtse = new IBMSG_DiagSettings(settingclass, cimomhandle, tt);
		return dtse.getSettings(cop, cc);
	} else if (objName.equals(settingfortestclass)) {
		utils.DEBUG_PRINT(logfile,"      In private enumerateInstance settingfortest\n");
		IBMSG_DiagSettingForTest dtsft = new IBMSG_DiagSettingForTest(cimomhandle,cc,logfile);
		IBMSG_DiagSettings dts = new IBMSG_DiagSettings(settingclass, cimomhandle, tt);
		// The Element reference gives the test, and its index selects both the setting path and
		// the test path.
		CIMObjectPath dtop = utils.opFromRef(cop, "Element");
		int index = tt.getTestIndex(dtop,"Name");
		return dtsft.settingForTest(dts.getSettingPath(index),dt.getTestPath(index));
	}
    return null;
	}

/**
 * Answers single-property reads from the test table for the test class, and two properties of the
 * test-for-element association; anything else raises CIM_ERR_NOT_SUPPORTED. Property names are
 * matched ignoring case.
 */
private CIMValue getpropval(CIMObjectPath cop,String ccname,String propname) throws CIMException
	{
	IBMSG_DiagUtils.DEBUG_PRINT(logfile,"in getpropval for prop "+propname+"\n");
	CIMValue cimval=null;
	String objName = cop.getObjectName();
	if (objName.equals(dtclass)) {
		IBMSG_DiagUtils.DEBUG_PRINT(logfile,"   in class dtclass\n");
		// The index is looked up before the property name is checked, even for properties that do
		// not use it.
		int index = tt.getTestIndex(cop,"Name");
		if("SystemCreationClassName".equalsIgnoreCase(propname)) {
			return utils.getSystemCreationClassName(dtclass);
			} else if("SystemName".equalsIgnoreCase(propname)) {
			return utils.getSystemName(dtclass);
			} else if("CreationClassName".equalsIgnoreCase(propname)) {
			return utils.getCreationClassName(dtclass);
			} else if("Name".equalsIgnoreCase(propname)) {
			return new CIMValue(tt.getTestName(index));
			} else if("Description".equalsIgnoreCase(propname)) {
			// Description, StartMode and Status take no index, so every test reports the same
			// value for them.
			return tt.getDescription();
			} else if("ResourcesUsed".equalsIgnoreCase(propname)) {
			return tt.getResourcesUsed(index);
			} else if("StartMode".equalsIgnoreCase(propname)) {
			return tt.getStartMode();
			} else if("Characteristics".equalsIgnoreCase(propname)) {
			return tt.getCharacteristics(index);
			} else if("Caption".equalsIgnoreCase(propname)) {
			return tt.getCaption(index);
			} else if("InstallDate".equalsIgnoreCase(propname)) {
			// InstallDate has no value and returns null.
			return null;
			} else if("OtherCharacteristics".equalsIgnoreCase(propname)) {
			return tt.getOtherCharacteristicDescription(index);
			} else if("IsInUse".equalsIgnoreCase(propname)) {
			return tt.getIsInUse(index);
			} else if("Started".equalsIgnoreCase(propname)) {
			return tt.getStarted(index);
			} else if("Status".equalsIgnoreCase(propname)) {
			return tt.getStatus();
			} else {
			throw new CIMException (CIMException.CIM_ERR_NOT_SUPPORTED);
			}
	} else if (objName.equals(dtforMSEclass)) {
		// The Antecedent reference gives the test; an index of 255 yields null, as in
		// getSingleInstance.
		CIMObjectPath dtop = utils.opFromRef(cop,"Antecedent");
		int index = tt.getTestIndex(dtop,"Name");
		if(index ==255)
			return null;
		if("isExclusiveForMSE".equalsIgnoreCase(propname)) {
			return tt.getIsExclusiveForMSE(index);
			} else if("EstimatedTimeOfPerforming".equalsIgnoreCase(propname)) {
			return tt.getEstimatedTimeOfPerforming(index);
			} else {
			throw new CIMException (CIMException.CIM_ERR_NOT_SUPPORTED);
			}
	} else {
      		throw new CIMException (CIMException.CIM_ERR_NOT_SUPPORTED);
        	}
	}

  /**
   * Only the setting class accepts writes. The test is found from the SettingID key, the value is
   * stored in the test table, and the setter's result is returned.
   */
  private CIMValue setpropval(CIMObjectPath cop,String ccname,String propname, CIMValue val) throws CIMException
	{
	IBMSG_DiagUtils.DEBUG_PRINT(logfile,"in setpropval for prop "+propname+"\n");
	String objName = cop.getObjectName();
	if (objName.equals(settingclass)) {
		String sid = utils.keyValFromOp(cop,"SettingID");
		// the SettingID has the form "<prefix>|<test name>"
		StringTokenizer st = new StringTokenizer(sid, "|", false);
		// Example: a SettingID of "A|B" gives the tokens "A" and "B", and only "B" is used to find
		// the test. A SettingID with no '|' makes the second nextToken throw
		// NoSuchElementException, which setPropertyValue reports as CIM_ERR_FAILED.
		String dt = st.nextToken();
		String value = st.nextToken();
		// This lookup takes the test name string, unlike the path-based getTestIndex used
		// elsewhere.
		int index = tt.getTestIndex(value);
		if("QuickMode".equalsIgnoreCase(propname)) {
			return tt.setQuickMode(index, val);
			} else if("HaltOnError".equalsIgnoreCase(propname)) {
			return tt.setHaltOnError(index, val);
			} else if("ReportSoftErrors".equalsIgnoreCase(propname)) {
			return tt.setReportSoftErrors(index, val);
			} else if("ReportStatusMessages".equalsIgnoreCase(propname)) {
			return tt.setReportStatusMessages(index, val);
			} else if("TestWarningLevel".equalsIgnoreCase(propname)) {
			return tt.setTestWarningLevel(index, val);
			} else if("PercentOfTestCoverage".equalsIgnoreCase(propname)) {
			return tt.setPercentOfTestCoverage(index, val);
			} else {
			throw new CIMException (CIMException.CIM_ERR_NOT_SUPPORTED);
			}
	} else {
		throw new CIMException (CIMException.CIM_ERR_NOT_SUPPORTED);
		}
	}


/**
 * Builds a fresh path to the test software instance from five constant keys; each call returns a
 * new object with the same key values.
 */
public CIMObjectPath getTestSoftwarePath()
	{
	CIMObjectPath cop = new CIMObjectPath(testsoftwareclass);
	cop.addKey("Name",new CIMValue(testsoftwarename));
	cop.addKey("SoftwareElementID",new CIMValue(testsoftwareelementid));
	// The two numeric keys are wrapped as UnsignedInt16 values.
	cop.addKey("SoftwareElementState",new CIMValue(new UnsignedInt16(testsoftwareelementstate)));
	cop.addKey("TargetOperatingSystem",new CIMValue(new UnsignedInt16(testsoftewaretargetos)));
	cop.addKey("Version",new CIMValue(testsoftwareversion));
	return cop;
	}

  /**
   * Empty; the provider works only through its interface methods.
   */
  public static void main(String[] args) {
  }

 

}
