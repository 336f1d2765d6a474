/*
 * Runs USB host-controller diagnostic tests through a CIM object manager and stores each outcome
 * as a result instance at a path derived from the test name and the device's DeviceID. runTest
 * checks the input parameters, takes the exclusive and per-device (MSE) flags, and copies the
 * test's settings into fields. It then either calls executeTest once, or, for a package, calls it
 * once per member test and writes a summary instance of its own. executeTest picks a RunUsbhcTest
 * call by test index, turns the returned Results into resource-bundle messages, creates the
 * instance and clears the flags. runTest and executeTest exchange data through the fields dut,
 * testidx, testname, results, resultMessage and resultPath; clearResults deletes stored results
 * and discontinueTest only returns a code.
 */
package com.ibm.providers.Usbhc;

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

public class IBMSG_Usbhc_RunTests {

    /**
     * Object-manager handle used to create result instances and, in clearResults, to read a stored
     * result's isPackage property.
     */
    private CIMOMHandle cimomhandle;

    /**
     * Log destination passed to every DEBUG_PRINT call in this class.
     */
    private String logfile;

    /**
     * DeviceID key of the device under test, set by runTest or clearResults; executeTest reads it
     * to build the result path and to clear the per-device flag.
     */
    private String dut;

    /**
     * Index of the test being run; during a package run, runTest overwrites it with each member's
     * index and restores the package index afterwards.
     */
    private int testidx;

    /**
     * Name of the test being run; it follows testidx through a package run, so the member results
     * get the member names.
     */
    private String testname;

    /**
     * Path of the result instance written by the most recent executeTest call; the single-test
     * branch of runTest returns it in outParameters.
     */
    private CIMObjectPath resultPath;

    /**
     * Output of the most recent RunUsbhcTest call; it stays null when testidx matches no case in
     * executeTest's dispatch switch.
     */
    private Results results;

    /**
     * Last message built by executeTest; after each member test the package loop in runTest
     * collects whatever value it holds at that point.
     */
    private String resultMessage;

    private boolean packageFlag = false;

    /**
     * Setting names the current test supports; setSettingsInResult writes only these properties,
     * and during a package run the package's list also applies to every member result.
     */
    private Vector<String> settingNames = new Vector<String>();

    /**
     * These setting fields are filled by runTest only for names in settingNames; fields for
     * unlisted names keep their earlier values, which is harmless because setSettingsInResult
     * skips those names.
     */
    private short sTestWarningLevel;

    private boolean sReportSoftErrors;

    private boolean sReportStatusMessages;

    private boolean sHaltOnError;

    private boolean sQuickMode;

    private byte sPercentOfTestCoverage;

    private IBMSG_DiagUtils utils;

    /**
     * Stores the handle and log path and builds the utility helper; a CIMException from the
     * helper's constructor propagates to the caller.
     */
    public IBMSG_Usbhc_RunTests(CIMOMHandle cimomhandle, String logfile)
            throws CIMException {
        this.cimomhandle = cimomhandle;
        this.logfile = logfile;
        utils = new IBMSG_DiagUtils(cimomhandle);
    }

