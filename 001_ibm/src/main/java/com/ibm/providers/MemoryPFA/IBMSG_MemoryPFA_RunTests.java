package com.ibm.providers.MemoryPFA;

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

import java.util.Vector;

/**
 * Runs memory PFA tests and records their results. The current test, DUT, result path and result
 * are held in fields shared by runTest and executeTest, so two overlapping calls on one instance
 * would overwrite each other's state.
 */
public class IBMSG_MemoryPFA_RunTests
{
    private CIMOMHandle cimomhandle = null;

    public String logfile = "";

    private String dut;
    private int testidx;
    private String testname;
    private CIMObjectPath rop;
    private Results testResult;
    private String testSummary;

    private boolean packageFlag = false;
    private Vector sv = new Vector();
    //Settings variables
    private short sTestWarningLevel;
    private boolean sReportSoftErrors;
    private boolean sReportStatusMessages;
    private boolean sHaltOnError;
    private boolean sQuickMode;
    private byte sPercentOfTestCoverage;

    public IBMSG_DiagUtils utils;


    //Constructor for IBMSG_MemoryPFA_RunTests - this sets the cimomhandle for all methods to use.
    public IBMSG_MemoryPFA_RunTests(CIMOMHandle handle, String iterationTimeStamp)
        throws CIMException
    {
        cimomhandle = (CIMOMHandle) handle;

        //--+  Set the way I do logging  --++++++++++++++++++++++++++++
        logfile = iterationTimeStamp;
    }


