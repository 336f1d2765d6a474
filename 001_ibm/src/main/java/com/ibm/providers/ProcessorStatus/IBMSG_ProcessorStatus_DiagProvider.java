package com.ibm.providers.ProcessorStatus;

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
 * Provides support of the Processor Status diagnostics 
 * CIM model.
 * @see  IBMSG_ProcessorStatus_RunTests
 */

public class IBMSG_ProcessorStatus_DiagProvider implements InstanceProvider, MethodProvider {

	private CIMOMHandle cimomhandle;
	private static final String providername = "IBMSG_ProcessorStatus_DiagProvider";
	private static final String testinfoclass = "IBMSG_ProcessorStatus_Tests";
	private static final String dtclass = "IBMSG_ProcessorStatus_DiagTest";
	private static final String settingclass = "IBMSG_ProcessorStatus_DiagSetting";
	private static final String resultclass = "IBMSG_ProcessorStatus_DiagResult";
	private static final String dtforMSEclass = "IBMSG_ProcessorStatus_DiagTestForMSE";
	private static final String resultforMSEclass = "IBMSG_ProcessorStatus_DiagResultForMSE";
	private static final String resultfortestclass = "IBMSG_ProcessorStatus_DiagResultForTest";
	private static final String testinpkgclass = "IBMSG_ProcessorStatus_DiagTestInPkg";
	private static final String resultinpkgclass = "IBMSG_ProcessorStatus_DiagResultInPkg";
	private static final String testsoftwareassocclass = "IBMSG_ProcessorStatus_DiagTestSoftwareAssoc";
	private static final String settingfortestclass = "IBMSG_ProcessorStatus_DiagSettingForTest";
	private static final String testsoftwareclass = "IBMSG_ProcessorStatus_TestSoftware";

	/**
	 * These five values together make up the key of the test software path. Changing any one
	 * changes the path that every software association refers to.
	 */
	private static final String testsoftwarename      = "IBMSG_ProcessorStatus_Diagnostics";
	private static final String testsoftwareelementid = "[cpustat_prov]";
	private static final int testsoftwareelementstate = 3;
	private static final int testsoftewaretargetos    = 19;
	private static final String testsoftwareversion   = "1.0.0.0";

	/**
	 * Holds the per-test data and index lookups. It is set in initialize, and the enumeration,
	 * property and method paths below read it.
	 */
	private IBMSG_ProcessorStatusTests tt;

	// logging stuff ------------------------------------------------------------------------
	private static final String logfile = "ProcessorStatus.log";

	// helper class
	private IBMSG_DiagUtils utils;

	/**
	 * Constructor for <code>IBMSG_ProcessorStatus_DiagProvider</code>
	 * @exception CIMException general WBEM exception
	 */
	public IBMSG_ProcessorStatus_DiagProvider() throws CIMException {

	 	// CIMException passes through unchanged; any other exception becomes a bare
	 	// CIM_ERR_FAILED, which drops its message and cause. Every public entry point below
	 	// follows this same mapping, except getInstance.
	 	try {
	 	  new IBMSG_DiagUtils(cimomhandle);
	 	  IBMSG_DiagUtils.DEBUG_PRINT(logfile,
              "\n\nIn Provider constructor \n");
	    } catch (CIMException ce) {
	        throw ce;
	    } catch (Exception e) {
	        throw new CIMException(CIMException.CIM_ERR_FAILED);
	    }
    }

	/**
	 * Initialize this provider
	 * @param ch the <code>CIMOMHandle</code> to use
	 * @exception CIMException general WBEM exception
	 */
	public void initialize(CIMOMHandle ch) throws CIMException {
		try {
	      utils = new IBMSG_DiagUtils(cimomhandle);
          IBMSG_DiagUtils.DEBUG_PRINT(logfile,
							  			"\n\nIn DiagProvider.initialize\n");

		  cimomhandle = ch;
   		  tt = new IBMSG_ProcessorStatusTests();

		  IBMSG_DiagUtils.DEBUG_PRINT(logfile, "Leaving DiagProvider.initialize\n");
		} catch (CIMException ce) {
		    throw ce;
		} catch (Exception e) {
		    throw new CIMException(CIMException.CIM_ERR_FAILED);
		}
	}

    /**
     * contains any cleanup code that needs to be run by the provider
     *
     * @exception CIMException if an error occurs
     */
	public void cleanup() throws CIMException {
	    IBMSG_DiagUtils.DEBUG_PRINT(logfile,  "In DiagProvider.cleanup\n");
	}

    /**
     * createInstance doesn't apply to this class.
     *
     * @param op The object path for the instance that will be created upon successful return
     *           of this method.
     * @param inst The instance to be created
     * @exception CIMException if an error occurs
     */
	public CIMObjectPath createInstance(CIMObjectPath op, CIMInstance inst)
	throws CIMException {
	    throw new CIMException(CIMException.CIM_ERR_NOT_SUPPORTED);
	}

    /**
     * deleteInstance doesn't apply to this class.
     *
     * @param op The object path for the instance that will be deleted upon successful return
     *           of this method.
     * @exception CIMException if an error occurs
     */
	public void deleteInstance(CIMObjectPath op) throws CIMException {
	    throw new CIMException(CIMException.CIM_ERR_NOT_SUPPORTED);
	}


