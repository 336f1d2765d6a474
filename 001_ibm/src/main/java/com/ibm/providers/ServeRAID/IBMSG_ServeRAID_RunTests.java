/*
 * Runs a diagnostic test, or a package of tests, against the device named by the DeviceID key of
 * the first input reference, and records each outcome as a result instance through the CIMOM
 * handle. runTest finds the test index, claims the exclusive and per-device exclusive flags, and
 * copies the supported settings into fields. It then either runs each package member through
 * executeTest or runs the single test. executeTest shares state with runTest through instance
 * fields: it reads index, testName, dut and the setting fields, and it leaves results, resultPath
 * and resultMsg for runTest to read. clearResults deletes a stored result, and for a package it
 * also deletes each member's result.
 */
package com.ibm.providers.ServeRAID;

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

public class IBMSG_ServeRAID_RunTests
{

    private CIMOMHandle cimomhandle;
    private String logfile;
    /**
     * Device key taken from the DeviceID of the first input reference. runTest and clearResults
     * set it, and executeTest reads it when building result paths and per-device flags.
     */
    private String dut;
	/**
	 * Index of the test being executed. runTest overwrites it with each package member's index, so
	 * the package's own index is kept separately in packageIndex.
	 */
	private int index;
	private String testName;
	private CIMObjectPath resultPath;
	/**
	 * Outcome of the last executeTest run, which runTest reads to decide whether a package failed.
	 */
	private Results results;
	/**
	 * One-line summary of the last executeTest run, in the form "time | name | Test PASSED" or
	 * "Test FAILED". It is appended to the package's result list.
	 */
	private String resultMsg;
	private boolean isPackage = false;
    /**
     * Names of the settings the current test supports. Both the loop in runTest and
     * setSettingsInResult act only on names found here.
     */
    private Vector sv = new Vector();
    /**
     * Setting values copied from the test table. A setting not named in sv keeps the value the
     * field already held, which is false or zero on a fresh instance.
     */
    private short sTestWarningLevel;
	private boolean sReportSoftErrors;
	private boolean sReportStatusMessages;
	private boolean sHaltOnError;
	private boolean sQuickMode;
	private byte sPercentOfTestCoverage;
	private IBMSG_DiagUtils utils;

    /**
     * Stores the handle and the log path. Every debug line in this class goes to that log through
     * the helper built here.
     */
    public IBMSG_ServeRAID_RunTests(CIMOMHandle handle, String sLogFile)
        throws CIMException
    {
        cimomhandle = handle;
        logfile = sLogFile;

        utils = new IBMSG_DiagUtils(cimomhandle);
    }

