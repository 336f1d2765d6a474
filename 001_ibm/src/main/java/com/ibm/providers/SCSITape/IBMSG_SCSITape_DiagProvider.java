/*
 * Serves the SCSI tape diagnostic classes to a CIM object manager, as both an instance provider
 * and a method provider. Each request is routed by the class name of its object path to a branch
 * that builds whole instances, bare object paths, property values or method results. The branches
 * delegate to shared diagnostic helper classes, and all of them draw on one test table that
 * initialize creates. Association classes are built by pairing each test with devices, results,
 * settings or one fixed test-software path. Creating, deleting and modifying whole instances is
 * refused with CIM_ERR_NOT_SUPPORTED.
 */
package com.ibm.providers.SCSITape;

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
 * Stateless across requests apart from the three fields set in initialize; every call builds fresh
 * helper objects from those fields, so initialize must run before any other method.
 */
public class IBMSG_SCSITape_DiagProvider implements InstanceProvider, MethodProvider
{
	
    /**
     * Assigned only in initialize and passed to every helper, so helpers built before initialize
     * would receive null.
     */
    private CIMOMHandle cimomhandle;
	
	//constant strings that name all the provider classes
	private static final String providername="IBMSG_SCSITape_DiagProvider";
	/**
	 * Class names are compared against the object path's class name to choose a branch; the
	 * comparisons in the enumeration and lookup methods are case-sensitive, so a path whose name
	 * differs only in case matches no branch.
	 */
	private static final String testinfoclass="IBMSG_SCSITape_Tests";
	private static final String dtclass="IBMSG_SCSITape_DiagTest";
    private static final String settingclass="IBMSG_SCSITape_DiagSetting";
    private static final String resultclass="IBMSG_SCSITape_DiagResult";
    private static final String dtforMSEclass="IBMSG_SCSITape_DiagTestForMSE";
    private static final String resultforMSEclass="IBMSG_SCSITape_DiagResultForMSE";
    private static final String resultfortestclass="IBMSG_SCSITape_DiagResultForTest";
    private static final String testinpkgclass="IBMSG_SCSITape_DiagTestInPkg";
    private static final String resultinpkgclass="IBMSG_SCSITape_DiagResultInPkg";
    private static final String testsoftwareassocclass="IBMSG_SCSITape_DiagTestSoftwareAssoc";
    private static final String settingfortestclass="IBMSG_SCSITape_DiagSettingForTest";
	private static final String testsoftwareclass="IBMSG_SCSITape_TestSoftware";
	/**
	 * Together with the constants below these form the five keys of the single test-software path
	 * built by getTestSoftwarePath; the two numbers are wrapped as unsigned 16-bit values there.
	 */
	private static final String testsoftwarename="IBMSG_SCSITape_Diagnostics";
    private static final String testsoftwareelementid="scsitape_prov";
    private static final int testsoftwareelementstate=3;
    private static final int testsoftewaretargetos=19;
    private static final String testsoftwareversion="1.0.0.0";


	/**
	 * The test table shared by every branch; test indexes used throughout run from 0 to
	 * getNumberOfTests()-1 and also address the matching setting.
	 */
	private IBMSG_SCSITapeTests tt;
	/**
	 * Name of the log that every DEBUG_PRINT call in this class writes to.
	 */
	private static final String logfile="SCSITape Provider.log";
	/**
	 * Logging and reference-key helper, created in initialize from the object manager handle.
	 */
	private IBMSG_DiagUtils utils;
    
    //Constructor of the diags provider
    public IBMSG_SCSITape_DiagProvider() throws CIMException
    {
        try
		{
			new IBMSG_DiagUtils(cimomhandle);
			utils.DEBUG_PRINT(logfile,"\n\nIn Provider constructor \n");

        }
        catch(CIMException ciex)
        {
           	throw ciex;
        }
        catch(Exception e)
        {
			throw new CIMException(CIMException.CIM_ERR_FAILED);
        }      
    }
    
    /**
     * Creates utils before storing the handle and building the test table, so the first log line
     * can be written; any non-CIM failure here is reported as CIM_ERR_FAILED.
     */
    public void initialize(CIMOMHandle cimomhandle) throws CIMException
    {
        try
        {
			utils=new IBMSG_DiagUtils(cimomhandle);
			utils.DEBUG_PRINT(logfile, "\n\nIn DiagProvider.initialize\n");			
            this.cimomhandle = cimomhandle;
			tt=new IBMSG_SCSITapeTests();			
			utils.DEBUG_PRINT(logfile, "Leaving DiagProvider.initialize\n");

        }
        catch(CIMException ciex)
        {
           	throw ciex;
        }
        catch(Exception e)
        {
			throw new CIMException(CIMException.CIM_ERR_FAILED);
        }
    }
    
    /**
     * Only writes a log line; nothing is released.
     */
    public void cleanup() throws CIMException
    {
        utils.DEBUG_PRINT(logfile, "In DiagProvider.cleanup\n");
    }
    
    /**
     * Instances of these classes are all computed from the test table, devices and results, so a
     * client cannot create them.
     */
    public CIMObjectPath createInstance(CIMObjectPath objPath, CIMInstance instance) throws CIMException
    {
		throw new CIMException(CIMException.CIM_ERR_NOT_SUPPORTED);
    }
    
