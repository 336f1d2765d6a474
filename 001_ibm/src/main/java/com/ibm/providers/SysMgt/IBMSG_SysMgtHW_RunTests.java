/*
 * Runs system-management hardware diagnostics for CIM method calls and stores each outcome as a
 * diagnostic result instance through the CIM object manager handle. runTest finds the device ID
 * and test index from the call and claims the exclusive-run flags. It copies the test's supported
 * settings into fields, then runs either one test through executeTest or each member of a package,
 * collecting their summary lines. executeTest dispatches by index into RunSysMgtTest, fills a
 * result instance and releases the in-use and exclusive flags. Calls share state through instance
 * fields, so runTest must set dut, testidx, testname and the settings before executeTest or
 * setSettingsInResult reads them.
 */
package com.ibm.providers.SysMgt;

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

import java.util.Enumeration;
import java.util.Vector;

public class IBMSG_SysMgtHW_RunTests {

    /**
     * Set to true by runTest's package branch; while true, executeTest neither deletes nor creates
     * its own per-test result instance.
     */
    private boolean packageFlag = false;

    /**
     * Path of the result instance built by the latest executeTest; runTest hands it back in
     * outParams for a single test.
     */
    private CIMObjectPath rop;
    /**
     * Outcome of the latest executeTest; the package loop reads its FailureType after each member
     * test.
     */
    private Results testResult;
    /**
     * One summary line from the latest executeTest, either "time | name | Test PASSED/FAILED" or
     * "No results returned from test"; the package loop collects these.
     */
    private String resultString;

    private CIMOMHandle cimomhandle;
    private String logfile;
    /**
     * DeviceID key of the target; executeTest also passes it to new Integer, so it must be decimal
     * text or a NumberFormatException is thrown.
     */
    private String dut;
    /**
     * Index of the test being run; the package loop overwrites it with each member's index.
     */
    private int testidx;
    private String testname;
    /**
     * Names of the settings the current test supports; only these names decide which setting
     * fields are loaded and written into results.
     */
    private Vector sv = new Vector();
    /**
     * Setting values are updated only for names listed in sv; others keep their defaults or the
     * values from an earlier call on this object.
     */
    private short sTestWarningLevel;
    private boolean sReportSoftErrors;
    private boolean sReportStatusMessages;
    private boolean sHaltOnError;
    private boolean sQuickMode;
    private byte sPercentOfTestCoverage;

    /**
     * Only stores the handle and log path; no CIM calls are made here.
     */
    public IBMSG_SysMgtHW_RunTests(CIMOMHandle ch, String logFile)
	throws CIMException {

	cimomhandle = ch;
	logfile = logFile;
    }

