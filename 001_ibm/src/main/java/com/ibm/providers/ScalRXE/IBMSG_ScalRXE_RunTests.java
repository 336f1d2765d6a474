package com.ibm.providers.ScalRXE;

import com.ibm.CDMProvider.IBMSG_DiagResult;
import com.ibm.CDMProvider.IBMSG_DiagSettings;
import com.ibm.CDMProvider.IBMSG_DiagUtils;
import com.sun.wbem.cim.CIMDataType;
import com.sun.wbem.cim.CIMDateTime;
import com.sun.wbem.cim.CIMException;
import com.sun.wbem.cim.CIMInstance;
import com.sun.wbem.cim.CIMObjectPath;
import com.sun.wbem.cim.CIMValue;
import com.sun.wbem.cim.UnsignedInt16;
import com.sun.wbem.cim.UnsignedInt32;
import com.sun.wbem.cim.UnsignedInt8;
import com.sun.wbem.client.CIMOMHandle;

import java.util.ResourceBundle;
import java.util.Vector;

/*
 * Class:	IBMSG_ScalRXE_RunTests
 * Purpose:	When a TestActor or Diagnostic Provider routine
 *		runTests is called, the execution is routed through
 *		this class.  This class contains session state and
 *		other data needed to apply the settings of the test
 *		results. This class is included in the package for
 *		any Provider using the IBMSG_ScalRXE test set.
 */

public class IBMSG_ScalRXE_RunTests
{
  // TestState values
  private static final int DMTF_PASS=2;
  private static final int DMTF_FAIL=3;
  private static final int DMTF_RUNNING=4;
  // PercentComplete when a test has finished
  private static final int DMTF_COMPLETE=100;
  // statusCode values returned by the native tests
  private static final int DIAG_FAILED=0;
  private static final int DIAG_PASSED=1;
  // overall package outcome
  private static final int PACKAGE_SUCCESS=0;
  private static final int PACKAGE_FAIL=1;

  private CIMOMHandle   cimomhandle;
  private String        logfile;

  private String        dut;
  private int           testidx;
  private String        testname;
  private CIMObjectPath rop;
  private Results       r;
  private String	resultLine;
  private boolean	packageFlag=false;
  private Vector 	sv=new Vector();
  private	short	sTestWarningLevel;
  private	boolean	sReportSoftErrors;
  private	boolean	sReportStatusMessages;
  private	boolean	sHaltOnError;
  private	boolean	sQuickMode;
  private	byte	sPercentOfTestCoverage;

  private IBMSG_DiagUtils utils;

  /**
  * Constructor
  *
  * @param cimomhandle CIMOMhandle
  * @param logfile     String
  */
  public IBMSG_ScalRXE_RunTests(CIMOMHandle cimomhandle, String logfile) throws CIMException
  {
    this.cimomhandle = cimomhandle;
    this.logfile = logfile;
    this.utils = new IBMSG_DiagUtils(this.cimomhandle);
  }