    /**
     * inParams needs at least two values: element 0 is a reference whose DeviceID key names the
     * device, and element 1 is a settings reference that is only logged. Returns 0 with the result
     * path appended to outParams. Returns 1000, 2000 or 4000 when an exclusivity flag blocks the
     * run or cannot be set, and nothing is added to outParams in those cases.
     */
    public CIMValue runTest(CIMObjectPath op, String ns, String resultns, String resultclassname, Vector inParams, Vector outParams)
        throws CIMException
    {
		utils.DEBUG_PRINT(logfile,"   In runTest method inParams are: " + inParams + "\n");

		CIMObjectPath test = null;
        IBMSG_ServeRAIDTest t = new IBMSG_ServeRAIDTest();
        int size =  inParams.size();

        // Fewer than two parameters, including none, is rejected before any element is read.
        if ((inParams.isEmpty()) ||
			(size < 2))
        {
            throw new CIMException("CIM_ERR_INVALID_PARAMETER");
        }
        else
        {
			utils.DEBUG_PRINT(logfile,"      inParams 1 is: " + inParams.elementAt(0) + "\n");
            test = (CIMObjectPath)((CIMValue)inParams.elementAt(0)).getValue();
            dut = (String)utils.keyValFromOp(test, "DeviceID");

            // The test is looked up by the Name key of the invoked object path.
            index = t.getTestIndex(op,"Name");
            // 255 marks a test that is not in the test table
            if (index == 255)
            {
                throw new CIMException("CIM_ERR_INVALID_PARAMETER");
            }
            else
            {
                // For an exclusive test the flag is set here. It is cleared after the result is
                // written, either in executeTest or after the package loop, so a second call in
                // the meantime gets 1000.
                if (t.getIsExclusive(index) == Boolean.TRUE)
                {
					boolean exclusiveMode= t.getExclusiveTestRunning(index);
					if (exclusiveMode == true)
					{
						// some other exclusive test is already running
						return (new CIMValue(new UnsignedInt32(1000L)));
					}
					else
                    {
						t.setExclusiveTestRunning(index, true);
					}
				}

                // The per-device flag is keyed by test and dut, so the same test can still run on
                // another device. A second request for this device gets 2000, and a nonzero return
                // from setting the flag gives 4000.
                if(((Boolean)t.getIsExclusiveForMSE(index).getValue()) == Boolean.TRUE)
                {
					boolean exclusiveMode = false;
					exclusiveMode= t.getExclusiveTestToMSERunning(index, dut);
					if (exclusiveMode == true)
					{
						// some other exclusive test is already running
						return (new CIMValue(new UnsignedInt32(2000L)));
					}

					int rVal = t.setExclusiveTestToMSERunning(index, dut, true);
					if( rVal != 0 )
					{
						// unable to set the flag
						return (new CIMValue(new UnsignedInt32(4000L)));
					}
				}

                // Keeps the package's own name and index, because the package loop below reuses
                // the testName and index fields for each member.
                testName = t.getTestName(index);
                String packageTestName = testName;
                int packageIndex = index;

                CIMObjectPath op1 = (CIMObjectPath)((CIMValue)inParams.elementAt(1)).getValue();
                utils.DEBUG_PRINT(logfile,"         setop is: " + op1 + "\n");

                // The new object is discarded at once. The call is kept only for whatever its
                // constructor does with ns, the handle and t.
                new IBMSG_DiagSettings(ns, cimomhandle, t);
                // Each supported setting name is matched case-insensitively, and its value is read
                // from t for this index.
                sv = t.getSettingSupportNames(index);

                for (int x = 0; x < sv.size(); x++)
                {
                    if ("QuickMode".equalsIgnoreCase((String)sv.elementAt(x)))
                    {
                        sQuickMode = t.getQuickMode(index);
                    }
                    if ("HaltOnError".equalsIgnoreCase((String)sv.elementAt(x)))
                    {
                        sHaltOnError = t.getHaltOnError(index);
                    }
                    if ("ReportSoftErrors".equalsIgnoreCase((String)sv.elementAt(x)))
                    {
                        sReportSoftErrors = t.getReportSoftErrors(index);
                    }
                    if ("ReportStatusMessages".equalsIgnoreCase((String)sv.elementAt(x)))
                    {
                        sReportStatusMessages = t.getReportStatusMessages(index);
                    }
                    if ("TestWarningLevel".equalsIgnoreCase((String)sv.elementAt(x)))
                    {
                        sTestWarningLevel = t.getTestWarningLevel(index);
                    }
                    if ("PercentOfTestCoverage".equalsIgnoreCase((String)sv.elementAt(x)))
                    {
                        sPercentOfTestCoverage = t.getPercentOfTestCoverage(index);
                    }
                }

                utils.DEBUG_PRINT(logfile,"      sv is: " + sv + "\n");

                if (t.getIsPackage(index) == Boolean.TRUE)
                {
					utils.DEBUG_PRINT(logfile,"      in IsPackage code \n");
					isPackage = true;

					IBMSG_DiagResult result = new IBMSG_DiagResult(resultns, cimomhandle);

					// Any stored result for the package on this device is deleted before a new one
					// is built, so a rerun replaces the earlier instance.
					CIMObjectPath roppkg = result.genResultPath(resultclassname, testName, dut);
					utils.DEBUG_PRINT(logfile,"      roppkg is: " + roppkg + "\n");
					result.deleteDiagResult(roppkg);

					CIMInstance ropInst = result.genResultInstance(index,dut, resultclassname, testName);
					setSettingsInResult(ropInst);

					// The start state and start time are written first. The final state replaces
					// this one after the member loop.
					ropInst.setProperty("TestState", new CIMValue(new UnsignedInt16(4)));
					ropInst.setProperty("TestStartTime", new CIMValue(new CIMDateTime()));
					
					ropInst.setProperty("IsPackage", new CIMValue(Boolean.TRUE));

					t.setIsInUse(index, true);

					Vector PackageTests = new Vector();
					PackageTests = t.getTestPackage(index);
					boolean errFlag = false;
					Vector packagePassResult = new Vector();

					// Element 0 of the package vector is skipped, and members start at element 1,
					// each stored as an UnsignedInt16 test index. For example, a vector [x, 3, 5]
					// runs tests 3 and 5 in that order.
					for (int i = 1; i < PackageTests.size(); i++)
					{
						utils.DEBUG_PRINT(logfile,"      in package test loop\n");
						index = ((UnsignedInt16) PackageTests.elementAt(i)).intValue();
						testName = t.getTestName(index);
						utils.DEBUG_PRINT(logfile,"      test is: " + testName + "\n");

						// executeTest works from the index and testName fields just set, and it
						// writes a separate result instance for this member.
						executeTest(resultns, resultclassname, ns);

						// Any member whose status is not RESULT_PASSED marks the whole package
						// failed, but the loop still runs the remaining members.
						if (results.statusCode != Results.RESULT_PASSED)
						{
							errFlag = true;
						}

						packagePassResult.addElement(resultMsg);
					}
					if (t.getIsExclusive(packageIndex) == Boolean.TRUE)
					{
						t.setExclusiveTestRunning(packageIndex, false);
					}

					// The package summary goes last in the list, after one line per member. Two
					// members give three strings.
					String nMsg = new CIMDateTime().toString() +" | "+packageTestName+" | ";
					if (errFlag)
					{
						nMsg += "Package Test FAILED";
						ropInst.setProperty("TestState", new CIMValue(new UnsignedInt16(3)));
					}
					else
					{
						nMsg += "Package test PASSED";
						ropInst.setProperty("TestState", new CIMValue(new UnsignedInt16(2)));
					}
					packagePassResult.addElement(nMsg);

					ropInst.setProperty("TestResults", new CIMValue(packagePassResult,CIMDataType.getPredefinedType(CIMDataType.STRING_ARRAY)));
					ropInst.setProperty("PercentComplete", new CIMValue(new UnsignedInt8((short)100)));
					CIMDateTime d = new CIMDateTime();
					ropInst.setProperty("TestCompletionTime", new CIMValue(d));
					ropInst.setProperty("TimeStamp",new CIMValue(d));
					// The package instance is created only now, after all members have finished,
					// at the path whose old instance was deleted above.
					cimomhandle.createInstance(roppkg, ropInst);

					t.setIsInUse(packageIndex, false);

					// The out parameter is a reference typed with the result namespace. The
					// package path is returned, not any member's path.
					CIMDataType dataType = new CIMDataType(resultns);
					CIMValue tempOutParm = new CIMValue(roppkg, dataType);
					outParams.addElement(tempOutParm);
					CIMValue cv = new CIMValue(new UnsignedInt32(0L));
					return cv;
				}//isPackage

				executeTest(resultns, resultclassname, ns);

				CIMDataType dataType = new CIMDataType(resultns);
				// resultPath was set inside executeTest for this test and device.
				CIMValue tempOutParm = new CIMValue(resultPath, dataType);
				outParams.addElement(tempOutParm);
				CIMValue val = new CIMValue(new UnsignedInt32(0L));
				return val;
			}
        }
    }

