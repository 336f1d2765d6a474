package com.ibm.providers.SCSITape;

import com.ibm.CDMProvider.IBMSG_DiagResult;
import com.ibm.CDMProvider.IBMSG_DiagSettings;
import com.ibm.CDMProvider.IBMSG_DiagUtils;
import com.ibm.utils.toolbox.FRU;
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

import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import static com.ibm.CDMProvider.IBMSG_DiagUtils.DEBUG_PRINT;

/**
 * The fields carry state between calls. runTest sets dut, testidx, testname and sv, and
 * executeTest and setSettingsInResult read them. executeTest sets rop, r and str, and runTest
 * reads those after it returns.
 */
public class IBMSG_SCSITape_RunTests {

    private CIMOMHandle cimomhandle;
    private String logfile;
    private String dut;
    private int testidx;
    private String testname;
    private CIMObjectPath rop;
    private Results r;
    private String str;
    private boolean packageFlag = false;    // XXX use me?
    private Vector sv = new Vector();   /* test Settings Vector, this is what IsSettingSupported returns */
    private short sTestWarningLevel;
    private boolean sReportSoftErrors;
    private boolean sReportStatusMessages;
    private boolean sHaltOnError;
    private boolean sQuickMode;
    private byte sPercentOfTestCoverage;
    private IBMSG_DiagUtils utils;

    public IBMSG_SCSITape_RunTests(CIMOMHandle cimomhandle,
	String logfile) throws CIMException {

	this.cimomhandle = cimomhandle;
	this.logfile = logfile;
	utils = new IBMSG_DiagUtils(cimomhandle);
    }