    public void deleteInstance(CIMObjectPath objPath) throws CIMException
    {
		throw new CIMException(CIMException.CIM_ERR_NOT_SUPPORTED);
    }
    
	/**
	 * Entry point that returns full instances; the work is done in the private enumerateInstances,
	 * and non-CIM exceptions are turned into CIM_ERR_FAILED.
	 */
	public Vector enumInstances(CIMObjectPath objPath, boolean deep,CIMClass cimClass,boolean localonly)throws CIMException
    {
        try
        {
			utils.DEBUG_PRINT(logfile, "In DiagProvider.enumInstances localonly()\n");			
			return enumerateInstances(objPath,deep,cimClass,localonly);
        }
        catch(CIMException ciex)
        {
           	throw ciex;
        }
        catch(Exception e)
        {
			throw new CIMException(CIMException.CIM_ERR_FAILED);
        }
    }

	/**
	 * This overload returns object paths, not instances, because it delegates to enumerateNames.
	 */
	public Vector enumInstances(CIMObjectPath objPath, boolean deep,CIMClass cimClass)throws CIMException
    {
        try
        {
			utils.DEBUG_PRINT(logfile, "In DiagProvider.enumInstances() op: "+ objPath+"\n");
			return enumerateNames(objPath,deep,cimClass);
        }
        catch(CIMException ciex)
        {
           	throw ciex;
        }
        catch(Exception e)
        {
			throw new CIMException(CIMException.CIM_ERR_FAILED);
        }
    }

    /**
     * Answers a WQL query by enumerating every instance of the class and keeping those whose WHERE
     * clause holds, each reduced to the selected properties only.
     */
    public Vector execQuery(CIMObjectPath objPath,String queryString,int languageArg,CIMClass cimClass) throws CIMException
    {
        try
        {
			utils.DEBUG_PRINT(logfile, "In DiagProvider.execQuery()\n");        				
			// Only query language 0 is accepted; any other value is refused before the query
			// string is parsed.
			if (languageArg != 0)
			{
				throw new CIMException(CIMException.CIM_ERR_NOT_SUPPORTED);
			}
			WQLQuery query = new WQLQuery(queryString, cimClass);
			utils.DEBUG_PRINT(logfile,"   WQLQuery parsed\n");
			Vector selectProps = query.getSelectProperties();
			utils.DEBUG_PRINT(logfile,"   returned properties\n");
			
			Vector resultsVector = new Vector();
			CIMInstance tmpInstance = null;
			
			// Uses the same instance builder as enumInstances, with deep set and localonly
			// cleared.
			Vector cimiVector = enumerateInstances(objPath, true, cimClass, false);
			// A null enumeration, from an unknown class or a missing device or result list, gives
			// an empty result rather than null.
			if (cimiVector == null) return resultsVector;
			
			for (int instanceNum = 0; instanceNum < cimiVector.size();
			instanceNum++)
			{
				// Created fresh for each candidate so properties of one match do not carry into
				// the next.
				Vector tmpProps = new Vector();
			utils.DEBUG_PRINT(logfile,"   testing WHERE clause\n");
				tmpInstance = (CIMInstance) cimiVector.elementAt(instanceNum);
				if (query.evaluate(tmpInstance)) // if true, we need to return it.
				{
			utils.DEBUG_PRINT(logfile,"   matched WHERE clause\n");
					// A new empty instance of the class receives only the selected properties; for
					// example, SELECT Name keeps just Name and drops the other properties of the
					// matched instance.
					CIMInstance returnInstance = (CIMInstance)cimClass.newInstance();
					
					for (int prop = 0; prop < selectProps.size(); prop++)
					{
						tmpProps.addElement(tmpInstance.getProperty
							(((CIMProperty)selectProps.elementAt(prop)).getName()));
					}
					returnInstance.setProperties(tmpProps);
					
					resultsVector.addElement(returnInstance);
				}
			}
			
			
			return resultsVector;			
        }
        catch(CIMException ciex)
        {
           	throw ciex;
        }
        catch(Exception e)
        {
			throw new CIMException(CIMException.CIM_ERR_FAILED);
        }
    }

    /**
     * Looks up one instance by its key path through getSingleInstance, which can return null when
     * a referenced object or test is not found.
     */
    public CIMInstance getInstance(CIMObjectPath objPath,CIMClass cimClass,boolean deep) throws CIMException
    {
        try
        {
			utils.DEBUG_PRINT(logfile, "In DiagProvider.getInstance()\n");			
            return getSingleInstance(objPath,cimClass,deep);
        }
        catch(CIMException ciex)
        {
           	throw ciex;
        }
        catch(Exception e)
        {
			throw new CIMException(CIMException.CIM_ERR_FAILED);
        }
    }
    
    /**
     * Logs the call, then refuses it; individual settings are changed through setPropertyValue
     * instead.
     */
    public void setInstance(CIMObjectPath objPath, CIMInstance instance) throws CIMException
    {
        utils.DEBUG_PRINT(logfile, "In DiagProvider.setInstance()\n");        
        throw new CIMException(CIMException.CIM_ERR_NOT_SUPPORTED);
            }
            