    /**
     * RUNTEST method.  Initializes tests and runs them.
     *
     * @param testop CIMOperationPath of the Test that is to be run.
     * @param setName String passed to the settings lookup
     * @param name String of Results class name
     * @param rName String used to build the result paths and instances
     * @param inParams Vector of inParams.
     * @param outParams Vector of outParams.
     */
    public CIMValue runTest(CIMObjectPath testop, String setName, String name,
    String rName, Vector inParams, Vector outParams)
        throws CIMException
    {
        utils = new IBMSG_DiagUtils(cimomhandle);

        IBMSG_DiagUtils.DEBUG_PRINT(logfile, "   In runTest method inParams are: " + inParams + "\n");
        IBMSG_MemoryPFATests tests = new IBMSG_MemoryPFATests();

        //Did the user send in two inParams?
        int size = inParams.size();

        // Both the DUT path and the settings path are read by position, so fewer than two entries
        // is refused before anything is claimed.
        if (inParams.isEmpty() || size < 2) {
            throw new CIMException("CIM_ERR_INVALID_PARAMETER");
        }

        IBMSG_DiagUtils.DEBUG_PRINT(logfile, "      inParams 1 is: " + inParams.elementAt(0) + "\n");  //This should be DUT

        // Element 0 must hold a CIMValue wrapping the DUT object path. Its "Tag" key becomes the
        // DUT used for result paths and per-DUT locking.
        CIMObjectPath dutOp = (CIMObjectPath) ((CIMValue)inParams.elementAt(0)).getValue();
        dut = utils.keyValFromOp(dutOp, "Tag"); // Set global

        testidx = tests.getTestIndex(testop, "Name");

        // An index of 255 from getTestIndex is refused as an invalid parameter before any flag is
        // claimed.
        if (testidx == 255)
        {
            throw new CIMException("CIM_ERR_INVALID_PARAMETER");
        }

        //Check if exclusive.
        if( tests.getIsExclusive(testidx) == Boolean.TRUE) {
            boolean intest = tests.getExclusiveTestRunning(testidx);
            if (intest) {
                // Returns 1000 when this exclusive test is already marked running. Nothing has
                // been claimed yet, so nothing needs releasing.
                return new CIMValue( new UnsignedInt32( 1000));
            }
            tests.setExclusiveTestRunning(testidx, true);
        }

        // Check if exclusive for Diag
        CIMValue temp = tests.getIsExclusiveForMSE(testidx);
        if ((Boolean)temp.getValue() == Boolean.TRUE) {
            boolean intest = tests.getExclusiveTestToMSERunning(testidx, dut);
            if (intest) {
                // The exclusive flag was already claimed above, so every early return from the
                // per-DUT check must release it again, or the test would stay marked as running.
                if (tests.getIsExclusive(testidx) == Boolean.TRUE) {
                    tests.setExclusiveTestRunning(testidx, false);
                }
                return new CIMValue( new UnsignedInt32( 2000));
            }
            // Any nonzero result from claiming the per-DUT flag ends the call with 4000, after
            // releasing the exclusive flag as above.
            if (tests.setExclusiveTestToMSERunning(testidx, dut, true) != 0) {
                if (tests.getIsExclusive(testidx) == Boolean.TRUE) {
                    tests.setExclusiveTestRunning(testidx, false);
                }
                return new CIMValue(new UnsignedInt32(4000));
            }
        }

        testname = tests.getTestName(testidx);

        // Name of the requested test, kept for the package summary
        String pkgName = testname;

        // Element 1 must hold a CIMValue wrapping the settings object path; here it is only
        // logged.
        CIMObjectPath setop = (CIMObjectPath) ((CIMValue)inParams.elementAt(1)).getValue();// This is the settings op
        IBMSG_DiagUtils.DEBUG_PRINT(logfile, "         setop is: " + setop + "\n");

        new IBMSG_DiagSettings(setName, cimomhandle, new IBMSG_MemoryPFATests());

        // sv must be loaded before any result instance is built, because setSettingsInResult
        // writes one property per name found in sv.
        sv = tests.getSettingSupportNames(testidx);
        for (int i = 0; i < sv.size(); i ++) {
            if ("QuickMode".equalsIgnoreCase((String) sv.elementAt(i))) {
                sQuickMode = tests.getQuickMode(testidx);
            }
            if ("HaltOnError".equalsIgnoreCase((String) sv.elementAt(i))) {
                sHaltOnError = tests.getHaltOnError(testidx);
            }
            if ("ReportSoftErrors".equalsIgnoreCase((String) sv.elementAt(i))) {
                sReportSoftErrors = tests.getReportSoftErrors(testidx);
            }
            if ("ReportStatusMessages".equalsIgnoreCase((String) sv.elementAt(i))) {
                sReportStatusMessages = tests.getReportStatusMessages(testidx);
            }
            if ("TestWarningLevel".equalsIgnoreCase((String) sv.elementAt(i))) {
                sTestWarningLevel = tests.getTestWarningLevel(testidx);
            }
            if ("PercentOfTestCoverage".equalsIgnoreCase((String) sv.elementAt(i))) {
                sPercentOfTestCoverage = tests.getPercentOfTestCoverage(testidx);
            }
        }

        IBMSG_DiagUtils.DEBUG_PRINT(logfile, "      sv is: " + sv + "\n");

        //Check if package
        if (tests.getIsPackage(testidx) == Boolean.TRUE) {
            IBMSG_DiagUtils.DEBUG_PRINT(logfile, "      in IsPackage code \n");
            packageFlag = true;
            IBMSG_DiagResult roppkg = new IBMSG_DiagResult(name, cimomhandle);
            // The package result path uses the package's own name, taken before the member loop
            // changes testname.
            CIMObjectPath rop1 = roppkg.genResultPath( rName, testname, dut);
            IBMSG_DiagUtils.DEBUG_PRINT(logfile, "      roppkg is: " + rop1 + "\n");

            // Have to make sure that results instance that matches testop,dutop doesnt exists

            roppkg.deleteDiagResult(rop1);

            CIMInstance rinst1 = roppkg.genResultInstance(testidx, dut, rName, testname);
            setSettingsInResult(rinst1);

            // State 4 is written at start. The package later ends with 2 when every member reached
            // state 2, otherwise 3.
            rinst1.setProperty( "TestState", new CIMValue( new UnsignedInt16( 4)));

            CIMDateTime dt = new CIMDateTime();
            CIMValue sdate = new CIMValue(dt);
            rinst1.setProperty( "TestStartTime", sdate);

            rinst1.setProperty( "IsPackage", new CIMValue(Boolean.TRUE));

            tests.setIsInUse(testidx, true);
            int pkgIdx = testidx;

            //Add code to add results to the package results
            boolean packError = false;
            Vector packTestResults = new Vector();
            Vector packTests = new Vector();

            packTests = tests.getTestPackage(testidx);

            // Entry 0 of the package vector is not run; only entries from index 1 on are executed.
            // Each runs through the fields testidx and testname, which executeTest reads.
            for (int j = 1; j < packTests.size(); j++) {
                IBMSG_DiagUtils.DEBUG_PRINT(logfile, "      in package test loop\n");
                testidx = ((UnsignedInt16) packTests.elementAt(j)).intValue();
                testname = tests.getTestName(testidx);
                IBMSG_DiagUtils.DEBUG_PRINT(logfile, "      test is: " + testname + "\n");
                executeTest( name, rName, setName);

                // testResult is the field executeTest just filled. Any member whose state is not 2
                // marks the whole package failed, but the remaining members still run.
                if (testResult.testState != 2) {
                    packError = true;
                }
                packTestResults.addElement(testSummary);
            }
            // Restores the package's own index, which the member loop overwrote. The in-use and
            // exclusive releases below key on testidx, so they must come after this line.
            testidx = pkgIdx;

            // Example: "<time> | <package name> | Package test PASSED". It is added after the
            // member summaries, so it is always the last entry of TestResults.
            String pkgSummary = new CIMDateTime().toString() + " | " + pkgName + " | ";
            if (packError == false) {
                rinst1.setProperty("TestState", new CIMValue( new UnsignedInt16( 2)));
                pkgSummary = pkgSummary + "Package test PASSED";
            } else {
                rinst1.setProperty("TestState", new CIMValue( new UnsignedInt16( 3)));
                pkgSummary = pkgSummary + "Package Test FAILED";
            }
            packTestResults.addElement(pkgSummary);
            rinst1.setProperty("TestResults", new CIMValue(packTestResults, CIMDataType.getPredefinedType(22)));
            rinst1.setProperty("PercentComplete", new CIMValue(new UnsignedInt8( (short) 100)));
            CIMDateTime dtnow = new CIMDateTime();
            CIMValue cendt = new CIMValue(dtnow);
            rinst1.setProperty("TestCompletionTime", cendt);
            rinst1.setProperty("TimeStamp", cendt);

            // The package result is written only after all members finish, and any earlier one was
            // deleted at the start. So if a member throws, no package result exists for this DUT.
            cimomhandle.createInstance(rop1, rinst1);
            tests.setIsInUse(testidx, false);
            if (tests.getIsExclusive(testidx) == Boolean.TRUE) {
                tests.setExclusiveTestRunning(testidx, false);
            }
            if ((Boolean) tests.getIsExclusiveForMSE(testidx).getValue() == Boolean.TRUE) {
                tests.setExclusiveTestToMSERunning(testidx, dut, false);
            }

            // The out parameter is a reference typed with the Results class name the caller passed
            // in.
            CIMDataType rOerT = new CIMDataType(name);
            outParams.addElement(new CIMValue(rop1,rOerT));
            return new CIMValue( new UnsignedInt32( 0));
        } else {

            executeTest(name, rName, setName);
            CIMDataType rOerT = new CIMDataType(name);
            // rop is the field executeTest sets to the result path it created, so this must follow
            // that call.
            outParams.addElement(new CIMValue(rop,rOerT));
            return new CIMValue( new UnsignedInt32( 0));
        }

    }  //end method runTest


