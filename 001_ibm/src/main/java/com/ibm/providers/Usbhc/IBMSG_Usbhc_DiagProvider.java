/*
 * Serves CIM instance, query, method and property requests for a set of USB host controller
 * diagnostic classes by matching the class name in each object path against the constant names
 * below. Each match is handed to a helper from the CDMProvider package, along with the shared
 * CIMOM handle, the test object built in initialize and the log file name. initialize must run
 * before the other entry points, because it creates utils, which nearly all of them use for
 * logging, and tt, which the enumeration and lookup code uses for test counts and indexes.
 * Enumeration pairs each test index with devices, results or settings to build associations, while
 * get and set of single properties are supported only for a few classes.
 */
package com.ibm.providers.Usbhc;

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

public class IBMSG_Usbhc_DiagProvider 
	implements InstanceProvider, MethodProvider
{
			/**
			 * Set only by initialize and passed to every helper and RunTests object; it stays null
			 * while only the constructor has run.
			 */
			private CIMOMHandle cimomhandle ;
			private static final String providername 		   = "IBMSG_Usbhc_DiagProvider" ;

			private final static String testinfoclass   		   = "IBMSG_Usbhc_Tests" ;
			
			/**
			 * Class names are compared with case-sensitive equals against op.getObjectName() in
			 * the enumerate, get and property methods, but invokeMethod compares dtclass ignoring
			 * case.
			 */
			private final static String dtclass         		   = "IBMSG_Usbhc_DiagTest" ;
			private final static String settingclass    		   = "IBMSG_Usbhc_DiagSetting" ;
			private final static String resultclass     		   = "IBMSG_Usbhc_DiagResult" ;
			
			/**
			 * Association classes whose instances are built by pairing device, test and result
			 * paths in the enumeration methods.
			 */
			private final static String dtforMSEclass         	   = "IBMSG_Usbhc_DiagTestForMSE" ;
			private final static String resultforMSEclass       	= "IBMSG_Usbhc_DiagResultForMSE" ;
			private final static String resultfortestclass    	   = "IBMSG_Usbhc_DiagResultForTest" ;
	
			/**
			 * Package association class names, passed to the package helpers together with the
			 * result and test class names.
			 */
			private final static String testinpkgclass         	= "IBMSG_Usbhc_DiagTestInPkg" ;
			private final static String resultinpkgclass       	= "IBMSG_Usbhc_DiagResultInPkg" ;

			/**
			 * Association class names linking each test to the software element or to its setting,
			 * one instance per test index.
			 */
			private final static String testsoftwareassocclass	   = "IBMSG_Usbhc_DiagTestSoftwareAssoc" ;
			private final static String settingfortestclass		   = "IBMSG_Usbhc_DiagSettingForTest" ;


			/**
			 * Key values combined by getTestSoftwarePath; the numeric ones are wrapped as 16-bit
			 * unsigned values there.
			 */
			private final static String testsoftwareclass	       = "IBMSG_Usbhc_TestSoftware" ;
			private final static String testsoftwarename	       = "IBMSG_Usbhc_Diagnostics" ;
			private final static String testsoftwareelementid	    = "usb_prov" ;
			private final static int    testsoftwareelementstate	    = 3 ;
			private final static int    testsoftewaretargetos	    = 19 ;
			private final static String testsoftwareversion	    = "1.0.0.0" ;

			/**
			 * IBMSG_UsbhcTests object created in initialize and shared by every helper constructed
			 * in this class, so all of them see the same test count and indexes.
			 */
			private IBMSG_UsbhcTests tt ;

/**
 * Log file name passed to every DEBUG_PRINT call and to the helpers that take a log file argument.
 */
private final static String logfile = "usbhc.log" ;

/**
 * Null until initialize runs; cleanup and the other entry points dereference it, so initialize
 * must be called first.
 */
private IBMSG_DiagUtils utils ;


public IBMSG_Usbhc_DiagProvider() throws CIMException
{
	// Only logs the construction; any non-CIM exception raised here is rethrown as CIM_ERR_FAILED,
	// and a CIMException passes through unchanged.
	try
	{
		new IBMSG_DiagUtils(cimomhandle) ;
		IBMSG_DiagUtils.DEBUG_PRINT( logfile,"\n\nIn Provider constructor " + "\n") ;
	}
	catch (CIMException e)
	{
		throw e;
	}
	catch (Exception e)
	{
		throw new CIMException(CIMException.CIM_ERR_FAILED);
	}

}
/*******************************************************************************/
public void initialize( CIMOMHandle cimomhandle) throws CIMException
{
	// utils is created before the first log call that depends on it, then the handle is stored and
	// tt is built, so helpers created later see both set.
	try
	{
		// built from the handle passed in
		utils=new IBMSG_DiagUtils(cimomhandle) ;

		utils.DEBUG_PRINT( logfile,"\n\nIn DiagProvider.initialize" + "\n") ;
		this.cimomhandle = cimomhandle ;

		tt = new IBMSG_UsbhcTests() ;

		utils.DEBUG_PRINT( logfile,"Leaving DiagProvider.initialize" + "\n" ) ;

	}
	catch (CIMException e)
	{
		throw e;
	}
	catch (Exception e)
	{
		throw new CIMException(CIMException.CIM_ERR_FAILED);
	}
}
/*******************************************************************************/
public void cleanup() throws CIMException
{
	// Only writes a log line and releases nothing; it needs utils, so it fails if initialize never
	// ran.
	utils.DEBUG_PRINT( logfile,"In DiagProvider.cleanup" + "\n" ) ;	
}
/*******************************************************************************/
public com.sun.wbem.cim.CIMObjectPath createInstance(CIMObjectPath ref,
										 CIMInstance newinstance)
	throws CIMException
{
	// Instances here are computed from the tests, devices and results rather than stored, so
	// creation and deletion are refused.
	throw new CIMException(CIMException.CIM_ERR_NOT_SUPPORTED) ;
}
/*******************************************************************************/
public void deleteInstance(CIMObjectPath ref)
	throws CIMException
{
	throw new CIMException(CIMException.CIM_ERR_NOT_SUPPORTED) ;
}
/*******************************************************************************/
public Vector enumInstances(CIMObjectPath path,
						 boolean deep,
				   CIMClass cc,
			  boolean localOnly)
	throws CIMException
{
	Vector instances ;
       
	// Delegates to enumerateInstances; an unrecognised class name yields null, which is returned
	// to the caller as is.
	try
	{
		utils.DEBUG_PRINT( logfile,"In DiagProvider.enumInstances localonly()" + "\n"  ) ;
		instances= enumerateInstances(path, deep, cc, localOnly) ;
	}
	catch (CIMException e)
	{
		throw e;
	}
	catch (Exception e)
	{
		throw new CIMException(CIMException.CIM_ERR_FAILED);
	}

	return instances ;
}
/*******************************************************************************/
public Vector enumInstances(CIMObjectPath path, boolean deep, CIMClass cc)
											throws CIMException
{
	Vector instances ;
	// Despite the method name, this variant returns object paths, not instances, because it
	// delegates to enumerateNames.
	try
	{
		utils.DEBUG_PRINT( logfile,"In DiagProvider.enumInstances() op: " + path + "\n" ) ;
		instances = enumerateNames( path, deep, cc) ;

	}
	catch (CIMException e)
	{
		throw e;
	}
	catch (Exception e)
	{
		throw new CIMException(CIMException.CIM_ERR_FAILED);
	}

   return instances; 
}
/*******************************************************************************/
public Vector execQuery(CIMObjectPath objectname, String query,
							int qlflags, CIMClass cimclass)
							throws CIMException
{
	try
	{
		utils.DEBUG_PRINT( logfile,"In DiagProvider.execQuery()" + "\n" ) ;
		// Any nonzero query language flag is rejected before the query is parsed.
		if (qlflags != 0)
			{throw new CIMException(CIMException.CIM_ERR_NOT_SUPPORTED) ;}
		// The query is parsed against cimclass; parse errors that are not CIMException reach the
		// outer catch and become CIM_ERR_FAILED.
		WQLQuery wql = new WQLQuery(query, cimclass) ;
		utils.DEBUG_PRINT( logfile,"   WQLQuery parsed" + "\n" ) ;
		
		Vector selectProperties = wql.getSelectProperties() ;
		utils.DEBUG_PRINT( logfile,"   returned properties" + "\n" ) ;
		
		Vector list = new Vector() ;
		// Every instance of the class is built with deep true and localOnly false, and the WHERE
		// clause is then applied in memory, one instance at a time.
		Vector names = enumerateInstances(objectname, true, cimclass, false) ;
		// An unknown class makes enumerateInstances return null, so the query answers with an
		// empty list instead of null.
		if (names == null)
			return list ;
		
		for(int j=0; j<names.size(); j++)
		{
			// A fresh vector for each instance keeps the properties of one match from being added
			// to the next.
			Vector props= new Vector();
				utils.DEBUG_PRINT( logfile,"   testing WHERE clause" + "\n" ) ;
			CIMInstance inst = (CIMInstance)names.elementAt(j) ;
			
			if(wql.evaluate(inst))
			{
				utils.DEBUG_PRINT( logfile,"   matched WHERE clause" + "\n" ) ;
				
				// The returned instance holds only the selected properties, in select-list order;
				// for example, selecting Name and Caption over three instances with two matches
				// gives two instances of two properties each.
				CIMInstance rtninst = cimclass.newInstance() ;
				
				for (int k = 0 ; k < selectProperties.size() ; k++)
				{
					String pname = ((CIMProperty)selectProperties
						.elementAt(k)).getName() ;
					
					props.addElement(inst.getProperty(pname)) ;
				}
				
				rtninst.setProperties(props) ;
				
				list.addElement(rtninst) ;
			}
		}
		// return this list
		return  list ;
	}
	catch (CIMException e)
	{ 
		throw e;
	}
	catch(Exception e)
	{
		throw new CIMException(CIMException.CIM_ERR_FAILED);
	}
}
/*******************************************************************************/
public CIMInstance getInstance(CIMObjectPath cop, CIMClass cc, boolean localOnly)
																throws CIMException
{
	CIMInstance i ;
	try
	{
		utils.DEBUG_PRINT( logfile,"In DiagProvider.getInstance()" + "\n"  ) ;	
		i = getSingleInstance( cop, cc, localOnly) ;
	}
	catch (CIMException e)
	{
		throw e;
	}
	catch (Exception e)
	{
		throw new CIMException(CIMException.CIM_ERR_FAILED);
	}

	return i;
}
/*******************************************************************************/
public void setInstance(CIMObjectPath cop, CIMInstance ci)
	throws CIMException
{
	utils.DEBUG_PRINT( logfile,"In DiagProvider.setInstance()" + "\n"  ) ;	
	throw new CIMException(CIMException.CIM_ERR_NOT_SUPPORTED) ;
}
/*******************************************************************************/
public CIMValue invokeMethod(CIMObjectPath op,
					String methodName,
							Vector inParams,
						Vector outParams)
	throws CIMException
{
	CIMValue rtnval ;
	
	try
	{
		// Dispatches by method name for the test class only; every other class and every
		// unrecognised method returns the same unsigned 32-bit value without doing any work.
		utils.DEBUG_PRINT( logfile,"In invokeMethod for op :" + op + "\n"  ) ;

		if (op.getObjectName().equalsIgnoreCase(dtclass))
		{
			// A new RunTests helper is made on each call, bound to the stored handle and log file.
			IBMSG_Usbhc_RunTests rt = new IBMSG_Usbhc_RunTests( cimomhandle, logfile ) ;
			
			if (methodName.equalsIgnoreCase("RunTest"))
			{
				utils.DEBUG_PRINT( logfile,"   In invokeMethod RunTest method" + "\n" ) ;
				// runTest receives the setting, result and test class names so it can find the
				// setting for the test and record its result.
				rtnval = rt.runTest(op, settingclass, resultclass, dtclass, inParams, outParams) ;
			}
			else if (methodName.equalsIgnoreCase("ClearResults"))
			{
				utils.DEBUG_PRINT( logfile,"   In invokeMethod ClearResults method" + "\n" ) ;
				IBMSG_DiagResult res   = new IBMSG_DiagResult ( resultclass, cimomhandle ) ;
				// Clearing is delegated to RunTests with the result and test class names, and its
				// return value is passed back unchanged.
				rtnval = rt.clearResults(op, inParams, outParams, resultclass, dtclass) ;
			}
			else if (methodName.equalsIgnoreCase("DiscontinueTest"))
			{
				utils.DEBUG_PRINT( logfile,"   In invokeMethod DiscontinueTest" + "\n" ) ;
				// DiscontinueTest, StartService and StopService perform no action here and return
				// the same value as unknown methods.
				rtnval = new CIMValue(new UnsignedInt32(2)) ;
			}
			else if (methodName.equalsIgnoreCase("StartService"))
			{
				utils.DEBUG_PRINT( logfile,"   In invokeMethod StartService" + "\n" ) ;
				rtnval = new CIMValue(new UnsignedInt32(2)) ;
			}
			else if (methodName.equalsIgnoreCase("StopService"))
			{
				utils.DEBUG_PRINT( logfile,"   In invokeMethod StopService" + "\n" ) ;
				rtnval = new CIMValue(new UnsignedInt32(2)) ;
			}
			else
			{
				rtnval = new CIMValue(new UnsignedInt32(2)) ;
			}
		}
		else
		{
			// We don't care about methods for this class
			rtnval = new CIMValue(new UnsignedInt32(2)) ;
		}
	}
	catch (CIMException e)
	{
		throw e;
	}
	catch (Exception e)
	{
		throw new CIMException(CIMException.CIM_ERR_FAILED);
	}

	return rtnval ;
 
 }
/*******************************************************************************/
public CIMValue getPropertyValue(CIMObjectPath cop, String interopNamespace, String propName)
																   throws CIMException
{

	CIMValue cv ;

	try
	{
		// Delegates to getpropval, which only knows the test class and the test-for-MSE class and
		// throws CIM_ERR_NOT_SUPPORTED for every other class.
		cv = getpropval( cop, interopNamespace, propName) ;
	}
	catch (CIMException e)
	{
		throw e;
	}
	catch (Exception e)
	{
		throw new CIMException(CIMException.CIM_ERR_FAILED);
	}

	return cv;

}
/*******************************************************************************/
public CIMValue setPropertyValue(CIMObjectPath cop, String interopNamespace,
											String propName, CIMValue propValue)
														throws CIMException
{
	CIMValue cv ;
	try
	{
		// Delegates to setpropval, which accepts only the setting class.
		cv = setpropval( cop, interopNamespace, propName, propValue ) ;
	}
	catch (CIMException e)
	{
		throw e;
	}
	catch (Exception e)
	{
		throw new CIMException(CIMException.CIM_ERR_FAILED);
	}

	return cv;


}
/*******************************************************************************/

private Vector enumerateInstances(CIMObjectPath op, boolean deep, CIMClass cc,
											boolean localonly) throws CIMException
{

				// Builds full instances for the requested class, one branch per class name; each
				// branch returns on its own, and a name matching no branch falls through to null.
				utils.DEBUG_PRINT( logfile,"   In private enumerateInstances(), localOnly is: " + localonly + "\n" ) ;

		Vector instances = new Vector() ;

		CIMInstance inst ;

		Vector v = new Vector() ;
		Vector v2 ;
		int i, testindex = 0 ;

		CIMObjectPath top = null ;
		CIMObjectPath cop = null ;
		CIMObjectPath devop = null ;
		CIMObjectPath sop ;

		// One DiagTest helper per call supplies both test instances and test paths to the branches
		// below.
		IBMSG_DiagTest dt = new IBMSG_DiagTest( cimomhandle, tt, dtclass ) ;

			String cn = op.getObjectName();
			if (cn.equals(dtclass))
			{
				utils.DEBUG_PRINT( logfile,"      in enumerateInstances dtclass for index " + testindex + "\n") ;
				// Yields one instance per test index, from 0 to getNumberOfTests() - 1.
				for (i=0 ; i <tt.getNumberOfTests(); i++)
				{
					inst = dt.getTestInstance(cc,i) ;
					instances.addElement(inst) ;
				}
				return instances ;
			}
			else if (cn.equals(dtforMSEclass))
			{
				utils.DEBUG_PRINT( logfile,"      In private enumerateInstance DiagTestForMSE" + "\n") ;

			// A null device list aborts the whole enumeration with null rather than returning an
			// empty vector.
			v = tt.enumerateDevicePaths(cimomhandle) ;
			if (v==null)
				return null;
			IBMSG_DiagTestForMSE dtfmse = new IBMSG_DiagTestForMSE(cimomhandle, tt) ;
			for (i = 0 ; i < v.size() ; i++)
			{
				devop = (CIMObjectPath) v.elementAt(i) ;
				utils.DEBUG_PRINT( logfile,"      devop is: " + devop + "\n") ;

				// This would probably be better enumerated so that we get all instances for one device
				//   then switch to the next ... as is we're going to jump all around in the
				//   CIMOM

				for (int j = 0 ; j < tt.getNumberOfTests() ; j++)
				{
					// Instances are produced device by device, with every test inside each device;
					// for example, 2 devices and 3 tests give 6 instances.
					top = dt.getTestPath(j);
					utils.DEBUG_PRINT( logfile,"      top is: " + top + "\n") ;
					inst = dtfmse.dtForMSE(cc,j,devop,top) ;

					instances.addElement(inst) ;
					utils.DEBUG_PRINT( logfile,"      intances are " + instances + "\n" ) ;

				}
			}



		return instances ;
	
			}
			else if (cn.equals(resultforMSEclass))
			{
					utils.DEBUG_PRINT( logfile,"      In private enumerateInstance resforMSE" + "\n") ;
					// Result paths come from the result class; a null list ends the enumeration
					// with null, and so does a null device list below.
					v = new IBMSG_DiagResult ( resultclass, cimomhandle).enumResultPaths() ;
					if (v==null)
						return null;
					
					v2 = tt.enumerateDevicePaths(cimomhandle) ;
					if (v2==null)
						return null;

					IBMSG_DiagResultForMSE resformse = new IBMSG_DiagResultForMSE( cc, cimomhandle) ;
					cc.newInstance() ;
					// Every result is tried against every device, and pairs for which resForMSE
					// returns null are left out, so the count can fall below results times
					// devices.
					for (i = 0 ; i < v.size() ; i++)
					{
						cop = (CIMObjectPath) v.elementAt(i) ;
						for (int j = 0 ; j < v2.size() ; j++)
						{
							inst = resformse.resForMSE( (CIMObjectPath) v2.elementAt(j), cop, dtclass) ;
							if (inst != null)
								instances.addElement(inst) ;
						}
					}
				return instances;
			}
/*******************************************************************************/
		else if (cn.equals(resultfortestclass))
		{
			utils.DEBUG_PRINT( logfile,"      2 In private enumerateInstance resfortest" + "\n") ;

					v = new IBMSG_DiagResult ( resultclass, cimomhandle).enumResultPaths() ;
					if (v==null)
						return null;

					IBMSG_DiagResultForTest resfortest = new IBMSG_DiagResultForTest( cc, cimomhandle) ;
					cc.newInstance() ;
					// Every result is tried against every test path, and null pairings are
					// skipped, as in the MSE branch.
					for (i = 0 ; i < v.size() ; i++)
					{
							for (int j = 0 ; j < tt.getNumberOfTests() ; j++)
							{
								CIMObjectPath diagtestpath = dt.getTestPath(j);
								inst = resfortest.resForTest( diagtestpath, (CIMObjectPath) v.elementAt(i)) ;
								if (inst != null)
									instances.addElement(inst) ;
							}
					}

			utils.DEBUG_PRINT( logfile,"      instances are: " + instances + "\n" ) ;
			return instances ;
			}
			else if (cn.equals(testinpkgclass))
			{
				utils.DEBUG_PRINT( logfile,"      In private enumerateInstance testinpkg" + "\n") ;
				IBMSG_DiagTestInPackage tip = new IBMSG_DiagTestInPackage( cc, cimomhandle, tt, logfile) ;
				// Passes false where enumerateNames passes true for the same call, so the helper
				// chooses between instances and paths by that flag.
				return tip.enumerateTestInPkg( testinpkgclass, dtclass, false, dt) ;
			}
			else if (cn.equals(resultinpkgclass))
			{
				utils.DEBUG_PRINT( logfile,"      In private enumerateInstance resultinpkg" + "\n") ;
				IBMSG_DiagResultInPackage rip = new IBMSG_DiagResultInPackage( cc, cimomhandle, tt, logfile) ;

				return rip.enumeratePackages( resultinpkgclass, resultclass, dtclass, false ) ;
			}
			else if (cn.equals(testsoftwareassocclass))
			{
				utils.DEBUG_PRINT( logfile,"      In private enumerateInstance software" + "\n") ;
				IBMSG_DiagTestSoftwareAssoc dtsa = new IBMSG_DiagTestSoftwareAssoc( cimomhandle, cc, logfile) ;
				
				// One association per test, each with the same software path, which is rebuilt on
				// every pass by getTestSoftwarePath.
				for (int j = 0 ; j < tt.getNumberOfTests() ; j++)
				{
					cop = getTestSoftwarePath() ;
					top = dt.getTestPath(j) ;
					instances.addElement(dtsa.dtSoftwareAssoc( cop, top)) ;

				}
				return instances ;
			}
			else if (cn.equals(settingclass))
			{
				utils.DEBUG_PRINT( logfile,"      In private enumerateInstance setting" + "\n") ;
				IBMSG_DiagSettings c = new IBMSG_DiagSettings( settingclass, cimomhandle, tt) ;
				// Settings enumeration is left entirely to IBMSG_DiagSettings.
				return c.enumerateSettings(cc) ;
			}
			else if (cn.equals(settingfortestclass))	
			{
				utils.DEBUG_PRINT( logfile,"      In private enumerateInstance settingfortest" + "\n") ;
				IBMSG_DiagSettingForTest dtsft = new IBMSG_DiagSettingForTest( cimomhandle, cc, logfile) ;
				IBMSG_DiagSettings c = new IBMSG_DiagSettings( settingclass, cimomhandle, tt) ;
				utils.DEBUG_PRINT( logfile,"-----past DiagSettings constructor") ;
				
				// Setting j is paired with test j, so both helpers must index settings and tests
				// by the same test index.
				for (int j = 0 ; j < tt.getNumberOfTests() ; j++)
				{
					sop = c.getSettingPath(j) ;
					top = dt.getTestPath(j) ;
					utils.DEBUG_PRINT( logfile, sop + " and " + top + "\n") ;
					instances.addElement(dtsft.settingForTest( sop, top)) ;

				}
				return instances ;
	
			}

		
		// Reached only for an unrecognised class name; enumInstances then returns null and
		// execQuery returns an empty list.
		return null;	
	}
/*******************************************************************************/

//returns object paths for the instances of the requested class
private Vector enumerateNames(CIMObjectPath op, boolean deep, CIMClass cc)
																throws CIMException
{
// Mirrors enumerateInstances branch for branch, but collects CIMObjectPath values built by the
// path variants of the same helpers.
utils.DEBUG_PRINT( logfile,"   In private enumerateNames()" + "\n") ;

Vector v = new Vector() ;
Vector v2 ;
Vector instances = new Vector() ;

		int i, testindex = 0 ;
		CIMObjectPath top = null ;
		CIMObjectPath cop = null ;
		CIMObjectPath devop = null ;

		IBMSG_DiagTest dt = new IBMSG_DiagTest( cimomhandle, tt, dtclass) ;
		

			String cn = op.getObjectName();
			if (cn.equals(dtclass))
			{
				utils.DEBUG_PRINT( logfile,"      in enumerateInstances dtclass for index " + testindex + "\n") ;
				for (i=0 ; i < tt.getNumberOfTests(); i++)
				{
					// One path per test index, in the same order as the instances from
					// enumerateInstances.
					instances.addElement(dt.getTestPath(i)) ;
				}
				return instances ;
			}
			else if (cn.equals(dtforMSEclass))
			{
				utils.DEBUG_PRINT( logfile,"      In private enumerateInstance DiagTestForMSE" + "\n") ;

				// A null device list returns null here too, matching enumerateInstances.
				v = tt.enumerateDevicePaths(cimomhandle) ;
				if (v==null)
					return null;
				IBMSG_DiagTestForMSE dtfmse = new IBMSG_DiagTestForMSE(cimomhandle, tt) ;
				for (i = 0 ; i < v.size() ; i++)
				{
					devop = (CIMObjectPath) v.elementAt(i) ;
					
					utils.DEBUG_PRINT( logfile,"      devop is: " + devop + "\n") ;

					// This would probably be better enumerated so that we get all instances for one device
					//   then switch to the next ... as is we're going to jump all around in the
					//   CIMOM

					for (int j = 0 ; j < tt.getNumberOfTests() ; j++)
					{
						top = dt.getTestPath(j);
						utils.DEBUG_PRINT( logfile,"      top is: " + top + "\n") ;
						// The association class name is passed in so the helper can name the path
						// it builds for this device and test pair.
						cop = dtfmse.dtForMSEPath( dtforMSEclass, devop, top) ;

						instances.addElement(cop) ;
						utils.DEBUG_PRINT( logfile,"      cops are: " + instances + "\n" ) ;

					}
				}
					return instances ;
			}
			else if (cn.equals(resultforMSEclass))
			{
				utils.DEBUG_PRINT( logfile,"      In private enumerateInstance resforMSE" + "\n") ;
				// Same result-by-device pairing as enumerateInstances, with nulls skipped, so the
				// paths line up with the instances.
				v = new IBMSG_DiagResult ( resultclass, cimomhandle).enumResultPaths() ;
				if (v==null)
					return null ;
				
				v2 = tt.enumerateDevicePaths(cimomhandle) ;
				if (v2==null)
					return null;

				IBMSG_DiagResultForMSE resformse = new IBMSG_DiagResultForMSE( cc, cimomhandle) ;
				new CIMObjectPath(resultforMSEclass) ;
				for (i = 0 ; i < v.size() ; i++)
				{
					for (int j = 0 ; j < v2.size() ; j++)
					{
						cop = resformse.resForMSEPath( resultforMSEclass, (CIMObjectPath) v2.elementAt(j), (CIMObjectPath) v.elementAt(i)) ;
						if (cop != null)
						{
								instances.addElement(cop) ;
						}
					}
				}
				return instances;
			}
			else if (cn.equals(resultfortestclass))
			{
				utils.DEBUG_PRINT( logfile,"      In private enumerateInstance resfortest" + "\n") ;
				v = new IBMSG_DiagResult ( resultclass, cimomhandle).enumResultPaths() ;
				if (v==null)
					return null;
				IBMSG_DiagResultForTest resfortest = new IBMSG_DiagResultForTest( cc, cimomhandle) ;
				new CIMObjectPath(resultfortestclass) ;
				for (i = 0 ; i < v.size() ; i++)
				{
					for (int j = 0 ; j < tt.getNumberOfTests() ; j++)
					{
						// Result i is tried against every test path j; only non-null paths are
						// kept.
						cop = resfortest.resForTestPath( resultfortestclass, (CIMObjectPath) dt.getTestPath(j), (CIMObjectPath) v.elementAt(i)) ;
						if (cop != null)
							instances.addElement(cop) ;
					}
				}
				return instances;
			}

			else if (cn.equals(testinpkgclass))
			{
				utils.DEBUG_PRINT( logfile,"      In private enumerateInstance testinpkg" + "\n") ;
				IBMSG_DiagTestInPackage tip = new IBMSG_DiagTestInPackage( cc, cimomhandle, tt, logfile) ;
				// The true flag here matches the false flag in enumerateInstances for the same
				// helper call.
				return tip.enumerateTestInPkg( testinpkgclass, dtclass, true, dt) ;
			}
			else if (cn.equals(resultinpkgclass))
			{
				IBMSG_DiagResultInPackage rip = new IBMSG_DiagResultInPackage( cc, cimomhandle, tt, logfile) ;
				return rip.enumeratePackages( resultinpkgclass, resultclass, dtclass, true) ;
			}
			else if (cn.equals(testsoftwareassocclass))
			{
				utils.DEBUG_PRINT( logfile,"      In private enumeratePaths software" + "\n") ;
				IBMSG_DiagTestSoftwareAssoc dtsa = new IBMSG_DiagTestSoftwareAssoc( cimomhandle, cc, logfile) ;
				
					utils.DEBUG_PRINT( logfile,"   In dt soft assoc" + "\n") ;
				for (int j = 0 ; j < tt.getNumberOfTests() ; j++)
				{
					utils.DEBUG_PRINT( logfile,"   i is: " + j + "\n") ;
					// Every association path shares the one software path as its first reference
					// and differs only in the test path.
					cop = getTestSoftwarePath() ;
					utils.DEBUG_PRINT( logfile,"   tsop is: " + cop + "\n") ;
					top = dt.getTestPath(j) ;
					utils.DEBUG_PRINT( logfile,"   top is: " + top + "\n") ;
					instances.addElement(dtsa.dtSoftwareAssocPath( testsoftwareassocclass, cop, top)) ;

				}
				return instances ;
			}
			else if (cn.equals(settingclass))
			{
				utils.DEBUG_PRINT( logfile,"      In private enumerateNames for setting" + "\n") ;
				IBMSG_DiagSettings c = new IBMSG_DiagSettings( settingclass, cimomhandle, tt) ;
				// Setting paths are taken straight from the settings helper.
				return c.enumerateSettingPaths() ;
			}
			else if (cn.equals(settingfortestclass))
			{
				IBMSG_DiagSettingForTest dtsft = new IBMSG_DiagSettingForTest( cimomhandle, cc, logfile) ;
				IBMSG_DiagSettings c = new IBMSG_DiagSettings( settingclass, cimomhandle, tt) ;
				for (int j = 0 ; j < tt.getNumberOfTests() ; j++)
				{
					// Builds the path pairing setting j with test j, in the same order as the
					// instances in enumerateInstances.
					cop = dtsft.settingForTestPath( settingfortestclass, c.getSettingPath(j), dt.getTestPath(j)) ;

					instances.addElement(cop) ;

				}
				return instances ;
			}
			// An unrecognised class name returns null.
			return null;

}

/*************************************************************************************/

// Gets an individual instance for the given object path
private CIMInstance getSingleInstance(CIMObjectPath op, CIMClass cc, boolean deep)
																			throws CIMException
{
// Rebuilds a single instance from the keys of the given path; reference keys are turned into
// object paths with utils.opFromRef before the helpers are called.
utils.DEBUG_PRINT( logfile,"   in private getSingleInstance" + "\n") ;
cc.newInstance() ;


int testindex = 0 ;
CIMObjectPath cop ;
CIMObjectPath top ;
CIMObjectPath resop, rop;

CIMInstance inst ;

IBMSG_DiagTest dt = new IBMSG_DiagTest( cimomhandle, tt, dtclass) ;

String cn = op.getObjectName();

			if (cn.equals(dtclass))
			{
				utils.DEBUG_PRINT( logfile,"      in enumerateInstances dtclass for index " + testindex + "\n") ;
					// The test index comes from the Name key of the path itself; this branch does
					// not compare it with 255 before use.
					testindex=tt.getTestIndex(op, "Name") ;
						utils.DEBUG_PRINT( logfile,"   Returned from tt.getTestIndex" + "\n") ;
					inst = dt.getTestInstance(cc,testindex) ;
					return inst ;
			}
			else if (cn.equals(dtforMSEclass))
			{
				utils.DEBUG_PRINT( logfile,"      In private enumerateInstance DiagTestForMSE" + "\n") ;
				// The Dependent reference must resolve through the CIMOM, or the instance is
				// reported as absent by returning null.
				cop = utils.opFromRef(op, "Dependent") ;
				if (cimomhandle.getInstance(cop,false) == null)
					return null ;
				top = utils.opFromRef( op, "Antecedent") ;
				testindex = tt.getTestIndex(top, "Name") ;
				// A getTestIndex result of 255 for the Antecedent makes this return null, so paths
				// naming no known test yield no instance.
				if (testindex == 255)
					return null ;
				inst = new IBMSG_DiagTestForMSE(cimomhandle, tt).dtForMSE(cc,testindex,cop,top) ;
				return inst ;
			}
			else if (cn.equals(resultforMSEclass))
			{
				utils.DEBUG_PRINT( logfile,"      In private enumerateInstance resforMSE" + "\n") ;
				// Both the Result and SystemElement references must exist in the CIMOM before the
				// association is built; either missing gives null.
				resop = utils.opFromRef(op,"Result") ;
				if (cimomhandle.getInstance(resop,false) == null)
					return null ;
				rop = utils.opFromRef(op,"SystemElement") ;
				if (cimomhandle.getInstance(rop,false) == null)
					return null ;
				inst = new IBMSG_DiagResultForMSE(cc, cimomhandle).resForMSE(rop, resop, dtclass) ;
				return inst ;
			}
			else if (cn.equals(resultfortestclass))
			{
				utils.DEBUG_PRINT( logfile,"      2 In private enumerateInstance resfortest" + "\n") ;
				// The result reference must exist, and the test reference must not map to 255,
				// before resForTest is called.
				resop = utils.opFromRef(op,"DiagnosticResult") ;
				if (cimomhandle.getInstance(resop,false) == null)
					return null ;
				top = utils.opFromRef( op, "DiagnosticTest") ;
				if (tt.getTestIndex(top, "Name") == 255)
					return null ;
				inst = new IBMSG_DiagResultForTest(cc, cimomhandle).resForTest( top, resop ) ;
				return inst;
			}
			else if (cn.equals(testinpkgclass))
			{
				utils.DEBUG_PRINT( logfile,"      In private enumerateInstance testinpkg" + "\n") ;
				IBMSG_DiagTestInPackage tip = new IBMSG_DiagTestInPackage( cc, cimomhandle, tt, logfile) ;
				// The key names are used exactly as written, including the lower-case c in
				// Groupcomponent.
				cop = utils.opFromRef(op, "Groupcomponent") ;
				top = utils.opFromRef(op, "PartComponent") ;
				inst = tip.testInPkg(cop,top) ;
				return inst ;
			}
			else if (cn.equals(resultinpkgclass))
			{
				IBMSG_DiagResultInPackage rip = new IBMSG_DiagResultInPackage( cc, cimomhandle, tt, logfile) ;
				// The PackageResult and Result references are handed to the package helper without
				// an existence check here.
				cop = utils.opFromRef(op, "PackageResult") ;
				resop = utils.opFromRef(op, "Result") ;
				inst = rip.resInPkg(cop,resop) ;
				return inst ;
			}
			else if (cn.equals(testsoftwareassocclass))
			{
				utils.DEBUG_PRINT( logfile,"      In private enumerateInstance software" + "\n") ;
				IBMSG_DiagTestSoftwareAssoc dtsa = new IBMSG_DiagTestSoftwareAssoc( cimomhandle, cc, logfile) ;
				// Antecedent holds the software path and Dependent the test path, the reverse of
				// the order used when enumerating.
				cop = utils.opFromRef(op, "Antecedent") ;
				top = utils.opFromRef(op, "Dependent") ;
				inst = dtsa.dtSoftwareAssoc(cop,top) ;
				return inst ;
			}
			else if (cn.equals(settingclass))
			{
				utils.DEBUG_PRINT( logfile,"      In private enumerateInstance setting" + "\n") ;
				IBMSG_DiagSettings c = new IBMSG_DiagSettings( settingclass, cimomhandle, tt) ;
				// The settings helper resolves the setting from the full path.
				return c.getSettings(op,cc) ;
			}
			else if (cn.equals(settingfortestclass))
			{
					utils.DEBUG_PRINT( logfile,"      In private enumerateInstance settingfortest" + "\n") ;
				IBMSG_DiagSettingForTest dtsft = new IBMSG_DiagSettingForTest( cimomhandle, cc, logfile) ;
				IBMSG_DiagSettings c = new IBMSG_DiagSettings( settingclass, cimomhandle, tt) ;
				top = utils.opFromRef(op, "Element") ;
				// The test index from the Element reference selects both the setting path and the
				// test path for the association.
				testindex = tt.getTestIndex(top, "Name") ;
				
				inst = dtsft.settingForTest( c.getSettingPath(testindex), dt.getTestPath(testindex)) ;
				return inst ;
	
			}

	return null;
}
/*******************************************************************************/
private CIMValue getpropval( CIMObjectPath op, String interopNamespace, String propName)
														   throws CIMException
{
										// Property names are matched ignoring case; an unknown
										// name or class throws CIM_ERR_NOT_SUPPORTED instead of
										// returning null.
										utils.DEBUG_PRINT( logfile,"in getpropval for prop " + propName + "\n") ;
	CIMValue cv = null ;
	
	String cn = op.getObjectName();
	
		if (cn.equals(dtclass))
		{
					utils.DEBUG_PRINT( logfile,"   in class dtclass" + "\n") ;
			// The index is taken from the Name key and used by the per-test getters; Description,
			// StartMode and Status are read without it.
			int i=tt.getTestIndex(op, "Name") ;
						if ("SystemCreationClassName".equalsIgnoreCase(propName)) {
							cv =utils.getSystemCreationClassName(dtclass);
						} else if ("SystemName".equalsIgnoreCase(propName)) {
							cv =utils.getSystemName(dtclass);
						} else if ("CreationClassName".equalsIgnoreCase(propName)) {
							cv =utils.getCreationClassName(dtclass);
						} else if ("Name".equalsIgnoreCase(propName)) {
							cv =new CIMValue(tt.getTestName(i));
						} else if ("Description".equalsIgnoreCase(propName)) {
							cv =tt.getDescription();
						} else if ("ResourcesUsed".equalsIgnoreCase(propName)) {
							cv =tt.getResourcesUsed(i);
						} else if ("StartMode".equalsIgnoreCase(propName)) {
							cv =tt.getStartMode();
						} else if ("Characteristics".equalsIgnoreCase(propName)) {
							cv =tt.getCharacteristics(i);
						} else if ("Caption".equalsIgnoreCase(propName)) {
							cv =tt.getCaption(i);
						} else if ("InstallDate".equalsIgnoreCase(propName)) {
							// InstallDate is accepted but always answered with a null value.
							cv =null;
						} else if ("OtherCharacteristics".equalsIgnoreCase(propName)) {
							cv =tt.getOtherCharacteristicDescription(i);
						} else if ("IsInUse".equalsIgnoreCase(propName)) {
							cv =tt.getIsInUse(i);
						} else if ("Started".equalsIgnoreCase(propName)) {
							cv =tt.getStarted(i);
						} else if ("Status".equalsIgnoreCase(propName)) {
							cv =tt.getStatus();
						} else {
							throw new CIMException(CIMException.CIM_ERR_NOT_SUPPORTED) ;
						}
						return cv;
		}
		else if (cn.equals(dtforMSEclass))
		{
			CIMObjectPath cop = utils.opFromRef(op, "Antecedent") ;
			int i = tt.getTestIndex(cop, "Name");
			// A 255 index for the Antecedent test returns null before the property name is
			// checked.
			if (i == 255)
				return null ;
			if ("isExclusiveForMSE".equalsIgnoreCase(propName)) {
				cv = tt.getIsExclusiveForMSE(i) ;
			} else if ("EstimatedTimeOfPerforming".equalsIgnoreCase(propName)) {
				cv = tt.getEstimatedTimeOfPerforming(i);
			} else {
				throw new CIMException(CIMException.CIM_ERR_NOT_SUPPORTED) ;
			}
			return cv ;
		}
		else {
			// Only the test and test-for-MSE classes support reading single properties.
			throw new CIMException(CIMException.CIM_ERR_NOT_SUPPORTED) ;
		}
		
}
/*******************************************************************************/
private CIMValue setpropval(CIMObjectPath op, String interopNamespace,
					 String propName, CIMValue propValue)
							throws CIMException
{
										// Writes one setting property for a single test; every
										// other class, and any property outside the six listed,
										// throws CIM_ERR_NOT_SUPPORTED.
										utils.DEBUG_PRINT( logfile,"in setpropval for prop " + propName + "\n") ;

	CIMValue cv = null ;

	String cn = op.getObjectName();
	if (cn.equals(settingclass))
	{
		// The SettingID key is split on the pipe character, and empty tokens are skipped by
		// StringTokenizer.
		String keyvalue = utils.keyValFromOp(op, "SettingID") ;
		StringTokenizer st = new StringTokenizer(keyvalue, "|", false) ;
		// the test name is the second token of the setting id
		st.nextToken() ;
		// The second token names the test, so a SettingID of A|B selects test B; a key with fewer
		// than two tokens throws NoSuchElementException, which setPropertyValue turns into
		// CIM_ERR_FAILED.
		String set = st.nextToken() ;
		// This overload looks the test up by name string rather than by object path.
		int index = tt.getTestIndex(set);
		if ("QuickMode".equalsIgnoreCase(propName)) {
			// Each setter receives the test index and the new value, and its returned value is
			// passed back to the caller.
			cv = tt.setQuickMode( index, propValue ) ;
		} else if ("HaltOnError".equalsIgnoreCase(propName)) {
			cv = tt.setHaltOnError( index, propValue ) ;
		} else if ("ReportSoftErrors".equalsIgnoreCase(propName)) {
			cv = tt.setReportSoftErrors( index, propValue ) ;
		} else if ("ReportStatusMessages".equalsIgnoreCase(propName)) {
			cv = tt.setReportStatusMessages( index, propValue ) ;
		} else if ("TestWarningLevel".equalsIgnoreCase(propName)) {
			cv = tt.setTestWarningLevel( index, propValue ) ;
		} else if ("PercentOfTestCoverage".equalsIgnoreCase(propName)) {
			cv = tt.setPercentOfTestCoverage( index, propValue ) ;
		} else {
			throw new CIMException(CIMException.CIM_ERR_NOT_SUPPORTED) ;
		}

		return cv ;

	} // of diagsetting
	else
		throw new CIMException(CIMException.CIM_ERR_NOT_SUPPORTED) ;
}
/*******************************************************************************/

public CIMObjectPath getTestSoftwarePath()
{
	// Builds the software element path from five fixed keys, so every call returns an equal path,
	// and the software associations all share it.
	CIMObjectPath cop = new CIMObjectPath(testsoftwareclass) ;

	cop.addKey("Name", new CIMValue(testsoftwarename)) ;
	cop.addKey("SoftwareElementID", new CIMValue(testsoftwareelementid)) ;
	// State and target operating system are wrapped as 16-bit unsigned values, while the other
	// three keys are plain strings.
	cop.addKey("SoftwareElementState", new CIMValue(new UnsignedInt16(testsoftwareelementstate))) ;
	cop.addKey("TargetOperatingSystem", new CIMValue(new UnsignedInt16(testsoftewaretargetos))) ;
	cop.addKey("Version", new CIMValue(testsoftwareversion)) ;

	return cop ;
}

/*******************************************************************************/
/*******************************************************************************/
public static void main(String[] args)
{
	
}

}