    /**
     * Returns an UnsignedInt32 status: 0 when the test or package ran, 1000 when an exclusive test
     * is already running, 2000 when a test exclusive across systems is already running on this
     * device, and 4000 when that claim cannot be set. The result path is appended to outParams.
     */
    public CIMValue runTest(CIMObjectPath op, String namespace,
			    String resultNamespace, String resultClassName,
			    Vector inParams, Vector outParams)
	throws CIMException {

	try {

	    IBMSG_DiagUtils utils = new IBMSG_DiagUtils(cimomhandle);
	    
	    utils.DEBUG_PRINT(logfile, "   In runTest method inParams are: " + 
		    inParams + "\n");

	    IBMSG_SysMgtHWTests tests = new IBMSG_SysMgtHWTests();
	    
	    int s = inParams.size();
	    // At least two input parameters are required: element 0 is a reference whose DeviceID key
	    // names the device, element 1 is a settings reference.
	    if (!inParams.isEmpty() && (s >= 2)) {
		utils.DEBUG_PRINT(logfile, "      inParams 1 is: " + 
			inParams.elementAt(0) + "\n");
				
		dut = (String)(utils.keyValFromOp((CIMObjectPath)((CIMValue)inParams.elementAt(0)).getValue(),
			       "DeviceID"));
		testidx = tests.getTestIndex(op, "Name");
		// A 0xff index from getTestIndex is treated as no matching test and rejected.
		if (testidx == 0xff)
		    throw new CIMException("CIM_ERR_INVALID_PARAMETER");
	    }
	    else {
		throw new CIMException("CIM_ERR_INVALID_PARAMETER");
	    }

	    // If the exclusive flag is already held, the call returns 1000 without running; otherwise
	    // it claims the flag here, and it is released at the end of executeTest or the package
	    // branch.
	    if (tests.getIsExclusive(testidx) == Boolean.TRUE) {
		if (tests.getExclusiveTestRunning(testidx) == true)

		    return (new CIMValue(new UnsignedInt32((long)1000)));
		else

		    tests.setExclusiveTestRunning(testidx, true);
	    }

	    /* will return TRUE if it is exclusive to multiple systems */
	    if (((Boolean)tests.getIsExclusiveForMSE(testidx).getValue()) ==
		Boolean.TRUE) {

		// This second exclusivity check is kept per test index and per device.
		if (tests.getExclusiveTestToMSERunning(testidx, dut) == true)
		    return(new CIMValue(new UnsignedInt32((long)2000)));

		else {
		    // A non-zero result means the per-device claim failed, so the plain exclusive flag
		    // claimed above is released first; otherwise the test would stay locked before 4000 is
		    // returned.
		    if (tests.setExclusiveTestToMSERunning(testidx, dut, true) != 0) {
			if (tests.getIsExclusive(testidx) == Boolean.TRUE)
			    tests.setExclusiveTestRunning(testidx, false);
			return(new CIMValue(new UnsignedInt32((long)4000)));
		    }
		}
	    }

	    testname = tests.getTestName(testidx);
	    // testname is overwritten by each test of a package
	    String packageName = testname;

	    // The settings reference is only logged; the setting values come from tests below.
	    CIMObjectPath setop = (CIMObjectPath)
		((CIMValue)inParams.elementAt(1)).getValue();
	    utils.DEBUG_PRINT(logfile, "         setop is: " + setop + "\n");

	    new IBMSG_DiagSettings(namespace, cimomhandle,
				    new IBMSG_SysMgtHWTests());

	    // Loads each supported setting into its field, so setSettingsInResult can later copy the
	    // same values into every result instance.
	    sv = tests.getSettingSupportNames(testidx);
	    for (int i=0; i < sv.size(); i++) {
		if ("QuickMode".equalsIgnoreCase((String)sv.elementAt(i)))
		    sQuickMode = tests.getQuickMode(testidx);
		if ("HaltOnError".equalsIgnoreCase((String)sv.elementAt(i)))
		    sHaltOnError = tests.getHaltOnError(testidx);
		if ("ReportSoftErrors".equalsIgnoreCase((String)sv.elementAt(i)))
		    sReportSoftErrors = tests.getReportSoftErrors(testidx);
		if ("ReportStatusMessages".equalsIgnoreCase((String)sv.elementAt(i)))
		    sReportStatusMessages = tests.getReportStatusMessages(testidx);
		if ("TestWarningLevel".equalsIgnoreCase((String)sv.elementAt(i)))
		    sTestWarningLevel = tests.getTestWarningLevel(testidx);
		if ("PercentOfTestCoverage".equalsIgnoreCase((String)sv.elementAt(i)))
		    sPercentOfTestCoverage = tests.getPercentOfTestCoverage(testidx);
	    }


	    utils.DEBUG_PRINT(logfile, "      sv is: " + sv + "\n");

	    // Package path: one combined result instance is built for the package, and member tests
	    // run with packageFlag set so they skip writing their own.
	    if (tests.getIsPackage(testidx) == Boolean.TRUE) {
		Vector pkgResults = new Vector();
		utils.DEBUG_PRINT(logfile, "      in IsPackage code \n");
		packageFlag = true;

		IBMSG_DiagResult r = new IBMSG_DiagResult(resultNamespace, cimomhandle);

		// Any old package result is deleted, then a new instance is built with TestState 4 while
		// the members run.
		CIMObjectPath roppkg = r.genResultPath(resultClassName, testname, dut);
		utils.DEBUG_PRINT(logfile, "      roppkg is: " + roppkg + "\n");
		r.deleteDiagResult(roppkg);
		CIMInstance rip = r.genResultInstance(testidx, dut,
						      resultClassName, testname);
		setSettingsInResult(rip);
		rip.setProperty("TestState", new CIMValue(new UnsignedInt16(4)));
		rip.setProperty("TestStartTime", new CIMValue(new CIMDateTime()));
		rip.setProperty("IsPackage", new CIMValue(Boolean.TRUE));
		tests.setIsInUse(testidx, true);

		Vector gp = new Vector();
		gp = (Vector)tests.getTestPackage(testidx);
		int failureFlag = 0;
		int pkgidx = testidx;

		// Starts at index 1, so element 0 of the package vector is skipped; the later elements are
		// UnsignedInt16 test indices.
		for (int i = 1; i < gp.size(); i++) {
		    utils.DEBUG_PRINT(logfile, "      in package test loop\n");
		    testidx = ((UnsignedInt16)gp.elementAt(i)).intValue();
		    testname = tests.getTestName(testidx);

		    utils.DEBUG_PRINT(logfile, "      test is: " + testname + "\n");
		    executeTest(resultNamespace, resultClassName, namespace);
		    // Any member whose FailureType is not passed, aborted included, marks the whole
		    // package as failed.
		    if (testResult.FailureType != Results.FAIL_TYPE_PASSED)
			failureFlag = 1;
		    pkgResults.addElement(resultString);
		} /* for */

		CIMDateTime dt = new CIMDateTime();
		String tempstr = dt.toString() + " | " + packageName + " | ";
		// Example: two members, one passing and one failing, leave failureFlag at 1, so TestState
		// becomes 3 and the summary says "Package Test FAILED".
		if (failureFlag == 0) {
		    rip.setProperty("TestState", new CIMValue(new UnsignedInt16(2)));
		    tempstr = tempstr + "Package test PASSED";
		}
		else {
		    rip.setProperty("TestState", new CIMValue(new UnsignedInt16(3)));
		    tempstr = tempstr + "Package Test FAILED";
		}
		pkgResults.addElement(tempstr);
		// TestResults lists each member's summary line and then the package line; for two members
		// that is three strings.
		rip.setProperty("TestResults", new CIMValue(pkgResults,
				CIMDataType.getPredefinedType(22)));
		rip.setProperty("PercentComplete", new CIMValue(new UnsignedInt8((short)100)));
		CIMDateTime e = new CIMDateTime();
		rip.setProperty("TestCompletionTime", new CIMValue(e));

		rip.setProperty("TimeStamp", new CIMValue(e));
		cimomhandle.createInstance(roppkg, rip);
		// pkgidx is used because testidx now holds the last member's index, and the flags were
		// claimed for the package index.
		tests.setIsInUse(pkgidx, false);
		if (tests.getIsExclusive(pkgidx) == Boolean.TRUE)
		    tests.setExclusiveTestRunning(pkgidx, false);
		if (((Boolean)tests.getIsExclusiveForMSE(pkgidx).getValue()) ==
		    Boolean.TRUE)
		    tests.setExclusiveTestToMSERunning(pkgidx, dut, false);
		CIMDataType ropType = new CIMDataType(resultNamespace);
		outParams.addElement(new CIMValue(roppkg, ropType));

		return (new CIMValue(new UnsignedInt32((long)0)));

	    } /* not package test */

	    // Single test: executeTest creates its own instance and sets rop, which is returned below.
	    executeTest(resultNamespace, resultClassName, namespace);

	    // set value
	    CIMDataType ropType = new CIMDataType(resultNamespace);
	    outParams.addElement(new CIMValue(rop, ropType));

	} catch (CIMException e) {
	    throw e;
	} catch (Exception e) {
	    // Non-CIM exceptions are printed to standard error and the call returns 0, the same status
	    // as a completed run.
	    e.printStackTrace();
	    return (new CIMValue(new UnsignedInt32((long)0)));
	}
	return (new CIMValue(new UnsignedInt32((long)0)));
    }