    /*
    ** This is the method that is used to run individual tests, whether
    ** it is single test or components of a package that are being called.
    ** This creates the Result Operation path and instances, runs the test,
    ** and returns to the method called as RunTest.
    **
    */
    private CIMValue executeTest( String name, String rName,
    String setName)
        throws CIMException
    {
        new IBMSG_DiagUtils(cimomhandle);
        IBMSG_DiagUtils.DEBUG_PRINT(logfile, "   In executeTest method \n");
        IBMSG_DiagResult ropkg = new IBMSG_DiagResult(name, cimomhandle);
        rop = ropkg.genResultPath( rName, testname, dut);

        IBMSG_DiagUtils.DEBUG_PRINT(logfile, "      rop is: " + rop + "\n");

        // Have to make sure that results instance that matches testop,dutop doesnt exists
        ropkg.deleteDiagResult(rop);

        CIMInstance rinst = ropkg.genResultInstance(testidx, dut, rName, testname);
        setSettingsInResult(rinst);

        // Now set initial startTime and State
        rinst.setProperty( "TestState", new CIMValue( new UnsignedInt16( 4)));

        CIMDateTime dt = new CIMDateTime();
        CIMValue sdate = new CIMValue(dt);
        rinst.setProperty( "TestStartTime", sdate);
        // Start actual test running:

        IBMSG_MemoryPFATests tests = new IBMSG_MemoryPFATests();

        tests.setIsInUse( testidx, true);

        IBMSG_DiagUtils.DEBUG_PRINT(logfile, "   In runTest, method calling test\n");
        IBMSG_DiagUtils.DEBUG_PRINT(logfile, "   dut is: "+ dut +" testname is: "+testname+"\n");

        testResult = null;
        switch ( testidx)
        {

            case 0:
                    IBMSG_DiagUtils.DEBUG_PRINT(logfile, "            Prov ran singleBitTest\n");
                    testResult = RunMemoryTest.singleBitTest( cimomhandle, dut);
                    break;
            case 1:
                    IBMSG_DiagUtils.DEBUG_PRINT(logfile, "            Prov ran multiBitTest\n");
                    testResult = RunMemoryTest.multiBitTest( cimomhandle, dut);
                    break;
            default:  // Should never run this
                    break;
        }

        IBMSG_DiagUtils.DEBUG_PRINT(logfile, "            return from test\n");

        CIMDateTime dtnow = new CIMDateTime();
        CIMValue cendt = new CIMValue(dtnow);
        rinst.setProperty("TestCompletionTime", cendt);
        // put test results here

        Vector results = new Vector();

        // Example: "<time> | <test name> | ". Only the no-result branch appends a message. On a
        // normal result this string is kept as is, so a package lists just the time and name for
        // this member.
        testSummary = dtnow.toString() + " | "
                + tests.getTestName(testidx) + " | ";
        rinst.setProperty( "PercentComplete",   new CIMValue( new UnsignedInt8( (short) 100)));

        // A null result also arises for any index other than 0 or 1, since the switch leaves
        // testResult null. The result is then recorded with state 3, and the call still returns 0.
        if (testResult == null) {
            IBMSG_DiagUtils.DEBUG_PRINT(logfile, "            return invalid test\n");
            testSummary = testSummary + "No results returned from test";
            results.addElement(testSummary);
            rinst.setProperty( "TestResults",           new CIMValue( results, CIMDataType.getPredefinedType(22)));
            rinst.setProperty( "TestState",             new CIMValue( new UnsignedInt16( 3)));
            cimomhandle.createInstance( rop, rinst);
            return new CIMValue( new UnsignedInt32( 0));
        }

        // From here testResult.testResults and testResult.actionOnFailure must be non-null, since
        // isEmpty is called on both.
        rinst.setProperty( "FirmwareLevel",         new CIMValue( testResult.firmwareLevel, CIMDataType.getPredefinedType(8)));
        rinst.setProperty( "DeviceLocation",        new CIMValue( testResult.deviceLocation, CIMDataType.getPredefinedType(8)));
        Vector eCode = new Vector();
        eCode.addElement(testResult.errorCode);
        rinst.setProperty( "ErrorCode",             new CIMValue( eCode, CIMDataType.getPredefinedType(22)));
        //Add check for no failure message
        if (testResult.testResults.isEmpty()) {
            results.addElement("");
        }
        rinst.setProperty( "TestResults",           new CIMValue( testResult.testResults, CIMDataType.getPredefinedType(22)));
        rinst.setProperty( "TestState",             new CIMValue( new UnsignedInt16( testResult.testState)));
        if (testResult.actionOnFailure.isEmpty()) {
            results.addElement("");
        }
        rinst.setProperty( "ActionOnFailure",       new CIMValue( testResult.actionOnFailure, CIMDataType.getPredefinedType(22)));
        rinst.setProperty( "TimeStamp",             cendt);

        cimomhandle.createInstance( rop, rinst);
        IBMSG_DiagUtils.DEBUG_PRINT(logfile, "         instance set for rop: " + rop+"\n");

        // Released only after createInstance, so the test stays marked in use while its result is
        // written.
        tests.setIsInUse( testidx, false);
        //Check if exclusive and reset if so
        if( tests.getIsExclusive(testidx) == Boolean.TRUE) {
            tests.setExclusiveTestRunning(testidx, false);
        }

        // Check if exclusive for Diag
        CIMValue temp = tests.getIsExclusiveForMSE(testidx);
        if ((Boolean)temp.getValue() == Boolean.TRUE) {
            tests.setExclusiveTestToMSERunning(testidx, dut, false);
        }

        return new CIMValue( new UnsignedInt32( 0));
    }  //end of executeTest