    /**
     * Entry point for one test request; it returns 0 once a result instance has been written, or
     * 1000, 2000 or 4000 when a flag cannot be taken, and it adds the result path to
     * outParameters.
     */
    public CIMValue runTest(CIMObjectPath instanceName, String settingsNamespace,
            String providerNamespace, String resultsNamespace,
            Vector inParameters, Vector outParameters) throws CIMException {
        IBMSG_UsbhcTests tests = new IBMSG_UsbhcTests();
        // Both the device path (element 0) and a settings path (element 1) are expected, so fewer
        // than two parameters are rejected before any flag is set.
        int inParamSize = inParameters.size();
        if (inParameters.isEmpty() || inParamSize < 2) {
            throw new CIMException("CIM_ERR_INVALID_PARAMETER");
        }

        //Get parameter array
        CIMObjectPath dutop = (CIMObjectPath)(
                ((CIMValue)inParameters.elementAt(0)).getValue());
        // The device's DeviceID key becomes dut, which keys the result path and the per-device
        // flag.
        dut = utils.keyValFromOp(dutop,"DeviceID");
        // 0xff is the value this code treats as an unknown test name, and it is rejected before
        // any flag is set.
        testidx = tests.getTestIndex(instanceName,"Name");
        if(testidx == 0xff){
            throw new CIMException("CIM_ERR_INVALID_PARAMETER");
        }

            //See if it is exclusive
            if(tests.getIsExclusive(testidx) == Boolean.TRUE){
                //Exclusive therefore must be exclusive and only running test
                if(tests.getExclusiveTestRunning(testidx) == true){
                    // Code 1000 means the exclusive test is already running; nothing has been
                    // acquired yet, so nothing needs to be released.
                    return new CIMValue(new UnsignedInt32(1000));
                }

                //set exclusive test running
                tests.setExclusiveTestRunning(testidx,true);
            }
            // The per-device check comes after the exclusive flag may have been set, so each early
            // return below first releases that exclusive flag.
            if( ((Boolean)tests.getIsExclusiveForMSE(testidx).getValue() )
            == Boolean.TRUE ) {

                //insure that the device is not in the system
                //exclusively
                if(tests.getExclusiveTestToMSERunning(testidx,dut) == true) {
                    // Releases the exclusive flag taken above so a refused request does not leave
                    // the test marked as running.
                    if(tests.getIsExclusive(testidx) == Boolean.TRUE){
                        tests.setExclusiveTestRunning(testidx,false);
                    }
                    // Code 2000: another test already holds this device exclusively.
                    return new CIMValue(new UnsignedInt32(2000));
                }

                //swap to exclusive state and return error
                //if we can not swap
                if(tests.setExclusiveTestToMSERunning(testidx,dut,true) != 0){
                    // A nonzero return from setExclusiveTestToMSERunning means the device flag
                    // could not be set; the exclusive flag is released and 4000 is returned.
                    if(tests.getIsExclusive(testidx) == Boolean.TRUE){
                        tests.setExclusiveTestRunning(testidx,false);
                    }
                    // Code 4000: the per-device flag could not be taken.
                    return new CIMValue(new UnsignedInt32(4000));
                }
            }

            //Get test Name
            testname = tests.getTestName(testidx);
            // Keeps the package's own name, because testname is overwritten inside the package
            // loop; the summary line uses it.
            String rop = testname;

            CIMObjectPath settingOp =
                    (CIMObjectPath)(((CIMValue)inParameters.elementAt(1)).getValue());

            IBMSG_DiagSettings tempSettings = new IBMSG_DiagSettings(settingsNamespace,cimomhandle,
                                                                     new IBMSG_UsbhcTests());
            // The list is read for the requested index, so in a package run the package's settings
            // are what the member results record.
            settingNames = tests.getSettingSupportNames(testidx);
            for (int i = 0; i < settingNames.size(); i++){

                // Matching is case-insensitive; a name not matched by any of these six tests is
                // ignored.
                if("QuickMode".equalsIgnoreCase(settingNames.elementAt(i))){
                    sQuickMode = tests.getQuickMode(testidx);
                }

                if("HaltOnError".equalsIgnoreCase(settingNames.elementAt(i))){
                    sHaltOnError = tests.getHaltOnError(testidx);
                }

                if("ReportSoftErrors".equalsIgnoreCase(settingNames.elementAt(i))){
                    sReportSoftErrors = tests.getReportSoftErrors(testidx);
                }

                if("ReportStatusMessages".equalsIgnoreCase(settingNames.elementAt(i))){
                    sReportStatusMessages = tests.getReportStatusMessages(testidx);
                }

                if("TestWarningLevel".equalsIgnoreCase(settingNames.elementAt(i))){
                    sTestWarningLevel = tests.getTestWarningLevel(testidx);
                }

                if("PercentOfTestCoverage".equalsIgnoreCase(settingNames.elementAt(i))){
                    sPercentOfTestCoverage = tests.getPercentOfTestCoverage(testidx);
                }
            }

            // Check for package flag set for this test
            if(tests.getIsPackage(testidx) == Boolean.TRUE){
                // Package branch: each member test gets its own result instance through
                // executeTest, and a separate summary instance is stored at packagePath.
                packageFlag = true;
                IBMSG_DiagResult drt = new IBMSG_DiagResult(providerNamespace,cimomhandle);
                // The summary path is built from the package name, and any earlier result at that
                // path is deleted so the createInstance at the end does not meet an existing
                // instance.
                CIMObjectPath packagePath = drt.genResultPath(resultsNamespace,testname,dut);
                drt.deleteDiagResult(packagePath);
                CIMInstance ropInstance = drt.genResultInstance(testidx,dut,resultsNamespace,testname);

                // Set settings
                setSettingsInResult(ropInstance);

                // TestState 4 is set on the summary at the start and replaced by 2 (all members
                // passed) or 3 (any member failed) before the instance is created.
                ropInstance.setProperty("TestState",new CIMValue(new UnsignedInt16((short)4)));
                ropInstance.setProperty("TestStartTime", new CIMValue(new CIMDateTime()));
                //set the IsPackage flag
                ropInstance.setProperty("IsPackage", new CIMValue(Boolean.TRUE));

                // Marks the package index in use; the flag is cleared further down only after
                // testidx has been restored to the package index.
                tests.setIsInUse(testidx,true);
                int packageIdx = testidx;
                Vector packageVector = new Vector();
                // Element 0 of the returned vector is skipped by the loop; elements from index 1
                // on are UnsignedInt16 indices of the member tests.
                packageVector = tests.getTestPackage(testidx);
                int indicator = 0;
                Vector packageResults = new Vector();

                // Loop through packageVector
                for(int i = 1; i < packageVector.size(); i++){
                    // executeTest reads testidx and testname, so both are switched to the member
                    // before the call, and it clears the member's own flags when it finishes.
                    testidx = ((UnsignedInt16)packageVector.elementAt(i)).intValue();
                    testname = tests.getTestName(testidx);
                    // executeTest writes the member's result instance and leaves results and
                    // resultMessage set for the checks below.
                    CIMValue returnValue = executeTest(providerNamespace,resultsNamespace,
                            settingsNamespace);

                    //Elements in a package test are passing if statusCode = 1 else test fails
                    if(results.statusCode != 1){
                        // One member whose statusCode is not 1 is enough to fail the whole
                        // package; indicator never returns to 0.
                        indicator = 1;
                    }
                    // This is only the last message executeTest built, for example the pass or
                    // fail verdict in the port test, not that member's full TestResults list.
                    packageResults.addElement(resultMessage);
                }

                // Restores the package index so that the in-use and lock flags below are cleared
                // for the package and not for the last member.
                testidx = packageIdx;

                // Modify ResultOfPackageTest depending on indicator
                String temp = (new CIMDateTime()).toString();
                // The summary line takes the form "<time> | <package name> | Package test PASSED"
                // or "... FAILED".
                temp = temp + " | " + rop + " | ";
                String resultVal;

                if(indicator == 0){
                    ropInstance.setProperty("TestState",new CIMValue(new UnsignedInt16((short)2)));
                    resultVal = temp + "Package test PASSED";
                } else {
                    ropInstance.setProperty("TestState",new CIMValue(new UnsignedInt16((short)3)));
                    resultVal = temp + "Package Test FAILED";
                }

                // The verdict is appended after the member messages, so a package vector of size 4
                // (three members) yields four TestResults entries.
                packageResults.addElement(resultVal);
                ropInstance.setProperty("TestResults", new CIMValue(packageResults,
                        CIMDataType.getPredefinedType(CIMDataType.STRING_ARRAY)));

                // Set Percent Complete, TestCompletionTime && TimeStamp
                ropInstance.setProperty("PercentComplete",new CIMValue(
                        new UnsignedInt8((short)100)));
                CIMDateTime completionTime = new CIMDateTime();
                ropInstance.setProperty("TestCompletionTime",new CIMValue(completionTime));
                ropInstance.setProperty("TimeStamp",new CIMValue(completionTime));

                // Creation happens only after every member has run, so the summary instance never
                // exists in its running state.
                cimomhandle.createInstance(packagePath, ropInstance);
                tests.setIsInUse(testidx,false);
                // Clears the same flags that were taken at the start for the package index.
                if(tests.getIsExclusive(testidx) == Boolean.TRUE){
                    tests.setExclusiveTestRunning(testidx,false);
                }
                if( ((Boolean)tests.getIsExclusiveForMSE(testidx).getValue()) ==
                        Boolean.TRUE ) {
                    tests.setExclusiveTestToMSERunning(testidx,dut,false);
                }

                // Load object path container into CIMValue object
                CIMDataType cdt = new CIMDataType(providerNamespace);
                // The summary path, typed with the provider namespace, is handed back through
                // outParameters.
                outParameters.addElement(new CIMValue(packagePath,cdt));

                return ( new CIMValue(new UnsignedInt32( 0 ) ));
            } else {
                // Single-test branch: executeTest sets resultPath, which is then returned to the
                // caller.
                CIMValue returnValue = executeTest(providerNamespace,resultsNamespace,
                        settingsNamespace);

                // Load object path container into CIMValue object
                CIMDataType cdt = new CIMDataType(providerNamespace);
                outParameters.addElement(new CIMValue(resultPath,cdt));

                return (new CIMValue(new UnsignedInt32(0)));
            }
    }