	/**
	 * Return a list of instances that matches the object path parameter op.
	 * This method is intended for use by the CIMOM. <code>enumInstances</code> will return a list of instances that 
	 * contain all properties of the instance. This is intended for use by the CIMOM. 
	 * @param op An objectpath which will be used for matching instances.
	 * @param deep If true, all properties are returned.
	 * @param clazz The class definition for op.
	 * @param localOnly If true, only properties of the class are returned. If false, properties of superclass are returned.
	 * @exception CIMException general WBEM exception
	 */
	public Vector enumInstances(CIMObjectPath op, boolean deep, CIMClass clazz, boolean localOnly)
	throws CIMException {
	    try {
	      IBMSG_DiagUtils.DEBUG_PRINT(logfile,
	      							"In DiagProvider.enumInstances localonly()\n");
		  // Only the log line in enumerateInstances reads localOnly, and nothing there reads deep.
		  // Either value returns the same full instances.
		  return enumerateInstances(op, deep, clazz, localOnly);

	    } catch (CIMException ce) {
	        throw ce;
	    } catch (Exception e) {
	        throw new CIMException(CIMException.CIM_ERR_FAILED);
	    }
	}
	
	/**
	 * Return a list of instances that matches the object path parameter op.
	 * This method is intended for use by the CIMOM. <code>enumInstances</code> returns a list of instances that 
	 * contains only the key properties. This is intended for use by the CIMOM.
	 * @param op the object path
	 * @param deep true if all properties are returned
	 * @param clazz the class definition for op
	 * @exception CIMException general WBEM exception
	 */
	public Vector enumInstances(CIMObjectPath op, boolean deep, CIMClass clazz)
	throws CIMException {
	    try {
	       IBMSG_DiagUtils.DEBUG_PRINT(logfile,
                  "In DiagProvider.enumInstances() op: " + op + "\n");

		   // Unlike the four-argument variant, this returns object paths, not instances.
		   return enumerateNames(op, deep, clazz);
	    } catch (CIMException ce) {
	        throw ce;
	    } catch (Exception e) {
	        throw new CIMException(CIMException.CIM_ERR_FAILED);
	    }
	}

	/**
	 * Return a list of instances that matches the query string q.
	 * @param path the object path of the queried class
	 * @param q The query string.
	 * @param type The query language type; only 0 is supported.
	 * @param clazz The class definition for path.
	 * @exception CIMException general WBEM exception
	 * @return Vector of CIMInstances
	 */
	public Vector execQuery(CIMObjectPath path, String q, int type, CIMClass clazz) throws CIMException {
	    try {
	      IBMSG_DiagUtils.DEBUG_PRINT(logfile,
              "In DiagProvider.execQuery()\n");
		  // Only query language type 0 is accepted. Any other type is refused with
		  // CIM_ERR_NOT_SUPPORTED before the query text is parsed.
		  if(type != 0) {
	        throw new CIMException(CIMException.CIM_ERR_NOT_SUPPORTED);
		  } else {
		    WQLQuery query = new WQLQuery(q, clazz);
		    IBMSG_DiagUtils.DEBUG_PRINT(logfile,
				   					  "   WQLQuery parsed\n");
            // These are the properties named in the SELECT list, in that order; they decide what
            // each result carries.
            Vector fields = query.getSelectProperties();
		    IBMSG_DiagUtils.DEBUG_PRINT(logfile,
		               				  "   returned properties\n");
    	    Vector vc = new Vector();
	        // The full instances are fetched first (deep, not localOnly), and the WHERE clause is
	        // evaluated against them.
	        Vector obj = enumerateInstances(path, true, clazz, false);
	        // A class this provider does not serve yields an empty result, not an error.
	        if (obj == null) return vc;
		    Vector properties;
	        for (int i = 0; i < obj.size(); i++) {
			  properties = new Vector();
		      IBMSG_DiagUtils.DEBUG_PRINT(logfile,
  		  			    "   testing WHERE clause\n");
              CIMInstance current = (CIMInstance) obj.elementAt(i);
		      if(query.evaluate(current)) {
		        IBMSG_DiagUtils.DEBUG_PRINT(logfile, "   matched WHERE clause\n");
   		        // Each match becomes a new instance of clazz holding only the selected properties,
   		        // copied by name from the full instance.
   		        CIMInstance result = clazz.newInstance();
   			    for (int j = 0; j < fields.size(); j++) {
			      properties.addElement(current.getProperty(((CIMProperty) fields.elementAt(j)).getName()) );
			    }
			    result.setProperties(properties);
	    	    vc.addElement(result);
			  }
	        }
       	    return vc;
		  }
	    } catch (CIMException ce) {
	        throw ce;
	    } catch (Exception e) {
	        throw new CIMException(CIMException.CIM_ERR_FAILED);
	    }
	}

	/**
	 * Return the instance that matches the object path parameter op.
	 * @param op The object path of the instance to return.
	 * @param clazz The class definition for op.
	 * @param localOnly If true, only the properties of the instances class are returned. If false, the properties of the parent classes are returned as well.
	 * @exception CIMException general WBEM exception
	 * @return CIMInstance
	 */
	public CIMInstance getInstance(CIMObjectPath op, CIMClass clazz, boolean localOnly) throws CIMException {
		IBMSG_DiagUtils.DEBUG_PRINT(logfile,
			              "In DiagProvider.getInstance()\n");
	    // No try block here, so a non-CIM exception from getSingleInstance reaches the caller
	    // unwrapped.
	    return getSingleInstance(op, clazz, localOnly);
	}

	/**
	 * Updating instances is not supported by this provider.
	 * @param op The object path of the instance to update.
	 * @param ci the instance for op
	 * @exception CIMException always, CIM_ERR_NOT_SUPPORTED
	 */
	public void setInstance(CIMObjectPath op, CIMInstance ci)  throws CIMException {
	    try {
   		  IBMSG_DiagUtils.DEBUG_PRINT(logfile,
              				         "In DiagProvider.setInstance()\n");
		  throw new CIMException(CIMException.CIM_ERR_NOT_SUPPORTED);
	    } catch (CIMException ce) {
	        throw ce;
	    } catch (Exception e) {
	        throw new CIMException(CIMException.CIM_ERR_FAILED);
	    }
	}