    /**
     * Only the diagnostic test class has methods here; RunTest and ClearResults are passed to a
     * new test runner, and every other name or class returns the value 2 without doing any work.
     */
    public CIMValue invokeMethod ( CIMObjectPath op, String methodName, Vector inParams, Vector outParams) throws CIMException 
    {
        try
        {
            utils.DEBUG_PRINT(logfile, "In invokeMethod for op :" +op +"\n");
            // Unlike the enumeration branches, this class-name test ignores case.
            if (op.getObjectName().equalsIgnoreCase(dtclass))
            {
                // A runner is made per call from the stored handle and the log name, so no run
                // state lasts between invocations here.
                IBMSG_SCSITape_RunTests runtests=new IBMSG_SCSITape_RunTests(cimomhandle,logfile);
                if (methodName.equalsIgnoreCase("RunTest")) {
                    utils.DEBUG_PRINT(logfile, "   In invokeMethod RunTest method\n");
                    // The setting, result and test class names are passed so the runner can read
                    // settings and store results under this provider's classes.
                    return runtests.runTest(op, settingclass, resultclass, dtclass, inParams, outParams);
                }
                else if (methodName.equalsIgnoreCase("ClearResults")) {
                    utils.DEBUG_PRINT(logfile, "   In invokeMethod ClearResults method\n");
                    new IBMSG_DiagResult(resultclass,cimomhandle);
                    return runtests.clearResults(op, inParams, outParams, resultclass,dtclass);
                }
                else if (methodName.equalsIgnoreCase("DiscontinueTest")) {
                    utils.DEBUG_PRINT(logfile, "   In invokeMethod DiscontinueTest\n");
					// DiscontinueTest, StartService, StopService and unknown method names all
					// return the same value 2.
					return new  CIMValue(new UnsignedInt32(2));
                }
                else if (methodName.equalsIgnoreCase("StartService")) {
                    utils.DEBUG_PRINT(logfile, "   In invokeMethod StartService\n");
					return new  CIMValue(new UnsignedInt32(2));
                }
                else if (methodName.equalsIgnoreCase("StopService")) {
                    utils.DEBUG_PRINT(logfile, "   In invokeMethod StopService\n");
					return new  CIMValue(new UnsignedInt32(2));
                }
                else {
					return new  CIMValue(new UnsignedInt32(2));                 
                }
            }
			// Reached for any class other than the diagnostic test class.
			return new  CIMValue(new UnsignedInt32(2));
        }
        catch(CIMException ciex)
        {
           	throw ciex;
        }
        catch(Exception e)
        {
			throw new CIMException(CIMException.CIM_ERR_FAILED);
        }
    }
    
    /**
     * Per-property read for the diagnostic test and DiagTestForMSE classes; everything else is
     * refused in getpropval.
     */
    public CIMValue getPropertyValue(CIMObjectPath op, String propertyName, String className) throws CIMException
    {
        try
        {
			return getpropval(op,propertyName,className);
        }
        catch(CIMException ciex)
        {
           	throw ciex;
        }
        catch(Exception e)
        {
			throw new CIMException(CIMException.CIM_ERR_FAILED);
        }
    }

