/*
 * Runs processor status diagnostic tests for a CIM provider and records each run as a diagnostic
 * result instance through the CIMOM handle. runTest checks the input parameters, finds the device
 * under test and the test index, enforces the exclusive-run flags and loads setting values. It
 * then runs one test through executeTest or, for a package, runs each member test and writes one
 * combined result. executeTest reads the test index, name and device from fields that runTest sets
 * first, and leaves its outcome in the results, summary and resultPath fields for runTest to read.
 * clearResults deletes a stored result, and discontinueTest only returns a fixed code.
 */
package com.ibm.providers.ProcessorStatus;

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

import static com.ibm.CDMProvider.IBMSG_DiagUtils.DEBUG_PRINT;

public class IBMSG_ProcessorStatus_RunTests {
	private CIMOMHandle cimomhandle;
	private String logfile;
	private String dut;
	/**
	 * Index of the test being run; overwritten with each member index during a package run, which
	 * is why runTest keeps packageIdx separately.
	 */
	private int testidx;
	private String testname;
	private CIMObjectPath resultPath;
	/**
	 * Outcome of the last executeTest run; statusCode 2 counts as a pass in the package loop, and
	 * 3 is set when the test throws.
	 */
	private Results results;
	/**
	 * Line of the form "<completion time> | <test name> | " built by executeTest; the package loop
	 * appends one per member test to the package's TestResults.
	 */
	private String summary;
	/**
	 * When true, executeTest neither deletes nor creates its own result instance, so the member
	 * tests of a package only add to the package result.
	 */
	private boolean packageFlag = false;

	/**
	 * Names of the settings the current test supports; the loading loop in runTest and
	 * setSettingsInResult only touch values whose names appear here, compared case-insensitively.
	 */
	private Vector settingNames = new Vector();
	private short sTestWarningLevel;
	private boolean sReportSoftErrors;
	private boolean sReportStatusMessages;
	private boolean sHaltOnError;
	private boolean sQuickMode;
	private byte sPercentOfTestCoverage;
		
	/**
	 * Stores the CIMOM handle used to create instances and the log file path passed to
	 * DEBUG_PRINT.
	 */
	public IBMSG_ProcessorStatus_RunTests( CIMOMHandle ch, String logfile_)
	   throws CIMException
	{
		super();		
		cimomhandle = ch;	
		logfile = logfile_;
	}