  /**
  * Runs a test on the specified device.
  *
  * @param op - The CIMObjectPath of the DiagTest instance representing
  * the test to run.
  * @param sNSP - setting namespace path
  * @param rNSP - result namespace path
  * @param rCN - result class name
  * @param inParams - The vector of input parameters, where the first element
  * is a CIM ObjRef to the device for which the test is being invoked and the
  * second element is a CIM ObjRef to the DiagnosticSetting instance
  * representing the parameter settings.
  * @param outParams - The vector of output parameters, to which a CIM ObjRef
  * to the DiagnosticResult instance containing the test results is added.
  * @return the ReturnValue for runTests routine.
  * @throws a CIM exception.
  */
  public CIMValue runTest(
    CIMObjectPath op,
    String        sNSP,
    String        rNSP,
    String        rCN,
    Vector        inParams,
    Vector        outParams)
    throws CIMException
  {
    IBMSG_DiagUtils.DEBUG_PRINT(logfile,
        "   In runTest method inParams are: " + inParams + "\n");

    // The input parameters are a ref to the device and
    // a reference to the SettingClass instance.

    IBMSG_ScalRXETests tests = new IBMSG_ScalRXETests();

    // Both a device reference and a settings reference are required, so fewer than two input
    // parameters is rejected before either is read.
    int size=inParams.size();
    if (inParams.isEmpty() || size<2) {
      throw new CIMException("CIM_ERR_INVALID_PARAMETER");
    }
    //
    // extract device information
    //
    IBMSG_DiagUtils.DEBUG_PRINT(logfile,"      inParams 1 is: "
      + inParams.elementAt(0) +"\n");
    // The first parameter must be a CIMValue wrapping a CIMObjectPath, or the casts throw
    // ClassCastException.
    CIMObjectPath sop=(CIMObjectPath)(
      (CIMValue)inParams.elementAt(0)).getValue();
    dut = utils.keyValFromOp(sop,"DeviceID");
      IBMSG_DiagUtils.DEBUG_PRINT(logfile,"      dut     = " + dut + "\n");

    testidx = tests.getTestIndex(op,"Name");
      IBMSG_DiagUtils.DEBUG_PRINT(logfile,"      testidx = "
      + testidx + "\n");

    // An index of 255 is treated as an unknown test name.
    if (testidx==255)
      throw new CIMException("CIM_ERR_INVALID_PARAMETER");

    // The exclusive flag is claimed before the per-device check, so a call rejected by that check
    // must release it again before returning 2000.
    if (tests.getIsExclusive(testidx)==Boolean.TRUE)
    {
      if (tests.getExclusiveTestRunning(testidx))
        return (new CIMValue(new UnsignedInt32((long)1000)));
      tests.setExclusiveTestRunning(testidx,true);
    }
    // The MSE flag comes back wrapped in a CIMValue and must be unwrapped to a Boolean.
    if (((Boolean)((tests.getIsExclusiveForMSE(testidx)).getValue()))
      ==Boolean.TRUE)
    {
      // Return values: 1000 means the exclusive test is already running, 2000 means the device is
      // busy with a test exclusive to it, and 4000 means the device claim could not be recorded.
      if (tests.getExclusiveTestToMSERunning(testidx,dut)) {
        if (tests.getIsExclusive(testidx)==Boolean.TRUE)
          tests.setExclusiveTestRunning(testidx,false);
        return (new CIMValue(new UnsignedInt32((long)2000)));
      }
      if (tests.setExclusiveTestToMSERunning(testidx,dut,true)!=0)
        return (new CIMValue(new UnsignedInt32((long)4000)));
    }

    testname = tests.getTestName(testidx);
    // name of the requested test, kept while package members run
    String pkgName = testname;

    //
    // extract settings information
    //

    CIMObjectPath setop=(CIMObjectPath)((CIMValue)inParams.elementAt(1)).getValue();
      IBMSG_DiagUtils.DEBUG_PRINT(logfile,"         setop is: "
      + setop + "\n");
    new IBMSG_DiagSettings(sNSP,this.cimomhandle,new IBMSG_ScalRXETests());
    //
    // retrieve settings required by this test
    //
    sv=tests.getSettingSupportNames(testidx);
    // Only settings named in the support list are read. Fields for settings not listed keep
    // whatever an earlier call on this object stored.
    for (int q=0; q<sv.size(); q++) {
      if("QuickMode".equalsIgnoreCase((String)sv.elementAt(q))){
        sQuickMode=tests.getQuickMode(testidx);
      }
      if("HaltOnError".equalsIgnoreCase((String)sv.elementAt(q))){
        sHaltOnError=tests.getHaltOnError(testidx);
      }
      if("ReportSoftErrors".equalsIgnoreCase((String)sv.elementAt(q))){
        sReportSoftErrors=tests.getReportSoftErrors(testidx);
      }
      if("ReportStatusMessages".equalsIgnoreCase((String)sv.elementAt(q))){
        sReportStatusMessages=tests.getReportStatusMessages(testidx);
      }
      if("TestWarningLevel".equalsIgnoreCase((String)sv.elementAt(q))){
        sTestWarningLevel=tests.getTestWarningLevel(testidx);
      }
      if("PercentOfTestCoverage".equalsIgnoreCase((String)sv.elementAt(q))){
        sPercentOfTestCoverage=tests.getPercentOfTestCoverage(testidx);
      }
    }

    IBMSG_DiagUtils.DEBUG_PRINT(logfile,"      sv is: "
      + sv + "\n");

    //
    // if this is a package, differentiate the result set and process
    //
    if (tests.getIsPackage(testidx)==Boolean.TRUE) {
      CIMObjectPath roppkg;

      IBMSG_DiagUtils.DEBUG_PRINT(logfile,"      in IsPackage code \n");
      packageFlag = true;
      IBMSG_DiagResult pr = new IBMSG_DiagResult(rNSP,this.cimomhandle);
      // This path uses this.testname while it still holds the package name, so it must be built
      // before the loop overwrites testname.
      roppkg = pr.genResultPath(rCN,this.testname,dut);
      IBMSG_DiagUtils.DEBUG_PRINT(logfile,"      roppkg is: "
        + roppkg + "\n");

      // delete any previous run instances (for this Provider)

      pr.deleteDiagResult(roppkg);
      CIMInstance pinstance = pr.genResultInstance(testidx,dut,rCN,this.testname);
      setSettingsInResult(pinstance);
      // TestState RUNNING is only set in memory here. The package instance is written once, after
      // every member has run, with the final state.
      pinstance.setProperty("TestState",new CIMValue(new UnsignedInt16(DMTF_RUNNING)));
      pinstance.setProperty("TestStartTime",new CIMValue(new CIMDateTime()));
      pinstance.setProperty("IsPackage",new CIMValue(Boolean.TRUE));
      tests.setIsInUse(testidx,true);
      // The package index is saved because executeTest reads the testidx and testname fields,
      // which the loop overwrites for each member.
      int pkgidx=testidx;
      Vector pkgTests=new Vector();
      pkgTests = tests.getTestPackage(testidx);
      int pfail = PACKAGE_SUCCESS;
      Vector pkgVector=new Vector();
      // Element 0 of the package vector is skipped; members start at index 1, as in clearResults.
      for (int pkglp=1; pkglp < pkgTests.size(); pkglp++) {
        IBMSG_DiagUtils.DEBUG_PRINT(logfile,"      in package test loop\n");
        // Package members are stored as UnsignedInt16 test indexes.
        testidx=((UnsignedInt16)pkgTests.elementAt(pkglp)).intValue();
        testname = tests.getTestName(testidx);
        IBMSG_DiagUtils.DEBUG_PRINT(logfile,"      test is: "
          + testname + "\n");
        executeTest(rNSP,rCN,sNSP);
        // A single member that did not pass, including one with no result, fails the package, but
        // the remaining members still run.
        if (this.r == null || this.r.statusCode != DIAG_PASSED)
          pfail = PACKAGE_FAIL;
        // resultLine is a field set by executeTest, for example "<time> | name | No results
        // returned from test". After a pass it holds only the "<time> | name | " prefix.
        pkgVector.addElement(resultLine);
      }
      // The final line reads "<time> | pkgName | Package test PASSED" or "... Package Test
      // FAILED".
      String tt=(new CIMDateTime()).toString()+" | "+pkgName+" | ";
      String ttm;
      if(PACKAGE_SUCCESS==pfail){
        pinstance.setProperty("TestState", new CIMValue(new UnsignedInt16(DMTF_PASS)));
        ttm="Package test PASSED";
      }
      else {
        pinstance.setProperty("TestState", new CIMValue(new UnsignedInt16(DMTF_FAIL)));
        ttm="Package Test FAILED";
      }
      ttm=tt+ttm;
      pkgVector.addElement(ttm);
      pinstance.setProperty("TestResults", new CIMValue(pkgVector,CIMDataType.getPredefinedType(CIMDataType.STRING_ARRAY)));
      pinstance.setProperty("PercentComplete",new CIMValue(new UnsignedInt8((short)DMTF_COMPLETE)));
      CIMDateTime ctime=new CIMDateTime();
      pinstance.setProperty("TestCompletionTime", new CIMValue(ctime));
      pinstance.setProperty("TimeStamp", new CIMValue(ctime));
      cimomhandle.createInstance(roppkg,pinstance);
      tests.setIsInUse(pkgidx,false);
      CIMDataType p=new CIMDataType(rNSP);
      outParams.addElement(new CIMValue(roppkg,p));
      return(new CIMValue(new UnsignedInt32((long)0)));
    }

    //
    // execute normal test
    //
    // - issue local request for acquiring results
    // - execute test
    // - post results
    //
    executeTest(rNSP,rCN,sNSP);
    //
    // return path for result instance created.
    //
  if (r != null)
  IBMSG_DiagUtils.DEBUG_PRINT(logfile," r.tab : "
   + r.tab[0][0] + r.tab[0][1] + r.tab[0][2] + r.tab[0][3]
   + r.tab[1][0] + r.tab[1][1] + r.tab[1][2] + r.tab[1][3]
   + r.tab[2][0] + r.tab[2][1] + r.tab[2][2] + r.tab[2][3]
   + r.tab[3][0] + r.tab[3][1] + r.tab[3][2] + r.tab[3][3]
   + "\n");


    // rop is the result path left by the last executeTest call.
    CIMDataType p=new CIMDataType(rNSP);
    outParams.addElement(new CIMValue(rop,p));
    IBMSG_DiagUtils.DEBUG_PRINT(logfile,"         outParams are: "
       + outParams + "\n");
    return(new CIMValue(new UnsignedInt32((long)0)));

  }