    /**
     * Runs the test selected by the index, testName and dut fields and writes one result instance.
     * It stores the outcome in results, resultPath and resultMsg. Both return paths give 0, so a
     * failing test is reported through the stored state rather than the return value.
     */
    private CIMValue executeTest(String resultns, String resultclassname, String ns)
        throws CIMException
	{
		utils.DEBUG_PRINT(logfile,"   In executeTest method \n");
		IBMSG_DiagResult result = new IBMSG_DiagResult(resultns, cimomhandle);
		resultPath = result.genResultPath(resultclassname, testName, dut);
		utils.DEBUG_PRINT(logfile,"      rop is: " + resultPath + "\n");
		// The old result is deleted first, so createInstance below adds a fresh one.
		result.deleteDiagResult(resultPath);

		CIMInstance ropInst = result.genResultInstance(index,dut, resultclassname, testName);
		setSettingsInResult(ropInst);

		ropInst.setProperty("TestState", new CIMValue(new UnsignedInt16(4)));
		ropInst.setProperty("TestStartTime", new CIMValue(new CIMDateTime()));

		// A new test-table object. setIsInUse and the flag calls below act on it by index.
		IBMSG_ServeRAIDTest t = new IBMSG_ServeRAIDTest();
		t.setIsInUse(index, true);

		utils.DEBUG_PRINT(logfile,"   In runTest, method calling test\n");
		utils.DEBUG_PRINT(logfile,"   dut is: " + dut +" testname is: " + testName + "\n");

		// A new Results object for each run, so runTest reads this run's outcome and not an
		// earlier member's.
		results = new Results();

		try
		{
			// Any exception from building or running the test is recorded as RESULT_STOPPED, so
			// the result instance below is still written.
			RunServeRAIDTest dtTest = new RunServeRAIDTest();
			dtTest.runTest(index, dut, results);
		}
		catch( Exception e )
		{
			// We had an issue running the test
			results.statusCode = Results.RESULT_STOPPED;

			utils.DEBUG_PRINT( logfile, "THrew an exception..." );
			utils.DEBUG_PRINT( logfile, e.toString() );
		}

		Vector tempDetails;

		utils.DEBUG_PRINT(logfile, "            return from test\n");
		CIMDateTime d = new CIMDateTime();
		ropInst.setProperty("TestCompletionTime", new CIMValue(d));

		// An empty details list is replaced by a new empty vector. In that case TestResults is
		// left unset further down.
		if( results.details.isEmpty() == false )
			tempDetails = results.details;
		else
		{
			utils.DEBUG_PRINT( logfile, "No details..." );
			tempDetails = new Vector();
		}
		
		ropInst.setProperty("PercentComplete", new CIMValue(new UnsignedInt8((short)100)));
		if (results == null)
		{
			utils.DEBUG_PRINT(logfile, "            return invalid test\n");
			resultMsg += "No results returned from test";
			tempDetails.addElement(resultMsg);
			tempDetails.addElement(results.details);

			ropInst.setProperty("TestResults", new CIMValue(tempDetails,CIMDataType.getPredefinedType(CIMDataType.STRING_ARRAY)));
			ropInst.setProperty("TestState", new CIMValue(new UnsignedInt16(3)));

			cimomhandle.createInstance(resultPath, ropInst);
			CIMValue val = new CIMValue(new UnsignedInt32(0L));
			return val;
		}
		else
		{
			// FirmwareLevel and DeviceLocation are written only when the test filled them in.
			if( results.firmwareLevel != null )
			{
				ropInst.setProperty("FirmwareLevel", new CIMValue( results.firmwareLevel, CIMDataType.getPredefinedType(CIMDataType.STRING)));
				utils.DEBUG_PRINT( logfile, "FirmwareLevel:\t" + results.firmwareLevel );
			}

			Vector errorCodes = new Vector();

			// ErrorCode is written only for a status other than passed, as a one-element string
			// array.
			if( results.statusCode != Results.RESULT_PASSED )
			{
				if( results.errorCode != null )
				{
					errorCodes.addElement( results.errorCode );
					ropInst.setProperty( "ErrorCode", new CIMValue( errorCodes,
																	CIMDataType.getPredefinedType( CIMDataType.STRING_ARRAY )));
					utils.DEBUG_PRINT( logfile, "ERROR_CODE:\t" + results.errorCode );
				}
			}

			if( results.deviceLocation != null )
			{
				ropInst.setProperty( "DeviceLocation", new CIMValue( results.deviceLocation,
																		CIMDataType.getPredefinedType( CIMDataType.STRING)));
				utils.DEBUG_PRINT( logfile, "DEVICELOCATION:\t" + results.deviceLocation );
			}

			if( tempDetails.isEmpty() == false )
			{
				ropInst.setProperty("TestResults", new CIMValue(tempDetails,CIMDataType.getPredefinedType(CIMDataType.STRING_ARRAY)));
			}
			else
				utils.DEBUG_PRINT( logfile, "No test results returned..." );

			if( results.actionOnFailure.isEmpty() == false )
			{
				ropInst.setProperty( "ActionOnFailure", new CIMValue( results.actionOnFailure,
																		CIMDataType.getPredefinedType( CIMDataType.STRING_ARRAY )));
			}
			else
			{
				utils.DEBUG_PRINT(logfile, "No actions to take...");
			}

			// TestState takes the raw status code. resultMsg says PASSED only for RESULT_PASSED,
			// so a RESULT_STOPPED run reads "Test FAILED".
			ropInst.setProperty("TestState", new CIMValue(new UnsignedInt16(results.statusCode)));
			resultMsg = d.toString() + " | " + testName + " | " + ((results.statusCode == Results.RESULT_PASSED) ? "Test PASSED" : "Test FAILED");

			// TimeStamp reuses the same time d as TestCompletionTime.
			ropInst.setProperty("TimeStamp", new CIMValue(d));
			utils.DEBUG_PRINT( logfile, "  Printed the TimeStamp" );
			utils.DEBUG_PRINT(logfile, " Creating result object path...");
			cimomhandle.createInstance(resultPath, ropInst);

			utils.DEBUG_PRINT(logfile,"         instance set for rop: " + resultPath + "\n");
			// The flags are released after the instance is created: first in-use, then the
			// exclusive and per-device flags for this index.
			t.setIsInUse(index, false);
			if (t.getIsExclusive(index) == Boolean.TRUE)
			{
				t.setExclusiveTestRunning(index, false);
			}
			if(((Boolean)t.getIsExclusiveForMSE(index).getValue()) == Boolean.TRUE)
			{
				t.setExclusiveTestToMSERunning(index, dut, false);
			}
			CIMValue val = new CIMValue(new UnsignedInt32(0L));
			return val;
		}
	}//end method