	/**
	 * Returns 0 on success and adds the result object path to outParams. Returns 1000 when the
	 * test is exclusive and already running, 2000 when it is exclusive for the device and already
	 * running there, and 4000 when marking it as running for the device fails. Throws
	 * CIM_ERR_INVALID_PARAMETER for fewer than two input parameters or an unresolved test.
	 */
	public CIMValue runTest( CIMObjectPath op, 
			 String settingNS,  String resultNS, String resultClass,
			 Vector inParams, Vector outParams)
			throws CIMException{
		IBMSG_DiagUtils dutils = new IBMSG_DiagUtils(cimomhandle);
		DEBUG_PRINT(logfile,"   In runTest method inParams are: "+inParams+"\n");
		IBMSG_ProcessorStatusTests pt = new IBMSG_ProcessorStatusTests();
		DEBUG_PRINT(logfile,"     Loaded Constructor"+"\n");		
		int inSize = inParams.size();	
		DEBUG_PRINT(logfile,"     inParams.size "+inSize+"\n");
		// Element 0 must hold the device reference and element 1 the settings reference, so fewer
		// than two is rejected.
		if (inParams.isEmpty() || inSize < 2) {
			DEBUG_PRINT(logfile,"  InParams are empty");
			throw new CIMException("CIM_ERR_INVALID_PARAMETER");
		}
		
		//Get DUT from input
		DEBUG_PRINT(logfile,"     InParams are not empty");
		CIMObjectPath inOP = (CIMObjectPath)((CIMValue)inParams.elementAt(0)).getValue();
		// The DeviceID key of the input reference names the device under test, used in result
		// paths and in the per-device exclusive flags.
		dut = dutils.keyValFromOp(inOP, "DeviceID");
		DEBUG_PRINT(logfile,"     DUT: "+dut+"\n");
	
		//Get the testname and get the checks
		testidx = pt.getTestIndex(op, "Name");
		// 255 is the value getTestIndex gives here for a name it cannot resolve.
		if (testidx == 255)
			throw new CIMException("CIM_ERR_INVALID_PARAMETER");
	
		// check to see if an exclusive test is already running
		if(pt.getIsExclusive(testidx)== (Boolean)true){
			// The flag is set before the test runs and cleared after it completes, in executeTest
			// or at the end of the package branch, so a second call in between gets 1000.
			if (pt.getExclusiveTestRunning(testidx)){
				return new CIMValue(new UnsignedInt32(1000));
			} else{
				pt.setExclusiveTestRunning(testidx,true);
			}			
		}
	
		// check to see if an exclusive test to the mse is already running
		if((Boolean)pt.getIsExclusiveForMSE(testidx).getValue()==(Boolean)true){
			if (pt.getExclusiveTestToMSERunning(testidx,dut)){
				return new CIMValue(new UnsignedInt32(2000));
			} else{
				if(pt.setExclusiveTestToMSERunning(testidx,dut,true) != 0)
					return new CIMValue(new UnsignedInt32(4000));
			}			
		}
		
		testname = pt.getTestName(testidx);
		// the package loop below overwrites testname, keep the package's own name
		String packageName = testname;
		int packageIdx = testidx;
		
		//Get the Settings
		CIMObjectPath setOP = (CIMObjectPath) 
								((CIMValue)inParams.elementAt(1)).getValue();
		DEBUG_PRINT(logfile,"         setop is: "+setOP+"\n");
		// The created settings object is not kept; only its constructor runs.
		new IBMSG_DiagSettings(settingNS, cimomhandle, 
												new IBMSG_ProcessorStatusTests());
		
		settingNames = pt.getSettingSupportNames(testidx);
		// Each supported setting's value is copied into a field so setSettingsInResult can write
		// it to every result instance made by this call, including each package member's.
		for (int i=0; i<settingNames.size(); i++){
			if(("QuickMode").equalsIgnoreCase((String)settingNames.elementAt(i))){	
				sQuickMode = pt.getQuickMode(testidx);
			}
			if(("HaltOnError").equalsIgnoreCase((String)settingNames.elementAt(i))){	
				sHaltOnError = pt.getHaltOnError(testidx);								
			}
			if(("ReportSoftErrors").equalsIgnoreCase((String)settingNames.elementAt(i)))	{
				sReportSoftErrors = pt.getReportSoftErrors(testidx);						
			}
			if(("ReportStatusMessages").equalsIgnoreCase((String)settingNames.elementAt(i))){								
				sReportStatusMessages = pt.getReportStatusMessages(testidx);						
			}
			if(("TestWarningLevel").equalsIgnoreCase((String)settingNames.elementAt(i))){	
				sTestWarningLevel = pt.getTestWarningLevel(testidx);
			}
			if(("PercentOfTestCoverage").equalsIgnoreCase((String)settingNames.elementAt(i))){
				sPercentOfTestCoverage = pt.getPercentOfTestCoverage(testidx);
			}
		}	
		DEBUG_PRINT(logfile,"      sv is: "+settingNames+"\n");
		
		//check to see if this is a package
		if(pt.getIsPackage(testidx) == (Boolean)true){
			DEBUG_PRINT(logfile,"      in IsPackage code \n");
			
			packageFlag = true;
			IBMSG_DiagResult rpkg = new IBMSG_DiagResult(resultNS,cimomhandle);	
			// The package gets its own result path from its own name and the device; any earlier
			// result there is deleted first, so createInstance below starts fresh.
			CIMObjectPath roppkg = rpkg.genResultPath(resultClass, testname, dut);
			DEBUG_PRINT(logfile,"      roppkg is: "+roppkg+"\n");
			rpkg.deleteDiagResult(roppkg);	
			
			CIMInstance rinstpkg = rpkg.genResultInstance(testidx,dut,
														  resultClass, testname);			
			
			setSettingsInResult(rinstpkg);
			
			// Set running state before starting test
			rinstpkg.setProperty("TestState",
					new CIMValue(new UnsignedInt16(4)));
		    		    
		    CIMDateTime stTime = new CIMDateTime();
		    rinstpkg.setProperty("TestStartTime", new CIMValue(stTime));

		    rinstpkg.setProperty("IsPackage", new CIMValue((Boolean)true));
		    
		    pt.setIsInUse(testidx, true);		    
		  
		    Vector pv = new Vector();
		    int status = 0;
		    Vector td = new Vector();
		    pv = pt.getTestPackage(testidx);
		    		    
		    // Index 0 of the package vector is skipped; each later element is an UnsignedInt16
		    // test index. For a vector [x, 3, 7], tests 3 and 7 run in that order, each through
		    // executeTest after testidx and testname are set.
		    for (int i = 1; i < pv.size(); i++) {
		    	DEBUG_PRINT(logfile,"      in package test loop\n");
		    	
		    	testidx = ((UnsignedInt16) pv.elementAt(i)).intValue();			    		        	
		    	testname = pt.getTestName(testidx);
		    	DEBUG_PRINT(logfile,"      test is: "+testname+"\n");
			
		    	
		    	executeTest( resultNS, resultClass, settingNS);
		    	
		    	// Only statusCode 2 counts as a pass; one member with any other code, such as 3
		    	// from a thrown exception, marks the whole package failed. The loop does not stop
		    	// early.
		    	if(results.statusCode != 2)		    		
		    		status = 1;		    	
		    	td.addElement(summary);
			}//end for Vector pv
		    
		    // Final line of TestResults: completion time, package name and verdict, appended after
		    // the member summaries.
		    String ts = (new CIMDateTime()).toString() + " | " +
			new String(packageName) + " | ";
		    
		    // Set Status
		    if (status == 0) {
		    	rinstpkg.setProperty("TestState",
		    		    			 new CIMValue(new UnsignedInt16(2)));
		    	ts = ts + "Package test PASSED";	    	
		    } else {
		    	rinstpkg.setProperty("TestState",
		    						 new CIMValue(new UnsignedInt16(3)));	    			
		    	ts = ts + "Package Test FAILED";
		    }
		    td.addElement(ts);
		    
		    // TestResults holds one summary per member test followed by the package verdict line.
		    rinstpkg.setProperty("TestResults",
		    		             new CIMValue(td, 
		    		            		      CIMDataType.getPredefinedType(22)));
		    rinstpkg.setProperty("PercentComplete",
		    		    		 new CIMValue(new UnsignedInt8((short) 100)));
		    
		    CIMDateTime cmTime = new CIMDateTime();
		    rinstpkg.setProperty("TestCompletionTime", new CIMValue(cmTime));
		    
		    rinstpkg.setProperty("TimeStamp", new CIMValue(cmTime));
		    		    
		    // Written once, after all members ran; the running state 4 set earlier exists only in
		    // the local instance until now.
		    cimomhandle.createInstance(roppkg,rinstpkg);
		    
		    // packageIdx is used because testidx now holds the last member's index.
		    pt.setIsInUse(packageIdx, false);		    		    
		    
		    if(pt.getIsExclusive(packageIdx)== (Boolean)true){
		    	pt.setExclusiveTestRunning(packageIdx,false);
		    }
		    if((Boolean)pt.getIsExclusiveForMSE(packageIdx).getValue()==(Boolean)true){
		    	pt.setExclusiveTestToMSERunning(packageIdx,dut,false);
		    }
		    
		    CIMDataType retValDT = new CIMDataType(resultNS);		
			outParams.addElement(new CIMValue(roppkg, retValDT)); 
					    
		    return new CIMValue(new UnsignedInt32(0));
		    
		}else{	
			//if this test is not a package then execute it
			executeTest( resultNS, resultClass, settingNS);

			// The returned reference is the resultPath that executeTest set for this single test.
			CIMDataType retValDT = new CIMDataType(resultNS);		
			outParams.addElement(new CIMValue(resultPath, retValDT)); 
		
			return new CIMValue(new UnsignedInt32(0));
		}
	}