    /**
     * Builds and fills the result for the test named by the testidx, testname and dut fields, and
     * then releases that test's flags. It returns 0 on every path that reaches its end.
     */
    private CIMValue executeTest(String resultNamespace, String resultClassName,
				 String settingsNamespace)
	       	throws CIMException
    {

	IBMSG_DiagUtils utils = new IBMSG_DiagUtils(cimomhandle);

	utils.DEBUG_PRINT(logfile, "   In executeTest method \n");
	IBMSG_DiagResult r = new IBMSG_DiagResult(resultNamespace, cimomhandle);

	rop = r.genResultPath(resultClassName, testname, dut);
	utils.DEBUG_PRINT(logfile, "      rop is: " + rop + "\n");
	// An old result is deleted only for a standalone run; in package mode runTest manages the
	// stored instance.
	if (!packageFlag) r.deleteDiagResult(rop);

	CIMInstance rip = r.genResultInstance(testidx, dut, resultClassName, testname);

	setSettingsInResult(rip);

	rip.setProperty("TestState", new CIMValue(new UnsignedInt16(4)));
	rip.setProperty("TestStartTime", new CIMValue(new CIMDateTime()));
	IBMSG_SysMgtHWTests tests = new IBMSG_SysMgtHWTests();
	tests.setIsInUse(testidx, true);

	utils.DEBUG_PRINT(logfile, "   In runTest, method calling test\n");
	utils.DEBUG_PRINT(logfile, "   dut is: "+ dut +" testname is: "+ testname +"\n");

	testResult = null;

	// interface with diag code
	RunSysMgtTest.init(cimomhandle);
	// Selects the service processor by the numeric device ID before any test call.
	RunSysMgtTest.setTargetedSPInstance(new Integer(dut));

	// Indices 0, 1 and 2 select BIST, VPD retrieval and the system event log.
	switch (testidx) {
	    case 0:
		testResult = RunSysMgtTest.BIST();
		break;
	    case 1:
		testResult = RunSysMgtTest.getVPD();
		break;
	    case 2:
		testResult = RunSysMgtTest.getSystemEventLog(dut);
		break;
	    default:
		break;
	};

	utils.DEBUG_PRINT(logfile, "            return from test\n");
	utils.DEBUG_PRINT(logfile, "            r.SysMgtHardwareType" +
		testResult.SysMgtHardwareType +
		"\n");

	CIMDateTime e = new CIMDateTime();
	rip.setProperty("TestCompletionTime", new CIMValue(e));

	Vector r1 = new Vector();
	rip.setProperty("PercentComplete", new CIMValue(new UnsignedInt8((short)100)));
	utils.DEBUG_PRINT(logfile, "            processing results\n");
	// An empty hardware type is read as no results. The test is then marked failed (TestState 3)
	// and the instance is created even in package mode, because this branch does not check
	// packageFlag.
	if (testResult.SysMgtHardwareType.equals("")) {
	    utils.DEBUG_PRINT(logfile, "            return invalid test\n");

	    resultString = "No results returned from test";
	    r1.addElement(resultString);		
	    Enumeration eResult = testResult.details.elements();
	    while (eResult.hasMoreElements())
		r1.addElement( eResult.nextElement() );

	    rip.setProperty("TestResults", new CIMValue(r1,
				CIMDataType.getPredefinedType(22)));
	    rip.setProperty("TestState", new CIMValue(new UnsignedInt16(3)));

	    cimomhandle.createInstance(rop, rip);
	    tests.setIsInUse(testidx, false);
	    if (tests.getIsExclusive(testidx) == Boolean.TRUE)
		tests.setExclusiveTestRunning(testidx, false);
	    if (((Boolean)tests.getIsExclusiveForMSE(testidx).getValue()) ==
		Boolean.TRUE)
		tests.setExclusiveTestToMSERunning(testidx, dut, false);
	    return (new CIMValue(new UnsignedInt32((long)0)));

	}
	Enumeration eResult = testResult.details.elements();
	while (eResult.hasMoreElements())
	    r1.addElement( eResult.nextElement() );
	rip.setProperty("TestResults", new CIMValue(r1,
				CIMDataType.getPredefinedType(22)));

	// Example: a passing test named BIST gives "<completion time> | BIST | Test PASSED".
	resultString = e.toString() + " | " + testname + " | " +
	    ((testResult.FailureType == Results.FAIL_TYPE_PASSED) ? "Test PASSED" : "Test FAILED");
	utils.DEBUG_PRINT(logfile, " past TestResults\n");
	utils.DEBUG_PRINT(logfile, " r.FailureType = " + Integer.toString(testResult.FailureType));

	// A passed result stores ErrorCode as a one-element array "FunctionCode-FailureType-DevID" and
	// TestState 2; for instance, FunctionCode 12 and DevID 3 give "12-<FailureType>-3".
	if (testResult.FailureType == Results.FAIL_TYPE_PASSED) {
	    utils.DEBUG_PRINT(logfile, " in r.FAIL_TYPE_PASSED\n");

	    Vector e_codes = new Vector();
	    e_codes.addElement(Integer.toString(testResult.FunctionCode) +
		    "-" + Integer.toString(testResult.FailureType) + "-" +
		    Integer.toString(testResult.DevID));
	    rip.setProperty("ErrorCode", new CIMValue(e_codes,
			    CIMDataType.getPredefinedType(22)));

	    rip.setProperty("TestState", new CIMValue(new UnsignedInt16(2)));
	    utils.DEBUG_PRINT(logfile, " past TestState\n");
	    utils.DEBUG_PRINT(logfile, "past errorcode setProp, Result was PASS\n");

	}
	else if (testResult.FailureType == Results.FAIL_TYPE_ABORTED) {

	    // An aborted result stores the same ErrorCode array and TestState 1.
	    Vector e_codes = new Vector();
	    e_codes.addElement(Integer.toString(testResult.FunctionCode) + "-" +
			       Integer.toString(testResult.FailureType) + "-" +
			       Integer.toString(testResult.DevID));
	    rip.setProperty("ErrorCode", new CIMValue(e_codes,
			    CIMDataType.getPredefinedType(22)));
	    rip.setProperty("TestState", new CIMValue(new UnsignedInt16(1)));
	    utils.DEBUG_PRINT(logfile, " past TestState\n");
	    utils.DEBUG_PRINT(logfile, "past errorcode setProp, Result was Aborted\n");

	}
	else {
	    // Any other FailureType counts as failed: TestState 3 and ErrorCode as a single string
	    // rather than an array, plus DeviceLocation and the ActionOnFailure list.
	    rip.setProperty("TestState", new CIMValue(new UnsignedInt16(3)));

	    rip.setProperty("DeviceLocation", new CIMValue(testResult.DeviceLocation,
			    CIMDataType.getPredefinedType(8)));
	    rip.setProperty("ErrorCode", new CIMValue(Integer.toString(testResult.FunctionCode) +
			    "-" + Integer.toString(testResult.FailureType) + "-" +
			       Integer.toString(testResult.DevID),
			    CIMDataType.getPredefinedType(8)));
	    rip.setProperty("ActionOnFailure", new CIMValue(testResult.ActionOnFailure,
			    CIMDataType.getPredefinedType(22)));

	    utils.DEBUG_PRINT(logfile, "\nend of test failed block");
	} /* test failed */

	rip.setProperty("TimeStamp", new CIMValue(e));

	// In package mode the filled instance is dropped; only its summary line reaches the package
	// result.
	if (!packageFlag) {
	    utils.DEBUG_PRINT(logfile, "         instance set for rop: " + rop + "\n");
	    cimomhandle.createInstance(rop, rip);
	}
	// The flags are released for this test's index, matching the claims made in runTest for a
	// standalone run.
	tests.setIsInUse(testidx, false);
	if (tests.getIsExclusive(testidx) == Boolean.TRUE) {
	    tests.setExclusiveTestRunning(testidx, false);
	}
	if (((Boolean)tests.getIsExclusiveForMSE(testidx).getValue()) ==
	    Boolean.TRUE)
	    tests.setExclusiveTestToMSERunning(testidx, dut, false);

	return (new CIMValue(new UnsignedInt32((long)0)));
    }