  /**
   * Runs the test named by the testidx, testname and dut fields, writes its result instance, and
   * clears the in-use and exclusive flags. The value returned is always 0.
   */
  private CIMValue executeTest(String rNSP, String rCN, String sNSP)
                        throws CIMException {
      // In an execute test instance, it is ok to delete and old instance of
      // the result using the given rop.

    IBMSG_DiagUtils.DEBUG_PRINT(logfile,"   In executeTest method \n");
    IBMSG_DiagResult ri = new IBMSG_DiagResult(rNSP,this.cimomhandle);
    String dmtfstate ="";

    // The path is keyed by test name and device, so each package member gets its own result
    // instance.
    rop=ri.genResultPath(rCN,testname,dut);
    IBMSG_DiagUtils.DEBUG_PRINT(logfile,"      rop is: "
      + rop + "\n");

    // delete any previous run instances

    ri.deleteDiagResult(rop);

    // set up the results instance.
    // Set the TestState to running to indicate the test has
    // been started, and the time the test was started.
    // Most fields of the instance are not known until the test program
    // completes.

    CIMInstance rinstance = ri.genResultInstance(testidx,dut,rCN,testname);
    setSettingsInResult(rinstance);
    rinstance.setProperty("TestState",
      new CIMValue(new UnsignedInt16(DMTF_RUNNING)));
    rinstance.setProperty("TestStartTime",
      new CIMValue(new CIMDateTime()));

    // Set the InUse indication on the test instance.
    // The test instance is identified by the testidx array
    // element.

    IBMSG_ScalRXETests tests = new IBMSG_ScalRXETests();
    tests.setIsInUse(testidx,true);

    //
    // issue local request for acquiring results
    //
    IBMSG_DiagUtils.DEBUG_PRINT(logfile,"   In runTest, method calling test\n");
    IBMSG_DiagUtils.DEBUG_PRINT(logfile,"   dut is: " + dut + 
						" testname is: " + testname + "\n");
    // Resetting r keeps a result from an earlier run from being reused when the native call throws
    // or the index has no case.
    r = null;

    try {	
	// Only indexes 0 and 1 have a native test. Any other index leaves r null and is recorded as a
	// failure with no results.
	switch (testidx) {
        case 0:
	  r = RunScalRXETest.CheckScalRXE(dut);
	  IBMSG_DiagUtils.DEBUG_PRINT(logfile,"            return from CheckScalRXE\n");
	  break;
	case 1:
          r = RunScalRXETest.DrawScalRXE(dut);
	  IBMSG_DiagUtils.DEBUG_PRINT(logfile,"            return from DrawScalRXE\n");
	  break;
	default:	
		IBMSG_DiagUtils.DEBUG_PRINT(logfile,"******************Default switch testidx\n");
	  break;
	}
	IBMSG_DiagUtils.DEBUG_PRINT(logfile,"            r = " +  r + "\n");
    } catch (Exception e) {	
	IBMSG_DiagUtils.DEBUG_PRINT(logfile,"******************caught RunTest Exception\n");
	IBMSG_DiagUtils.DEBUG_PRINT(logfile,"Exception caught: " + e + "\n");
    }


    //
    // post results
    //
    // -  set test end time
    // -  set results an status (in TestResults)
    //    if the test failed, also set ErrorCode and ActionOnFailure
    // -  write result instance
    //

    CIMDateTime ctime = new CIMDateTime();
    rinstance.setProperty("TestCompletionTime", new CIMValue(ctime));

    Vector tsResult = new Vector();
    resultLine = (ctime.toString() + " | " + tests.getTestName(testidx) + " | ");

    rinstance.setProperty("PercentComplete",new CIMValue(new UnsignedInt8((short)DMTF_COMPLETE)));
    IBMSG_DiagUtils.DEBUG_PRINT(logfile,"            r.statusCode = " + (r == null ? "null" : Integer.toString(r.statusCode)) + "\n");

    IBMSG_DiagUtils.DEBUG_PRINT(logfile,"            processing results\n");
    // A pass stores the native testResult lines. resultLine stays as just the time and name
    // prefix.
    if (r != null && DIAG_PASSED == r.statusCode) {
       IBMSG_DiagUtils.DEBUG_PRINT(logfile,"            New section, create results\n");


       // Build box
       IBMSG_DiagUtils.DEBUG_PRINT(logfile,"            Before translate           \n");
       int h=0, w=0;
       for (int x=0; x<40; x++)
		for (int y=0; y<40; y++) {
		}

int utopleft=	0x250c;
int utopright=	0x2510;
int ubotleft=	0x2514;
int ubotright=	0x2518;
int uhorz=	0x2500;
int uvert=	0x2502;
int urvert=	0x251c;
int ulvert=	0x2524;
int udvert=	0x252c;
int uuvert=	0x2534;
int ucross=	0x253c;

int atopleft=	0xda;
int atopright=	0xbf;
int abotleft=	0xc0;
int abotright=	0xd9;
int ahorz=	0xc4;
int avert=	0xb3;

int aplus=	0x2b;
int amin=	0x2d;
int apipe=	0x7c;

	// r.tab must have at least 5 rows and 8 columns here, and at least 4 by 4 for the debug print
	// in runTest.
	r.tab[4][6] = (char)utopleft;
	r.tab[4][7] = (char)utopleft;
    IBMSG_DiagUtils.DEBUG_PRINT(logfile,"            After  translate           \n");

       rinstance.setProperty("TestResults",new CIMValue(r.testResult,
                             CIMDataType.getPredefinedType(CIMDataType.STRING_ARRAY)));
       rinstance.setProperty("TestState",new CIMValue(new UnsignedInt16(DMTF_PASS)));
       cimomhandle.createInstance(rop,rinstance);
       // Every early return clears the run flags itself, because it skips the common tail below.
       clearRunFlags(tests);
       return(new CIMValue(new UnsignedInt32((long)0)));
    }
    else if (r != null && DIAG_FAILED == r.statusCode) {
       IBMSG_DiagUtils.DEBUG_PRINT(logfile,"            r.statusCode == 0\n");
       resultLine += "No results returned from test";
       tsResult.addElement(resultLine);
       rinstance.setProperty("TestResults",new CIMValue(r.testResult,CIMDataType.getPredefinedType(CIMDataType.STRING_ARRAY)));
       rinstance.setProperty("TestState",new CIMValue(new UnsignedInt16(DMTF_FAIL)));
       cimomhandle.createInstance(rop,rinstance);
       clearRunFlags(tests);
       return(new CIMValue(new UnsignedInt32((long)0)));
    }
    else if (r == null) {
       IBMSG_DiagUtils.DEBUG_PRINT(logfile,"            return invalid test\n");
       resultLine += "No results returned from test";
       tsResult.addElement(resultLine);
       rinstance.setProperty("TestResults",new CIMValue(tsResult,CIMDataType.getPredefinedType(CIMDataType.STRING_ARRAY)));
       rinstance.setProperty("TestState",new CIMValue(new UnsignedInt16(DMTF_FAIL)));
       cimomhandle.createInstance(rop,rinstance);
       clearRunFlags(tests);
       return(new CIMValue(new UnsignedInt32((long)0)));
    }
    else {
          IBMSG_DiagUtils.DEBUG_PRINT(logfile,"about to load bundle\n");
          ResourceBundle bundle;
	  try {
              bundle = ResourceBundle.getBundle("IBMSG_ScalRXEBundle");
	  } catch (Exception e) {
	      IBMSG_DiagUtils.DEBUG_PRINT(logfile,"******************caught missing ResourceBundle\n");
              cimomhandle.createInstance(rop,rinstance);
              IBMSG_DiagUtils.DEBUG_PRINT(logfile,"failed before finish-instance set for rop: " + rop + "\n");
              return(new CIMValue(new UnsignedInt32((long)0)));
	  }


          IBMSG_DiagUtils.DEBUG_PRINT(logfile,"r.IBMerrorCode = " + r.IBMerrorCode + "\n");
          // An IBM error code of 0 counts as a pass even though the status code was not 1.
          if (r.IBMerrorCode == 0) {
             rinstance.setProperty("TestState", new CIMValue(new UnsignedInt16(DMTF_PASS)));
             Vector devv=new Vector();
             // The code is shaped as "264-<code>-000", for example "264-0-000", stored as a
             // one-element string array.
             devv.addElement("264-"+(Integer.toString(r.IBMerrorCode))+"-000");
             rinstance.setProperty("ErrorCode",new CIMValue(devv,CIMDataType.getPredefinedType(CIMDataType.STRING_ARRAY)));
             IBMSG_DiagUtils.DEBUG_PRINT(logfile,"past errorcode\n");
             try {
                // The message key is "test" plus the status, for example status 5 looks up
                // "test5", falling back to "Status returned = 5".
                resultLine=bundle.getString("test"+(Integer.toString(r.statusCode)));
             } catch (Exception e) {
                resultLine="Status returned = "+Integer.toString(r.statusCode);
             }
             tsResult.addElement(resultLine);
             rinstance.setProperty("TestResults",new CIMValue(tsResult,CIMDataType.getPredefinedType(CIMDataType.STRING_ARRAY)));
          }
          else{
              rinstance.setProperty("TestState",new CIMValue(new UnsignedInt16(DMTF_FAIL)));
              // For example, error code 12 gives "264-12-000", stored here as a single string
              // rather than an array.
              rinstance.setProperty("ErrorCode",
               new CIMValue("264-"+(Integer.toString(r.IBMerrorCode))
               +"-000",CIMDataType.getPredefinedType(CIMDataType.STRING)));

             // resultLine holds only the time and name prefix at this point.
             tsResult.addElement(resultLine);
             IBMSG_DiagUtils.DEBUG_PRINT(logfile,"Status code:"+r.statusCode+"\n");
             rinstance.setProperty("TestResults",new CIMValue(tsResult,CIMDataType.getPredefinedType(CIMDataType.STRING_ARRAY)));

             Vector actionVect=new Vector();
             rinstance.setProperty("ActionOnFailure",new CIMValue(actionVect,CIMDataType.getPredefinedType(CIMDataType.STRING_ARRAY)));

             IBMSG_DiagUtils.DEBUG_PRINT(logfile,"end of test failed block");
          }
      }

    // Only the bundle branch reaches this tail, so it alone sets TimeStamp.
    rinstance.setProperty("TimeStamp", new CIMValue(ctime));
    cimomhandle.createInstance(rop,rinstance);
    IBMSG_DiagUtils.DEBUG_PRINT(logfile,"         instance set for rop: " + rop + "\n");
    // set isInUse

    tests.setIsInUse(testidx,false);
    // set exclusiveTestRunning to false.

    if (tests.getIsExclusive(testidx)==Boolean.TRUE){
      tests.setExclusiveTestRunning(testidx,false);

    }

    if (((Boolean)((tests.getIsExclusiveForMSE(testidx)).getValue()))
             == Boolean.TRUE) {
      tests.setExclusiveTestToMSERunning(testidx,dut,false);
    }

    return(new CIMValue(new UnsignedInt32((long)0)));
  }