    // This method reads the settings table and sets it into the properties
    // of the rInst
    private void setSettingsInResult(CIMInstance rinst) {
        // For each supported setting name, set the matching rinst property
        for (int i = 0; i < sv.size(); i ++) {
            if ("QuickMode".equalsIgnoreCase((String) sv.elementAt(i))) {
                sQuickMode = false;  //For dummy testing
                if (sQuickMode != false ) {
                    rinst.setProperty("QuickMode", new CIMValue((Boolean) sQuickMode));
                } else {
                    rinst.setProperty("QuickMode", new CIMValue((Boolean) true));
                }
            }
            if ("HaltOnError".equalsIgnoreCase((String) sv.elementAt(i))) {
                sHaltOnError = false;  //For dummy testing
                if (sHaltOnError != false ) {
                    rinst.setProperty("HaltOnError", new CIMValue((Boolean) sHaltOnError));
                } else {
                    rinst.setProperty("HaltOnError", new CIMValue((Boolean) true));
                }
            }
            if ("ReportSoftErrors".equalsIgnoreCase((String) sv.elementAt(i))) {
                sReportSoftErrors = false;  //For dummy testing
                if (sReportSoftErrors != false ) {
                    rinst.setProperty("ReportSoftErrors", new CIMValue((Boolean) sReportSoftErrors));
                } else {
                    rinst.setProperty("ReportSoftErrors", new CIMValue((Boolean) true));
                }
            }
            if ("ReportStatusMessages".equalsIgnoreCase((String) sv.elementAt(i))) {
                sReportStatusMessages = false;  //For dummy testing
                if (sReportStatusMessages != false ) {
                    rinst.setProperty("ReportStatusMessages", new CIMValue((Boolean) sReportStatusMessages));
                } else {
                    rinst.setProperty("ReportStatusMessages", new CIMValue((Boolean) true));
                }
            }
            if ("TestWarningLevel".equalsIgnoreCase((String) sv.elementAt(i))) {
                rinst.setProperty("TestWarningLevel", new CIMValue((UnsignedInt16) new UnsignedInt16(sTestWarningLevel)));
            }
            if ("PercentOfTestCoverage".equalsIgnoreCase((String) sv.elementAt(i))) {
                rinst.setProperty("PercentOfTestCoverage", new CIMValue((UnsignedInt8) new UnsignedInt8(sPercentOfTestCoverage)));
            }
        }
    } // End of setSettingsInResult