    /**
     * Per-property write, accepted only for the setting class; see setpropval.
     */
    public CIMValue setPropertyValue(CIMObjectPath op, String propertyName, String className, CIMValue cv) throws CIMException
    {
        try
        {
			return setpropval(op,propertyName,className,cv);
        }
        catch(CIMException ciex)
        {
           	throw ciex;
        }
        catch(Exception e)
        {
			throw new CIMException(CIMException.CIM_ERR_FAILED);
        }

    }

// private methods 
    private Vector enumerateInstances(CIMObjectPath op,boolean deep,CIMClass cimClass,boolean localonly) throws CIMException
    {
		// Builds every instance of the class named in the path; returns null when no branch
		// matches, and some branches also return null when their device or result list is null.
		utils.DEBUG_PRINT(logfile, "   In private enumerateInstances(), localOnly is: "+localonly+"\n");        		      
		Vector instances = new Vector();
		Vector cops;
		int keyindex=0;

		// One test helper serves all branches; it turns a test index into a test instance or a
		// test object path.
		IBMSG_DiagTest testinfo=new IBMSG_DiagTest(cimomhandle,tt,dtclass);

        String classname=op.getObjectName();
    	// One instance per test, in table order; with 3 tests this returns instances for indexes
    	// 0, 1 and 2.
    	if ( classname.equals(dtclass) )
	    	{
	    		utils.DEBUG_PRINT(logfile,"      in enumerateInstances dtclass for index "+keyindex+"\n");
			
	    		for ( int i=0;i<tt.getNumberOfTests();i++)
	    		{
	    			instances.addElement(testinfo.getTestInstance(cimClass,i));
	    		}
	    		return instances;
	    	}
            else if ( classname.equals(dtforMSEclass) )
	        {
	            utils.DEBUG_PRINT(logfile,"      In private enumerateInstance DiagTestForMSE\n");
                // A null device list makes the whole enumeration null, while an empty list gives
                // an empty vector.
                cops=tt.enumerateDevicePaths(cimomhandle);
                if (cops == null) return null;
                IBMSG_DiagTestForMSE testinmse=new IBMSG_DiagTestForMSE(cimomhandle,tt);
                // Cross product of devices and tests in device-major order; 2 devices and 3 tests
                // give 6 instances, all tests of device 0 first.
                for (int i=0;i<cops.size();i++) {
                    CIMObjectPath devop=(CIMObjectPath)cops.elementAt(i);
                    utils.DEBUG_PRINT(logfile,"      devop is: "+devop+"\n");
                    for (int j=0; j<tt.getNumberOfTests();j++)
                    {
                        CIMObjectPath top=testinfo.getTestPath(j);
                        utils.DEBUG_PRINT(logfile,"      top is: "+top+"\n");
                        instances.addElement(testinmse.dtForMSE(cimClass,j,devop,top));
                        utils.DEBUG_PRINT(logfile,"      intances are "+instances+"\n");
                    }
                }
                return instances;
            }
	   else if ( classname.equals(resultforMSEclass) ) {

            utils.DEBUG_PRINT(logfile,"      In private enumerateInstance resforMSE\n");
			// Existing result paths come from the result class; a null list ends the enumeration
			// with null before any device lookup.
			IBMSG_DiagResult res=new IBMSG_DiagResult(resultclass,cimomhandle);
			Vector result_ops=res.enumResultPaths();
			if (result_ops ==null) return null;
			cops=tt.enumerateDevicePaths(cimomhandle);
            if (cops == null) return null;
			IBMSG_DiagResultForMSE resultinpkg=new IBMSG_DiagResultForMSE(cimClass,cimomhandle);
			CIMInstance rip=cimClass.newInstance();
			// Each result is tried against each device, and only pairs for which resForMSE returns
			// an instance are kept, so the count can be below results times devices.
			for (int i=0;i<result_ops.size();i++) {
				CIMObjectPath rop=(CIMObjectPath)result_ops.elementAt(i);
					 for (int j=0; j<cops.size();j++)
						 {
						 CIMObjectPath cop=(CIMObjectPath)cops.elementAt(j);
						 CIMInstance resinstance=resultinpkg.resForMSE(cop, rop,dtclass);
						 if (resinstance!=null) instances.addElement(resinstance);
						 }
					 }
            return instances;
	   }
	   else if ( classname.equals(resultfortestclass) ) {

            utils.DEBUG_PRINT(logfile, "      2 In private enumerateInstance resfortest\n");
			IBMSG_DiagResult res=new IBMSG_DiagResult(resultclass,cimomhandle);
			Vector result_ops=res.enumResultPaths();
			// Same pairing as above but against tests instead of devices; null pairs are dropped.
			if (result_ops ==null) return null;
			IBMSG_DiagResultForTest rft=new IBMSG_DiagResultForTest(cimClass,cimomhandle);
			CIMInstance rip=cimClass.newInstance();
			for (int i=0;i<result_ops.size();i++) {
				CIMObjectPath rop=(CIMObjectPath)result_ops.elementAt(i);
					 for (int j=0; j<tt.getNumberOfTests();j++)
						 {
						 CIMObjectPath top=testinfo.getTestPath(j);
						 CIMInstance rftinstance=rft.resForTest(top, rop);
						 if (rftinstance!=null) instances.addElement(rftinstance);
						 }
					 }
			utils.DEBUG_PRINT(logfile, "      instances are: "+instances+"\n");

            return instances;
	   }
	   else if ( classname.equals(testinpkgclass) ) {
            utils.DEBUG_PRINT(logfile, "      In private enumerateInstance testinpkg\n");
			// Package membership is built by the helper; false is passed here where enumerateNames
			// passes true.
			IBMSG_DiagTestInPackage testinpkg=new IBMSG_DiagTestInPackage(cimClass,cimomhandle,tt,logfile);
			return testinpkg.enumerateTestInPkg(testinpkgclass,dtclass,false,testinfo);
		}
	   else if ( classname.equals(resultinpkgclass) ) {
            utils.DEBUG_PRINT(logfile,"      In private enumerateInstance resultinpkg\n");
	 			// Result-in-package instances are also built by the helper, again with false where
	 			// enumerateNames passes true.
	 			IBMSG_DiagResultInPackage resultinpkg=new IBMSG_DiagResultInPackage(cimClass,cimomhandle,tt,logfile);
				return resultinpkg.enumeratePackages(resultinpkgclass,resultclass,dtclass,false);
				}
		else if (classname.equals(testsoftwareassocclass) )
		{
            utils.DEBUG_PRINT(logfile,"      In private enumerateInstance software\n");
				IBMSG_DiagTestSoftwareAssoc dtsa=new IBMSG_DiagTestSoftwareAssoc(cimomhandle,cimClass,logfile);
				// One association per test, each linking that test to the same test-software path,
				// which is rebuilt on every pass.
				for ( int i=0;i<tt.getNumberOfTests();i++)
				{
					CIMObjectPath tsop=getTestSoftwarePath();
					CIMObjectPath top=testinfo.getTestPath(i);
					instances.addElement(dtsa.dtSoftwareAssoc(tsop,top));
				}
				return instances;
		}
        else if ( classname.equals(settingclass) ) {
            utils.DEBUG_PRINT(logfile, "      In private enumerateInstance setting\n");
            // Setting instances come straight from the setting helper for the given class.
            IBMSG_DiagSettings setting=new IBMSG_DiagSettings(settingclass,cimomhandle,tt);
            return setting.enumerateSettings(cimClass);
        }
        else if ( classname.equals(settingfortestclass) ) {
            utils.DEBUG_PRINT(logfile, "      In private enumerateInstance settingfortest\n");
            IBMSG_DiagSettingForTest settinginfortest=new IBMSG_DiagSettingForTest(cimomhandle,cimClass,logfile);
            IBMSG_DiagSettings setting=new IBMSG_DiagSettings(settingclass,cimomhandle,tt);
			utils.DEBUG_PRINT(logfile,"-----past DiagSettings constructor");
			// Setting i is paired with test i, so this relies on the setting helper indexing
			// settings in the same order as the test table.
			for (int i=0;i<tt.getNumberOfTests();i++)
			{
				CIMObjectPath cop=setting.getSettingPath(i);
				CIMObjectPath top=testinfo.getTestPath(i);
				utils.DEBUG_PRINT(logfile,cop+" and "+top+"\n");
				instances.addElement(settinginfortest.settingForTest(cop,top));
			}
            return instances;
        }
        // Unknown class names fall through to null.
        return null;
    }    
    