	public CIMValue invokeMethod (CIMObjectPath op, String methodName,
                                  Vector inParams, Vector outParams)
	throws CIMException
	{
	    try {
   		  IBMSG_DiagUtils.DEBUG_PRINT(logfile,"In invokeMethod for op :" + op + "\n");
		  // Methods are served only for the test class. Any other class, or an unknown method
		  // name, returns 2 without doing anything.
		  if (op.getObjectName().equalsIgnoreCase(dtclass)) {
		    // A new runner is built on every call, so no runner state carries from one invocation
		    // to the next here.
		    IBMSG_ProcessorStatus_RunTests rt = new IBMSG_ProcessorStatus_RunTests(
		                                          cimomhandle, logfile);
	        if (methodName.equalsIgnoreCase("RunTest")) {
		      IBMSG_DiagUtils.DEBUG_PRINT(logfile, "   In invokeMethod RunTest method\n");
		      return rt.runTest(op, settingclass, resultclass,dtclass, inParams, outParams);
		    } else
	        if (methodName.equalsIgnoreCase("ClearResults")) {
		      IBMSG_DiagUtils.DEBUG_PRINT(logfile, "   In invokeMethod ClearResults method\n");
		      IBMSG_DiagResult dr = new IBMSG_DiagResult(resultclass, cimomhandle);
		      return rt.clearResults(op, inParams, outParams, resultclass, dtclass);
		    } else
	        if (methodName.equalsIgnoreCase("DiscontinueTest")) {
  		      IBMSG_DiagUtils.DEBUG_PRINT(logfile,"   In invokeMethod DiscontinueTest\n");
		      // DiscontinueTest, StartService and StopService do nothing and return the same 2 as
		      // an unknown method.
		      return new CIMValue(new UnsignedInt32(2));
		    } else
	        if (methodName.equalsIgnoreCase("StartService")) {
		      IBMSG_DiagUtils.DEBUG_PRINT(logfile, "   In invokeMethod StartService\n");
		      return new CIMValue(new UnsignedInt32(2));
		    } else
		    if (methodName.equalsIgnoreCase("StopService")) {
		      IBMSG_DiagUtils.DEBUG_PRINT(logfile, "   In invokeMethod StopService\n");
		      return new CIMValue(new UnsignedInt32(2));
		    }
		  }
		  return new CIMValue(new UnsignedInt32(2));
	    } catch (CIMException ce) {
	        throw ce;
	    } catch (Exception e) {
	        throw new CIMException(CIMException.CIM_ERR_FAILED);
	    }
	}

    /**
     * Returns the value of a property of an instance of a managed object that has
     * an operation of Read or Write.
     *
     * @param op a CIMObjectPath that points to the instance
     * @param classname the name of the class
     * @param propertyname the name of the property to get
     * @exception CIMException The exception can have the following types of error
     *                         codes: CIM_ERR_NOT_SUPPORTED, CIM_ERR_FAILED
     *
     */
	public CIMValue getPropertyValue(CIMObjectPath op, String classname,
								 		 	   String propertyname) throws CIMException {
	    try {
		   return getpropval(op, classname,  propertyname);
	    } catch (CIMException ce) {
	        throw ce;
	    } catch (Exception e) {
	        throw new CIMException(CIMException.CIM_ERR_FAILED);
	    }
	}

    /**
     * Set the value of a property of an instance of a managed element that has
     * an operation of Write or Read/Write.
     *
     * @param op a CIMObjectPath that points to the instance
     * @param classname the name of the class
     * @param propertyname the name of the property to set
     * @param pval the value to set the property to
     * @exception CIMException The exception can have the following types of error
     *                         codes: CIM_ERR_NOT_SUPPORTED, CIM_ERR_FAILED
     *
     */
	public CIMValue setPropertyValue(CIMObjectPath op,
                                              String classname,
                                              String propertyname,
                                              CIMValue pval) throws CIMException {
	    try {
		   return setpropval(op, classname, propertyname, pval);
	    } catch (CIMException ce) {
	        throw ce;
	    } catch (Exception e) {
	        throw new CIMException(CIMException.CIM_ERR_FAILED);
	    }

	}