    /**
     * Copies each setting whose name appears in sv onto the instance, and settings absent from sv
     * are not set at all. The values come from the fields filled in runTest, so it must be called
     * after that loop.
     */
    private void setSettingsInResult(CIMInstance ropInst)
    {
		for (int k = 0; k < sv.size(); k++)
		{
			if ("QuickMode".equalsIgnoreCase((String)sv.elementAt(k)))
			{
				if (sQuickMode == false)
				{
					ropInst.setProperty("QuickMode", new CIMValue(Boolean.FALSE));
				}
				else
				{
					ropInst.setProperty("QuickMode", new CIMValue(Boolean.TRUE));
				}
			}
			if ("HaltOnError".equalsIgnoreCase((String)sv.elementAt(k)))
			{
				if (sHaltOnError == false)
				{
					ropInst.setProperty("HaltOnError", new CIMValue(Boolean.FALSE));
				}
				else
				{
					ropInst.setProperty("HaltOnError", new CIMValue(Boolean.TRUE));
				}

			}
			if ("ReportSoftErrors".equalsIgnoreCase((String)sv.elementAt(k)))
			{
				if (sReportSoftErrors == false)
				{
					ropInst.setProperty("ReportSoftErrors", new CIMValue(Boolean.FALSE));
				}
				else
				{
					ropInst.setProperty("ReportSoftErrors", new CIMValue(Boolean.TRUE));
				}

			}
			if ("ReportStatusMessages".equalsIgnoreCase((String)sv.elementAt(k)))
			{
				if (sReportStatusMessages == false)
				{
					ropInst.setProperty("ReportStatusMessages", new CIMValue(Boolean.FALSE));
				}
				else
				{
					ropInst.setProperty("ReportStatusMessages", new CIMValue(Boolean.TRUE));
				}

			}
			if ("TestWarningLevel".equalsIgnoreCase((String)sv.elementAt(k)))
			{
				ropInst.setProperty("TestWarningLevel", new CIMValue(new UnsignedInt16(sTestWarningLevel)));
			}
			if ("PercentOfTestCoverage".equalsIgnoreCase((String)sv.elementAt(k)))
			{
				// The byte is widened to short because UnsignedInt8 is built from a short.
				ropInst.setProperty("PercentOfTestCoverage", new CIMValue(new UnsignedInt8((short)sPercentOfTestCoverage)));
			}
		}
    }

