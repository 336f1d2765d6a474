/*
 * Runs USB CD-ROM diagnostic tests for a CIM provider and saves each outcome as a CIM result
 * instance. runTest reads the device and settings references, claims the exclusive-run flags and
 * copies the supported settings into fields. It then runs one test through executeTest, or runs
 * each member of a package through executeTest and writes a summary instance. executeTest calls
 * the native test, turns status and action codes into bundle messages and stores the instance at
 * rop. The fields testidx, testname, dut, results and resultString carry state between these
 * calls, so runTest must set them before each executeTest. clearResults deletes stored results,
 * including the results of package members.
 */
package com.ibm.providers.UsbCdrom;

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

public class IBMSG_UsbCdrom_RunTests {
    // Declare internal variables
	private short sTestWarningLevel;
	/**
	 * The setting fields are written only for names in sv, and setSettingsInResult reads them for
	 * the same names; a name missing from sv leaves its field at the value from an earlier call.
	 */
	private boolean sReportSoftErrors;
	private boolean sReportStatusMessages;
	private boolean sHaltOnError;
	private boolean sQuickMode;
	private byte sPercentOfTestCoverage;

    private CIMOMHandle cimomhandle;
	private IBMSG_DiagUtils utils;
    private String logfile;
	private String dut;
	/**
	 * Index of the test being run. During a package run it is changed to each member, then
	 * restored from pkgTestIdx so clearTestFlags releases the package's own flags.
	 */
	private int testidx;
	private String testname;
    /**
     * Path of the last result instance written by executeTest; for a single test runTest returns
     * it in outParams.
     */
    private CIMObjectPath rop;
    /**
     * Result of the most recent native call. executeTest sets it to null before the call, so
     * runTest only sees the outcome of that test.
     */
    private Results results;
    /**
     * After executeTest it holds the last message line built, or only the "date | name | " prefix
     * when no bundle lookup succeeded; runTest collects it per package member.
     */
    private String resultString;
    private boolean packageFlag = false;
    private Vector sv = new Vector();  /* names of the settings supported by the current test */

    /**
     * Keeps the handle and log file for all later calls; the utils helper is built on the same
     * handle.
     */
    public IBMSG_UsbCdrom_RunTests(CIMOMHandle handle, String file) throws CIMException {
        cimomhandle = handle;
        logfile = file;
        utils = new IBMSG_DiagUtils(handle);
    }

  /**
   * * Name: runTest
   * *
   * * Description: executes a Usb CD ROM test.
   * **/