    /**
     * CLEARRESULTS method.  Deletes the results of a test, and of the tests
     * in its package if it is one.
     *
     * @param testop CIMOperationPath of the Test whose results are cleared.
     * @param inParams Vector of inParams.
     * @param outParams Vector of outParams.
     * @param name String of Results class name
     * @param rName String used to build the result paths
     */
    public CIMValue clearResults( CIMObjectPath testop,  Vector inParams,
    Vector outParams, String name, String rName) throws CIMException
    {
        IBMSG_DiagUtils.DEBUG_PRINT(logfile, "      In clearResults method\n");

        IBMSG_DiagResult ropkg = new IBMSG_DiagResult(name, cimomhandle );
        IBMSG_MemoryPFATests tests = new IBMSG_MemoryPFATests();

        // utils is assigned only in runTest, so this call depends on runTest having run earlier on
        // this object.
        String testname1 = utils.keyValFromOp(testop, "Name");

        int idx = tests.getTestIndex(testname1);

        CIMObjectPath dutOp = (CIMObjectPath) ((CIMValue)inParams.elementAt(0)).getValue();
        dut = utils.keyValFromOp(dutOp, "Tag");

        //This may fail if ispackage propert is not set yet.
        CIMObjectPath rop1 = ropkg.genResultPath( rName, testname1, dut);

        // The package decision comes from the stored result itself, so the result at rop1 must
        // already exist when this is called.
        CIMValue val =  cimomhandle.getProperty( rop1, "isPackage");
        Boolean isPackage = (Boolean)val.getValue();

        if (isPackage.booleanValue()) {
            Vector packTests = new Vector();

            packTests = tests.getTestPackage(idx);

            // Member result paths are rebuilt the same way runTest made them: entries from index 1
            // on, each with the member's name and this DUT. They are removed before the package's
            // own result.
            for (int j = 1; j < packTests.size(); j++) {
                String test = tests.getTestName(((UnsignedInt16) packTests.elementAt(j)).intValue());
                CIMObjectPath rop2 = ropkg.genResultPath( rName, test, dut);
                ropkg.deleteDiagResult(rop2);
            }

        }

        ropkg.deleteDiagResult(rop1);

        return new CIMValue( new UnsignedInt32( 0));

    }  //end method clearResults


    /**
     * DISCONTINUETEST method.  Not supported; always returns 2.
     *
     * @param testop CIMOperationPath of the Test that is to be discontinued.
     * @param namespace String of namespace
     * @param inParams Vector of inParams.
     * @param outParams Vector of outParams.
     */
    public CIMValue discontinueTest( CIMObjectPath testop, String namespace,
    Vector inParams, Vector outParams )
    {
        return new CIMValue( new UnsignedInt32( 2));

    }  //end method discontinueTest

}   //end Class IBMSG_MemoryPFA_RunTests