    /**
     * Mirrors enumerateInstances branch for branch but collects object paths; each branch must
     * stay in step with the instance branch so names and instances describe the same set.
     */
    private Vector enumerateNames(CIMObjectPath op,boolean deep,CIMClass cimClass) throws CIMException
    {
        utils.DEBUG_PRINT(logfile,"   In private enumerateNames()\n");        		      
		Vector paths = new Vector();
		Vector cops;
		int keyindex=0;
		IBMSG_DiagTest testinfo=new IBMSG_DiagTest(cimomhandle,tt,dtclass);

        String classname=op.getObjectName();
    	// One test path per table index, in table order.
    	if ( classname.equals(dtclass) )
	    	{
	    		utils.DEBUG_PRINT(logfile,"      in enumerateInstances dtclass for index "+keyindex+"\n");
			
	    		for ( int i=0;i<tt.getNumberOfTests();i++)
	    		{
	    			paths.addElement(testinfo.getTestPath(i));
	    		}
	    		return paths;
	    	}
            else if ( classname.equals(dtforMSEclass) )
	        {
	            utils.DEBUG_PRINT(logfile,"      In private enumerateInstance DiagTestForMSE\n");
                // Same device-by-test cross product as in enumerateInstances; here each pair
                // becomes a path under the DiagTestForMSE class name.
                cops=tt.enumerateDevicePaths(cimomhandle);
                if (cops == null) return null;
                IBMSG_DiagTestForMSE testinmse=new IBMSG_DiagTestForMSE(cimomhandle,tt);
                for (int i=0;i<cops.size();i++) {
                    CIMObjectPath devop=(CIMObjectPath)cops.elementAt(i);
                    utils.DEBUG_PRINT(logfile,"      devop is: "+devop+"\n");
                    for (int j=0; j<tt.getNumberOfTests();j++)
                    {
                        CIMObjectPath top=testinfo.getTestPath(j);
                        utils.DEBUG_PRINT(logfile,"      top is: "+top+"\n");
                        paths.addElement(testinmse.dtForMSEPath(dtforMSEclass,devop,top));
                        utils.DEBUG_PRINT(logfile,"      cops are: "+paths+"\n");
                    }
                }
                return paths;
            }
	   else if ( classname.equals(resultforMSEclass) ) {

            utils.DEBUG_PRINT(logfile,"      In private enumerateInstance resforMSE\n");
			IBMSG_DiagResult res=new IBMSG_DiagResult(resultclass,cimomhandle);
			Vector result_ops=res.enumResultPaths();
			if (result_ops ==null) return null;
			cops=tt.enumerateDevicePaths(cimomhandle);
            if (cops == null) return null;
			IBMSG_DiagResultForMSE resultinpkg=new IBMSG_DiagResultForMSE(cimClass,cimomhandle);
			CIMObjectPath rip=new CIMObjectPath(resultforMSEclass);
			for (int i=0;i<result_ops.size();i++) {
				CIMObjectPath rop=(CIMObjectPath)result_ops.elementAt(i);
					 for (int j=0; j<cops.size();j++)
						 {
						 CIMObjectPath cop=(CIMObjectPath)cops.elementAt(j);
						 // Null paths are skipped, so only the result and device pairs the helper
						 // accepts are listed.
						 CIMObjectPath respath=resultinpkg.resForMSEPath(resultforMSEclass, cop, rop);
						 if (respath!=null) paths.addElement(respath);
						 }
					 }
            return paths;
	   }
	   else if ( classname.equals(resultfortestclass) ) {

            utils.DEBUG_PRINT(logfile,"      In private enumerateInstance resfortest\n");
			IBMSG_DiagResult res=new IBMSG_DiagResult(resultclass,cimomhandle);
			Vector result_ops=res.enumResultPaths();
			if (result_ops ==null) return null;
			IBMSG_DiagResultForTest rft=new IBMSG_DiagResultForTest(cimClass,cimomhandle);
			CIMObjectPath rip=new CIMObjectPath(resultfortestclass);
			for (int i=0;i<result_ops.size();i++) {
				CIMObjectPath rop=(CIMObjectPath)result_ops.elementAt(i);
					 for (int j=0; j<tt.getNumberOfTests();j++)
						 {
						 CIMObjectPath top=testinfo.getTestPath(j);
						 // Result and test pairs follow the same rule; pairs the helper rejects
						 // give null and are left out.
						 CIMObjectPath rftpath=rft.resForTestPath(resultfortestclass, top, rop);
						 if (rftpath!=null) paths.addElement(rftpath);
						 }
					 }
            return paths;
	   }
	   else if ( classname.equals(testinpkgclass) ) {
            utils.DEBUG_PRINT(logfile,"      In private enumerateInstance testinpkg\n");
			IBMSG_DiagTestInPackage testinpkg=new IBMSG_DiagTestInPackage(cimClass,cimomhandle,tt,logfile);
			// The true flag here takes the place of the false passed when full instances are
			// built.
			return testinpkg.enumerateTestInPkg(testinpkgclass,dtclass,true,testinfo);
		}
	   else if ( classname.equals(resultinpkgclass) ) {
	 			IBMSG_DiagResultInPackage resultinpkg=new IBMSG_DiagResultInPackage(cimClass,cimomhandle,tt,logfile);
				// Same helper call as for instances, but with true as the last argument.
				return resultinpkg.enumeratePackages(resultinpkgclass,resultclass,dtclass,true);
				}
		else if (classname.equals(testsoftwareassocclass) )
		{
            utils.DEBUG_PRINT(logfile,"      In private enumeratePaths software\n");
				IBMSG_DiagTestSoftwareAssoc dtsa=new IBMSG_DiagTestSoftwareAssoc(cimomhandle,cimClass,logfile);
				utils.DEBUG_PRINT(logfile,"   In dt soft assoc\n");
				// One association path per test, each naming the same software path as its
				// antecedent.
				for ( int i=0;i<tt.getNumberOfTests();i++)
				{
					utils.DEBUG_PRINT(logfile,"   i is: "+i+"\n");
					CIMObjectPath tsop=getTestSoftwarePath();
					utils.DEBUG_PRINT(logfile,"   tsop is: "+tsop+"\n");
					CIMObjectPath top=testinfo.getTestPath(i);
					utils.DEBUG_PRINT(logfile,"   top is: "+top+"\n");
					paths.addElement(dtsa.dtSoftwareAssocPath(testsoftwareassocclass,tsop,top));
				}
				return paths;
		}
        else if ( classname.equals(settingclass) ) {
            utils.DEBUG_PRINT(logfile,"      In private enumerateNames for setting\n");
            IBMSG_DiagSettings setting=new IBMSG_DiagSettings(settingclass,cimomhandle,tt);
            // Setting paths come from the helper and need no test pairing.
            return setting.enumerateSettingPaths();
        }
        else if ( classname.equals(settingfortestclass) ) {
            IBMSG_DiagSettingForTest settinginfortest=new IBMSG_DiagSettingForTest(cimomhandle,cimClass,logfile);
            IBMSG_DiagSettings setting=new IBMSG_DiagSettings(settingclass,cimomhandle,tt);
			// Pairs setting path i with test path i, matching the instance branch.
			for (int i=0;i<tt.getNumberOfTests();i++)
			{
				CIMObjectPath cop=setting.getSettingPath(i);
				CIMObjectPath top=testinfo.getTestPath(i);
				paths.addElement(settinginfortest.settingForTestPath(settingfortestclass,cop,top));
			}
            return paths;
        }

		// Unknown class names give null, as in enumerateInstances.
		return null;
	}
	