	/**
	 * Builds full instances of whichever provided class op names. Test-based branches loop over
	 * indexes 0 to getNumberOfTests() - 1.
	 */
	private Vector enumerateInstances(CIMObjectPath op, boolean deep, CIMClass clazz, boolean localOnly)
	throws CIMException {
	    try {
	       IBMSG_DiagUtils.DEBUG_PRINT(logfile,
	                     "   In private enumerateInstances(), localOnly is: " + localOnly + "\n");

		  Vector vc = new Vector();
		  CIMObjectPath top = null; // test object path
		  int i = 0;

		  IBMSG_DiagTest tc_a = new IBMSG_DiagTest(cimomhandle, tt, dtclass);
	  	  String val = op.getObjectName();

				// Class names are matched case-sensitively with equals, while invokeMethod ignores
				// case. A name that matches no branch returns null rather than an empty Vector,
				// and execQuery turns that into an empty result.
				if (val.equals(dtclass)) {
   				  IBMSG_DiagUtils.DEBUG_PRINT(logfile,
                                            "      in enumerateInstances dtclass for index " + i + "\n");
                  // for each test
   				  for(i = 0; i < tt.getNumberOfTests(); i++) {
        		    vc.addElement(tc_a.getTestInstance(clazz, i));
				  }
				  return vc;
				} else if (val.equals(dtforMSEclass)) {
   				  IBMSG_DiagUtils.DEBUG_PRINT(logfile,
                                               "      In private enumerateInstance DiagTestForMSE\n");
				  // get devicePaths
				  Vector dps = tt.enumerateDevicePaths(cimomhandle);
				  // A null device list makes the whole enumeration return null rather than an
				  // empty Vector.
				  if (dps == null) { return null; }
				  IBMSG_DiagTestForMSE tc_a2 = new IBMSG_DiagTestForMSE(cimomhandle, tt);

				  for (int j = 0; j < dps.size() ; j++) {
				     CIMObjectPath devop = (CIMObjectPath)dps.elementAt(j);
   			         IBMSG_DiagUtils.DEBUG_PRINT(logfile,
                                                  "      devop is: " + devop + "\n");

			         // for each test supported
				     for(i = 0; i < tt.getNumberOfTests() ; i++) {
				        // The output is ordered device by device, then test by test. With 2
				        // devices and 4 tests this gives 8 instances, the first four for the first
				        // device.
				        top = tc_a.getTestPath(i);
                        IBMSG_DiagUtils.DEBUG_PRINT(logfile,
			                                      "      top is: " + top + "\n");

				        vc.addElement(
          				  (tc_a2.dtForMSE(clazz, i , devop, top)));
                        IBMSG_DiagUtils.DEBUG_PRINT(logfile,
                           "      intances are " + vc + "\n");
                     }
                  }
                  return vc;
			    } else if (val.equals(resultforMSEclass)) {
		            IBMSG_DiagUtils.DEBUG_PRINT(logfile, 
                                    "      In private enumerateInstance resforMSE\n");
					IBMSG_DiagResult dr = new IBMSG_DiagResult(resultclass, cimomhandle);
					Vector resps = dr.enumResultPaths();
				    if (resps == null) return null;

					// get devicePaths
				    Vector dps = tt.enumerateDevicePaths(cimomhandle);
				    if (dps == null) return null;

					// get bSystemElements
   				    IBMSG_DiagResultForMSE rfm  = new IBMSG_DiagResultForMSE(clazz, cimomhandle);
				    CIMInstance resinst = clazz.newInstance();

       				for(int k = 0; k < resps.size(); k++)
	                {
   					    CIMObjectPath rop = (CIMObjectPath)resps.elementAt(k);

	                    for (int j = 0; j < dps.size() ; j++) {  // bSystemElement
 						   // Every result is paired with every device path, and null pairings are
 						   // dropped. With 2 results and 3 devices this gives at most 6 instances.
 						   resinst = rfm.resForMSE((CIMObjectPath)dps.elementAt(j), rop, dtclass);

 						   if (resinst != null)
						       vc.addElement( resinst );
			            }
	                }
					return vc;

			  } else if(val.equals(resultfortestclass)) {
				IBMSG_DiagUtils.DEBUG_PRINT(logfile, "      2 In private enumerateInstance resfortest\n");
   			    IBMSG_DiagResult dr = new IBMSG_DiagResult(resultclass, cimomhandle);
			    Vector resps = dr.enumResultPaths();
				if (resps == null) return null;

			    IBMSG_DiagResultForTest rft = new IBMSG_DiagResultForTest(clazz, cimomhandle);

			    CIMInstance resinst = clazz.newInstance();

       			// for each result
			    for (int k = 0; k < resps.size() ;k++) {
					CIMObjectPath response = (CIMObjectPath)resps.elementAt(k);

					// build objectname using response and top
	                for(i = 0; i < tt.getNumberOfTests() ; i++) {
	         			// Every result is paired with every test. A null from resForTest skips
	         			// that pair, so the Vector can be shorter than results times tests.
	         			resinst = rft.resForTest(tc_a.getTestPath(i), response);

						if (resinst != null)
  						    vc.addElement( resinst );
					}
			    }
				return vc;
			  } else if(val.equals(testinpkgclass)) {
				// for each test supported
				IBMSG_DiagUtils.DEBUG_PRINT(logfile,
                               "      In private enumerateInstance testinpkg\n");
			    IBMSG_DiagTestInPackage ti = new IBMSG_DiagTestInPackage(clazz, cimomhandle, tt, logfile);

				// This is the same call enumerateNames makes, except that the flag here is false
				// and there is true.
				return ti.enumerateTestInPkg(testinpkgclass, dtclass, false, tc_a);
			  } else if(val.equals(resultinpkgclass)) {
				IBMSG_DiagResultInPackage ri =
					      new IBMSG_DiagResultInPackage(clazz, cimomhandle, tt, logfile);

				// The flag is false here and true in the matching branch of enumerateNames.
				return ri.enumeratePackages(resultinpkgclass, resultclass, dtclass, false);
			  } else if (val.equals(testsoftwareassocclass)) {
					IBMSG_DiagUtils.DEBUG_PRINT(logfile,
                       "      In private enumerateInstance software\n");
				  IBMSG_DiagTestSoftwareAssoc dsa = new  IBMSG_DiagTestSoftwareAssoc(cimomhandle, clazz, logfile);

   				  for(i = 0; i < tt.getNumberOfTests(); i++) {
				     // Every test is associated with the same software path; only the test end of
				     // the association changes.
				     CIMObjectPath tsop = getTestSoftwarePath();

				     top = tc_a.getTestPath(i);

		             vc.addElement( dsa.dtSoftwareAssoc(tsop, top) );
				  }
    		  return vc;
			} else if(val.equals(settingclass)) {  // setting
   				IBMSG_DiagUtils.DEBUG_PRINT(logfile,
                          "      In private enumerateInstance setting\n");
					IBMSG_DiagSettings ds = new IBMSG_DiagSettings(settingclass, cimomhandle,tt);
				return ds.enumerateSettings(clazz);

			} else if (val.equals(settingfortestclass)) {  // setting-for-test
					IBMSG_DiagUtils.DEBUG_PRINT(logfile,
		                   "      In private enumerateInstance settingfortest\n");
				  IBMSG_DiagSettingForTest cf = new IBMSG_DiagSettingForTest(cimomhandle, clazz, logfile);
					IBMSG_DiagSettings ds = new IBMSG_DiagSettings(settingclass, cimomhandle,tt);
				  // Setting i is paired with test i, so settings and tests must share one index
				  // order.
				  for(i = 0; i < tt.getNumberOfTests(); i++) {
				    vc.addElement(
					  cf.settingForTest(ds.getSettingPath(i),tc_a.getTestPath(i)));
				  }
				  return vc;
			} else {
   		        return null;
		    }
	    } catch (CIMException ce) {
	        throw ce;
	    } catch (Exception e) {
	        throw new CIMException(CIMException.CIM_ERR_FAILED);
	    }
	}