    /** invoke a diagnostic test on this class; test's "RunTest" method is invoked
     *  Arguments are checked for valid input, then passed down to lower methods as appropriate
     *
     *  @param rop The path of the Test instance.
     *  @param diagNamespace namespace containing Tests
     *  @param resultNamespace namespace for the test results
     *  @param resultClassName name of result class for this instance
     *  @param inParams Vector must be at least 2 long
     *   rop0 path of the Managed Element this test runs on
     *   rop1 path of the settings to use on this test run
     *  @param outParams Vector for rop of the test result instance created
     */
    public CIMValue runTest(CIMObjectPath rop,
	String diagNamespace,
	String resultNamespace,
	String resultClassName,
	Vector inParams,
	Vector outParams)
	throws CIMException {

	DEBUG_PRINT(logfile, "   In runTest method inParams are: " + inParams + "\n");
	IBMSG_SCSITapeTests tests = new IBMSG_SCSITapeTests();
	CIMObjectPath rop0, setop;
	CIMInstance ci;

	int cnt = inParams.size();
	if (inParams.isEmpty() || cnt < 2) {
	    throw new CIMException("CIM_ERR_INVALID_PARAMETER");
	}

	// walk through and grab the data passed in
	// 1st elem is rop0

	DEBUG_PRINT(logfile, "      inParams 1 is: " + inParams.elementAt(0) + "\n");
	rop0 = (CIMObjectPath)((CIMValue)inParams.elementAt(0)).getValue();

	// make sure rop0 is valid, exception if not
	dut = utils.keyValFromOp(rop0, "DeviceID");

	// get name of rop on which this method is invoked, see if its valid
	// XXX Check me
	testidx = tests.getTestIndex(rop,"Name");
	// 255 is the index returned when the Name matches no test.
	if (testidx == 255)
	    throw new CIMException("CIM_ERR_INVALID_PARAMETER");

	// have a real test, make sure its not already running
	if (tests.getIsExclusive(testidx) == Boolean.TRUE) {
	    // The test-wide exclusive flag is taken before the per-DUT one. Each early return below
	    // that fails on the DUT flag releases the test-wide flag first, so it does not stay held.
	    if (tests.getExclusiveTestRunning(testidx)) {
		// Return : The test cannot be run because a test that cannot run with this test is running
		return new CIMValue(new UnsignedInt32(1000));
	    } else {
		// still works
		tests.setExclusiveTestRunning(testidx, true);
	    }
	}

	// make sure test is not in use
	// XXX need to under stand mse better
	if ((Boolean)(tests.getIsExclusiveForMSE(testidx)).getValue() == Boolean.TRUE) {
	    if (tests.getExclusiveTestToMSERunning(testidx, dut)) {
		// return: The test cannot be run because a test that cannot run with this test is running
		if (tests.getIsExclusive(testidx) == Boolean.TRUE)
		    tests.setExclusiveTestRunning(testidx, false);
		return new CIMValue(new UnsignedInt32(2000));

	    } else {
		// try to set..if it returns an error, then someone else grabbed it!
		if (tests.setExclusiveTestToMSERunning(testidx, dut, true) != 0) {
		    if (tests.getIsExclusive(testidx) == Boolean.TRUE)
			tests.setExclusiveTestRunning(testidx, false);
		    // return: The test can not be run because another test for this MSE is running
		    return new CIMValue(new UnsignedInt32(4000));
		}
	    }
	}

	// store the testname so can be referenced
	// XXX move to own method?
	testname = tests.getTestName(testidx);
	// keep the package name, the package loop below overwrites testname
	String pkgTestName = testname;
	// The package loop overwrites testidx and testname. pkgIdx is restored at 240 so that the
	// flags released there belong to the package test, not its last member.
	int pkgIdx = testidx;

	// 2nd elem is Setting rop
	setop = (CIMObjectPath)((CIMValue)inParams.elementAt(1)).getValue();
	DEBUG_PRINT(logfile, "         setop is: " + setop + "\n");

	// This object is not kept, so only its construction matters here.
	new IBMSG_DiagSettings(diagNamespace, cimomhandle, new IBMSG_SCSITapeTests());

	// store the setting support information.  This is what IsSettingGroupSupported will return
	// also store those settings in the any local variables so result can be set appropriately
	// note: some of these are mandatory, some are not
	sv = tests.getSettingSupportNames(testidx);
	// Only settings listed in sv are read. The others keep whatever the fields already hold: their
	// defaults on a first call, or values from an earlier call on this instance.
	for (int i = 0; i < sv.size(); i++) {

	    if ("QuickMode".equalsIgnoreCase((String)sv.elementAt(i))) {
		sQuickMode = tests.getQuickMode(testidx);
	    }
	    if ("HaltOnError".equalsIgnoreCase((String)sv.elementAt(i))) {
		sHaltOnError = tests.getHaltOnError(testidx);
	    }
	    if ("ReportSoftErrors".equalsIgnoreCase((String)sv.elementAt(i))) {
		sReportSoftErrors = tests.getReportSoftErrors(testidx);
	    }
	    if ("ReportStatusMessages".equalsIgnoreCase((String)sv.elementAt(i))) {
		sReportStatusMessages = tests.getReportStatusMessages(testidx);
	    }
	    if ("TestWarningLevel".equalsIgnoreCase((String)sv.elementAt(i))) {
		sTestWarningLevel = tests.getTestWarningLevel(testidx);
	    }
	    if ("PercentOfTestCoverage".equalsIgnoreCase((String)sv.elementAt(i))) {
		sPercentOfTestCoverage = tests.getPercentOfTestCoverage(testidx);
	    }
	}

	DEBUG_PRINT(logfile, "      sv is: " + sv + "\n");
	// check to see if this a package test or not
	if (tests.getIsPackage(testidx) == Boolean.TRUE) {
	    DEBUG_PRINT(logfile, "      in IsPackage code \n");
	    packageFlag = true;

	    IBMSG_DiagResult dr = new IBMSG_DiagResult(resultNamespace, cimomhandle);
	    // get path, and delete any previous result of this type for this MSR
	    CIMObjectPath roppkg = dr.genResultPath(resultClassName, testname, dut);
	    DEBUG_PRINT(logfile, "      roppkg is: " + roppkg + "\n");
	    dr.deleteDiagResult(roppkg);

	    // get the instance and set the settings in it
	    ci = dr.genResultInstance(testidx, dut, resultClassName, testname);
	    setSettingsInResult(ci);

	    ci.setProperty("TestState", new CIMValue(new UnsignedInt16(4)));
	    ci.setProperty("TestStartTime", new CIMValue(new CIMDateTime()));
	    ci.setProperty("IsPackage", new CIMValue(Boolean.TRUE));

	    tests.setIsInUse(testidx, true);

	    // loop through and run on each test in the package

	    Vector v = new Vector();
	    // fill with test idx values
	    v = tests.getTestPackage(testidx);

	    boolean error = false;
	    Vector tr = new Vector();	// test results string

	    // XXX need to write the roppkg to the resultClass - indicates that it
	    // is being run

	    for (int i = 1; i < v.size(); i++) {
		DEBUG_PRINT(logfile, "      in package test loop\n");
		// The loop starts at 1, so element 0 of the package vector is never run as a member.
		testidx = ((UnsignedInt16)v.elementAt(i)).intValue();
		testname = tests.getTestName(testidx);
		DEBUG_PRINT(logfile, "      test is: " + testname + "\n");

		executeTest(resultNamespace, resultClassName, diagNamespace);
		// Only statusCode 1 counts toward a passing package. A null result, or any other code,
		// marks the whole package failed.
		if (r == null || r.statusCode != 1)
		    error = true;

		// str is the last line executeTest built for this member. On the missing-bundle path it is
		// only the "time | name | " prefix.
		tr.addElement(str);
	    } /* end of for loop for each package */

	    // update the pkg instance
	    String curtime = (new CIMDateTime()).toString();

	    // tack on global pkg results
	    String pkgres = curtime + " | " + pkgTestName + " | ";
	    if (!error) {
		ci.setProperty("TestState", new CIMValue(new UnsignedInt16(2)));
		pkgres = pkgres+ "Package test PASSED";
	    } else {
		ci.setProperty("TestState", new CIMValue(new UnsignedInt16(3)));
		pkgres = pkgres + "Package Test FAILED";
	    }
	    tr.addElement(pkgres);

	    // The package's TestResults holds one line per member in run order, with the package
	    // verdict last.
	    ci.setProperty("TestResults", new CIMValue(tr, CIMDataType.getPredefinedType(22)));
	    ci.setProperty("PercentComplete", new CIMValue(new UnsignedInt8((short)100)));

	    // update completion time
	    CIMDateTime d = new CIMDateTime();
	    ci.setProperty("TestCompletionTime", new CIMValue(d));
	    ci.setProperty("TimeStamp", new CIMValue(d));

	    // The package result is created only after every member has run. Any earlier instance at
	    // roppkg was deleted at 179.
	    cimomhandle.createInstance(roppkg, ci);

	    testidx = pkgIdx;
	    tests.setIsInUse(testidx, false);
	    if (tests.getIsExclusive(testidx) == Boolean.TRUE) {
		tests.setExclusiveTestRunning(testidx, false);
	    }
	    if ((Boolean)(tests.getIsExclusiveForMSE(testidx)).getValue() == Boolean.TRUE) {
		tests.setExclusiveTestToMSERunning(testidx, dut, false);
	    }

	    // set the output paramater of the result roppkg;
	    CIMDataType dt = new CIMDataType(resultNamespace);
	    // A package run returns only the package result path. Member results are reached through
	    // their own paths.
	    outParams.addElement(new CIMValue(roppkg, dt));
	    // return completion code : 0::Completed with No Error
	    return new CIMValue(new UnsignedInt32(0L));
	}

	// The code returned by executeTest is ignored. A non-package run returns 0 even when the test
	// failed, and the outcome is only in the result instance.
	executeTest(resultNamespace, resultClassName, diagNamespace);

	// set the object path of the result as output parameter
	CIMDataType dt = new CIMDataType(resultNamespace);
	// this.rop is the result path set by executeTest, not the Test path passed in.
	outParams.addElement(new CIMValue(this.rop, dt));
	DEBUG_PRINT(logfile, "         outParams are: " + outParams + "\n");

	// return 0 - Job completed with no error
	return new CIMValue(new UnsignedInt32(0L));

    }