  public CIMValue runTest(CIMObjectPath cop, String settingNamespace, String resultNamespace,
  						  String resultKey, Vector inParams, Vector outParams) throws CIMException {

    IBMSG_UsbCdromTests td = new IBMSG_UsbCdromTests();
	int inParamSize = inParams.size();

	// Index 0 must hold the device reference and index 1 the settings reference, so fewer than two
	// parameters is rejected.
	if(inParams.isEmpty() || (inParamSize < 2)) {
      throw new CIMException("CIM_ERR_INVALID_PARAMETER");
    }

	// Get DUT reference from the input parameters ##DeviceID property from key##
	CIMObjectPath dutpath = (CIMObjectPath) ((CIMValue) inParams.elementAt(0)).getValue();
	dut = utils.keyValFromOp(dutpath, "DeviceID");

	// Get test index or throw exception if not found ##Name from key##
	testidx = td.getTestIndex(cop,"Name");
    // 255 is the value getTestIndex gives for a test name it does not recognise.
    if(testidx == 255){
      throw new CIMException("CIM_ERR_INVALID_PARAMETER");
    }

    // check if exclusive test is already running
    if(td.getIsExclusive(testidx) == Boolean.TRUE) {
      // Return code 1000 reports a conflict with a running exclusive test; otherwise the flag is
      // claimed so a second call on the same test gets 1000.
      if(td.getExclusiveTestRunning(testidx)) {
        return new CIMValue(new UnsignedInt32(1000)); // return exclusive conflict
      }
	  else{
	    td.setExclusiveTestRunning(testidx,true);
	  }
    }
	// check if exclusive for MSE test already running
    if((Boolean)td.getIsExclusiveForMSE(testidx).getValue() == Boolean.TRUE) {
      // 2000 reports that a test exclusive for this device is already running; 4000 is returned
      // when the flag cannot be set.
      if(td.getExclusiveTestToMSERunning(testidx, dut)) {
        return new CIMValue(new UnsignedInt32(2000));
      }
	  else{
		int rc = td.setExclusiveTestToMSERunning(testidx, dut, true);
		if(rc != 0) {
		//return "test pending" if failed to set setExclusiveTestRunning to TRUE.
		  return new CIMValue(new UnsignedInt32(4000));
		}
	  }
	}
	// Get name of test to run ##Name property##
    testname = td.getTestName(testidx);
    // The package name and index are saved because the package loop below overwrites testname and
    // testidx.
    String pkgTestName = testname;
    int pkgTestIdx = testidx;

    // Get settings object ##Setting property##
    CIMObjectPath settings = (CIMObjectPath) ((CIMValue) inParams.elementAt(1)).getValue();

    // get settings for each item in supported names
    // will be in respective types on return
    IBMSG_DiagSettings testSettings = new IBMSG_DiagSettings(settingNamespace,cimomhandle,new IBMSG_UsbCdromTests());
    sv = td.getSettingSupportNames(testidx);

    // Each supported name is matched without regard to case and pulls only its own value from td.
    for(int i=0; i < sv.size(); i++) {
	  if("QuickMode".equalsIgnoreCase((String) sv.elementAt(i))){
	    sQuickMode = td.getQuickMode(testidx); }

	  if("HaltOnError".equalsIgnoreCase((String) sv.elementAt(i))){
	    sHaltOnError = td.getHaltOnError(testidx); }

		if("ReportSoftErrors".equalsIgnoreCase((String) sv.elementAt(i))){
	    sReportSoftErrors = td.getReportSoftErrors(testidx); }

		if("ReportStatusMessages".equalsIgnoreCase((String) sv.elementAt(i))){
	    sReportStatusMessages = td.getReportStatusMessages(testidx); }

		if("TestWarningLevel".equalsIgnoreCase((String) sv.elementAt(i))){
	    sTestWarningLevel = td.getTestWarningLevel(testidx); }

		if("PercentOfTestCoverage".equalsIgnoreCase((String) sv.elementAt(i))){
	    sPercentOfTestCoverage = td.getPercentOfTestCoverage(testidx); }
	}

    // Check if test is a package test to initiate multiple tests
    if(td.getIsPackage(testidx) == Boolean.TRUE) {
      packageFlag = true;

      // Generate result instance for package containing only start time, completion is after all tests are run
      IBMSG_DiagResult diagResult = new IBMSG_DiagResult(resultNamespace, cimomhandle);
      // Any old result at the same path is deleted first so createInstance below can store a fresh
      // one.
      CIMObjectPath diagres = diagResult.genResultPath(resultKey, testname, dut);
      diagResult.deleteDiagResult(diagres);

      CIMInstance result = diagResult.genResultInstance(testidx, dut, resultKey, testname);

	  setSettingsInResult(result);

      // 4 marks RUNNING; the value is replaced with 2 or 3 before the instance is stored.
      result.setProperty("TestState", new CIMValue(new UnsignedInt16(4)));/* 4: RUNNING */
      result.setProperty("TestStartTime", new CIMValue(new CIMDateTime()));
      result.setProperty("IsPackage", new CIMValue(Boolean.TRUE));

      td.setIsInUse(testidx,true);

      Vector testResults = new Vector();
      boolean fail = false;
      Vector pkgTests = td.getTestPackage(testidx);
      // Element 0 of the package vector is skipped; the rest are UnsignedInt16 test indices. For
      // example [p, 0, 2] runs test 0 and then test 2.
      for(int i = 1; i < pkgTests.size(); i++) {

        // set test index to pkg test and execute
        testidx = ((UnsignedInt16) pkgTests.elementAt(i)).intValue();
        testname = td.getTestName(testidx);

        executeTest(resultNamespace,resultKey, settingNamespace);

        // if any test fails then set pkg test as fail
        if(results == null || results.statusCode != 1) {
          fail = true;
        }
        // get results from executeTest();
        testResults.addElement(resultString);
      }

	  // The summary line reads "<time> | <package name> | Package test PASSED/FAILED" and is
	  // appended after the member lines.
	  String Note =  (new CIMDateTime()).toString() +" | "+ pkgTestName +" | ";

      // set all results for package test
      if(fail == false) {
        result.setProperty("TestState", new CIMValue(new UnsignedInt16(2))); /* 2: PASS_COMPLETE */
		Note += "Package test PASSED";
      } else {
		result.setProperty("TestState", new CIMValue(new UnsignedInt16(3))); /* 3: FAIL_COMPLETE */
		Note += "Package Test FAILED";
	  }

	  testResults.addElement(Note);

      result.setProperty("TestResults", new CIMValue(testResults, CIMDataType.getPredefinedType(22)));
      result.setProperty("PercentComplete", new CIMValue(new UnsignedInt8((short) 100)));

      CIMDateTime date = new CIMDateTime();
      result.setProperty("TestCompletionTime", new CIMValue(date));
      result.setProperty("TimeStamp", new CIMValue(date));
      cimomhandle.createInstance(diagres, result);

      // Member flags were released inside executeTest, so only the package index is cleared here.
      testidx = pkgTestIdx;
      clearTestFlags(td);
	  CIMDataType t = new CIMDataType(resultNamespace);
	  outParams.addElement(new CIMValue(diagres,t));
      return new CIMValue(new UnsignedInt32(0));
    }

    else {
      // A single test returns 0 and puts rop in outParams. Conflicts were reported earlier through
      // the return value.
      executeTest(resultNamespace,resultKey,settingNamespace);
	  CIMDataType t = new CIMDataType(resultNamespace);
      outParams.addElement(new CIMValue(rop,t));
      return new CIMValue(new UnsignedInt32(0));
    }

  }