	/**
	 * Runs the test named by the testidx, testname and dut fields and records the outcome, so the
	 * caller must set those fields first. Outside package mode it replaces any stored result at
	 * resultPath. In package mode it builds the instance but does not create it, and still leaves
	 * summary and results for the caller. It clears this test's in-use and exclusive flags after
	 * the run.
	 */
	private CIMValue executeTest( 
			 String resultNS,String resultClass, String settingNS)
			throws CIMException{

	    IBMSG_DiagUtils dutils = new IBMSG_DiagUtils(cimomhandle);
		DEBUG_PRINT(logfile,"   In executeTest method "+"\n");
				
		IBMSG_DiagResult r = new IBMSG_DiagResult(resultNS,cimomhandle);	
		
		resultPath = r.genResultPath(resultClass, testname, dut);		
		DEBUG_PRINT(logfile,"      rop is: "+resultPath+"\n");
		// Within a package, member results are never stored, so there is nothing to delete.
		if (!packageFlag) 		
			r.deleteDiagResult(resultPath);			
		
		CIMInstance rinst = r.genResultInstance(testidx,dut,
				resultClass, testname);
		
		setSettingsInResult(rinst);
		
		// Set running state before starting test
		rinst.setProperty(
			"TestState",
			new CIMValue(new UnsignedInt16(4)));
	    
	    //Sets the date and time for a test when it started
	    CIMDateTime stTime = new CIMDateTime();
	    rinst.setProperty("TestStartTime", new CIMValue(stTime));

		// Set test in use to true;
	    IBMSG_ProcessorStatusTests pt = new IBMSG_ProcessorStatusTests();
	    pt.setIsInUse(testidx, true);
		
		DEBUG_PRINT(logfile,"   In runTest, method calling test"+"\n");
		DEBUG_PRINT(logfile,"   dut is: "+dut+" testname is: "+testname+"\n");
		
		Vector td = new Vector();
		// A fresh Results object per run keeps details from a previous member test out of this
		// one.
		results = new Results();

		try{
			RunProcessorStatusTest rit = new RunProcessorStatusTest(dut);
			rit.gatherProcessorStatus(results);
		}catch(Exception e){
			// Any exception from the test is reported as a detail line with status 3, which the
			// package loop treats as a failure.
			results.details.addElement(e.getMessage());
			results.statusCode = 3;
		}
		DEBUG_PRINT(logfile,"            return from test"+"\n");
		// td refers to the same vector as results.details.
		td = results.details;
		// Sets TestCompletionTime
		CIMDateTime cmTime = new CIMDateTime();
		rinst.setProperty("TestCompletionTime", new CIMValue(cmTime));
		// summary is not added to td here; runTest's package loop reads it, so it carries only
		// time and test name with no verdict text.
		summary = (cmTime.toString()) + " | " + pt.getTestName(testidx) + " | ";
		
		rinst.setProperty(
			"PercentComplete",
			new CIMValue(new UnsignedInt8((short) 100)));
		
		if(results == null){
			DEBUG_PRINT(logfile,"            return invalid test"+"\n");
			summary = summary + "No results returned from test";
			td.addElement((String)summary);
					
			rinst.setProperty("TestResults",
					new CIMValue(td,
					CIMDataType.getPredefinedType(22)));
			rinst.setProperty(
				"TestState",
				new CIMValue(new UnsignedInt16(3)));
			cimomhandle.createInstance(resultPath, rinst);
			return new CIMValue(new UnsignedInt32(0));
		}
		
		if(!td.isEmpty()){ //set test results only if there are any
			rinst.setProperty("TestResults",
					new CIMValue(td,
					CIMDataType.getPredefinedType(22)));
		}
		// **If ActionOnFailure is not empty set value**
		if(!results.actionOnFailure.isEmpty()){
			rinst.setProperty("ActionOnFailure", new CIMValue(results.actionOnFailure, CIMDataType.getPredefinedType(22)));
		}

		// Replaces the running state 4 with the code the test reported.
		rinst.setProperty(
				"TestState",
				new CIMValue(new UnsignedInt16(results.statusCode)));
	    rinst.setProperty("TimeStamp", new CIMValue(cmTime));
	    // In package mode the built instance is dropped here.
	    if(!packageFlag){
	    	cimomhandle.createInstance(resultPath,rinst);
	    	DEBUG_PRINT(logfile,"         instance set for rop: "+resultPath+"\n");
	    }
	    
		// Cleared for the member test here; the package's own flags are cleared by runTest.
		pt.setIsInUse(testidx, false);		
		
		if(pt.getIsExclusive(testidx)== (Boolean)true){
			pt.setExclusiveTestRunning(testidx,false);
		}
	
		// check to see if an exclusive test to the mse is running and set to false
		if((Boolean)pt.getIsExclusiveForMSE(testidx).getValue()==(Boolean)true){
			pt.setExclusiveTestToMSERunning(testidx,dut,false);
		}
		
		return new CIMValue(new UnsignedInt32(0));
	}