  /**
   * Releases the in-use, exclusive and per-device claims taken in runTest for the current testidx
   * and dut.
   */
  private void clearRunFlags(IBMSG_ScalRXETests tests) throws CIMException
  {
    tests.setIsInUse(testidx,false);
    if (tests.getIsExclusive(testidx)==Boolean.TRUE)
      tests.setExclusiveTestRunning(testidx,false);
    if (((Boolean)((tests.getIsExclusiveForMSE(testidx)).getValue()))
             == Boolean.TRUE)
      tests.setExclusiveTestToMSERunning(testidx,dut,false);
  }

  /**
  * Discontinuing a test is not supported; always returns 2.
  *
  * @param op - The CIMObjectPath of the DiagTest instance.
  * @param rNSP - result namespace path
  * @param inParams - The vector of input parameters.
  * @param outParams - The vector of output parameters.
  * @return the ReturnValue for discontinueTest routine.
  */
  public CIMValue discontinueTest(CIMObjectPath op, String rNSP,
  Vector inParams, Vector outParams) {
    IBMSG_DiagUtils.DEBUG_PRINT(logfile,"      In discontinuetest method\n");
    // Discontinuing a test is not supported, so the value returned is always 2.
    return(new CIMValue(new UnsignedInt32((long)2)));
  }