	/**
	 * Return a list of object paths that match the object path parameter op.
	 * @param op The object path is used for matching instances.
	 * @exception CIMException general WBEM exception
	 * @return Vector references to instances matching op
	 */
	private Vector enumerateNames(CIMObjectPath op, boolean deep, CIMClass clazz) throws CIMException {
		   // No try block here; enumInstances applies the usual exception mapping around this
		   // call.
		   IBMSG_DiagUtils.DEBUG_PRINT(logfile,  "   In private enumerateNames()\n");

		Vector vc = new Vector();
		CIMObjectPath top = null; // test object path
		int i = 0;

		IBMSG_DiagTest tc_a = new IBMSG_DiagTest(cimomhandle, tt, dtclass);
	  	String val = op.getObjectName();

				if (val.equals(dtclass)) {
				  IBMSG_DiagUtils.DEBUG_PRINT(logfile,
                          "      in enumerateInstances dtclass for index " + i + "\n");
				  for(i = 0; i < tt.getNumberOfTests(); i++) {
        		    vc.addElement(tc_a.getTestPath(i));
				  }
				  return vc;
				} else if (val.equals(dtforMSEclass)) {
  					IBMSG_DiagUtils.DEBUG_PRINT(logfile,
                             "      In private enumerateInstance DiagTestForMSE\n");
				  // get devicePaths
				  Vector dps = tt.enumerateDevicePaths(cimomhandle);
				  // A null device list makes the result null, not an empty Vector, as in
				  // enumerateInstances.
				  if (dps == null) { return null; }
				  IBMSG_DiagTestForMSE tc_a2 = new IBMSG_DiagTestForMSE(cimomhandle, tt);

				  for (int j = 0; j < dps.size() ; j++) {
				     CIMObjectPath devop = (CIMObjectPath)dps.elementAt(j);
					  IBMSG_DiagUtils.DEBUG_PRINT(logfile,
                     "      devop is: " + devop + "\n");

				     for(i = 0; i < tt.getNumberOfTests() ; i++) {
				        top = tc_a.getTestPath(i);
    					IBMSG_DiagUtils.DEBUG_PRINT(logfile,
                            "      top is: " + top + "\n");

					    // This produces the same device-by-test order as enumerateInstances, so
					    // names and instances line up.
					    vc.addElement(tc_a2.dtForMSEPath(dtforMSEclass, devop, top));
						IBMSG_DiagUtils.DEBUG_PRINT(logfile,
                       "      cops are: " + vc + "\n");
				     }
                  }
  				  return vc;
			    } else if (val.equals(resultforMSEclass)) {
					// get results
 					IBMSG_DiagUtils.DEBUG_PRINT(logfile,
                          "      In private enumerateInstance resforMSE\n");
				    IBMSG_DiagResult dr = new IBMSG_DiagResult(resultclass, cimomhandle);
				    Vector resps = dr.enumResultPaths();
					if (resps == null) return null;

					// get devicePaths
				    Vector dps = tt.enumerateDevicePaths(cimomhandle);
				    if (dps == null) return null;

					// get bSystemElements
				    IBMSG_DiagResultForMSE rfm  = new IBMSG_DiagResultForMSE(clazz, cimomhandle);
				    CIMObjectPath resop = new CIMObjectPath(resultforMSEclass);
   					for(int k = 0; k < resps.size(); k++)
	                {
			   			CIMObjectPath rop = (CIMObjectPath)resps.elementAt(k);
	                    for (int j = 0; j < dps.size() ; j++) {
  				           // Every result is paired with every device path; null paths are
  				           // skipped.
  				           resop = rfm.resForMSEPath(resultforMSEclass, (CIMObjectPath)dps.elementAt(j), rop);
 						   if (resop != null)
				               vc.addElement(resop);
			            }
	                }
					return vc;
			  } else if(val.equals(resultfortestclass)) {
					// for each test and resultID
					IBMSG_DiagUtils.DEBUG_PRINT(logfile,
                          "      In private enumerateInstance resfortest\n");
				    IBMSG_DiagResult dr = new IBMSG_DiagResult(resultclass, cimomhandle);
				    Vector resps = dr.enumResultPaths();
					if (resps == null) return null;

				    IBMSG_DiagResultForTest rft = new IBMSG_DiagResultForTest(clazz, cimomhandle);
				    CIMObjectPath resop = new CIMObjectPath(resultfortestclass);

     			    // for each result
			        for (int k = 0; k < resps.size() ;k++) {

						CIMObjectPath response = (CIMObjectPath)resps.elementAt(k);

						// build objectname using ResultID and top
	                    for(i = 0; i < tt.getNumberOfTests() ; i++) {
	         			    // Every result is paired with every test, and pairs that give a null
	         			    // path are skipped.
	         			    resop = rft.resForTestPath(resultfortestclass, tc_a.getTestPath(i), response);
						    if (resop != null)
  						       vc.addElement(resop);
					    }
					}
					return vc;

				} else if(val.equals(testinpkgclass)) {
				  // for each test supported
				  IBMSG_DiagUtils.DEBUG_PRINT(logfile,
                            "      In private enumerateInstance testinpkg\n");
			      IBMSG_DiagTestInPackage ti = new IBMSG_DiagTestInPackage(clazz, cimomhandle, tt, logfile);
				  // The flag is true here and false in enumerateInstances.
				  return ti.enumerateTestInPkg(testinpkgclass, dtclass, true, tc_a);

				} else if (val.equals(resultinpkgclass)) {
				  IBMSG_DiagResultInPackage ri =
					          new IBMSG_DiagResultInPackage(clazz, cimomhandle, tt, logfile);
				  return ri.enumeratePackages(resultinpkgclass, resultclass, dtclass, true);

				} else if (val.equals(testsoftwareassocclass)) {
					IBMSG_DiagUtils.DEBUG_PRINT(logfile,
                        "      In private enumeratePaths software\n");
				    IBMSG_DiagTestSoftwareAssoc dsa = new  IBMSG_DiagTestSoftwareAssoc(cimomhandle, clazz, logfile);
				    IBMSG_DiagUtils.DEBUG_PRINT(logfile,
                         "   In dt soft assoc\n");

   				    for(i = 0; i < tt.getNumberOfTests(); i++) {
					  IBMSG_DiagUtils.DEBUG_PRINT(logfile,
                             "   i is: " + i + "\n");
				      // Every test gets an association to the same software path.
				      CIMObjectPath tsop = getTestSoftwarePath();
                      IBMSG_DiagUtils.DEBUG_PRINT(logfile,
                             "   tsop is: " + tsop + "\n");

				      top = tc_a.getTestPath(i);
				      IBMSG_DiagUtils.DEBUG_PRINT(logfile,
                             "   top is: " + top + "\n");

  		              vc.addElement(dsa.dtSoftwareAssocPath(testsoftwareassocclass, tsop, top) );
				    }
    			    return vc;

			} else if(val.equals(settingclass)) {
			  IBMSG_DiagUtils.DEBUG_PRINT(logfile,
                      "      In private enumerateNames for setting\n");
					IBMSG_DiagSettings ds = new IBMSG_DiagSettings(settingclass, cimomhandle,tt);
				return ds.enumerateSettingPaths();
			} else if (val.equals(settingfortestclass)) {
					IBMSG_DiagSettingForTest cf =
									new IBMSG_DiagSettingForTest(cimomhandle, clazz, logfile);
					IBMSG_DiagSettings ds = new IBMSG_DiagSettings(settingclass, cimomhandle,tt);

				    // Setting i is again paired with test i, matching the pairing in
				    // enumerateInstances.
				    for(i = 0; i < tt.getNumberOfTests(); i++) {
				        vc.addElement(
						    cf.settingForTestPath(settingfortestclass, ds.getSettingPath(i),tc_a.getTestPath(i)));
				    }
					return vc;
			} else {
   		        return null;
		   }
	}