    /** actually execute the test,(or dont if error detected)
     *  @param resultNamespace namespace containing test results
     *  @param resultClassName of result instance
     *  @param namespace diagnostic namespace
     *  @return completion code, always 0
     *
     *  Note! the path of the result instance (rop) is set in this method
     */
    private CIMValue executeTest(String resultNamespace, String resultClassName, String namespace)
	throws CIMException {

	DEBUG_PRINT(logfile, "   In executeTest method \n");

	// check any documentation in the runTest
	// fill out basic result instances, err field is empty, instaid is set inside setresult
	IBMSG_DiagResult dr = new IBMSG_DiagResult(resultNamespace, cimomhandle);

	String actions = "";

	// get path, and delete any previous result of this type for this MSR
	rop = dr.genResultPath(resultClassName, testname, dut);

	DEBUG_PRINT(logfile, "      rop is: " + rop + "\n");
	// Any previous result at this path is removed first, so createInstance below makes a new
	// instance for this run.
	dr.deleteDiagResult(rop);
	CIMInstance ci = dr.genResultInstance(testidx, dut, resultClassName, testname);

	// XXX
	// get info from the parameters stored in ci, and set those properties into it

	setSettingsInResult(ci);
	ci.setProperty("TestState", new CIMValue(new UnsignedInt16(4)));
	CIMDateTime dateanow = new CIMDateTime();
	ci.setProperty("TestStartTime", new CIMValue(dateanow));

	// XXX set IsInUse
	IBMSG_SCSITapeTests tests = new IBMSG_SCSITapeTests();
	tests.setIsInUse(testidx,true);

	// run the test
	DEBUG_PRINT(logfile, "   In runTest, method calling test\n");
	DEBUG_PRINT(logfile, "   dut is: " + dut + " testname is: " + testname + "\n");

	r = null;

	// Indices 0 to 5 map to the RunTapeTest calls. Any other index leaves r null, which the branch
	// at 358 handles.
	switch (testidx) {
	    case 0:
		r = RunTapeTest.presenceTest(dut);
		break;
	    case 1:
		r = RunTapeTest.loadTapeTest(dut);
		break;
	    case 2:
		r = RunTapeTest.driveSelfTest(dut);
		break;
	    case 3:
		r = RunTapeTest.driveRWSelfTest(dut);
		break;
	    case 4:
		r = RunTapeTest.ejectTapeTest(dut);
		break;
	    case 5:
		r = RunTapeTest.tapeAlertCheck(dut);
		break;
	    default:
		// not a real test--shouldn't get to this part
		break;
	}		// end of test switch

	// XXX just noticed that a lot of this is done no matter what the result is, perhaps move it inside
	// .. of the if..then..else

	DEBUG_PRINT(logfile, "            return from test\n");
	CIMDateTime d = new CIMDateTime();
	ci.setProperty("TestCompletionTime", new CIMValue(d));

	Vector tr = new Vector();
	str = d.toString() + " | " + tests.getTestName(testidx) + " | ";

	// either way, property 100% will be set, so do it now
	// XXX Hardcoded!
	ci.setProperty("PercentComplete", new CIMValue(new UnsignedInt8((short)100)));

	// check test results..if ok, create a result instance
	// xxx there are 4 different states we might be in:
	// test completed, passed
	// test completed, test reported error
	// test procedure has cause error before ever issuing test
	// test did not even run due to wrong data
	DEBUG_PRINT(logfile, "            processing results\n");

	// Without a result, the instance is stored as state 3 and all in-use and exclusive flags are
	// released before returning.
	if (r == null) {
	    // Result is null, test results data is not returned from test, end the test (not completed)
	    DEBUG_PRINT(logfile, "            return invalid test\n");
	    str = str + "No results returned from test";
	    tr.addElement(str);
	    ci.setProperty("TestResults", new CIMValue(tr, CIMDataType.getPredefinedType(22)));
	    ci.setProperty("TestState", new CIMValue(new UnsignedInt16(3)));

	    // no time stamp, so set in createinstance
	    cimomhandle.createInstance(rop, ci);
	    tests.setIsInUse(testidx,false);
	    if (tests.getIsExclusive(testidx) == Boolean.TRUE) {
		tests.setExclusiveTestRunning(testidx,false);
	    }
	    if ((Boolean)(tests.getIsExclusiveForMSE(testidx)).getValue() == Boolean.TRUE) {
		tests.setExclusiveTestToMSERunning(testidx, dut, false);
	    }
	    return new CIMValue(new UnsignedInt32(0L));
	}

	// fall thru..results are OK, so check for test result(test errors)
	// set firmware level and location

	// set firmware level
	String tmp = dut.toUpperCase();
	// The firmware level is the text between "&REV_" and the next backslash in the uppercased
	// DeviceID. For "...&REV_0100\5&2..." it is "0100". If no backslash follows, l is -1 and
	// substring throws.
	int j = tmp.indexOf("&REV_");
	int l = tmp.indexOf("\\", j +5);
	String firmwareLevel = tmp.substring(j+5,l);

	ci.setProperty("FirmwareLevel",new CIMValue(firmwareLevel, CIMDataType.getPredefinedType(8)));
	if (r.scsiId == -1) {
	    ci.setProperty("DeviceLocation", new CIMValue("SCSI ID: N/A", CIMDataType.getPredefinedType(8)));
	} else {
	    ci.setProperty("DeviceLocation", new CIMValue("SCSI ID: " + Integer.toString(r.scsiId), CIMDataType.getPredefinedType(8)));
	}
	DEBUG_PRINT(logfile, "past devloc\n");
	ResourceBundle rb = null;

	DEBUG_PRINT(logfile, "about to load bundle\n");
	try {
	    rb = ResourceBundle.getBundle("com.ibm.providers.SCSITape.IBMSG_SCSITapeBundle");
	} catch(Exception e) {
	    // XXX should we die on this?
	    DEBUG_PRINT(logfile, "******************caught missing ResourceBundle\n");
	    // If the bundle cannot load, the instance is stored as state 3 with no TestResults, and
	    // the flags are released as on the other exit paths.
	    ci.setProperty("TestState", new CIMValue(new UnsignedInt16(3)));
	    cimomhandle.createInstance(rop, ci);
	    tests.setIsInUse(testidx,false);
	    if (tests.getIsExclusive(testidx) == Boolean.TRUE) {
		tests.setExclusiveTestRunning(testidx,false);
	    }
	    if ((Boolean)(tests.getIsExclusiveForMSE(testidx)).getValue() == Boolean.TRUE) {
		tests.setExclusiveTestToMSERunning(testidx, dut, false);
	    }
	    // die and return here
	    DEBUG_PRINT(logfile, "failed before finish-instance set for rop: " + rop + "\n");
	    return new CIMValue(new UnsignedInt32(0L));
	}

	// check for special conditions: which mean test completed ok, but still noting is wrong  xxx#define these
	boolean t1 = (r.statusCode == 12);
	boolean t2 = (r.statusCode == 13);
	boolean t3 = (r.statusCode == 14);
	boolean specials = t1 | t2 | t3;
	// the test completed OK...but there is some odd condition
	if (specials) {

	    try {
		str = rb.getString("test" + Integer.toString(r.statusCode));
		tr.addElement(str);
	    } catch (Exception e) {
		// If the message for a special code is missing, nothing is added for it.
		; // do nothing
	    }
	    // for tapealert, add in that string, so readily available
	    if (r.statusCode == 14) {
		try {
		    // For code 14, the TapeAlert message is keyed by the bare flag number. If the key is
		    // absent, the raw number is reported instead.
		    str = rb.getString(Integer.toString(r.tapeAlertFlag));
		} catch(MissingResourceException e) {
		    str = "Current TapeAlert code: " + Integer.toString(r.tapeAlertFlag);
		}
		tr.addElement(str);
	    }

	    ci.setProperty("TestResults", new CIMValue(tr, CIMDataType.getPredefinedType(22)));
	    ci.setProperty("TestState", new CIMValue(new UnsignedInt16(2)));

	    // fall thru, and let test states be set

	} else if (r.IBMerrorCode != 0) {
	    // set term error

	    ci.setProperty("TestState", new CIMValue(new UnsignedInt16(3)));
	    // of the form 264-aabb-000
	    ci.setProperty("ErrorCode", new CIMValue("264-" + Integer.toString(r.IBMerrorCode) + "-000", CIMDataType.getPredefinedType(8)));
	    // We have a terming error, combine status and sense data and set into the the TestResults prop
	    try {
		// Example ErrorCode above: IBMerrorCode 1234 gives "264-1234-000".
		str = rb.getString("test" + Integer.toString(r.statusCode));
	    } catch (Exception e) {
		str = "Status returned = " + Integer.toString(r.statusCode);
	    }

	    tr.addElement(str);

	    // second, set content of action...which FRU, etc..
	    // XXX Hardcoded indexes--fix me!

	    DEBUG_PRINT(logfile, "Status code:" + r.statusCode + "\n");

	    // A senseKey of -1 means there is no sense data, so TestResults holds only the status
	    // line.
	    if (r.senseKey != -1) {
		// sense data, add in
		// else nothing to add in

		DEBUG_PRINT(logfile, "adding sense data: " + Integer.toHexString(r.senseKey).toUpperCase() + "\n");
		try {
		    // The first lookup uses the full uppercase hex value, so senseKey 0x23A00 looks up
		    // "sense23A00".
		    str = rb.getString("sense" + Integer.toHexString(r.senseKey).toUpperCase());
		} catch (Exception e) {

		    // string hex value
		    String strhex = Integer.toHexString(r.senseKey).toUpperCase();
		    str = "Unrecognized Sense Data(SenseKey + ASC + ASCQ): "+strhex;

		    // clean up string, it can be 5 or 6 long

		    try {
			// Fallback key: a six-digit hex value loses its first two digits and a five-digit one
			// its first digit, then one leading 0 is dropped. For example "23A00" becomes "3A00"
			// and looks up "sense3A00", and "20400" becomes "400". Only MissingResourceException
			// is caught here.
			if (strhex.length() == 6)
			    strhex = strhex.substring(2);
			if (strhex.length() == 5)
			    strhex = strhex.substring(1);
			 
			if (strhex.charAt(0) == '0')	// remove a leading 0
			    strhex = strhex.substring(1);
			 
			DEBUG_PRINT(logfile, strhex+" **trying to get sense data resolved");
			str = rb.getString("sense"+strhex);
		    } catch(MissingResourceException e2) {
			strhex = Integer.toHexString(r.senseKey).toUpperCase();
			// This text uses "- " rather than ":", so the action scan below does not split it into
			// an action prefix.
			str = "Unrecognized Sense Data(SenseKey + ASC + ASCQ)- "+strhex;
		    }
		}

		// strip off and parse any action codes, format 04h:xxx:yyy
		int a = str.indexOf(":");
		int oa = a;

		while (a != -1) {
		    oa = a;
		    a = str.indexOf(":", a +1);
		    if (a > oa + 3 )
			a = -1;	// too long
		}

		if (oa == -1) {
		    // nothing there
		    actions = "";
		} else {
		    // action present, toss it
		    actions = str.substring(0, oa);
		}

		str = str.substring(oa+1, str.length());
		DEBUG_PRINT(logfile, actions + " and " + str + "\n");
		// just the string is added
		tr.addElement(str);
	    }

	    // make sure test results are set
	    ci.setProperty("TestResults", new CIMValue(tr, CIMDataType.getPredefinedType(22)));

	    /* Code below will actually takes action, setting into prop  ActionOnFailure */
	    DEBUG_PRINT(logfile, "Read from fruclass \n");

	    String f;

	    // 1) get the device ID.
	    // 2) search fru cache using vendor and product from the device ID.
	    // 3) check results of search, take action on the result of the test.

	    tmp = dut.toUpperCase();
	    j = tmp.indexOf("&VEN_");
	    // The FRU key joins the VEN_ and PROD_ fields, each ending at the next '&'. For
	    // "...&VEN_ABC&PROD_XYZ123&REV_..." the key is "ABCXYZ123". A field with no '&' after it
	    // makes substring throw.
	    String vendor = tmp.substring(j+5, tmp.indexOf("&", j +5));

	    // get product of look up
	    j = tmp.indexOf("&PROD_");
	    l = tmp.indexOf("&", j + 6);
	    String fruKey = vendor + tmp.substring(j+6, l);

	    f = FRU.getFRUObject().getFRU(fruKey);
	    DEBUG_PRINT(logfile,"Read from fru "+fruKey+f+"\n");
	    if (f == null) {
		// XXX what do I do?
		f = "";		
	    }

	    // get length of action
	    Vector ap = new Vector();
	    // Each colon-separated action token t is looked up as "action"+t, so "04h:12:34" tries
	    // action04h, action12 and action34. Tokens with no bundle entry are skipped.
	    StringTokenizer st = new StringTokenizer(actions, ":");
	    while (st.hasMoreTokens()) {
		try {
		    String tmp1 = (String)st.nextElement();
		    str = rb.getString("action"+tmp1);
		    ap.addElement(str);
		} catch(Exception e) {
		    // exception caught, do nothing
		    // XXX can I do anything else?
		    DEBUG_PRINT(logfile,"caught exception in action item parsing");
		}
	    }

	    // make sure we add in drive item...odd, but true
	    if (r.statusCode == 5 | r.statusCode == 2) {
		try {
		    ap.addElement(rb.getString("action9")+" Drive FRU: "+f);
		} catch(Exception e) {
		    // missing resource error, do nothing
		    // XXX can I do anything else?
		    DEBUG_PRINT(logfile, "caught missing tape drive message error");
		}
	    }

	    ci.setProperty("ActionOnFailure", new CIMValue(ap, CIMDataType.getPredefinedType(22)));
	    DEBUG_PRINT(logfile, "end of test failed block");
	} else {
	    // test completed w/o error; first set TestState = passed, and...

	    ci.setProperty("TestState", new CIMValue(new UnsignedInt16(2)));

	    Vector v = new Vector();
	    // This branch runs only when IBMerrorCode is 0, so the value is always "264-0-000". Here
	    // it is stored as a one-element array, unlike the failure branch, which stores a single
	    // string.
	    v.addElement("264-" + Integer.toString(r.IBMerrorCode) + "-000");
	    ci.setProperty("ErrorCode", new CIMValue( v, CIMDataType.getPredefinedType(22)));
	    DEBUG_PRINT(logfile, "past errorcode\n");

	    // ..set message, but do not set location
	    try {
		str = rb.getString("test" + Integer.toString(r.statusCode));
	    } catch(Exception e) {
		str = "Status returned = " + Integer.toString(r.statusCode);
	    }

	    tr.addElement(str);
	    ci.setProperty("TestResults", new CIMValue( tr, CIMDataType.getPredefinedType(22)));

	}

	// set the finished time stamp
	ci.setProperty("TimeStamp", new CIMValue(d));

	// The instance is created before the flags are cleared, so the result is in place by the time
	// another run can start.
	cimomhandle.createInstance(rop, ci);
	DEBUG_PRINT(logfile, "         instance set for rop: " + rop + "\n");

	// XXX set isnotinuse
	tests.setIsInUse(testidx,false);

	if (tests.getIsExclusive(testidx) == Boolean.TRUE) {
	    tests.setExclusiveTestRunning(testidx,false);
	}

	if ((Boolean)(tests.getIsExclusiveForMSE(testidx)).getValue() == Boolean.TRUE) {
	    tests.setExclusiveTestToMSERunning(testidx, dut, false);
	}

	return new CIMValue(new UnsignedInt32(0L));
    }