    /**
     * Runs the test at testidx against dut, replaces any earlier result at resultPath with a new
     * instance, and clears the test's flags; it always returns 0, and the outcome is recorded only
     * in the instance.
     */
    private CIMValue executeTest(String providerNamespace,String resultsNamespace,
            String settingsNamespace)
            throws CIMException{
        IBMSG_DiagResult drt = new IBMSG_DiagResult(providerNamespace,cimomhandle);
        String resultInstanceQualifier = "";
        // The result path depends only on namespace, test name and device, so a rerun deletes the
        // previous result before the new one is created.
        resultPath = drt.genResultPath(resultsNamespace,testname,dut);
        drt.deleteDiagResult(resultPath);
        CIMInstance ropInstance = drt.genResultInstance(testidx,dut,resultsNamespace,testname);

        // Set settings
        setSettingsInResult(ropInstance);

        // TestState 4 while the test runs; it becomes 2 or 3 at the end, or 3 when no results come
        // back.
        ropInstance.setProperty("TestState",new CIMValue(new UnsignedInt16((short)4)));
        ropInstance.setProperty("TestStartTime", new CIMValue(new CIMDateTime()));

        // Used here for the in-use flag, the test name lookup and the flags cleared at the end.
        IBMSG_UsbhcTests tests = new IBMSG_UsbhcTests();
        tests.setIsInUse(testidx,true);

        IBMSG_DiagUtils.DEBUG_PRINT(logfile,"   In runTest, method calling test\n");
        IBMSG_DiagUtils.DEBUG_PRINT(logfile,"   dut is: " + dut + " testname is: " +
                testname + "\n");

        // Invoke the pertinent test
        results = null;
        // Indices 0, 1 and 2 run the same status test and differ only in how its results are
        // formatted below; index 3 reads bandwidth, and any other index leaves results null.
        switch(testidx){
            case 0:
                results = RunUsbhcTest.statusTest(dut);
                break;
            case 1:
                results = RunUsbhcTest.statusTest(dut);
                break;
            case 2:
                results = RunUsbhcTest.statusTest(dut);
                break;
            case 3:
                results = RunUsbhcTest.getBandwidthUsage(dut);
                break;
        }

        // A single completion time serves as TestCompletionTime, the message prefix and the
        // TimeStamp.
        CIMDateTime completionTime = new CIMDateTime();
        ropInstance.setProperty("TestCompletionTime",new CIMValue(completionTime));
        // The "<time> | <name> | " prefix only reaches TestResults in the null-results case; every
        // other branch assigns resultMessage afresh.
        resultMessage = completionTime.toString() + " | " +
                tests.getTestName(testidx) + " | ";
        ropInstance.setProperty("PercentComplete",new CIMValue(new UnsignedInt8((short)100)));

        IBMSG_DiagUtils.DEBUG_PRINT(logfile,"            processing results\n");

        // Get the resource bundle for this subrogate provider
        ResourceBundle bundle;

        IBMSG_DiagUtils.DEBUG_PRINT(logfile,"about to load bundle\n");
        // If the bundle cannot be loaded, the instance is created as it stands, still with
        // TestState 4 and no TestResults, and the method returns before any result processing.
        try {
            bundle = ResourceBundle.getBundle("com.ibm.providers.Usbhc.IBMSG_UsbhcBundle");
        }
        catch(Exception e) {
            IBMSG_DiagUtils.DEBUG_PRINT(logfile,
                    "******************caught missing ResourceBundle\n");
            cimomhandle.createInstance(resultPath,ropInstance);
            IBMSG_DiagUtils.DEBUG_PRINT(logfile,"failed before finish-instance set for rop: " +
                    resultPath + "\n");
            return( new CIMValue(new UnsignedInt32(0)));
        }

        IBMSG_DiagUtils.DEBUG_PRINT(logfile,"Bundle loaded\n");
        Vector descriptions = new Vector();
        // No results: a single "<time> | <name> | No results returned from test" entry is written
        // with TestState 3.
        if(results == null){
            IBMSG_DiagUtils.DEBUG_PRINT(logfile,"            return invalid test\n");
            resultMessage += "No results returned from test";
            descriptions.addElement(resultMessage);
            ropInstance.setProperty("TestResults", new CIMValue(descriptions,
                    CIMDataType.getPredefinedType(CIMDataType.STRING_ARRAY)));
            ropInstance.setProperty("TestState",new CIMValue(new UnsignedInt16((short)3)));
            cimomhandle.createInstance(resultPath,ropInstance);
            return( new CIMValue(new UnsignedInt32(0)));
        }

        //pick out the relevent information in the results class and fill in instance.
        PortRecord pr;
        UsbInterface usbi;
        // Second dispatch on the same index, this time to build the TestResults strings for each
        // test.
        switch(testidx){
            case   0:
                IBMSG_DiagUtils.DEBUG_PRINT(logfile,"PortTest: Start of result processing\n");
                // statusCode 1 means the test produced port data; any other value is shown through
                // the error and action bundle keys.
                if (results.statusCode == 1){
                    IBMSG_DiagUtils.DEBUG_PRINT(logfile,"PortTest: r.statusCode == 1\n");
                    try {
                        //status code good
                        int indent = 0;
                        int controller = 0;
                        int portnum = 1;
                        boolean testPassed = true;
                        IBMSG_DiagUtils.DEBUG_PRINT(logfile,"PortTest:  About to loop through " +
                                "port records\n");
                        // Only ports in an error state add lines, and a single overall verdict
                        // follows the loop; an empty port list therefore counts as passed.
                        for(int i=0; i< results.ListOfPortRecords.size(); i++){
                            pr = (PortRecord)results.ListOfPortRecords.elementAt(i);
                            IBMSG_DiagUtils.DEBUG_PRINT(logfile,"PortTest:  Port Record #" +
                                    Integer.toString(i) + "\n");
                            // Connection status 0 and 1 count as healthy; any other value fails
                            // the test and is reported with the key "PortTest" plus status+1, so
                            // status 3 uses "PortTest4".
                            if (pr.PortConnectionStatus != 0 && pr.PortConnectionStatus != 1){
                                //If the port is in an "error" state (>1), then put port information
                                //in the description field.
                                IBMSG_DiagUtils.DEBUG_PRINT(logfile,"PortTest:  found a failing port, " +
                                        "status = " + Integer.toString(pr.PortConnectionStatus) + "\n");
                                testPassed = false;
                                // HubDepth 0 picks the general24 wording (port on the host
                                // controller); any other depth picks general25 (port behind a
                                // hub).
                                if (pr.HubDepth == 0){
                                    resultMessage=bundle.getString("general" +
                                            Integer.toString(24));
                                    IBMSG_DiagUtils.DEBUG_PRINT(logfile,"PortTest:  Failing port is " +
                                            "connected to the HC\n");
                                } else {
                                    resultMessage=bundle.getString("general" +
                                            Integer.toString(25));
                                    IBMSG_DiagUtils.DEBUG_PRINT(logfile,"PortTest:  Failing port is " +
                                            "connected to a hub\n");
                                }
                                // The line reads "<general24 or 25> <general2> <PortNumber>:
                                // <PortTest text>".
                                resultMessage += " "+bundle.getString("general" + Integer.toString(2)) + " "
                                        + pr.PortNumber + ": " + bundle.getString("PortTest" +
                                        Integer.toString(pr.PortConnectionStatus+1));
                                descriptions.addElement(resultMessage);
                                IBMSG_DiagUtils.DEBUG_PRINT(logfile,"PortTest:  Added port failure " +
                                        "message to result vector\n");
                            } //end if port failure
                        } //end loop through ListOfPortRecords

                        //Once through the loop, report accordingly
                        if (testPassed){
                            IBMSG_DiagUtils.DEBUG_PRINT(logfile,"PortTest:  All ports passed\n");
                            resultMessage = bundle.getString("general" + Integer.toString(22));
                            descriptions.addElement(resultMessage);
                        } else {
                            IBMSG_DiagUtils.DEBUG_PRINT(logfile,"PortTest:  There was a failure " +
                                    "somewhere\n");
                            resultMessage = bundle.getString("general" + Integer.toString(23));
                            descriptions.addElement(resultMessage);
                        }

                        IBMSG_DiagUtils.DEBUG_PRINT(logfile,"PortTest:  Done with result processing\n");
                    } catch (Exception ex){
                        IBMSG_DiagUtils.DEBUG_PRINT(logfile,"Exception: " + ex.getMessage() + "\n");
                    }

                    ropInstance.setProperty("TestResults", new CIMValue(descriptions,
                            CIMDataType.getPredefinedType(CIMDataType.STRING_ARRAY)));

                } //end if status code good
                else {
                    // Keys are "error" plus statusCode and "action" plus actionCode; a missing key
                    // is ignored, leaving that vector without an entry.
                    IBMSG_DiagUtils.DEBUG_PRINT(logfile,"PortTest: statusCode != 1\n");
                    //status code was not 1
                    Vector actions = new Vector();
                    try {
                        resultMessage = bundle.getString("error" + Integer.toString(results.statusCode));
                        descriptions.addElement(resultMessage);
                    } catch (Exception ex) {}

                    try {
                        resultMessage = bundle.getString("action" + Integer.toString(results.actionCode));
                        actions.addElement(resultMessage);
                    } catch (Exception e) {}

                    ropInstance.setProperty("TestResults", new CIMValue(descriptions,
                            CIMDataType.getPredefinedType(CIMDataType.STRING_ARRAY)));
                    ropInstance.setProperty("ActionOnFailure", new CIMValue(actions,
                            CIMDataType.getPredefinedType(CIMDataType.STRING_ARRAY)));

                }
                break;
            // Port tree listing: one line per port record, indented by hub depth.
            case   1:
                if (results.statusCode == 1){
                    try {
                        //status code good
                        int controller = 0;
                        int hubDepth = 0;
                        IBMSG_DiagUtils.DEBUG_PRINT(logfile,"r.ListOfPortRecords.size() = " +
                                results.ListOfPortRecords.size() + "\n");
                        resultMessage = bundle.getString("general" + Integer.toString(1)) + " " +
                                Integer.toString(controller);
                        // Indent starts at one level, so ports directly on the controller get
                        // three leading spaces.
                        int indent = 1;
                        for(int i=0; i< results.ListOfPortRecords.size(); i++){
                            IBMSG_DiagUtils.DEBUG_PRINT(logfile,"-----------------\n");
                            IBMSG_DiagUtils.DEBUG_PRINT(logfile,"PortRecord #" + i + "\n");
                            pr = (PortRecord)results.ListOfPortRecords.elementAt(i);
                            //first adjust indent appropriately
                            if (pr.HubDepth > hubDepth){
                                indent++;
                                hubDepth = pr.HubDepth;
                            } else if (pr.HubDepth < hubDepth){
                                indent--;
                                hubDepth = pr.HubDepth;
                            } else if (pr.HostControllerNumber != controller){
                                resultMessage = bundle.getString("general" + Integer.toString(1))
                                        + " "+ pr.HostControllerNumber;
                                controller = pr.HostControllerNumber;
                            }
                            //now configure result message
                            resultMessage = "";
                            // Three spaces per indent level, so indent 2 gives six spaces before
                            // the port label.
                            for (int j=0; j<indent; j++){
                                resultMessage = resultMessage + "   ";
                            }
                            resultMessage = resultMessage + bundle.getString("general" + Integer.toString(2))
                                    + " "+pr.PortNumber + ":  ";

                            // A hub shows its product name or general12; a port whose status is
                            // not 1 shows the "PortStatus" key for status+1; a connected device
                            // shows its product name or general13.
                            if (pr.HubConnected){
                                if (pr.ProductName.equals("")){
                                    resultMessage = resultMessage + bundle.getString("general"
                                            + Integer.toString(12));
                                } else {
                                    resultMessage = resultMessage + pr.ProductName;
                                }
                            } else if (pr.PortConnectionStatus != 1){
                                resultMessage = resultMessage + bundle.getString("PortStatus"
                                        + Integer.toString(pr.PortConnectionStatus+1) );
                            } else {
                                if (pr.ProductName.equals("")){
                                    resultMessage = resultMessage + bundle.getString("general"
                                            + Integer.toString(13));
                                } else {
                                    resultMessage = resultMessage + pr.ProductName;
                                }
                            }
                            // Each record adds exactly one line, whatever branch formatted it.
                            descriptions.addElement(resultMessage);
                        }
                        IBMSG_DiagUtils.DEBUG_PRINT(logfile,"Out of Port Record Loop\n");
                    } catch (Exception ex){
                        IBMSG_DiagUtils.DEBUG_PRINT(logfile,"Exception: " + ex.getMessage() + "\n");
                    }
                    ropInstance.setProperty("TestResults", new CIMValue(descriptions,
                            CIMDataType.getPredefinedType(CIMDataType.STRING_ARRAY)));

                } else {
                    //status code was not 1
                    Vector actions = new Vector();
                    // Failure handling is the same as in the port test: missing error or action
                    // keys are skipped silently.
                    try {
                        resultMessage = bundle.getString("error" + Integer.toString(results.statusCode));
                       descriptions.addElement(resultMessage);
                    } catch (Exception ex) {}

                   try {
                       resultMessage = bundle.getString("action" +
                            Integer.toString(results.actionCode));
                       actions.addElement(resultMessage);
                   } catch (Exception e) {}

                    ropInstance.setProperty("TestResults", new CIMValue(descriptions,
                        CIMDataType.getPredefinedType(CIMDataType.STRING_ARRAY)));
                    ropInstance.setProperty("ActionOnFailure", new CIMValue(actions,
                        CIMDataType.getPredefinedType(CIMDataType.STRING_ARRAY)));

                }
                break;
            // Device details: for each connected port (status 1) it lists product, vendor, serial,
            // class codes and every interface, then adds a blank separator line.
            case   2:
                if (results.statusCode == 1){
                    try {
                        //status code good
                        int indent = 0;
                        int controller = 0;
                        boolean connected = false;
                        for(int i=0; i< results.ListOfPortRecords.size(); i++){
                            pr = (PortRecord)results.ListOfPortRecords.elementAt(i);
                            if (pr.PortConnectionStatus == 1){
                                connected = true;
                                IBMSG_DiagUtils.DEBUG_PRINT(logfile,"Display Product Name\n");
                                // An empty product name is shown as the general13 text, so this
                                // line is always present for a connected port.
                                if (pr.ProductName.equals("")){
                                     resultMessage = bundle.getString("general" +
                                    Integer.toString(4))  + ": "+
                                        bundle.getString("general" + Integer.toString(13));
                                } else {
                                    resultMessage = bundle.getString("general" +
                                    Integer.toString(4)) + ": "+ pr.ProductName;
                                }
                                descriptions.addElement(resultMessage);

                                IBMSG_DiagUtils.DEBUG_PRINT(logfile,"Display Vendor Name\n");
                                // Vendor and serial lines are omitted when empty, so the number of
                                // lines per device varies.
                                if (!pr.VendorName.equals("")){
                                     resultMessage = bundle.getString("general" +
                                    Integer.toString(3)) + ": ";
                                resultMessage += pr.VendorName;
                                descriptions.addElement(resultMessage);
                                }

                                IBMSG_DiagUtils.DEBUG_PRINT(logfile,"Display Serial Number\n");
                                if(!pr.SerialNumber.equals("")){
                                    resultMessage = bundle.getString("general" +
                                    Integer.toString(5)) + ": " + pr.SerialNumber;
                                    descriptions.addElement(resultMessage);
                                }

                                IBMSG_DiagUtils.DEBUG_PRINT(logfile,"Device Class: " +
                                        pr.DeviceClass + "\n");
                                // Class 0 is skipped and 255 shows general15; any other value
                                // needs a "class<n>" key, and a missing one throws to the outer
                                // catch, which stops processing of all remaining ports.
                                if(pr.DeviceClass != 0){
                                    resultMessage = bundle.getString("general" +
                                    Integer.toString(6)) + ": ";
                                    if(pr.DeviceClass == 255){
                                        resultMessage += bundle.getString("general" +
                                            Integer.toString(15));
                                    } else {
                                        resultMessage +=
                                            bundle.getString("class" +
                                            Integer.toString(pr.DeviceClass));
                                    }
                                    descriptions.addElement(resultMessage);
                                }

                                IBMSG_DiagUtils.DEBUG_PRINT(logfile,"Device SubClass: " +
                                        pr.DeviceSubClass + "\n");
                                // Subclass text uses the key "subclass<class>.<subclass+1>", for
                                // example class 3 with subclass 1 looks up "subclass3.2"; a
                                // missing key falls back to general16 plus the hex code, here
                                // "(0x1)".
                                if(pr.DeviceSubClass != 0){
                                    resultMessage = bundle.getString("general" +
                                            Integer.toString(7)) + ": ";
                                    if(pr.DeviceSubClass == 255){
                                        resultMessage += bundle.getString("general" +
                                                Integer.toString(15));
                                    } else {
                                        try {
                                            resultMessage += " " + bundle.getString(
                                                    "subclass" +
                                                    Integer.toString(pr.DeviceClass)
                                                    + "." +
                                                    Integer.toString(pr.DeviceSubClass+1));
                                        } catch (Exception ex) {
                                            resultMessage += bundle.getString("general" +
                                                Integer.toString(16)) + "(0x" +
                                                Integer.toHexString(pr.DeviceSubClass)
                                                + ")";
                                        }
                                    }
                                    descriptions.addElement(resultMessage);
                                }

                                IBMSG_DiagUtils.DEBUG_PRINT(logfile,"Device Protocol: " +
                                        pr.DeviceProtocol + "\n");
                                // Protocol uses the same pattern, "protocol<class>.<protocol+1>",
                                // with the same hex fallback when the key is missing.
                                if(pr.DeviceProtocol != 0){
                                    resultMessage = bundle.getString("general" +
                                            Integer.toString(8)) + ": ";
                                    if(pr.DeviceProtocol == 255){
                                        resultMessage += bundle.getString("general" +
                                                Integer.toString(15));
                                    } else {
                                        try {
                                            resultMessage += " " + bundle.getString(
                                                    "protocol" +
                                                    Integer.toString(pr.DeviceClass)
                                                    + "."+
                                                    Integer.toString(pr.DeviceProtocol+1));
                                        } catch (Exception ex) {
                                            resultMessage += bundle.getString("general" +
                                                    Integer.toString(16)) + "(0x" +
                                                    Integer.toHexString(pr.DeviceProtocol)
                                                    + ")";
                                        }
                                    }
                                    descriptions.addElement(resultMessage);
                                }

                                // Display interface information
                                IBMSG_DiagUtils.DEBUG_PRINT(logfile,"Display interface " +
                                        "information: \n");
                                int interfaceNum = 0;
                                // Interfaces are numbered from 0 in list order, independent of any
                                // number the device reports.
                                for (int j=0; j < pr.ListOfUsbInterfaces.size(); j++){
                                    IBMSG_DiagUtils.DEBUG_PRINT(logfile,"Looping through " +
                                            "interfaces...\n");
                                    usbi = (UsbInterface)pr.ListOfUsbInterfaces.elementAt(j);

                                    IBMSG_DiagUtils.DEBUG_PRINT(logfile,"Interface Number\n");
                                    resultMessage = bundle.getString("general" +
                                        Integer.toString(20)) + " " +
                                        Integer.toString(interfaceNum) + ": ";

                                    if(usbi.InterfaceName.equals("")){
                                        resultMessage += bundle.getString("general" +
                                                Integer.toString(21));
                                    } else {
                                        resultMessage += usbi.InterfaceName;
                                    }
                                    descriptions.addElement(resultMessage);

                                    IBMSG_DiagUtils.DEBUG_PRINT(logfile,"Interface Class\n");
                                    // Interface class 0 is omitted, unlike interface subclass and
                                    // protocol, which are always written; a subclass of 0 looks up
                                    // "subclass<class>.1".
                                    if(usbi.InterfaceClass != 0){
                                        resultMessage = bundle.getString("general" +
                                            Integer.toString(17)) + ": ";

                                        if(usbi.InterfaceClass == 255){
                                            resultMessage += bundle.getString("general" +
                                                    Integer.toString(15));
                                        } else {
                                            resultMessage += bundle.getString("class" +
                                                            Integer.toString(usbi.InterfaceClass));
                                        }
                                        descriptions.addElement(resultMessage);
                                    }

                                    IBMSG_DiagUtils.DEBUG_PRINT(logfile,"Interface Sub Class\n");
                                    resultMessage = bundle.getString("general" +
                                        Integer.toString(18)) + ": ";
                                    if(usbi.InterfaceSubClass == 255){
                                        resultMessage += bundle.getString("general" +
                                            Integer.toString(15));
                                    } else {
                                        try {
                                            // These keys take the interface's own class, not the
                                            // device class used for the device-level subclass and
                                            // protocol lines.
                                            resultMessage += bundle.getString(
                                                "subclass" + Integer.toString(usbi.InterfaceClass)
                                                + "." + Integer.toString(usbi.InterfaceSubClass+1));
                                        } catch(Exception ex) {
                                            resultMessage += bundle.getString("general" +
                                                    Integer.toString(16)) + "(0x" +
                                                    Integer.toHexString(usbi.InterfaceSubClass) + ")";
                                        }
                                    }
                                    descriptions.addElement(resultMessage);

                                    IBMSG_DiagUtils.DEBUG_PRINT(logfile,"Interface Protocol\n");
                                    resultMessage = bundle.getString("general" +
                                        Integer.toString(19)) + ": ";
                                    if(usbi.InterfaceProtocol == 255){
                                        resultMessage += bundle.getString("general" +
                                            Integer.toString(15));
                                    } else {
                                        try {
                                            resultMessage += bundle.getString(
                                                    "protocol" +
                                                    Integer.toString(usbi.InterfaceClass)
                                                    + "." +
                                                    Integer.toString(usbi.InterfaceProtocol+1));
                                        }catch (Exception ex) {
                                            resultMessage += bundle.getString("general" +
                                            Integer.toString(16)) + "(0x" +
                                            Integer.toHexString(usbi.InterfaceProtocol) + ")";
                                        }
                                    }
                                    descriptions.addElement(resultMessage);
                                    interfaceNum ++;
                                }
                                // A blank entry separates consecutive devices in the TestResults
                                // list.
                                resultMessage = "";
                                descriptions.addElement(resultMessage);
                            } else {
                                IBMSG_DiagUtils.DEBUG_PRINT(logfile,"PortConnectionStatus " +
                                        "!= 1\n");
                            }
                        }

                        // If no port had status 1, the single general14 line is the whole result.
                        if (!connected) {
                            resultMessage = bundle.getString("general" + Integer.toString(14));
                            descriptions.addElement(resultMessage);
                        }

                        IBMSG_DiagUtils.DEBUG_PRINT(logfile,"Out of Port Record Loop\n");
                    } catch (Exception ex){
                        IBMSG_DiagUtils.DEBUG_PRINT(logfile,"Exception: " + ex.getMessage() +
                                "\n");
                    }
                    ropInstance.setProperty("TestResults",new CIMValue(descriptions,
                            CIMDataType.getPredefinedType(CIMDataType.STRING_ARRAY)));

                } else {
                    //status code was not 1
                    Vector actions = new Vector();
                    // Failure handling is the same as in the other status-based tests.
                    try {
                        resultMessage = bundle.getString("error" + Integer.toString(results.statusCode));
                        descriptions.addElement(resultMessage);
                    } catch (Exception ex) {}
                    try {
                       resultMessage = bundle.getString("action" +
                           Integer.toString(results.actionCode));
                       actions.addElement(resultMessage);
                   } catch (Exception e) {}
                   ropInstance.setProperty("TestResults",new CIMValue(descriptions,
                           CIMDataType.getPredefinedType(CIMDataType.STRING_ARRAY)));
                   ropInstance.setProperty("ActionOnFailure",new CIMValue(actions,
                           CIMDataType.getPredefinedType(CIMDataType.STRING_ARRAY)));

                }
                break;
            // Bandwidth report: consumed, total, then the consumed share as a percentage.
            case   3:
                if (results.statusCode == 1){
                    try {
                        //status code good
                        //consumed_bandwith
                        resultMessage = bundle.getString("general" + Integer.toString(27));
                        resultMessage += ": "+ Integer.toString(results.consumedBandwidth);
                        descriptions.addElement(resultMessage);
                        //total_bandwidth
                        resultMessage = bundle.getString("general" + Integer.toString(26));
                        resultMessage += ": "+ Integer.toString(results.totalBandwidth);
                        descriptions.addElement(resultMessage);
                        //consumed_bandwidth_percent
                        resultMessage = bundle.getString("general" + Integer.toString(28));
                        // 100f makes the arithmetic float, so 120 consumed of 900 total gives
                        // 13.333333; a total of 0 yields Infinity or NaN rather than an exception.
                        resultMessage += ": "+ Float.toString(100f *
                                results.consumedBandwidth /
                                results.totalBandwidth);
                        descriptions.addElement(resultMessage);
                    } catch (Exception ex){
                        IBMSG_DiagUtils.DEBUG_PRINT(logfile,"Exception: " + ex.getMessage() + "\n");
                    }
                    ropInstance.setProperty("TestResults", new CIMValue(descriptions,
                            CIMDataType.getPredefinedType(CIMDataType.STRING_ARRAY)));

                } else {
                    //status code was not 1
                    Vector actions = new Vector();
                    try {
                        resultMessage = bundle.getString("error" +
                           Integer.toString(results.statusCode));
                        descriptions.addElement(resultMessage);
                    } catch (Exception e) {}

                    // Here the action text goes into descriptions, so ActionOnFailure is written
                    // as an empty array.
                    try {
                        resultMessage = bundle.getString("action" +
                           Integer.toString(results.actionCode));
                        descriptions.addElement(resultMessage);
                    } catch (Exception ex) {}
                    ropInstance.setProperty("TestResults", new CIMValue(descriptions,
                            CIMDataType.getPredefinedType(CIMDataType.STRING_ARRAY)));
                    ropInstance.setProperty("ActionOnFailure", new CIMValue(actions,
                        CIMDataType.getPredefinedType(CIMDataType.STRING_ARRAY)));
                }
                break;
        }
        // The final state depends only on statusCode, 2 for 1 and 3 otherwise, even if formatting
        // stopped early on an exception.
        ropInstance.setProperty("TestState",new CIMValue(new UnsignedInt16((short)(results.statusCode == 1 ? 2 : 3))));
        ropInstance.setProperty("TimeStamp", new CIMValue(completionTime));
        // The old instance was deleted at the start, so this creates a new instance at the same
        // path.
        cimomhandle.createInstance(resultPath,ropInstance);
        IBMSG_DiagUtils.DEBUG_PRINT(logfile,"         instance set for rop: " +
                resultPath + "\n");
        // Clears the flags for testidx, which during a package run are the member's own flags, not
        // the package's.
        tests.setIsInUse(testidx,false);
        if(tests.getIsExclusive(testidx) == Boolean.TRUE){
            tests.setExclusiveTestRunning(testidx,false);
        }
        if( ((Boolean)tests.getIsExclusiveForMSE(testidx).getValue()) ==
                Boolean.TRUE ) {
            tests.setExclusiveTestToMSERunning(testidx,dut,false);
        }

        // Always 0 here; callers read the pass or fail outcome from the stored instance.
        return new CIMValue(new UnsignedInt32(0));
    }