  /**
   * * Name: executeTest
   * *
   * * Description: executes a Usb CD ROM test and generates the result instance.
   * **/
  private CIMValue executeTest(String resultNamespace, String resultKey, String settingNamespace) throws CIMException {
	// Generate result parent instance from supplied settings object
    IBMSG_DiagResult diagResult = new IBMSG_DiagResult(resultNamespace, cimomhandle);
	String Note = "";

 // Get reference to result path
    rop = diagResult.genResultPath(resultKey, testname, dut);

	// Attempt to delete any existing instance
    diagResult.deleteDiagResult(rop);

	// Create instance with required fields initialized
    CIMInstance result = diagResult.genResultInstance(testidx, dut, resultKey, testname);
	setSettingsInResult(result);

	// State 4 stays in the stored instance when the bundle cannot load or testidx is not 0, 1 or
	// 2, because no later step replaces it.
	result.setProperty("TestState", new CIMValue(new UnsignedInt16(4)));
    result.setProperty("TestStartTime", new CIMValue(new CIMDateTime()));

 // Call test
    IBMSG_UsbCdromTests td = new IBMSG_UsbCdromTests();
    td.setIsInUse(testidx,true);
	results = null;
    IBMSG_DiagUtils.DEBUG_PRINT(logfile,"Calling cdromTest #"+testidx+"\n");
    // The native call blocks until the test ends. It may return null, which is handled below as a
    // failure.
    results = RunUsbMassTests.usbMassTests(dut, testidx);
    IBMSG_DiagUtils.DEBUG_PRINT(logfile,"Returned from cdromTest #"+testidx+"\n");

    // Determine test completion time and percent complete
    CIMDateTime date = new CIMDateTime();
    result.setProperty("TestCompletionTime", new CIMValue(date));
    // This prefix starts the line for this test; the message branches below replace resultString.
    resultString = date.toString() + " | " + td.getTestName(testidx) + " | ";
    result.setProperty("PercentComplete", new CIMValue(new UnsignedInt8((short) 100)));

	ResourceBundle messages;
    IBMSG_DiagUtils.DEBUG_PRINT(logfile,"            processing results\n");
    IBMSG_DiagUtils.DEBUG_PRINT(logfile,"about to load bundle\n");
    try {
       // If the bundle is missing, the instance is stored without TestResults or TimeStamp, the
       // flags are cleared and 0 is returned.
       messages = ResourceBundle.getBundle("com.ibm.providers.UsbCdrom.IBMSG_UsbCdromBundle");
      }
    catch (Exception u) {
      /* Message bundle is missing: store the result instance as it is and return */
      IBMSG_DiagUtils.DEBUG_PRINT(logfile,"******************caught missing ResourceBundle\n");
        {
	       cimomhandle.createInstance(rop, result);
           IBMSG_DiagUtils.DEBUG_PRINT(logfile,"failed before finish-instance set for rop: "+rop+"\n");
           clearTestFlags(td);
           return new CIMValue(new UnsignedInt32(0));
        }
      }
    IBMSG_DiagUtils.DEBUG_PRINT(logfile,"Bundle loaded\n");

	Vector messageAtFailure = new Vector();
	  // A null native result is stored as FAIL (3) with a "No results returned" line.
	  if (results == null) {
      IBMSG_DiagUtils.DEBUG_PRINT(logfile,"            return invalid test\n");
      resultString += "No results returned from test";
      messageAtFailure.addElement(resultString);
      result.setProperty("TestResults", new CIMValue(messageAtFailure, CIMDataType.getPredefinedType(22)));
      result.setProperty("TestState", new CIMValue(new UnsignedInt16(3)));
      cimomhandle.createInstance(rop, result);
      clearTestFlags(td);
      return new CIMValue(new UnsignedInt32(0));
    }

    // Only test indices 0, 1 and 2 get messages; any other index is stored without TestResults.
    switch(testidx) {

	// parse the test results into messages for the result instance

		case 0:

			// Status 1 means pass. The lines come from keys general3, general6 and general5 plus
			// "mediaType" and the code, for example mediaType 2 gives key mediaType2. A missing
			// key stops the lines that follow but keeps those already added.
			if(results.statusCode == 1) {
			try {
				resultString = messages.getString("general" + Integer.toString(3));
				messageAtFailure.addElement(resultString);

				resultString = messages.getString("general" + Integer.toString(6));
				messageAtFailure.addElement(resultString);

				resultString = messages.getString("general" + Integer.toString(5));
				resultString += ": " + messages.getString("mediaType" + Integer.toString(results.mediaType));
				messageAtFailure.addElement(resultString);
				} catch(Exception e) { }

			result.setProperty("TestResults", new CIMValue(messageAtFailure, CIMDataType.getPredefinedType(22)));
			result.setProperty("TestState", new CIMValue(new UnsignedInt16(2)));

			} else {
							// On failure the message key is "status" plus statusCode and the
							// action key is "action" plus actionCode; for example status 5 and
							// action 7 look up status5 and action7.
							Vector action = new Vector();
						try {
						   	resultString = messages.getString("status" + Integer.toString(results.statusCode));
							messageAtFailure.addElement(resultString);

							resultString = messages.getString("action" + Integer.toString(results.actionCode));
							action.addElement(resultString);
							} catch(Exception e) {				 }
						result.setProperty("ActionOnFailure", new CIMValue(action, CIMDataType.getPredefinedType(22)));
						result.setProperty("TestResults", new CIMValue(messageAtFailure, CIMDataType.getPredefinedType(22)));
						result.setProperty("TestState", new CIMValue(new UnsignedInt16(3)));
			}
		break;

		case 1:
			if(results.statusCode == 1) {
						try {
						   	result.setProperty("TestState", new CIMValue(new UnsignedInt16(2)));
							resultString = messages.getString("general" + Integer.toString(3));
							messageAtFailure.addElement(resultString);
							} catch(Exception e) {				 }
						result.setProperty("TestResults", new CIMValue(messageAtFailure, CIMDataType.getPredefinedType(22)));
		} else {
							Vector action = new Vector();
						try {
						   	// TestState is set before the lookups, so the instance is FAIL even
						   	// when a key is missing.
						   	result.setProperty("TestState", new CIMValue(new UnsignedInt16(3)));

						   	resultString = messages.getString("status" + Integer.toString(results.statusCode));
							messageAtFailure.addElement(resultString);

							resultString = messages.getString("action" + Integer.toString(results.actionCode));
							action.addElement(resultString);
							} catch(Exception e) {				 }
						result.setProperty("ActionOnFailure", new CIMValue(action, CIMDataType.getPredefinedType(22)));
						result.setProperty("TestResults", new CIMValue(messageAtFailure, CIMDataType.getPredefinedType(22)));

					}
		break;
		case 2:

			if(results.statusCode == 1) {
						try {
						   	result.setProperty("TestState", new CIMValue(new UnsignedInt16(2)));
							// Test 2 reports its pass with message general1 instead of general3.
							resultString = messages.getString("general" + Integer.toString(1));
							messageAtFailure.addElement(resultString);
							} catch(Exception e) { }
				result.setProperty("TestResults", new CIMValue(messageAtFailure, CIMDataType.getPredefinedType(22)));
						} else {
							Vector action = new Vector();
						try {
						   	result.setProperty("TestState", new CIMValue(new UnsignedInt16(3)));
							resultString = messages.getString("status" + Integer.toString(results.statusCode));
							messageAtFailure.addElement(resultString);
							resultString = messages.getString("action" + Integer.toString(results.actionCode));
							action.addElement(resultString);
							} catch(Exception e) {				}
						result.setProperty("ActionOnFailure", new CIMValue(action, CIMDataType.getPredefinedType(22)));
						result.setProperty("TestResults", new CIMValue(messageAtFailure, CIMDataType.getPredefinedType(22)));
					}
		break;

		default: break;
}
	  // TimeStamp uses the same value as TestCompletionTime.
	  result.setProperty("TimeStamp", new CIMValue(date));
      cimomhandle.createInstance(rop, result);
      IBMSG_DiagUtils.DEBUG_PRINT(logfile,"         instance set for rop: "+rop+"\n");

    // Releases the in-use and exclusive flags for this test index, so a package member does not
    // block later runs.
    td.setIsInUse(testidx,false);

	 // reset exclusive flags if needed
    if(td.getIsExclusive(testidx) == Boolean.TRUE) {
        td.setExclusiveTestRunning(testidx,false);
    }
    if((Boolean)td.getIsExclusiveForMSE(testidx).getValue() == Boolean.TRUE) {
	  td.setExclusiveTestToMSERunning(testidx, dut, false);
    }
    return new CIMValue(new UnsignedInt32(0));
  }