    /** set the settings used to run a test into the instance given
     *  the passed instance is the result instance
     */
    private void setSettingsInResult(CIMInstance ci) {

	for (int i = 0; i < sv.size(); i++) {
	    if ("QuickMode".equalsIgnoreCase((String)sv.elementAt(i))) {
		// Each branch writes the field's own value. srValue is only the constant the field is
		// compared against.
		boolean srValue = true;
		if (sQuickMode != srValue)
		    ci.setProperty("QuickMode", new CIMValue(Boolean.FALSE));
		else
		    ci.setProperty("QuickMode", new CIMValue(Boolean.TRUE));
	    }
	    if ("HaltOnError".equalsIgnoreCase((String)sv.elementAt(i))) {
		boolean srValue = true;
		if (sHaltOnError != srValue)
		    ci.setProperty("HaltOnError", new CIMValue(Boolean.FALSE));
		else
		    ci.setProperty("HaltOnError", new CIMValue(Boolean.TRUE));
	    }
	    if ("ReportSoftErrors".equalsIgnoreCase((String)sv.elementAt(i))) {
		boolean srValue = true;
		if (sReportSoftErrors != srValue)
		    ci.setProperty("ReportSoftErrors", new CIMValue(Boolean.FALSE));
		else
		    ci.setProperty("ReportSoftErrors", new CIMValue(Boolean.TRUE));
	    }
	    if ("ReportStatusMessages".equalsIgnoreCase((String)sv.elementAt(i))) {
		boolean srValue = true;
		if (sReportStatusMessages != srValue)
		    ci.setProperty("ReportStatusMessages", new CIMValue(Boolean.FALSE));
		else
		    ci.setProperty("ReportStatusMessages", new CIMValue(Boolean.TRUE));
	    }
	    if ("TestWarningLevel".equalsIgnoreCase((String)sv.elementAt(i))) {
		ci.setProperty("TestWarningLevel", new CIMValue(new UnsignedInt16(sTestWarningLevel)));
	    }
	    if ("PercentOfTestCoverage".equalsIgnoreCase((String)sv.elementAt(i))) {
		ci.setProperty("PercentOfTestCoverage", new CIMValue(new UnsignedInt8(sPercentOfTestCoverage)));
	    }
	}
    }