    /**
     * Resolves one key path to an instance; association branches take their reference keys apart
     * with opFromRef and rebuild the association from those parts.
     */
    private CIMInstance getSingleInstance(CIMObjectPath op,CIMClass cimClass,boolean deep) throws CIMException
    {
        utils.DEBUG_PRINT(logfile, "   in private getSingleInstance\n");      
		// Placeholder; every matching branch replaces it, and unknown classes still return null at
		// the end.
		CIMInstance instancetoreturn=cimClass.newInstance();
		int index=0;
		IBMSG_DiagTest testinfo=new IBMSG_DiagTest(cimomhandle,tt,dtclass);

        String classname=op.getObjectName();

    	if ( classname.equals(dtclass) )
	    	{
    			utils.DEBUG_PRINT(logfile,"      in enumerateInstances dtclass for index "+index+"\n");			
				// The test index is found from the Name key of the path and used directly to build
				// the instance.
				instancetoreturn=testinfo.getTestInstance(cimClass,tt.getTestIndex(op,"Name"));
				return instancetoreturn;
	    	}
        else if ( classname.equals(dtforMSEclass) )
            {
            	utils.DEBUG_PRINT(logfile,"      In private enumerateInstance DiagTestForMSE\n");
                // The device named by the Dependent reference is fetched only to confirm it
                // exists; a null instance ends the lookup.
                CIMObjectPath devop=utils.opFromRef(op,"Dependent");
                instancetoreturn=cimomhandle.getInstance(devop,false);
                if (instancetoreturn == null) return null;
                CIMObjectPath top=utils.opFromRef(op,"Antecedent");
                index=tt.getTestIndex(top,"Name");
                // A test index of 255 from the Antecedent reference makes the lookup return null
                // instead of building an instance.
                if (index==255)	return null;
                IBMSG_DiagTestForMSE testinmse=new IBMSG_DiagTestForMSE(cimomhandle,tt);
    			instancetoreturn=testinmse.dtForMSE(cimClass,index,devop,top);
                return instancetoreturn;
            }
            
	   else if ( classname.equals(resultforMSEclass) ) {
            utils.DEBUG_PRINT(logfile,"      In private enumerateInstance resforMSE\n");
			// Both the Result and SystemElement references must resolve through the object manager
			// before the association is built; the fetched instances are then replaced.
			CIMObjectPath rop=utils.opFromRef(op,"Result");
			instancetoreturn=cimomhandle.getInstance(rop,false);
			if (instancetoreturn ==null) return null;
            CIMObjectPath syselmop=utils.opFromRef(op,"SystemElement");
			instancetoreturn=cimomhandle.getInstance(syselmop,false);
			if (instancetoreturn == null) return null;

            IBMSG_DiagResultForMSE resultinpkg=new IBMSG_DiagResultForMSE(cimClass,cimomhandle);
            instancetoreturn=resultinpkg.resForMSE(syselmop,rop,dtclass);
            return instancetoreturn;
	   }
	   else if ( classname.equals(resultfortestclass) ) {
            utils.DEBUG_PRINT(logfile, "      2 In private enumerateInstance resfortest\n");
			// The result is confirmed first, then the test index; either a null result or an index
			// of 255 gives null.
			CIMObjectPath rop=utils.opFromRef(op,"DiagnosticResult");
			instancetoreturn=cimomhandle.getInstance(rop,false);
			if (instancetoreturn ==null) return null;
            CIMObjectPath top=utils.opFromRef(op,"DiagnosticTest");
            index=tt.getTestIndex(top,"Name");
            if (index==255) return null;

            IBMSG_DiagResultForTest resultintest=new IBMSG_DiagResultForTest(cimClass,cimomhandle);
            instancetoreturn=resultintest.resForTest(top,rop);
            return instancetoreturn;
	   }
	   else if ( classname.equals(testinpkgclass) ) {
            utils.DEBUG_PRINT(logfile, "      In private enumerateInstance testinpkg\n");
			IBMSG_DiagTestInPackage testinpkg=new IBMSG_DiagTestInPackage(cimClass,cimomhandle,tt,logfile);
			// The package and test paths come from the GroupComponent and PartComponent reference
			// keys; the first key name is looked up as Groupcomponent.
			CIMObjectPath cop=utils.opFromRef(op,"Groupcomponent");
			CIMObjectPath top=utils.opFromRef(op,"PartComponent");
			instancetoreturn=testinpkg.testInPkg(cop,top);
			return instancetoreturn;
		}
	   else if ( classname.equals(resultinpkgclass) ) {
 			IBMSG_DiagResultInPackage resultinpkg=new IBMSG_DiagResultInPackage(cimClass,cimomhandle,tt,logfile);
			// PackageResult and Result references give the package and result paths passed to the
			// helper.
			CIMObjectPath cop=utils.opFromRef(op,"PackageResult");
			CIMObjectPath rop=utils.opFromRef(op,"Result");
			instancetoreturn=resultinpkg.resInPkg(cop,rop);
			return instancetoreturn;
			}
		else if (classname.equals(testsoftwareassocclass) )
		{
            utils.DEBUG_PRINT(logfile, "      In private enumerateInstance software\n");
				IBMSG_DiagTestSoftwareAssoc dtsa=new IBMSG_DiagTestSoftwareAssoc(cimomhandle,cimClass,logfile);
				// Antecedent holds the software path and Dependent the test path, the same order
				// the enumeration branches use.
				CIMObjectPath tsop=utils.opFromRef(op,"Antecedent");
				CIMObjectPath top=utils.opFromRef(op,"Dependent");
				instancetoreturn=dtsa.dtSoftwareAssoc(tsop,top);
				return instancetoreturn;
		}
        else if ( classname.equals(settingclass) ) {
            utils.DEBUG_PRINT(logfile, "      In private enumerateInstance setting\n");
            IBMSG_DiagSettings setting=new IBMSG_DiagSettings(settingclass,cimomhandle,tt);
            // The setting helper reads its own keys from the path.
            return setting.getSettings(op,cimClass);
        }
        else if ( classname.equals(settingfortestclass) ) {
            utils.DEBUG_PRINT(logfile, "      In private enumerateInstance settingfortest\n");
            IBMSG_DiagSettingForTest settinginfortest=new IBMSG_DiagSettingForTest(cimomhandle,cimClass,logfile);
            IBMSG_DiagSettings setting=new IBMSG_DiagSettings(settingclass,cimomhandle,tt);
			// The test index comes from the Element reference and selects both the setting path
			// and the test path, as in the enumeration.
			CIMObjectPath elementpath=utils.opFromRef(op,"Element");
			int i=tt.getTestIndex(elementpath,"Name");
			CIMObjectPath cop=setting.getSettingPath(i);
			CIMObjectPath top=testinfo.getTestPath(i);
			instancetoreturn=settinginfortest.settingForTest(cop,top);
            return instancetoreturn;
        }
    	
	// Reached only for class names no branch knows.
	return null;
	}