  /**
   * Releases the flags for the current testidx; callers must restore testidx first.
   */
  private void clearTestFlags(IBMSG_UsbCdromTests td) throws CIMException {
    td.setIsInUse(testidx,false);
    if(td.getIsExclusive(testidx) == Boolean.TRUE) {
        td.setExclusiveTestRunning(testidx,false);
    }
    if((Boolean)td.getIsExclusiveForMSE(testidx).getValue() == Boolean.TRUE) {
	  td.setExclusiveTestToMSERunning(testidx, dut, false);
    }
  }

  /**
   * Only names in sv are written, so a result holds just the settings its test supports; Boolean
   * fields become TRUE or FALSE.
   */
  private void setSettingsInResult(CIMInstance result) {
	for(int i = 0; i < sv.size(); i++) {
	  if("QuickMode".equalsIgnoreCase((String) sv.elementAt(i))){
		if(sQuickMode != false) { result.setProperty("QuickMode", new CIMValue(Boolean.TRUE)); }
        else { result.setProperty("QuickMode", new CIMValue(Boolean.FALSE)); }}

	  if("HaltOnError".equalsIgnoreCase((String) sv.elementAt(i))){
		if(sHaltOnError != false) { result.setProperty("HaltOnError", new CIMValue(Boolean.TRUE)); }
        else { result.setProperty("HaltOnError", new CIMValue(Boolean.FALSE)); }}

		if("ReportSoftErrors".equalsIgnoreCase((String) sv.elementAt(i))){
		if(sReportSoftErrors != false) { result.setProperty("ReportSoftErrors", new CIMValue(Boolean.TRUE)); }
        else { result.setProperty("ReportSoftErrors", new CIMValue(Boolean.FALSE)); }}

		if("ReportStatusMessages".equalsIgnoreCase((String) sv.elementAt(i))){
		if(sReportStatusMessages != false) { result.setProperty("ReportStatusMessages", new CIMValue(Boolean.TRUE)); }
        else { result.setProperty("ReportStatusMessages", new CIMValue(Boolean.FALSE)); }}

		if("TestWarningLevel".equalsIgnoreCase((String) sv.elementAt(i))){
	    result.setProperty("TestWarningLevel", new CIMValue(new UnsignedInt16(sTestWarningLevel))); }

		if("PercentOfTestCoverage".equalsIgnoreCase((String) sv.elementAt(i))){
		result.setProperty("PercentOfTestCoverage", new CIMValue(new UnsignedInt8(sPercentOfTestCoverage))); }
    }

  }//end of setSettingsInResult