    /** Clear the results of the last test run for this particular DUT.
     *  Simply delete the instance(s)...don't care if they exist or not.
     *  @param rop, path of instance
     *  @param inParams vector, rop0 is path of the DUT
     *  @param outParams vector
     *  @param resultNamespace results of this test reside in
     *  @param resultClassName of result class
     *
     *  @return 0 = OK
     */
    public CIMValue clearResults(CIMObjectPath rop, Vector inParams, Vector outParams, String resultNamespace,
	String resultClassName) throws CIMException {

	DEBUG_PRINT(logfile, "      In clearResults method\n");

	IBMSG_DiagResult dr = new IBMSG_DiagResult(resultNamespace, cimomhandle);
	IBMSG_SCSITapeTests tests = new IBMSG_SCSITapeTests();
	// get DUT
	String testname = utils.keyValFromOp(rop,"Name");
	int testidx = tests.getTestIndex(testname);

	// inParams must hold at least one value. elementAt(0) throws ArrayIndexOutOfBoundsException on
	// an empty Vector.
	CIMObjectPath rop0 = (CIMObjectPath)((CIMValue)inParams.elementAt(0)).getValue();

	dut = utils.keyValFromOp(rop0, "DeviceID");
	CIMObjectPath roppkg1;
	roppkg1 = dr.genResultPath(resultClassName, testname, dut);

	// check roppkg1 to see if test is package
	// XXX be sure to build roppkg before going  thru loop--> must be present to look at IsPackage Prop
	if ((Boolean)(cimomhandle.getProperty(roppkg1, "isPackage").getValue())) {
	    // yes, a package test XXXXX use me
	    CIMObjectPath roppkg;

	    Vector v = new Vector();
	    // fill with test idx values
	    v = tests.getTestPackage(testidx);
	    // As in runTest, member indices start at element 1 of the package vector.
	    for (int i = 1; i < v.size(); i++) {
		testidx = ((UnsignedInt16)v.elementAt(i)).intValue();
		testname = tests.getTestName(testidx);
		// build the rop idx for the package
		roppkg = dr.genResultPath(resultClassName, testname, dut);
		// and delete it
		dr.deleteDiagResult(roppkg);
	    }
	}

	// delete the result instance of the test itself
	dr.deleteDiagResult(roppkg1);

	return new CIMValue(new UnsignedInt32(0L));
    }

    /** discontinue a diagnostic test
     *  @param rop, path of instance
     *  @param diagNamespace namespace of the test
     *  @param inParams vector
     *  @param outParams vector
     *
     *  @return 2 = not supported
     */
    public CIMValue discontinueTest(CIMObjectPath rop, String diagNamespace, Vector inParams, Vector outParams) {

	DEBUG_PRINT(logfile, "      In discontinuetest method\n");

	/* tests in this provider cannot be discontinued */

	return new CIMValue(new UnsignedInt32(2L));
    }
}
