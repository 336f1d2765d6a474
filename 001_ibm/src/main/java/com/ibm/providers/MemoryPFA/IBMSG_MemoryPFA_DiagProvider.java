/*
 * Serves CIM requests for the memory PFA diagnostic classes by comparing the class name in each
 * object path with a fixed set of class-name constants and handing the work to helper objects from
 * the shared provider package. initialize stores the CIMOM handle, a utilities object and the test
 * instrumentation object. The enumeration, lookup, property and method paths read these fields, so
 * initialize has to run before those calls. enumInstances, execQuery and getInstance go through
 * private helpers that build instances or paths for each test, each device path and each stored
 * result. Property reads, writes to setting properties, and the RunTest and ClearResults methods
 * go to the instrumentation and a run-tests helper; create, delete and setInstance always throw
 * CIM_ERR_NOT_SUPPORTED.
 */
package com.ibm.providers.MemoryPFA;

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
 * The provider for memory PFA tests
 */

public class IBMSG_MemoryPFA_DiagProvider implements InstanceProvider,
        MethodProvider {

  /**
   * Set only by initialize and null before it; every helper object the request methods build is
   * given this handle.
   */
  private CIMOMHandle cimomhandle;
  private static final String providername="IBMSG_MemoryPFA_DiagProvider";
  private static final String testinfoclass="IBMSG_MemoryPFA_Tests";
  /**
   * Class name of the diagnostic test itself. invokeMethod only acts on paths of this class, and
   * the associations are built with it as their test class.
   */
  private static final String dtclass="IBMSG_MemoryPFA_DiagTest";
  /**
   * Setting class name; it is also the only class whose properties setpropval will write.
   */
  private static final String settingclass="IBMSG_MemoryPFA_DiagSetting";
  /**
   * Class of stored results. IBMSG_DiagResult is built with it to list result paths, and it is
   * passed to the run-tests helper.
   */
  private static final String resultclass="IBMSG_MemoryPFA_DiagResult";
  private static final String dtforMSEclass="IBMSG_MemoryPFA_DiagTestForMSE";
  /**
   * Each class name here is compared with op.getObjectName() using case-sensitive equals in the
   * dispatch chains below, so a path whose class name differs only in case matches no branch.
   */
  private static final String resultforMSEclass="IBMSG_MemoryPFA_DiagResultForMSE";
  private static final String resultfortestclass="IBMSG_MemoryPFA_DiagResultForTest";
  private static final String testinpkgclass="IBMSG_MemoryPFA_DiagTestInPkg";
  private static final String resultinpkgclass="IBMSG_MemoryPFA_DiagResultInPkg";
  private static final String testsoftwareassocclass="IBMSG_MemoryPFA_DiagTestSoftwareAssoc";
  private static final String settingfortestclass="IBMSG_MemoryPFA_DiagSettingForTest";
  /**
   * Class of the software element at the other end of the test-software association; it is used
   * only as the class of the path built by getTestSoftwarePath.
   */
  private static final String testsoftwareclass="IBMSG_MemoryPFA_TestSoftware";
  private static final String testsoftwarename="IBMSG_MemoryPFA_Diagnostics";
  private static final String testsoftwareelementid="memorypfa_prov";
  /**
   * The two ints are kept as int here but are sent as UnsignedInt16 key values by
   * getTestSoftwarePath.
   */
  private static final int testsoftwareelementstate=3;
  private static final int testsoftewaretargetos=19;
  private static final String testsoftwareversion="1.0.0.0";
    /**
     * Supplies the test count, test indexes, device paths and the property getters and setters.
     * Every per-test loop below runs from 0 to getNumberOfTests() - 1.
     */
    private IBMSG_MemoryPFATests tt; 	//test instrumentation for the package

    private static final String logfile = "MemoryPFA_Provider.log"; // logging file name
    /**
     * Set in initialize; getSingleInstance, getpropval and setpropval call it to turn reference
     * keys into paths and to read key values.
     */
    private IBMSG_DiagUtils utils;	/** utilities object from provider utils pkg    */	

  /**
   * Constructs an IBMSG_MemoryPFA_DiagProvider object.
   *
   * @exception CIMException
   */
  public IBMSG_MemoryPFA_DiagProvider() throws CIMException {
        // The utilities object built here is held only in a local variable; the field utils is
        // assigned later by initialize.
        try {
        IBMSG_DiagUtils utils=new IBMSG_DiagUtils(cimomhandle);
	IBMSG_DiagUtils.DEBUG_PRINT(logfile, "\n\nIn Provider constructor \n");
        } catch (CIMException ce) {
            throw ce;
    	} catch (Exception e) {
            // Same wrapping as in the other public methods: a CIMException passes through
            // unchanged, and any other exception is replaced by a new CIM_ERR_FAILED exception
            // with no cause attached.
            CIMException ce = new CIMException("CIM_ERR_FAILED");
            throw ce;
        }
  }

  /**
   * initialize  - capture the CIMOMHandle
   * @param handle - CIMOMHandle to the CIMOM
   */
  public void initialize(CIMOMHandle handle) throws CIMException {
        try {
          // utils, cimomhandle and tt are all assigned in this block, and they stay null if
          // construction throws before they are set.
          this.utils=new IBMSG_DiagUtils(handle);
	    IBMSG_DiagUtils.DEBUG_PRINT(logfile, "\n\nIn DiagProvider.initialize\n");
        // The handle is stored after utils has been built from it; the instrumentation object is
        // created next, and the test-based branches below depend on it.
        this.cimomhandle = handle;

  //--- initialize the instrumentation -----------------

        tt =new IBMSG_MemoryPFATests();
	    IBMSG_DiagUtils.DEBUG_PRINT(logfile, "Leaving DiagProvider.initialize\n");
        } catch (CIMException ce) {
            throw ce;
    	} catch (Exception e) {
            CIMException ce = new CIMException("CIM_ERR_FAILED");
            throw ce;
        }
    }

  /**
   * cleanup - does nothing in this provider
   */
  public void cleanup() throws CIMException {
    // Only logs; no field is released or reset, so the provider keeps its handle and
    // instrumentation.
    IBMSG_DiagUtils.DEBUG_PRINT(logfile, "In DiagProvider.cleanup\n");
  }

  /**
   * Does not support createInstance
   * @param op CIMObjectPath of the instance to create
   * @param inst CIMIInstance to add to the repository
   */
  public CIMObjectPath createInstance(CIMObjectPath op, CIMInstance inst)
    throws CIMException {
        CIMException ce;
        // Always throws, so no instance of any class can be created through this provider.
        ce = new CIMException("CIM_ERR_NOT_SUPPORTED");
        throw ce;
    }

  /**
   * Does not support deleteInstance
   * @param op CIMObjectPath for the instance to delete
   */
  public void deleteInstance(CIMObjectPath op) throws CIMException {
        // Always throws CIM_ERR_NOT_SUPPORTED, whatever the path.
        CIMException ce = new CIMException("CIM_ERR_NOT_SUPPORTED");
        throw ce;
  }

  /**
   * Builds Vector of CIMInstances
   * @param op CIMObjectPath
   * @param deep boolean not tested
   * @param cimclass CIMClass
   * @param localOnly boolean
   */
  public Vector enumInstances(CIMObjectPath op, boolean deep, CIMClass cimclass,
                        boolean localOnly) throws CIMException {
        try {
            IBMSG_DiagUtils.DEBUG_PRINT(logfile, "In DiagProvider.enumInstances localonly()\n");
          // The result comes straight from enumerateInstances, so it is null, not an empty Vector,
          // when the class name matches no branch or when a device or result lookup returns null.
          return (enumerateInstances(op, deep, cimclass, localOnly));
      } catch (CIMException ce) {
          throw ce;
      } catch (Exception e) {
          CIMException ce = new CIMException("CIM_ERR_FAILED");
          throw ce;
      }
  }

  /**
   * Builds a vector of CIMObjectPaths
   * @param op CIMObjectPath
   * @param deep boolean not tested
   * @param cimclass CIMClass
   */
  public Vector enumInstances(CIMObjectPath op, boolean deep, CIMClass cimclass)
    throws CIMException {
        try {
          IBMSG_DiagUtils.DEBUG_PRINT(logfile,
                                      "In DiagProvider.enumInstances() op: " + op +
                                          "\n");
          // Returns object paths only, built by enumerateNames; like the instance form, it returns
          // null for a class name it does not handle.
          return (enumerateNames(op, deep, cimclass));
        } catch (CIMException ce) {
            throw ce;
		} catch (Exception e) {
            CIMException ce = new CIMException("CIM_ERR_FAILED");
            throw ce;
        }
  }
  
 /**
   * Builds a vector of CIMInstances that  match the QueryString
   * @param op	CIMObjectPath
   * @param querystring	String
   * @param querylanguage	int - only language 0 (WQL) is supported
   * @param cimclass 	   CIMClass  */

 public Vector execQuery(CIMObjectPath op, String querystring, int querylanguage, CIMClass cimclass)
       throws CIMException {
       try {
    	   IBMSG_DiagUtils.DEBUG_PRINT(logfile, "In DiagProvider.execQuery()\n");
    	int i;
    	
        CIMInstance returnCI = null;
        // Only query language 0 is accepted; any other value is rejected before the query string
        // is parsed.
        if (querylanguage != 0) {
            throw new CIMException("CIM_ERR_NOT_SUPPORTED");
        }
        // WQLQuery receives both the query string and cimclass; its select list and its evaluate
        // test drive the filtering below.
        WQLQuery wqlquery = new WQLQuery(querystring, cimclass);
    		IBMSG_DiagUtils.DEBUG_PRINT(logfile, "   WQLQuery parsed\n");    
        // The entries are CIMProperty objects, and only their names are used to copy values from
        // each matching instance.
        Vector properties = wqlquery.getSelectProperties();
    		IBMSG_DiagUtils.DEBUG_PRINT(logfile, "   returned properties\n"); 
        Vector resultVector = new Vector();
        // The candidates are the full instance enumeration for the path's class, with deep true
        // and localOnly false. A null enumeration yields an empty Vector, not null.
        Vector instancenames = enumerateInstances(op, true, cimclass, false);
        if (instancenames == null) {
            return resultVector;
        }
    
        for (int j = 0; j < instancenames.size(); j++) {
            // A new vector is made for each candidate, so every selected instance gets only its
            // own property values.
            Vector pv = new Vector();
    		IBMSG_DiagUtils.DEBUG_PRINT(logfile, "   testing WHERE clause\n");    

            returnCI = (CIMInstance) (instancenames.elementAt(j));
            // Candidates that fail the WHERE test are skipped; a match is reduced to just the
            // selected properties.
            if (wqlquery.evaluate(returnCI)) {
        		IBMSG_DiagUtils.DEBUG_PRINT(logfile, "   matched WHERE clause\n");    
                // The result starts from the class template, and its property list is then
                // replaced by the selected values. For example, a select list of Name and Caption
                // gives each result a two-element property vector, in select-list order.
                CIMInstance selectedCI = cimclass.newInstance();
                for (i = 0; i < properties.size(); i++) {
                    CIMProperty pr = (CIMProperty) (properties.elementAt(i));
                    // Whatever getProperty returns for the selected name on the matched instance
                    // is added as is.
                    pv.addElement(returnCI.getProperty(pr.getName()));
                }
                selectedCI.setProperties(pv);
                resultVector.addElement(selectedCI);
            }
        }
    	return resultVector;
	} catch (CIMException ce) {
		throw ce;
} catch (Exception e) {
    CIMException ce = new CIMException("CIM_ERR_FAILED");
    throw ce;
}

}


 /**
  * builds a CIMInstance
  * @param op CIMObjectPath
  * @param cimclass CIMClass
  * @param localOnly boolean
  */
  public CIMInstance getInstance(CIMObjectPath op, CIMClass cimclass,
                                 boolean localOnly) throws CIMException {
      IBMSG_DiagUtils.DEBUG_PRINT(logfile, "In DiagProvider.getInstance()\n");
        // Unlike the other public methods, this call has no try/catch, so any exception from
        // getSingleInstance reaches the caller unchanged. The result is null for a class name with
        // no branch or when a referenced object is missing.
        return (getSingleInstance(op, cimclass, localOnly));
    }

  /**
   * Not supported
   * @param op CIMObjectPath
   * @param cimclass CIMInstance
   */
  public void setInstance(CIMObjectPath op, CIMInstance cimclass)
  								throws CIMException {
    try {
	      // Always ends in CIM_ERR_NOT_SUPPORTED; setting values are changed one property at a
	      // time through setPropertyValue.
	      IBMSG_DiagUtils.DEBUG_PRINT(logfile, "In DiagProvider.setInstance()\n");
        CIMException ce;
        ce = new CIMException("CIM_ERR_NOT_SUPPORTED");
        throw ce;
       
	} catch (CIMException ce) {
        throw ce;
	} catch (Exception e) {
        CIMException ce = new CIMException("CIM_ERR_FAILED");
        throw ce;
	} 
}

  /**
   * invokeMethod
   * @param op        object path of the instance of the target class
   * @param method    name of the method to be invoked
   * @param inParams  input parameters. It is a list of (ParamValue).
   * @param outParams output parameters. It is a list of (ParamValue).
   */
  public CIMValue invokeMethod(CIMObjectPath op, String method, Vector inParams,
                               Vector outParams) throws CIMException {
    CIMException ce;
    try {
	      IBMSG_DiagUtils.DEBUG_PRINT(logfile, "In invokeMethod for op :" + op + "\n");
          // Only paths of the diagnostic test class are handled, compared case-insensitively; for
          // any other class the call falls through to the final return of 2.
          if (op.getObjectName().equalsIgnoreCase(dtclass)) {
            // A new run-tests helper is built for each call from the stored handle and the log
            // file name.
            IBMSG_MemoryPFA_RunTests runtests = new IBMSG_MemoryPFA_RunTests(this.cimomhandle,logfile);
      if (method.equalsIgnoreCase("RunTest")) {
		      IBMSG_DiagUtils.DEBUG_PRINT(logfile, "   In invokeMethod RunTest method\n");
        // RunTest hands the setting, result and test class names to the helper together with the
        // caller's in and out parameters, and returns the helper's value unchanged.
        return (runtests.runTest(op,settingclass,resultclass,dtclass,inParams,outParams));
      } else if (method.equalsIgnoreCase("ClearResults")) {
		      IBMSG_DiagUtils.DEBUG_PRINT(logfile, "   In invokeMethod ClearResults method\n");
        IBMSG_DiagResult result = new IBMSG_DiagResult(resultclass,			    	
            this.cimomhandle);
        // ClearResults is passed to the helper with the result and test class names. The
        // method-name checks ignore case, so "clearresults" also matches.
        return (runtests.clearResults(op,inParams,outParams,resultclass,dtclass));
      }
	  else if (method.equalsIgnoreCase("DiscontinueTest")) {
	      IBMSG_DiagUtils.DEBUG_PRINT(logfile, "   In invokeMethod DiscontinueTest\n");
          // DiscontinueTest, StartService and StopService do no work here; each returns 2 and
          // leaves outParams untouched.
          return new CIMValue(new UnsignedInt32(2L));
	}
	else if (method.equalsIgnoreCase("StartService")) {
        IBMSG_DiagUtils.DEBUG_PRINT(logfile, "   In invokeMethod StartService\n");
        return new CIMValue(new UnsignedInt32(2L));
      } 
	else if (method.equalsIgnoreCase("StopService")) {
        IBMSG_DiagUtils.DEBUG_PRINT(logfile, "   In invokeMethod StopService\n");
        return new CIMValue(new UnsignedInt32(2L));
      } 
		}
          
		// Reached for a method name not listed above on the test class, and for every call on
		// another class; it returns the same value 2 as the stub methods.
		return new CIMValue(new UnsignedInt32(2L));

      } catch (CIMException cime) {
        throw cime;
       } catch (Exception e) {
    	   ce = new CIMException("CIM_ERR_FAILED");
       		throw ce;
    }
  }

  /**
   * Passes the request to getpropval, which serves only the test class and the test-for-element
   * association; other classes throw CIM_ERR_NOT_SUPPORTED.
   */
  public CIMValue getPropertyValue(CIMObjectPath op, String className, String propertyName)
  throws CIMException {
    try {
	      return (getpropval(op, className, propertyName));
	} catch (CIMException cime) {
        throw cime;
	} catch (Exception cime) {
	    CIMException ce;
        ce = new CIMException("CIM_ERR_FAILED");
        throw ce;
	}
}
  
  /**
   * Passes the request to setpropval, where only six named properties of the setting class can be
   * written; everything else throws CIM_ERR_NOT_SUPPORTED.
   */
  public CIMValue setPropertyValue (CIMObjectPath op, String className,String propertyName, CIMValue properyValue) throws CIMException {
	try {
    return (setpropval(op,className,propertyName,properyValue));
} catch (CIMException cime) {
    throw cime;
} catch (Exception cime) {
    CIMException ce;
    ce = new CIMException("CIM_ERR_FAILED");
    throw ce;
}
}

  //----------------------------------------------------------------------
  //     enumerate all the instances based on the type of object (tcp type)
  //-----------------------------------------------------------------------

  private Vector enumerateInstances(CIMObjectPath op, boolean deep,
                                    CIMClass cimclass, boolean localOnly) throws
      CIMException {
	// Builds full instances for the class named in op, with one branch for each handled class
	// name. The association branches combine test paths from dt with device paths from tt and
	// result paths from the result helper. Returns null when no branch matches or when a needed
	// path list is null.
	IBMSG_DiagUtils.DEBUG_PRINT(logfile, "   In private enumerateInstances(), localOnly is: " + localOnly + "\n");
    Vector inst = new Vector();
    Vector coppath = new Vector();
    CIMValue cv = null;
    CIMInstance ci = null;
    Vector nameVector = null;
    int i = 0;
    // dt builds test instances and test paths by index from tt. Several association branches need
    // test paths for one of their ends, so dt is created before the dispatch.
    IBMSG_DiagTest dt=new IBMSG_DiagTest(this.cimomhandle,this.tt,dtclass);
    String testtype = op.getObjectName();
    if (testtype.equals(dtclass)) { /*START def of testinfo for dtclass*/
		     IBMSG_DiagUtils.DEBUG_PRINT(logfile, "      in enumerateInstances dtclass for index " + i + "\n");
      // One test instance per index, so with 3 tests the result holds indexes 0, 1 and 2 in order.
      for (int i1 = 0; i1 < tt.getNumberOfTests();
           i1++) {
        ci = dt.getTestInstance(cimclass,i1);
        inst.addElement(ci);
      }
      nameVector = inst;
    }   
     else if (testtype.equals(dtforMSEclass)) { /*instances of type dtforMSE*/
	  IBMSG_DiagUtils.DEBUG_PRINT(logfile, "      In private enumerateInstance DiagTestForMSE\n");
          // One association instance for each pair of device path and test. For example, 2 devices
          // and 3 tests give 6 instances, grouped by device.
          Vector bSystemElements=this.tt.enumerateDevicePaths(cimomhandle); 
          if(bSystemElements==null) return null; //case when System Element isn't supported
          IBMSG_DiagTestForMSE dtForMSE=new IBMSG_DiagTestForMSE(cimomhandle,tt);
          for(int i1=0;i1< bSystemElements.size(); i1++ ) {
              CIMObjectPath bSystemElement=(CIMObjectPath) bSystemElements.elementAt(i1);
          	  IBMSG_DiagUtils.DEBUG_PRINT(logfile, "      devop is: "+bSystemElement+"\n");
              for(int i2=0;i2<tt.getNumberOfTests();i2++) {
                  CIMObjectPath dt_path=dt.getTestPath(i2);
		      		IBMSG_DiagUtils.DEBUG_PRINT(logfile, "      top is: "+dt_path+"\n");

                  ci=dtForMSE.dtForMSE(cimclass,i2,bSystemElement,dt_path);
	              inst.addElement(ci);
				  IBMSG_DiagUtils.DEBUG_PRINT(logfile, "      intances are "+inst+"\n");
              }
          }
          nameVector=inst; 
	   } /*end instances of type dtforMSE*/
     else if (testtype.equals(resultforMSEclass)) { /*start instances of type resforMSE*/
	  IBMSG_DiagUtils.DEBUG_PRINT(logfile, "      In private enumerateInstance resforMSE\n");
          // Every stored result path is paired with every device path, and resForMSE is asked to
          // build an instance for each pair.
          IBMSG_DiagResult diagresult=new IBMSG_DiagResult(resultclass,cimomhandle);
          Vector resultpaths=diagresult.enumResultPaths(); 
          if(resultpaths==null) return null; //would mean that there are no results
          Vector devicepaths = tt.enumerateDevicePaths(cimomhandle);
          if(devicepaths==null) return null; //would mean that no system element is supported
          IBMSG_DiagResultForMSE resultforMSE=new IBMSG_DiagResultForMSE(cimclass,cimomhandle);
          ci=cimclass.newInstance();
          for(int i2=0;i2<resultpaths.size();i2++)  {
              CIMObjectPath resultpath=(CIMObjectPath) resultpaths.elementAt(i2);
              for(int i3=0;i3<devicepaths.size();i3++) {
                  CIMObjectPath devicepath=(CIMObjectPath) devicepaths.elementAt(i3);
                  ci=resultforMSE.resForMSE(devicepath,resultpath,dtclass);
                  // A null from resForMSE drops that result/device pair, so the output can be
                  // shorter than results times devices.
                  if(ci!=null) {
                      inst.addElement(ci);
                  }
              }
          }
          nameVector=inst;
         } /*end resForMSE*/
     else if (testtype.equals(resultfortestclass)) { /*start instances of type resfortest*/
	  IBMSG_DiagUtils.DEBUG_PRINT(logfile, "      2 In private enumerateInstance resfortest\n");
          IBMSG_DiagResult diagresult=new IBMSG_DiagResult(resultclass,cimomhandle);
          Vector resultpaths=diagresult.enumResultPaths(); 
          if(resultpaths==null) return null; //would mean that there are no results
          IBMSG_DiagResultForTest diagresultfortest=new IBMSG_DiagResultForTest(cimclass,cimomhandle);
          ci=cimclass.newInstance();
          for(int i2=0;i2<resultpaths.size();i2++)  {
              CIMObjectPath resultpath=(CIMObjectPath) resultpaths.elementAt(i2);
              // Each stored result is tried against each test path: with 4 results and 3 tests,
              // resForTest is called 12 times, and only its non-null answers are kept.
              for(int i3=0;i3<tt.getNumberOfTests();i3++) {
                  CIMObjectPath i3topath=dt.getTestPath(i3);
                  ci=diagresultfortest.resForTest(i3topath,resultpath);
                  if(ci!=null) {
                      inst.addElement(ci);
                  }
              }
          }
          nameVector=inst;
         } /*end resForTest*/
   else if (testtype.equals(testinpkgclass)) { /*start def of testinpkg*/
	IBMSG_DiagUtils.DEBUG_PRINT(logfile, "      In private enumerateInstance testinpkg\n");
  IBMSG_DiagTestInPackage tipkg = new IBMSG_DiagTestInPackage(cimclass,
        cimomhandle, tt,logfile);
      // The package helper builds the whole list itself; enumerateNames makes the same call with
      // true in place of false.
      nameVector=tipkg.enumerateTestInPkg(testinpkgclass,dtclass,false,dt);
     } /*end def of testinpkg*/   
   else  if (testtype.equals(resultinpkgclass)) {
  IBMSG_DiagResultInPackage riPkg = new IBMSG_DiagResultInPackage(cimclass,
        cimomhandle, tt,logfile);
        // Results-in-package instances also come entirely from the package helper, with the result
        // and test class names passed in.
        nameVector=riPkg.enumeratePackages(resultinpkgclass,resultclass,dtclass,false);
} 
else if ((testtype.equals(testsoftwareassocclass))) { /*start def of software*/
IBMSG_DiagUtils.DEBUG_PRINT(logfile, "      In private enumerateInstance software\n");
  IBMSG_DiagTestSoftwareAssoc testsoft = new IBMSG_DiagTestSoftwareAssoc(cimomhandle,
        cimclass,logfile);
	CIMObjectPath testsoftwarepath;
	CIMObjectPath i1path;
  for (int i1 = 0;
           i1 < (tt.getNumberOfTests());
           i1++) { /*start instances of type software*/
	 // getTestSoftwarePath builds the same fixed path on every call, so each association links a
	 // different test to one software element.
	 testsoftwarepath=this.getTestSoftwarePath();
	 i1path=dt.getTestPath(i1);
	 ci=testsoft.dtSoftwareAssoc(testsoftwarepath,i1path);
	inst.addElement(ci);
}nameVector=inst;} /*end instances of type software*/
else if ((testtype.equals(settingclass)) ) { 
IBMSG_DiagUtils.DEBUG_PRINT(logfile, "      In private enumerateInstance setting\n");
  IBMSG_DiagSettings set = new IBMSG_DiagSettings(settingclass,
        cimomhandle, tt);
        // The settings helper builds the whole setting list from tt.
        nameVector=set.enumerateSettings(cimclass);
}
else if ((testtype.equals(settingfortestclass)) ) { 
IBMSG_DiagUtils.DEBUG_PRINT(logfile, "      In private enumerateInstance settingfortest\n");
  IBMSG_DiagSettingForTest setfortest = new IBMSG_DiagSettingForTest(cimomhandle,
        cimclass,logfile);
        IBMSG_DiagSettings set = new IBMSG_DiagSettings(settingclass,
              cimomhandle, tt);
              CIMObjectPath i1setpath,i1topath;	
              // Setting and test at the same index are paired, so setting i is associated with
              // test i.
              for (int  i1=0;i1<tt.getNumberOfTests(); i1++) { /*start instances of type setfortest*/
        	i1setpath=set.getSettingPath(i1);
        	i1topath=dt.getTestPath(i1);
        	ci=setfortest.settingForTest(i1setpath,i1topath);
		      inst.addElement(ci);
}
nameVector=inst; }
    // Stays null when no branch matched; enumInstances returns that null as is, while execQuery
    // turns it into an empty Vector.
    return (nameVector);

  }

  //-------------- retrieve all the keys for the Class op ----------------
  //------------ the purpose is to make up the object path for getInstance

  private Vector enumerateNames(CIMObjectPath op, boolean deep,
                                CIMClass cimclass) throws CIMException {
    // Mirrors enumerateInstances branch by branch but returns object paths. These come from the
    // helpers' path methods, given this provider's association class names, and the same null
    // cases apply.
    IBMSG_DiagUtils.DEBUG_PRINT(logfile, "   In private enumerateNames()\n");
    Vector coppath = new Vector();
    CIMValue cv = null;
    Vector nameVector = null;
    int i = 0;
    IBMSG_DiagTest dt=new IBMSG_DiagTest(this.cimomhandle,this.tt,dtclass);
    String testtype = op.getObjectName();
if (testtype.equals(dtclass)) { /*START def of testinfo for dtclass*/
  CIMObjectPath coppathi1;
	      IBMSG_DiagUtils.DEBUG_PRINT(logfile,
		"      in enumerateInstances dtclass for index " + 
		i + "\n");
  for (int i1 = 0; i1 < tt.getNumberOfTests();
           i1++) {
        // The test's own path from dt, one for each test index.
        coppathi1 = dt.getTestPath(i1);
        coppath.addElement(coppathi1);
}
  nameVector = coppath;
} 
else if (testtype.equals(dtforMSEclass)) { /*instances of type dtforMSE*/
	  IBMSG_DiagUtils.DEBUG_PRINT(logfile, "      In private enumerateInstance DiagTestForMSE\n");
          Vector bSystemElements=this.tt.enumerateDevicePaths(cimomhandle); 
          if(bSystemElements==null) return null; //case when System Element isn't supported
          IBMSG_DiagTestForMSE dtForMSE=new IBMSG_DiagTestForMSE(cimomhandle,tt);
          for(int i1=0;i1< bSystemElements.size(); i1++ ) {
              CIMObjectPath bSystemElement=(CIMObjectPath) bSystemElements.elementAt(i1);
		      IBMSG_DiagUtils.DEBUG_PRINT(logfile, "      devop is: "+bSystemElement+"\n");
              for(int i2=0;i2<tt.getNumberOfTests();i2++) {
                  CIMObjectPath dt_path=dt.getTestPath(i2);
		      		IBMSG_DiagUtils.DEBUG_PRINT(logfile, "      top is: "+dt_path+"\n");
                  // Each path is keyed by a device path and a test path; the pairs come in the
                  // same order as in the instance branch.
                  CIMObjectPath cop=dtForMSE.dtForMSEPath(dtforMSEclass,bSystemElement,dt_path);
                  coppath.addElement(cop);
		          IBMSG_DiagUtils.DEBUG_PRINT(logfile, "      cops are: "+coppath+"\n");
              }
          }
          nameVector=coppath; 
	   } /*end instances of type dtforMSE*/
      else if (testtype.equals(resultforMSEclass)) { /*start instances of type resforMSE*/
	  IBMSG_DiagUtils.DEBUG_PRINT(logfile, "      In private enumerateInstance resforMSE\n");
          IBMSG_DiagResult diagresult=new IBMSG_DiagResult(resultclass,cimomhandle);
          Vector resultpaths=diagresult.enumResultPaths(); 
          if(resultpaths==null) return null; //would mean that there are no results
          Vector devicepaths = tt.enumerateDevicePaths(cimomhandle);
          if(devicepaths==null) return null; //would mean that no system element is supported
          IBMSG_DiagResultForMSE resultforMSE=new IBMSG_DiagResultForMSE(cimclass,cimomhandle);
          CIMObjectPath coppath1=new CIMObjectPath(resultforMSEclass);
          for(int i2=0;i2<resultpaths.size();i2++)  {
              CIMObjectPath resultpath=(CIMObjectPath) resultpaths.elementAt(i2);
              for(int i3=0;i3<devicepaths.size();i3++) {
                  CIMObjectPath devicepath=(CIMObjectPath) devicepaths.elementAt(i3);
                  // resForMSEPath receives the association class name to build the path; null
                  // answers are dropped, as in the instance branch.
                  coppath1=resultforMSE.resForMSEPath(resultforMSEclass,devicepath,resultpath);
                  if(coppath1!=null) {
                      coppath.addElement(coppath1);
                  }
              }
          }
          nameVector=coppath;
         } /*end resForMSE*/
   else if (testtype.equals(resultfortestclass)) { /*start instances of type resfortest*/
	  IBMSG_DiagUtils.DEBUG_PRINT(logfile, "      In private enumerateInstance resfortest\n");
          IBMSG_DiagResult diagresult=new IBMSG_DiagResult(resultclass,cimomhandle);
          Vector resultpaths=diagresult.enumResultPaths(); 
          if(resultpaths==null) return null; //would mean that there are no results
          IBMSG_DiagResultForTest diagresultfortest=new IBMSG_DiagResultForTest(cimclass,cimomhandle);
          CIMObjectPath coppath1=new CIMObjectPath(resultfortestclass);
          for(int i2=0;i2<resultpaths.size();i2++)  {
              CIMObjectPath resultpath=(CIMObjectPath) resultpaths.elementAt(i2);
              for(int i3=0;i3<tt.getNumberOfTests();i3++) {
                  CIMObjectPath i3topath=dt.getTestPath(i3);
                  // Same pairing of every result with every test as the instance branch, giving
                  // results times tests calls, with null answers left out.
                  coppath1=diagresultfortest.resForTestPath(resultfortestclass,i3topath,resultpath);
                  if(coppath1!=null) {
                      coppath.addElement(coppath1);
                  }
              }
          }
          nameVector=coppath;
         } /*end resForTest*/
   else if (testtype.equals(testinpkgclass)) { /*start def of testinpkg*/
	IBMSG_DiagUtils.DEBUG_PRINT(logfile, "      In private enumerateInstance testinpkg\n");
		IBMSG_DiagTestInPackage tipkg = new IBMSG_DiagTestInPackage(cimclass,
              cimomhandle, tt,logfile);
        // Same helper call as the instance branch, with true instead of false.
        nameVector=tipkg.enumerateTestInPkg(testinpkgclass,dtclass,true,dt);
} 
else if (testtype.equals(resultinpkgclass)) { /*start instances of type resultinpkg*/
	IBMSG_DiagResultInPackage riPkg = new IBMSG_DiagResultInPackage(cimclass,cimomhandle, tt,logfile);
       nameVector=riPkg.enumeratePackages(resultinpkgclass,resultclass,dtclass,true);
}/*end instances of type resultinpkg*/
else if (testtype.equals(testsoftwareassocclass)) { /*start def of software*/
	    IBMSG_DiagUtils.DEBUG_PRINT(logfile, "      In private enumeratePaths software\n");
        IBMSG_DiagTestSoftwareAssoc testsoft = new IBMSG_DiagTestSoftwareAssoc(cimomhandle,cimclass,logfile);
        CIMObjectPath coppath1;
	IBMSG_DiagUtils.DEBUG_PRINT(logfile, "   In dt soft assoc\n");
        for (int i1 = 0; i1 < (tt.getNumberOfTests()); i1++) { /*start instances of type software*/
		    IBMSG_DiagUtils.DEBUG_PRINT(logfile, "   i is: "+i1+"\n");
	      // The software path and the test path are rebuilt on each pass; the software path is
	      // identical every time.
	      CIMObjectPath tsop=this.getTestSoftwarePath();
		IBMSG_DiagUtils.DEBUG_PRINT(logfile, "   tsop is: "+tsop+"\n");
	      CIMObjectPath top=dt.getTestPath(i1);
		IBMSG_DiagUtils.DEBUG_PRINT(logfile, "   top is: "+top+"\n");
	coppath1=testsoft.dtSoftwareAssocPath(testsoftwareassocclass,tsop,top);
	coppath.addElement(coppath1);}
    nameVector=coppath;} /*end def of software*/	
else if ((testtype.equals(settingclass)) ) { 
IBMSG_DiagUtils.DEBUG_PRINT(logfile, "      In private enumerateNames for setting\n");
  IBMSG_DiagSettings diagSet = new IBMSG_DiagSettings(settingclass,
        cimomhandle, tt);
	// Setting paths come straight from the settings helper.
	nameVector=diagSet.enumerateSettingPaths();
}else if ((testtype.equals(settingfortestclass)) ) {
  IBMSG_DiagSettingForTest setfortest = new IBMSG_DiagSettingForTest(cimomhandle,
        cimclass,logfile);
        IBMSG_DiagSettings set = new IBMSG_DiagSettings(settingclass,
              cimomhandle, tt);
              CIMObjectPath i1setpath,i1topath;	
              for (int  i1=0;i1<tt.getNumberOfTests(); i1++) { /*start instances of type setfortest*/
        	i1setpath=set.getSettingPath(i1);
        	i1topath=dt.getTestPath(i1);
        	// Pairs setting i with test i, matching the instance branch.
        	coppath.addElement(setfortest.settingForTestPath(settingfortestclass,i1setpath,i1topath));
		}
		nameVector=coppath;
}
    return (nameVector);

  }

  private CIMInstance getSingleInstance(CIMObjectPath op,
                                        CIMClass cimclass,
                                        boolean localOnly) throws CIMException {
	// Resolves one instance from the keys in op. For associations, reference keys are turned back
	// into object paths with utils.opFromRef, and some branches check that the referenced objects
	// exist before building. Returns null when a checked object or test cannot be found, or when
	// no branch matches.
	IBMSG_DiagUtils.DEBUG_PRINT(logfile, "   in private getSingleInstance\n");
    CIMInstance ci;
	ci=cimclass.newInstance();

    int i = 0;
    IBMSG_DiagTest dt=new IBMSG_DiagTest(this.cimomhandle,this.tt,dtclass);
    String testtype = op.getObjectName();
    if (testtype.equals(dtclass)) { /*START def of testinfo for dtclass*/
	      IBMSG_DiagUtils.DEBUG_PRINT(logfile,
                        "      in enumerateInstances dtclass for index " +
                        i + "\n");
    // The test index is read from the Name key of op, and the instance is built from that index.
    int i1=tt.getTestIndex(op,"Name");
    ci = dt.getTestInstance(cimclass,i1);
        return ci;
    }else if (testtype.equals(dtforMSEclass)) { /*instances of type dtforMSE*/
	  IBMSG_DiagUtils.DEBUG_PRINT(logfile, "      In private enumerateInstance DiagTestForMSE\n");
          CIMObjectPath bSystemElement=this.utils.opFromRef(op,"Dependent");
          // The referenced device is fetched from the CIMOM first; a null there means no
          // association instance is returned.
          CIMInstance ci2=this.cimomhandle.getInstance(bSystemElement,false);
          if(ci2==null) return null; //means that the system element doesn't exist and so neither does the dtforMSE
          CIMObjectPath dt_path=this.utils.opFromRef(op,"Antecedent");
          i=this.tt.getTestIndex(dt_path,"Name");
          if(i==255) return null; //no test matches the referenced test
          IBMSG_DiagTestForMSE dtForMSE=new IBMSG_DiagTestForMSE(cimomhandle,tt);
          ci=dtForMSE.dtForMSE(cimclass,i,bSystemElement,dt_path);
          return ci;
	   } /*end instances of type dtforMSE*/
    else if (testtype.equals(resultforMSEclass)) { /*start instances of type resforMSE*/
	  IBMSG_DiagUtils.DEBUG_PRINT(logfile, "      In private enumerateInstance resforMSE\n");
          // Both ends, the result and the device, are fetched from the CIMOM before resForMSE
          // builds the instance, and either one missing returns null.
          CIMObjectPath resultpath=this.utils.opFromRef(op,"Result");
          CIMInstance ci2=this.cimomhandle.getInstance(resultpath,false);
          if(ci2==null) return null; //means that the result doesn't exist and so neither does the resforMSE
          CIMObjectPath sysElement=this.utils.opFromRef(op,"SystemElement");
	      ci2=this.cimomhandle.getInstance(sysElement,false);
          if(ci2==null) return null; //means that the bsystemelement doesn't exist and so neither does the resforMSE
          IBMSG_DiagResultForMSE resforMSE=new IBMSG_DiagResultForMSE(cimclass,cimomhandle);
          ci=resforMSE.resForMSE(sysElement,resultpath,dtclass);
          return ci;
         } /*end resForMSE*/
        else if (testtype.equals(resultfortestclass)) { /*start instances of type resfortest*/
	  IBMSG_DiagUtils.DEBUG_PRINT(logfile, "      2 In private enumerateInstance resfortest\n");
          // The result must exist and the referenced test must resolve to a known index before
          // resForTest builds the instance.
          CIMObjectPath resultpath=this.utils.opFromRef(op,"DiagnosticResult");
          CIMInstance ci2=this.cimomhandle.getInstance(resultpath,false);
          if(ci2==null) return null; //means that the result doesn't exist and so neither does the resForTest
          CIMObjectPath testPath=this.utils.opFromRef(op,"DiagnosticTest");
          i=this.tt.getTestIndex(testPath,"Name");
          if(i==255) return null; //no test matches the referenced test
          IBMSG_DiagResultForTest resForTest=new IBMSG_DiagResultForTest(cimclass,cimomhandle);
          ci=resForTest.resForTest(testPath,resultpath);
          return ci;
         } /*end resForTest*/
    else if (testtype.equals(testinpkgclass)) { /*start def of testinpkg*/
	  IBMSG_DiagUtils.DEBUG_PRINT(logfile, "      In private enumerateInstance testinpkg\n");
			IBMSG_DiagTestInPackage tipkg = new IBMSG_DiagTestInPackage(cimclass,
              cimomhandle, tt,logfile);
              // Both ends are read from the reference keys of op under the names given here and
              // passed straight to the package helper, with no existence check.
              CIMObjectPath GCOP=this.utils.opFromRef(op,"Groupcomponent");
	      CIMObjectPath PCOP=this.utils.opFromRef(op,"PartComponent");
              ci=tipkg.testInPkg(GCOP,PCOP);
              return ci;
}/*end def of testinpkg*/
else if (testtype.equals(resultinpkgclass)) { /*start instances of type resultinpkg*/
			IBMSG_DiagResultInPackage riPkg = new IBMSG_DiagResultInPackage(cimclass,cimomhandle, tt,logfile);
	          // The package result and result ends are rebuilt from op and handed to resInPkg in
	          // that order.
	          CIMObjectPath PR=this.utils.opFromRef(op,"PackageResult");
	          CIMObjectPath R=this.utils.opFromRef(op,"Result");
       ci=riPkg.resInPkg(PR,R);	
       return ci;
}/*end instances of type resultinpkg*/
else if (testtype.equals(testsoftwareassocclass)) { /*start def of software*/
	IBMSG_DiagUtils.DEBUG_PRINT(logfile, "      In private enumerateInstance software\n");
        IBMSG_DiagTestSoftwareAssoc testsoft = new IBMSG_DiagTestSoftwareAssoc(cimomhandle,
        cimclass,logfile);
		     // The Antecedent and Dependent ends are rebuilt from op and passed to dtSoftwareAssoc
		     // in that order.
		     CIMObjectPath GCOP=utils.opFromRef(op,"Antecedent");
		     CIMObjectPath PCOP=utils.opFromRef(op,"Dependent");
	     ci=testsoft.dtSoftwareAssoc(GCOP,PCOP);
	return ci;} /*end def of software*/
else if ((testtype.equals(settingclass)) ) {
	IBMSG_DiagUtils.DEBUG_PRINT(logfile, "      In private enumerateInstance setting\n");
  IBMSG_DiagSettings set = new IBMSG_DiagSettings(settingclass,
        cimomhandle, tt);
	// The settings helper reads the keys it needs from op itself.
	ci=set.getSettings(op,cimclass);
	return ci;
}
else if ((testtype.equals(settingfortestclass)) ) { 
IBMSG_DiagUtils.DEBUG_PRINT(logfile, "      In private enumerateInstance settingfortest\n");
  IBMSG_DiagSettingForTest setfortest = new IBMSG_DiagSettingForTest(cimomhandle,
        cimclass,logfile);
        IBMSG_DiagSettings set = new IBMSG_DiagSettings(settingclass,
              cimomhandle, tt);
              CIMObjectPath i1setpath,i1topath;	
              // Only the Element end of op is read; the setting path is rebuilt from the test
              // index, so the setting end comes from the index rather than from op.
              CIMObjectPath topath=utils.opFromRef(op,"Element");
              int i1=tt.getTestIndex(topath,"Name");
              i1setpath=set.getSettingPath(i1);
              i1topath=dt.getTestPath(i1);
              ci=setfortest.settingForTest(i1setpath,i1topath);
            return ci;
}    return (null);

  }

 
  private CIMValue getpropval(CIMObjectPath op, String className, String propertyName) throws CIMException {
	      // Answers a single property read without building a whole instance. Names compare
	      // case-insensitively, and any other property or class throws CIM_ERR_NOT_SUPPORTED.
	      IBMSG_DiagUtils.DEBUG_PRINT(logfile, "in getpropval for prop "+propertyName+"\n");
    CIMValue cv = null;
    String testtype = op.getObjectName();
      	if (testtype.equals(dtclass)) { /*START def of testinfo for dtclass*/
			IBMSG_DiagUtils.DEBUG_PRINT(logfile,
										"   in class dtclass\n");
	    // The index is looked up once, before the property checks, even for properties that do not
	    // use it.
	    int i1=tt.getTestIndex(op,"Name");
		if("SystemCreationClassName".equalsIgnoreCase(propertyName)){
			// System and creation class names come from utils and depend only on the class name,
			// not on which test is asked for.
			cv=utils.getSystemCreationClassName(this.dtclass);
		}else if("SystemName".equalsIgnoreCase(propertyName)){
			cv=utils.getSystemName(this.dtclass);
		}else if("CreationClassName".equalsIgnoreCase(propertyName)){
			cv=utils.getCreationClassName(this.dtclass);
		}else if("Name".equalsIgnoreCase(propertyName)){
			  cv=new CIMValue(tt.getTestName(i1));
	    }else if("Description".equalsIgnoreCase(propertyName)){
			  // Description, StartMode and Status are read from tt without an index, so every test
			  // reports the same value for them.
			  cv=tt.getDescription();
	    }else if("ResourcesUsed".equalsIgnoreCase(propertyName)){
			cv=tt.getResourcesUsed(i1);
	    }else if("StartMode".equalsIgnoreCase(propertyName)){
		  	cv=tt.getStartMode();
	    }else if("Characteristics".equalsIgnoreCase(propertyName)){  
	      	cv=tt.getCharacteristics(i1);
	    }else if("Caption".equalsIgnoreCase(propertyName)){
		  cv=tt.getCaption(i1);
	    }else if("InstallDate".equalsIgnoreCase(propertyName)){
        	// InstallDate is always returned as null.
        	cv=null;
        }else if("OtherCharacteristics".equalsIgnoreCase(propertyName)){
        	cv=tt.getOtherCharacteristicDescription(i1);
	    }else if("IsInUse".equalsIgnoreCase(propertyName)){
		  	cv=tt.getIsInUse(i1);
	    }else if("Started".equalsIgnoreCase(propertyName)){
             cv=tt.getStarted(i1);
        }else if("Status".equalsIgnoreCase(propertyName)){
             cv=tt.getStatus();
        }else{
		            throw new CIMException("CIM_ERR_NOT_SUPPORTED");
        }
	return cv;
	}else if (testtype.equals(dtforMSEclass)) { 
          // Only the test end of the association is read; its index selects the values for the two
          // supported properties.
          CIMObjectPath dt_path=this.utils.opFromRef(op,"Antecedent");
          int i=this.tt.getTestIndex(dt_path,"Name");
          if(i==255) return null; //no test matches the referenced test
          if("isExclusiveForMSE".equalsIgnoreCase(propertyName)){
	          	cv=tt.getIsExclusiveForMSE(i);
	          }else if("EstimatedTimeOfPerforming".equalsIgnoreCase(propertyName)){
	          	cv=tt.getEstimatedTimeOfPerforming(i);
	          }else{         		
	      		throw new CIMException("CIM_ERR_NOT_SUPPORTED");
         }
          } else {
	      		throw new CIMException("CIM_ERR_NOT_SUPPORTED");
      	}
return(cv);
  } 
  
  private CIMValue setpropval(CIMObjectPath op, String className, String propertyName,CIMValue propval) throws CIMException {
	  // Only setting properties can be written. The test is found from the SettingID key, the
	  // named property goes to the matching tt setter, and that setter's value is returned.
	  IBMSG_DiagUtils.DEBUG_PRINT(logfile, "in setpropval for prop "+propertyName+"\n");

	    String testtype = op.getObjectName();
	      if (testtype.equals(settingclass)) {
	    	  String k1=utils.keyValFromOp(op,"SettingID");
	    	  // SettingID is split on '|', the first token is skipped and the second is used as
	    	  // the test name; for a key "a|b", "b" is looked up. A key with fewer than two tokens
	    	  // makes nextToken throw NoSuchElementException, which setPropertyValue turns into
	    	  // CIM_ERR_FAILED.
	    	  StringTokenizer st=new StringTokenizer(k1,"|",false);
	    	  String temp=st.nextToken();
	    	  String testName=st.nextToken();
	    	  int i=tt.getTestIndex(testName);
	    	  // Each of the six writable properties maps to its own tt setter, chosen by a
	    	  // case-insensitive name match.
	    	  if ("QuickMode".equalsIgnoreCase(propertyName)) {
	    		  return(this.tt.setQuickMode(i,propval));
			  }else if ("HaltOnError".equalsIgnoreCase(propertyName)) {
	    		  return(this.tt.setHaltOnError(i,propval));
			  }else if ("ReportSoftErrors".equalsIgnoreCase(propertyName)) {
	    		  return(this.tt.setReportSoftErrors(i,propval));
			  }else if ("ReportStatusMessages".equalsIgnoreCase(propertyName)) {
	    		  return(this.tt.setReportStatusMessages(i,propval));
			  }else if ("TestWarningLevel".equalsIgnoreCase(propertyName)) {
	    		  return(this.tt.setTestWarningLevel(i,propval));
			  }else if ("PercentOfTestCoverage".equalsIgnoreCase(propertyName)) {
		    		  return(this.tt.setPercentOfTestCoverage(i,propval));
				  }
		  }
		           // Reached for any class other than the setting class and for a setting property
		           // not in the list above.
		           throw new CIMException("CIM_ERR_NOT_SUPPORTED");
	}
/**
 * Builds the fixed path of the test software element from the five constants, so every call gives
 * an equal path with the same five keys. Any exception while adding keys becomes CIM_ERR_FAILED.
 */
public CIMObjectPath getTestSoftwarePath() throws CIMException{
			try{
			CIMObjectPath cop=new CIMObjectPath(this.testsoftwareclass);
		cop.addKey("Name",new CIMValue(this.testsoftwarename));
        cop.addKey("SoftwareElementID",new CIMValue(this.testsoftwareelementid));
        // The state and target OS values are wrapped as UnsignedInt16 key values; the name and
        // version keys are plain strings.
        cop.addKey("SoftwareElementState",new CIMValue(new UnsignedInt16(this.testsoftwareelementstate)));
        cop.addKey("TargetOperatingSystem",new CIMValue(new UnsignedInt16(this.testsoftewaretargetos)));
        cop.addKey("Version",new CIMValue(this.testsoftwareversion));
		return cop;
			}catch (Exception e){
				CIMException ce=new CIMException("CIM_ERR_FAILED");
				throw ce;
			}
}
  /**
   * main - does nothing
   * @param args - the arguments passed through from the command line
   */
  public static void main(String[] args) {
  }
}