    /**
     * Copies the setting fields into the result instance, writing only the properties named in
     * settingNames and leaving the others unset.
     */
    private void setSettingsInResult(CIMInstance inst){
        for(int idx = 0; idx < settingNames.size(); idx++){
            if("QuickMode".equalsIgnoreCase(settingNames.elementAt(idx))){
                if(sQuickMode == false){
                    inst.setProperty("QuickMode",new CIMValue(Boolean.FALSE));
                } else {
                    inst.setProperty("QuickMode",new CIMValue(Boolean.TRUE));
                }
            }

            if("HaltOnError".equalsIgnoreCase(settingNames.elementAt(idx))){
                if(sHaltOnError == false){
                    inst.setProperty("HaltOnError",new CIMValue(Boolean.FALSE));
                } else {
                    inst.setProperty("HaltOnError",new CIMValue(Boolean.TRUE));
                }
            }

            if("ReportSoftErrors".equalsIgnoreCase(settingNames.elementAt(idx))){
                if(sReportSoftErrors == false){
                    inst.setProperty("ReportSoftErrors",new CIMValue(Boolean.FALSE));
                } else {
                    inst.setProperty("ReportSoftErrors",new CIMValue(Boolean.TRUE));
                }
            }

            if("ReportStatusMessages".equalsIgnoreCase(settingNames.elementAt(idx))){
                if(sReportStatusMessages == false){
                    inst.setProperty("ReportStatusMessages",new CIMValue(Boolean.FALSE));
                } else {
                    inst.setProperty("ReportStatusMessages",new CIMValue(Boolean.TRUE));
                }
            }

            if("TestWarningLevel".equalsIgnoreCase(settingNames.elementAt(idx))){
                 // The warning level is written as uint16 from the short field.
                 inst.setProperty("TestWarningLevel",
                 new CIMValue(new UnsignedInt16(sTestWarningLevel)));
            }

            if("PercentOfTestCoverage".equalsIgnoreCase(settingNames.elementAt(idx))){
                 // The byte field is widened to short because the UnsignedInt8 constructor used
                 // here takes a short.
                 inst.setProperty("PercentOfTestCoverage",
                 new CIMValue(new UnsignedInt8((short)sPercentOfTestCoverage)));
            }
        }
    }