  /**
   * The test name comes from the Name key of cop and the device from inParams index 0. A package
   * result removes its members' results from element 1 on, and then its own result.
   */
  public CIMValue clearResults(CIMObjectPath cop, Vector inParams, Vector outParams, String resultNamespace, String resultKey) throws CIMException {
    IBMSG_DiagUtils.DEBUG_PRINT(logfile, "      In clearResults method\n");
    IBMSG_DiagResult res = new IBMSG_DiagResult(resultNamespace, cimomhandle);
    IBMSG_UsbCdromTests td = new IBMSG_UsbCdromTests();

	String tname = utils.keyValFromOp(cop, "Name");
	int tidx = td.getTestIndex(tname);

	CIMObjectPath dev = (CIMObjectPath) ((CIMValue) inParams.elementAt(0)).getValue();
    dut = utils.keyValFromOp(dev, "DeviceID");
    // Generate test result instance path
    CIMObjectPath cop2 = res.genResultPath(resultKey, tname, dut);
	if(((Boolean) cimomhandle.getProperty(cop2, "isPackage").getValue()).equals(true)) {
      // get package tests to iterate and delete test results (except package test)
	  Vector pkgTests = td.getTestPackage(tidx);
	  for(int i = 1; i < pkgTests.size(); i++) {
		CIMObjectPath pkgPath = res.genResultPath(resultKey, td.getTestName(((UnsignedInt16) pkgTests.elementAt(i)).intValue()), dut);
		res.deleteDiagResult(pkgPath);
      }
    }
    res.deleteDiagResult(cop2);
    return new CIMValue(new UnsignedInt32(0)); /* 0: CompletedWithNoError */
  }

  /**
   * * Name: discontinueTest
   * *
   * * Description: discontinuing a test is not supported.
   * **/
  public CIMValue discontinueTest(CIMObjectPath cop, String settingNamespace, Vector inParams, Vector outParams) {
    IBMSG_DiagUtils.DEBUG_PRINT(logfile, "      In discontinuetest method\n");
    // Always returns 2 to report that stopping a test is not supported; no test state changes.
    return new CIMValue(new UnsignedInt32(2)); // method not support
  }

}/*end of class*/