    /**
     * Only settings named in sv are written, each using the value runTest cached, so runTest's
     * settings loop must run first.
     */
    private void setSettingsInResult(CIMInstance rip) 
    {
	// Writes the supported settings into the result instance rip.

	for (int i=0; i < sv.size(); i++) {
	    if ("QuickMode".equalsIgnoreCase((String)sv.elementAt(i))) {
		if ( sQuickMode == false )
		    rip.setProperty("QuickMode", new CIMValue(Boolean.FALSE));
		else
		    rip.setProperty("QuickMode", new CIMValue(Boolean.TRUE));
	    }
	    if ("HaltOnError".equalsIgnoreCase((String)sv.elementAt(i))) {
		if ( sHaltOnError == false )
		    rip.setProperty("HaltOnError", new CIMValue(Boolean.FALSE));
		else
		    rip.setProperty("HaltOnError", new CIMValue(Boolean.TRUE));
	    }
	    if ("ReportSoftErrors".equalsIgnoreCase((String)sv.elementAt(i))) {
		if ( sReportSoftErrors == false )
		    rip.setProperty("ReportSoftErrors", new CIMValue(Boolean.FALSE));
		else
		    rip.setProperty("ReportSoftErrors", new CIMValue(Boolean.TRUE));
	    }
	    if ("ReportStatusMessages".equalsIgnoreCase((String)sv.elementAt(i))) {
		if ( sReportStatusMessages == false )  
		    rip.setProperty("ReportStatusMessages", new CIMValue(Boolean.FALSE));
		else
		    rip.setProperty("ReportStatusMessages", new CIMValue(Boolean.TRUE));
	    }
	    if ("TestWarningLevel".equalsIgnoreCase((String)sv.elementAt(i)))
		rip.setProperty("TestWarningLevel", new CIMValue(new UnsignedInt16(sTestWarningLevel)));
	    if ("PercentOfTestCoverage".equalsIgnoreCase((String)sv.elementAt(i)))
		rip.setProperty("PercentOfTestCoverage", new CIMValue(new UnsignedInt8((short)sPercentOfTestCoverage)));

	}
    }