  /**
  * Deletes the result instance of the test for the device and, for a
  * package test, the result instances of the tests in the package.
  *
  * @param op - The CIMObjectPath of the DiagTest instance.
  * @param inParams - The vector of input parameters, where the first element
  * is a CIM ObjRef to the device.
  * @param outParams - The vector of output parameters.
  * @param rNSP - result namespace path
  * @param rCN - result class name
  * @return the ReturnValue for clearResults routine.
  * @throws a CIM exception.
  */
  public CIMValue clearResults(CIMObjectPath op, Vector inParams,
  Vector outParams, String rNSP, String rCN) throws CIMException {
    IBMSG_DiagUtils.DEBUG_PRINT(logfile,"      In clearResults method\n");
    IBMSG_DiagResult ir = new IBMSG_DiagResult(rNSP,this.cimomhandle);
    IBMSG_ScalRXETests tests = new IBMSG_ScalRXETests();

    String testname = utils.keyValFromOp(op,"Name");
    int testidx = tests.getTestIndex(testname);
    // The first input parameter must be a CIMValue wrapping the device CIMObjectPath.
    CIMObjectPath sop=(CIMObjectPath)((CIMValue)inParams.elementAt(0)).getValue();
    dut = utils.keyValFromOp(sop,"DeviceID");

    CIMObjectPath robj = ir.genResultPath(rCN, testname, dut);
    // The stored result's isPackage property decides whether member results are also removed.
    boolean cval = ((Boolean)cimomhandle.getProperty(robj,"isPackage").getValue()).booleanValue();
    if (cval) {
      Vector pkgTests = new Vector();
      pkgTests = tests.getTestPackage(testidx);
      // Member results are deleted before the package result, using the same path scheme as
      // executeTest.
      for (int pkglp=1; pkglp < pkgTests.size(); pkglp++) {
        CIMObjectPath doSubOp = ir.genResultPath(rCN, tests.getTestName(
        ((UnsignedInt16)pkgTests.elementAt(pkglp)).intValue()), dut);
        ir.deleteDiagResult(doSubOp);
      }
    }
    ir.deleteDiagResult(robj);
    return(new CIMValue(new UnsignedInt32((long)0)));
  }