	/**
	 * Resolves one instance from the key of op. A class this provider does not serve, or a
	 * reference end that does not resolve, gives null.
	 */
	private CIMInstance getSingleInstance(CIMObjectPath op, CIMClass clazz, boolean localOnly)
	throws CIMException {
		IBMSG_DiagUtils.DEBUG_PRINT(logfile, "   in private getSingleInstance\n");

		CIMInstance tc = clazz.newInstance();

		int i = 0;

		IBMSG_DiagTest tc_a = new IBMSG_DiagTest(cimomhandle, tt, dtclass);
	  	String val = op.getObjectName();

		if (val.equals(dtclass)) {
			IBMSG_DiagUtils.DEBUG_PRINT(logfile,
                "      in enumerateInstances dtclass for index " + i + "\n");
			// The Name key of op selects the test, and that index goes straight to
			// getTestInstance.
			i = tt.getTestIndex(op, "Name");
			return tc = tc_a.getTestInstance(clazz, i);
		} else if (val.equals(dtforMSEclass)) {
    		IBMSG_DiagUtils.DEBUG_PRINT(logfile,
                   "      In private enumerateInstance DiagTestForMSE\n");

			CIMObjectPath dtop = utils.opFromRef(op,"Dependent");
		    // The dependent element must resolve in the CIMOM; if getInstance gives null, no
		    // association instance is returned.
		    if (cimomhandle.getInstance(dtop, false) == null) return null;

			CIMObjectPath atop = utils.opFromRef(op, "Antecedent");
			int tNumber = tt.getTestIndex(atop, "Name");
			// A test index of 255 ends the lookup with null rather than an exception, so the
			// caller sees no instance.
			if (tNumber == 255) return null;

			// for each test supported
			IBMSG_DiagTestForMSE tc_a2 = new IBMSG_DiagTestForMSE(cimomhandle, tt);
            return tc = tc_a2.dtForMSE(clazz, tNumber, dtop, atop);

		} else if (val.equals(resultforMSEclass)) {
   			// get result op
	        IBMSG_DiagUtils.DEBUG_PRINT(logfile,
                "      In private enumerateInstance resforMSE\n");
			CIMObjectPath rop = utils.opFromRef(op,"Result");
			// Both ends of the reference, the result and the system element, must resolve before
			// the association is built.
			if (cimomhandle.getInstance(rop, false) == null) return null;

			// get bSystemelement
			CIMObjectPath bop = utils.opFromRef(op,"SystemElement");
			if (cimomhandle.getInstance(bop, false) == null) return null;

		    IBMSG_DiagResultForMSE rfm  = new IBMSG_DiagResultForMSE(clazz, cimomhandle);
 			CIMInstance resinst = rfm.resForMSE(bop, rop, dtclass);

			if (resinst != null)
				return tc = resinst;
			else
				return tc = null;

		} else if(val.equals(resultfortestclass)) {
   			// get result op
	        IBMSG_DiagUtils.DEBUG_PRINT(logfile,
                "      2 In private enumerateInstance resfortest\n");
			// The result end must resolve, and the test end must map to a known test index.
			CIMObjectPath rop = utils.opFromRef(op,"DiagnosticResult");
			if (cimomhandle.getInstance(rop, false) == null) return null;

			// get test op
			CIMObjectPath tstop = utils.opFromRef(op,"DiagnosticTest");
			int tNumber = tt.getTestIndex(tstop, "Name");
			if (tNumber == 255) return null;

     	    IBMSG_DiagResultForTest rft = new IBMSG_DiagResultForTest(clazz, cimomhandle);
			CIMInstance resinst = rft.resForTest(tstop, rop);

			if (resinst != null)
				return tc = resinst;
			else
				return tc = null;
		} else if(val.equals(testinpkgclass)) {
			// get group and componentID
			IBMSG_DiagUtils.DEBUG_PRINT(logfile,
                "      In private enumerateInstance testinpkg\n");
		    IBMSG_DiagTestInPackage ti = new IBMSG_DiagTestInPackage(clazz, cimomhandle, tt, logfile);

			// Both ends are taken from op's references and passed on as given.
			return tc = ti.testInPkg(utils.opFromRef(op, "Groupcomponent"),
			                       utils.opFromRef(op, "PartComponent"));

		} else if(val.equals(resultinpkgclass)) {
				// get result and package result
			IBMSG_DiagResultInPackage ri =
					              new IBMSG_DiagResultInPackage(clazz, cimomhandle, tt, logfile);
			return tc = ri.resInPkg(utils.opFromRef(op, "PackageResult"),
			                      utils.opFromRef(op, "Result"));

		} else if (val.equals(testsoftwareassocclass)) {
			IBMSG_DiagUtils.DEBUG_PRINT(logfile, "      In private enumerateInstance software\n");
			IBMSG_DiagTestSoftwareAssoc dsa = new  IBMSG_DiagTestSoftwareAssoc(cimomhandle, clazz, logfile);
   			return tc = dsa.dtSoftwareAssoc(utils.opFromRef(op, "Antecedent"), utils.opFromRef(op, "Dependent"));
		} else if(val.equals(settingclass)) {
			IBMSG_DiagUtils.DEBUG_PRINT(logfile,
                          "      In private enumerateInstance setting\n");
			IBMSG_DiagSettings ds = new IBMSG_DiagSettings(settingclass, cimomhandle, tt);
			return tc = ds.getSettings(op, clazz);

		} else if (val.equals(settingfortestclass)) {
			IBMSG_DiagUtils.DEBUG_PRINT(logfile,
                      "      In private enumerateInstance settingfortest\n");
   		    IBMSG_DiagSettingForTest cf = new IBMSG_DiagSettingForTest(cimomhandle, clazz, logfile);
    		IBMSG_DiagSettings ds = new IBMSG_DiagSettings(settingclass, cimomhandle, tt);

		    // The Element reference names the test, and its index selects both the setting path
		    // and the test path.
		    CIMObjectPath opt = utils.opFromRef(op, "Element");
			i = tt.getTestIndex(opt, "Name");
			return tc = cf.settingForTest(ds.getSettingPath(i), tc_a.getTestPath(i));

		} else {
   		    return tc = null;
		}
	}