	/**
	 * Returns one property of a test or of a test-to-device association; unknown property names
	 * and classes are refused with CIM_ERR_NOT_SUPPORTED.
	 */
	private CIMValue getpropval(CIMObjectPath op, String propertyName, String className) throws CIMException
	{
		utils.DEBUG_PRINT(logfile,"in getpropval for prop "+propertyName+"\n");
		CIMObjectPath cop=null;
        String classname=op.getObjectName();
		if (classname.equals(dtclass) ){
			utils.DEBUG_PRINT(logfile,"   in class dtclass\n");
			// The index is found before the property is checked, so it is computed even for
			// properties that do not use it.
			int index=tt.getTestIndex(op,"Name");
			if ("SystemCreationClassName".equalsIgnoreCase(propertyName)) return utils.getSystemCreationClassName(dtclass);
			if ("SystemName".equalsIgnoreCase(propertyName)) return utils.getSystemName(dtclass);
			if ("CreationClassName".equalsIgnoreCase(propertyName)) return utils.getCreationClassName(dtclass);
			if ("Name".equalsIgnoreCase(propertyName)) return new CIMValue(tt.getTestName(index));
			if ("Description".equalsIgnoreCase(propertyName)) return tt.getDescription();
			if ("ResourcesUsed".equalsIgnoreCase(propertyName)) return tt.getResourcesUsed(index);
			if ("StartMode".equalsIgnoreCase(propertyName)) return tt.getStartMode();
			if ("Characteristics".equalsIgnoreCase(propertyName)) return tt.getCharacteristics(index);
			if ("Caption".equalsIgnoreCase(propertyName)) return tt.getCaption(index);
			// InstallDate is always answered with null.
			if ("InstallDate".equalsIgnoreCase(propertyName)) return null;
			if ("OtherCharacteristics".equalsIgnoreCase(propertyName)) return tt.getOtherCharacteristicDescription(index);
			if ("IsInUse".equalsIgnoreCase(propertyName)) return tt.getIsInUse(index);
			if ("Started".equalsIgnoreCase(propertyName)) return tt.getStarted(index);
			if ("Status".equalsIgnoreCase(propertyName)) return tt.getStatus();
			// Any property not listed above for the test class is refused.
			throw new CIMException(CIMException.CIM_ERR_NOT_SUPPORTED);
		}
		else if (classname.equals(dtforMSEclass)){
			// The Antecedent reference names the test; its index chooses the per-test values, and
			// an index of 255 gives null.
			cop=utils.opFromRef(op,"Antecedent");
			int testindex=tt.getTestIndex(cop,"Name");
			if (testindex==255) return null;
			if ("isExclusiveForMSE".equalsIgnoreCase(propertyName)) return tt.getIsExclusiveForMSE(testindex);
			if ("EstimatedTimeOfPerforming".equalsIgnoreCase(propertyName)) return tt.getEstimatedTimeOfPerforming(testindex);
			throw new CIMException(CIMException.CIM_ERR_NOT_SUPPORTED);
		}
		// Classes other than the two above have no per-property reads.
		throw new CIMException(CIMException.CIM_ERR_NOT_SUPPORTED);
	}