	/**
	 * Writes each supported setting onto the given result instance from the values runTest loaded
	 * into fields; settings not named in settingNames are left unset. Boolean settings are written
	 * as true or false, TestWarningLevel as uint16 and PercentOfTestCoverage as uint8.
	 */
	private void setSettingsInResult(CIMInstance  rinstpkg){		
		for (int i=0; i<settingNames.size(); i++){
			if(("QuickMode").equalsIgnoreCase((String)settingNames.elementAt(i))){	
				if (sQuickMode != false){
					rinstpkg.setProperty("QuickMode", new CIMValue((Boolean)true));
				}else{								
					rinstpkg.setProperty("QuickMode", new CIMValue((Boolean)false));
				}
			}
			if(("HaltOnError").equalsIgnoreCase((String)settingNames.elementAt(i))){	
				if (sHaltOnError != false){
					rinstpkg.setProperty("HaltOnError", new CIMValue((Boolean)true));
				}else{								
					rinstpkg.setProperty("HaltOnError", new CIMValue((Boolean)false));
				}
			}
			if(("ReportSoftErrors").equalsIgnoreCase((String)settingNames.elementAt(i))){	
				if (sReportSoftErrors != false){
					rinstpkg.setProperty("ReportSoftErrors", new CIMValue((Boolean)true));
				}else{								
					rinstpkg.setProperty("ReportSoftErrors", new CIMValue((Boolean)false));
				}
			}
			if(("ReportStatusMessages").equalsIgnoreCase((String)settingNames.elementAt(i))){	
				if (sReportStatusMessages != false){
					rinstpkg.setProperty("ReportStatusMessages", new CIMValue((Boolean)true));
				}else{								
					rinstpkg.setProperty("ReportStatusMessages", new CIMValue((Boolean)false));
				}
			}
			if(("TestWarningLevel").equalsIgnoreCase((String)settingNames.elementAt(i))){	
				rinstpkg.setProperty("TestWarningLevel", new CIMValue(new UnsignedInt16(sTestWarningLevel)));
			}
			if(("PercentOfTestCoverage").equalsIgnoreCase((String)settingNames.elementAt(i))){	
				rinstpkg.setProperty("PercentOfTestCoverage", new CIMValue(new UnsignedInt8((short)sPercentOfTestCoverage)));
			}
		}
	}
	