  /**
  * setSettingsInResult
  * This method rolls out all of the Setting Support items into the result 
  * as individual properties.
  *
  * @param newInstance  CIMInstance
  */
  private void setSettingsInResult(CIMInstance newInstance)
  {
	// Only settings in the support list become properties, with values captured from the fields
	// set in runTest.
	for (int q=0; q<this.sv.size(); q++) {
		if("QuickMode".equalsIgnoreCase((String)this.sv.elementAt(q))){
			if(this.sQuickMode == false){
				newInstance.setProperty("QuickMode",
						new CIMValue(Boolean.FALSE));
			}
			else{
				newInstance.setProperty("QuickMode",
						new CIMValue(Boolean.TRUE));
			}
		}
		if("HaltOnError".equalsIgnoreCase((String)this.sv.elementAt(q))){
			if(this.sHaltOnError == false){
				newInstance.setProperty("HaltOnError",
						new CIMValue(Boolean.FALSE));
			}
			else{
				newInstance.setProperty("HaltOnError",
						new CIMValue(Boolean.TRUE));
			}
		}
		if("ReportSoftErrors".equalsIgnoreCase((String)this.sv.elementAt(q))){
			if(this.sReportSoftErrors == false){
				newInstance.setProperty("ReportSoftErrors",
						new CIMValue(Boolean.FALSE));
			}
			else{
				newInstance.setProperty("ReportSoftErrors",
						new CIMValue(Boolean.TRUE));
			}
		}
		if("ReportStatusMessages".equalsIgnoreCase((String)this.sv.elementAt(q))){
			if(this.sReportStatusMessages == false){
				newInstance.setProperty("ReportStatusMessages",
						new CIMValue(Boolean.FALSE));
			}
			else{
				newInstance.setProperty("ReportStatusMessages",
						new CIMValue(Boolean.TRUE));
			}
		}
		if("TestWarningLevel".equalsIgnoreCase((String)this.sv.elementAt(q))){
			newInstance.setProperty("TestWarningLevel",
					new CIMValue(new UnsignedInt16(this.sTestWarningLevel)));
		}
		if("PercentOfTestCoverage".equalsIgnoreCase((String)this.sv.elementAt(q))){
			// Coverage from 0 to 100 fits in the signed byte, so widening to short keeps the
			// value.
			newInstance.setProperty("PercentOfTestCoverage",
					new CIMValue(new UnsignedInt8((short)this.sPercentOfTestCoverage)));
		}
	}

  }

}