	/**
	 * Writes one setting property by test index; only the setting class and the six named
	 * properties are accepted, everything else is refused.
	 */
	private CIMValue setpropval(CIMObjectPath op, String propertyName, String className,CIMValue value) throws CIMException
	{
		utils.DEBUG_PRINT(logfile,"in setpropval for prop "+propertyName+"\n");
		String classname=op.getObjectName();
		if (classname.equals(settingclass))
		{
			// the second "|"-separated token of the SettingID is the test name
			String key=utils.keyValFromOp(op,"SettingID");
			// The first token is read and ignored; a key with fewer than two tokens makes
			// nextToken throw, which setPropertyValue reports as CIM_ERR_FAILED. For example, a
			// key A|B selects the test named B.
			StringTokenizer st=new StringTokenizer(key,"|",false);
			String prov=st.nextToken();
			String testname=st.nextToken();
			// Here the index is looked up by test name rather than from an object path.
			int index=tt.getTestIndex(testname);
			if ("QuickMode".equalsIgnoreCase(propertyName)) return tt.setQuickMode(index,value);
			if ("HaltOnError".equalsIgnoreCase(propertyName)) return tt.setHaltOnError(index,value);
			if ("ReportSoftErrors".equalsIgnoreCase(propertyName)) return tt.setReportSoftErrors(index,value);
			if ("ReportStatusMessages".equalsIgnoreCase(propertyName)) return tt.setReportStatusMessages(index,value);
			if ("TestWarningLevel".equalsIgnoreCase(propertyName)) return tt.setTestWarningLevel(index,value);
			if ("PercentOfTestCoverage".equalsIgnoreCase(propertyName)) return tt.setPercentOfTestCoverage(index,value);
		}
		// Reached for other classes and for setting properties not named above.
		throw new CIMException(CIMException.CIM_ERR_NOT_SUPPORTED);
	}
    
	/**
	 * Builds a new path to the one test-software element on every call, with all five keys from
	 * the class constants, so each returned path is equal but not shared.
	 */
	public CIMObjectPath getTestSoftwarePath()
	{
		CIMObjectPath op=new CIMObjectPath(testsoftwareclass);
		op.addKey("Name",new CIMValue(testsoftwarename));
		op.addKey("SoftwareElementID",new CIMValue(testsoftwareelementid));
		op.addKey("SoftwareElementState",new CIMValue(new UnsignedInt16(testsoftwareelementstate)));
		op.addKey("TargetOperatingSystem",new CIMValue(new UnsignedInt16(testsoftewaretargetos)));
		op.addKey("Version",new CIMValue(testsoftwareversion));
		return op;
	}	
    public static void main(String[] argv)
    {
    }    
    
}