    /**
     * Deletes the stored result for the test named by op's Name key on the device taken from
     * inParams element 0, and it overwrites the shared dut field. The stored result's isPackage
     * property decides whether member results are deleted too. Members are read from element 1
     * onward, as in runTest.
     */
    public CIMValue clearResults( CIMObjectPath op, Vector inParams, Vector outParams,
                                    String resultns, String resultclassname)
                     throws CIMException
    {
        CIMObjectPath rop;
        CIMObjectPath test = null;

        utils.DEBUG_PRINT(logfile,"      In clearResults method\n");
        IBMSG_DiagResult result = new IBMSG_DiagResult(resultns, cimomhandle);
        IBMSG_ServeRAIDTest t = new IBMSG_ServeRAIDTest();

    	String testToClear = (String)utils.keyValFromOp(op,"Name");
        int index = t.getTestIndex(testToClear);

        test = (CIMObjectPath)((CIMValue)inParams.elementAt(0)).getValue();
        dut = (String)utils.keyValFromOp(test, "DeviceID");

        rop = result.genResultPath(resultclassname,testToClear, dut);

		boolean isPackage = ((Boolean)cimomhandle.getProperty(rop, "isPackage").getValue()).booleanValue();

		if (isPackage == true)
		{
			Vector PackageTests = new Vector();
			PackageTests = t.getTestPackage(index);

			for (int i = 1; i < PackageTests.size(); i++)
			{
				int subIndex = ((UnsignedInt16) PackageTests.elementAt(i)).intValue();
				String subTestName = t.getTestName(subIndex);

				CIMObjectPath subRop = result.genResultPath(resultclassname,subTestName, dut);
				result.deleteDiagResult(subRop);
			}
		}
		// The package's or single test's own result is deleted last.
		result.deleteDiagResult(rop);
		return new CIMValue(new UnsignedInt32(0L));
	}

    /**
     * Returns 2 without touching any test state, and the parameters are ignored.
     */
    public CIMValue discontinueTest( CIMObjectPath op, String ns, Vector inParams, Vector outParams )
    {
		// Discontinuing a test is not supported
		return new CIMValue(new UnsignedInt32(2L));
	}
}//end class