    /**
     * The result name comes from the Name key of op and the device from the DeviceID key of input
     * element 0; the dut field is overwritten. Non-CIM exceptions become CIM_ERR_FAILED.
     */
    public CIMValue clearResults(CIMObjectPath op, Vector inParams,
					   Vector outParams,
					   String resultNamespace,
					   String resultClassName)
									    throws CIMException {
	try {
	    IBMSG_DiagUtils utils = new IBMSG_DiagUtils(cimomhandle);
	    utils.DEBUG_PRINT(logfile, "      In clearResults method\n");

	    IBMSG_DiagResult r = new IBMSG_DiagResult(resultNamespace, cimomhandle);

	    String className = utils.keyValFromOp(op, "Name");

	    dut = (String)(utils.keyValFromOp((CIMObjectPath)((CIMValue)inParams.elementAt(0)).getValue(),
				"DeviceID"));

	    r.deleteDiagResult(r.genResultPath(resultClassName,
					       className, dut));

	} catch (CIMException e) {
	    throw e;
	} catch (Exception e) {
	    throw new CIMException("CIM_ERR_FAILED");
	}
	return (new CIMValue(new UnsignedInt32((long)0)));
    }
    
    /**
     * Ignores its arguments, stops nothing and returns status 2.
     */
    public CIMValue discontinueTest(CIMObjectPath op, String namespace,
					      Vector inParams,
					      Vector outParams) {
	return (new CIMValue(new UnsignedInt32((long)2)));
    }
}