	/**
	 * Deletes the stored result for the test named by the Name key of op on the device from the
	 * DeviceID key of the first input parameter, then returns 0. It overwrites the shared dut
	 * field.
	 */
	public CIMValue clearResults(CIMObjectPath op,	
			 Vector inParams, Vector outParams, String resultNS, String resultClass)
	throws CIMException{
	
		IBMSG_DiagUtils dutils = new IBMSG_DiagUtils(cimomhandle);
		DEBUG_PRINT(logfile,"      In clearResults method"+"\n");
			
		IBMSG_DiagResult r = new IBMSG_DiagResult(resultNS,cimomhandle);	
		IBMSG_ProcessorStatusTests pt = new IBMSG_ProcessorStatusTests();
		String testname = dutils.keyValFromOp(op, "Name");
	
		//Get the testname and get the checks
		pt.getTestIndex(testname);
		
		//Get the MSE
		CIMObjectPath inOP = (CIMObjectPath) 
								((CIMValue)inParams.elementAt(0)).getValue();
		dut = dutils.keyValFromOp(inOP, "DeviceID");
		
		//Generate ResultPath
		CIMObjectPath rop = r.genResultPath(resultClass, testname, dut);
		
		//Delete the instance
		r.deleteDiagResult(rop);
	
		return new CIMValue(new UnsignedInt32(0));
	}

	public CIMValue discontinueTest(CIMObjectPath op,
			String claString, Vector inParams, Vector outParams) {
		// Ignores its arguments and always returns 2 without stopping any test.
		return new CIMValue(new UnsignedInt32(2));
	}
}