	/**
	 * Returns a single property value for the test class or the test-for-MSE association. Any
	 * other class, or any other property, gets CIM_ERR_NOT_SUPPORTED.
	 */
	private CIMValue getpropval(CIMObjectPath op, String className,
						        String prop) throws CIMException {
		try {
		  IBMSG_DiagUtils.DEBUG_PRINT(logfile,
                             "in getpropval for prop " + prop + "\n");

   		  CIMValue cv =null;
		  String val = op.getObjectName();

		  if (val.equals(dtclass)) {
		    IBMSG_DiagUtils.DEBUG_PRINT(logfile,
                                     "   in class dtclass\n");

			// The index is looked up before the property is examined, so it is resolved even for
			// properties that never use it, such as SystemName.
			int testNum = tt.getTestIndex(op, "Name");

			if ("SystemCreationClassName".equalsIgnoreCase(prop)) {
					return cv = utils.getSystemCreationClassName(dtclass);
			} else if ("SystemName".equalsIgnoreCase(prop)) {
					return cv = utils.getSystemName(dtclass);
			} else if ("CreationClassName".equalsIgnoreCase(prop)) {
					return cv = utils.getCreationClassName(dtclass);
			} else if ("Name".equalsIgnoreCase(prop)) {
					return cv = new CIMValue(tt.getTestName(testNum));
			} else if ("Description".equalsIgnoreCase(prop)) {
					// Description, StartMode and Status take no index, so all tests report the
					// same value for them.
					return cv = tt.getDescription();
			} else if ("ResourcesUsed".equalsIgnoreCase(prop)) {
					return cv = tt.getResourcesUsed(testNum);
		    } else if ("StartMode".equalsIgnoreCase(prop)) {
					return cv = tt.getStartMode();
			} else if ("Characteristics".equalsIgnoreCase(prop)) {
   					return cv = tt.getCharacteristics(testNum);
		 	} else if ("Caption".equalsIgnoreCase(prop)) {
					return cv = tt.getCaption(testNum);
			} else if ("InstallDate".equalsIgnoreCase(prop)) {
   					// InstallDate always reads as null.
   					return cv = null;

 			} else if ("OtherCharacteristics".equalsIgnoreCase(prop)) {
   					return cv = tt.getOtherCharacteristicDescription(testNum);
			} else if ("IsInUse".equalsIgnoreCase(prop)) {
 					return cv = tt.getIsInUse(testNum);
			} else if ("Started".equalsIgnoreCase(prop)) {
   					return cv = tt.getStarted(testNum);
			} else if ("Status".equalsIgnoreCase(prop)) {
					return cv = tt.getStatus();
			} else {
		        throw new CIMException(CIMException.CIM_ERR_NOT_SUPPORTED);
  		    }
 		  } else if (val.equals(dtforMSEclass)) {
			// Both properties here depend on the test at the Antecedent end of the association.
			CIMObjectPath atop = utils.opFromRef(op, "Antecedent");
			int tNumber = tt.getTestIndex(atop, "Name");
			// An unknown test gives a null value rather than an exception.
			if (tNumber == 255) return null;

			if ("isExclusiveForMSE".equalsIgnoreCase(prop)) {
					return cv = tt.getIsExclusiveForMSE(tNumber);
			} else if ("EstimatedTimeOfPerforming".equalsIgnoreCase(prop)){
					return cv = tt.getEstimatedTimeOfPerforming(tNumber);
			} else {
		        throw new CIMException(CIMException.CIM_ERR_NOT_SUPPORTED);
 		    }
 		  } else {
		        throw new CIMException(CIMException.CIM_ERR_NOT_SUPPORTED);
 		  }
		} catch (CIMException ce) {
		    throw ce;
		} catch (Exception e) {
		    throw new CIMException(CIMException.CIM_ERR_FAILED);
		}

  }