    /**
     * Deletes the stored result for the named test and device, and when that result is marked as a
     * package, also deletes each member test's result.
     */
    public CIMValue clearResults(CIMObjectPath op, Vector inParams, Vector outParams,
            String providerNamespace,String resultsNamespace)
            throws CIMException{
        IBMSG_DiagUtils.DEBUG_PRINT(logfile,"      In clearResults method\n");

        IBMSG_DiagResult drt = new IBMSG_DiagResult(providerNamespace,cimomhandle);
        IBMSG_UsbhcTests tests = new IBMSG_UsbhcTests();
        String testName = utils.keyValFromOp(op,"Name");
        // Uses the name-based lookup; the index is needed only to list the package members.
        int test = tests.getTestIndex(testName);
        // The first input parameter must be the device path; its DeviceID selects the results to
        // delete.
        CIMObjectPath paramOp = (CIMObjectPath)(((CIMValue)inParams.elementAt(0)).getValue());
        dut = utils.keyValFromOp(paramOp,"DeviceID");
        CIMObjectPath candidateResults = drt.genResultPath(resultsNamespace,testName,dut);
        // The package decision comes from the stored result's isPackage property, not from the
        // test table.
        boolean isPackage = ((Boolean)cimomhandle.getProperty(candidateResults,"isPackage")
                .getValue()).booleanValue();

        if(isPackage == true){
            Vector packageVector = new Vector();
            packageVector = tests.getTestPackage(test);
            // Member indices start at element 1, the same as in runTest, and each member's result
            // path is built from its own name and the same device.
            for(int i = 1; i < packageVector.size(); i++){
                int packageTest = ((UnsignedInt16)packageVector.elementAt(i)).intValue();
                String pname = tests.getTestName(packageTest);
                CIMObjectPath rop = drt.genResultPath(resultsNamespace,pname,dut);
                drt.deleteDiagResult(rop);
            }
        }
        // The result for the named test itself is deleted last, after any member results.
        drt.deleteDiagResult(candidateResults);

        return(new CIMValue(new UnsignedInt32(0)));
    }

    /**
     * Stops nothing: it logs the call and returns 2.
     */
    public CIMValue discontinueTest(CIMObjectPath op,String providerNamespace,
                                    Vector inParams,Vector outParams){
        IBMSG_DiagUtils.DEBUG_PRINT(logfile,"      In discontinuetest method\n");

        return(new CIMValue(new UnsignedInt32(2)));
    }
}