	/**
	 * Only properties of the setting class can be written here. The value returned is whatever the
	 * matching tt setter returns.
	 */
	private CIMValue setpropval(CIMObjectPath op, String className, String prop, CIMValue cv) throws CIMException {
		try {
		  IBMSG_DiagUtils.DEBUG_PRINT(logfile, "in setpropval for prop " + prop + "\n");

		  // Any other class is refused with CIM_ERR_NOT_SUPPORTED.
		  if (op.getObjectName().equals(settingclass)) {
		    String skey = utils.keyValFromOp(op, "SettingID");
			// SettingID is split on "|" and the second field names the test, so for "a|b|c" the
			// index comes from "b". If a SettingID has fewer than two fields, nextToken throws
			// NoSuchElementException, which the catch below reports as CIM_ERR_FAILED.
			StringTokenizer settingIDSTok = new StringTokenizer(skey, "|", false);

			// Discard the first token.
			String sIDtoken1 = settingIDSTok.nextToken();

			// Get DiagnosticTest name from SettingID prop.
			String sIDtoken2 = settingIDSTok.nextToken();
			// This lookup uses the test name string, not a key of op, unlike the other
			// getTestIndex calls.
			int testNum = tt.getTestIndex(sIDtoken2);

		    if ("QuickMode".equalsIgnoreCase(prop)) {
						return cv = tt.setQuickMode(testNum, cv);
			} else if ("HaltOnError".equalsIgnoreCase(prop)) {
						return cv = tt.setHaltOnError(testNum, cv);
			} else if ("ReportSoftErrors".equalsIgnoreCase(prop)) {
						return cv = tt.setReportSoftErrors(testNum, cv);
            } else if ("ReportStatusMessages".equalsIgnoreCase(prop)) {
						return cv = tt.setReportStatusMessages(testNum, cv);
			} else if ("TestWarningLevel".equalsIgnoreCase(prop)) {
						return cv = tt.setTestWarningLevel(testNum, cv);
			} else if ("PercentOfTestCoverage".equalsIgnoreCase(prop)) {
						return cv = tt.setPercentOfTestCoverage(testNum, cv);

		    } else {
		        // Setting properties not listed above cannot be written.
		        throw new CIMException(CIMException.CIM_ERR_NOT_SUPPORTED);
   		    }
 		  } else {
		        throw new CIMException(CIMException.CIM_ERR_NOT_SUPPORTED);
 		  }
		} catch (CIMException ce) {
		    throw ce;
		} catch (Exception e) {
		    throw new CIMException(CIMException.CIM_ERR_FAILED);
		}
	}

	/**
	 * All five keys are constants, so every call returns an equal path as a new object.
	 * Association paths built from it therefore compare equal across calls.
	 */
	public CIMObjectPath getTestSoftwarePath() throws CIMException {
		try {
		  CIMObjectPath top = new CIMObjectPath(testsoftwareclass);
		  top.addKey("Name", new CIMValue(testsoftwarename));
 		  top.addKey("SoftwareElementID", new CIMValue(testsoftwareelementid));
		  // SoftwareElementState and TargetOperatingSystem are keyed as uint16, not as plain int
		  // values.
		  top.addKey("SoftwareElementState", new CIMValue(new UnsignedInt16(testsoftwareelementstate)));
 		  top.addKey("TargetOperatingSystem", new CIMValue(new UnsignedInt16(testsoftewaretargetos)));
 		  top.addKey("Version", new CIMValue(testsoftwareversion));
          return top;
		} catch (Exception e) {
		  throw new CIMException(CIMException.CIM_ERR_FAILED);
		}
 	}

	public static void main(String args[]) {

	}

}
