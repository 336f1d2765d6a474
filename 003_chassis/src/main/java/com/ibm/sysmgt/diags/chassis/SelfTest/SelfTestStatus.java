package com.ibm.sysmgt.diags.chassis.SelfTest;

import com.ibm.sysmgt.diags.chassis.LightPath.LogPrint;
import com.ibm.sysmgt.diags.chassis.SMextDiag.SwitchModuleExtendedDiag;
import com.ibm.sysmgt.diags.chassis.server.BladeMgtComm;
import com.ibm.sysmgt.diags.chassis.server.ChassisMgtComm;
import com.ibm.sysmgt.diags.chassis.server.SystemManagementComm;
import com.ibm.sysmgt.lib.SPInterfaceFactory;
import com.ibm.sysmgt.lib.bladecenter.BladeCenterFactory;
import com.ibm.sysmgt.lib.comm.CommProvider;
import com.ibm.sysmgt.lib.comm.dotcommand.DotCmdBase;
import com.ibm.sysmgt.lib.exception.CmdFailedException;
import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;
import com.ibm.sysmgt.lib.protocol.dotcommand.bladecenter.ManagementModuleDiagnostics;
import com.ibm.sysmgt.lib.protocol.dotcommand.bladecenter.SwitchModuleControl;
import com.ibm.sysmgt.lib.protocol.dotcommand.bladecenter.SwitchModuleDiagnostics;
import com.ibm.util.debug.ASMLog;

import java.text.MessageFormat;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * This class gathers status data from BladeCenter components as related to
 * 1) component self test results, eg, BIST & POST
 * 2) Evidence of malfunction, eg, component present but not communicating
 * Major components are interrogated for status. Data is interpreted in relation to
 * other component data, then formatted for customer readability. The goal is to put
 * out clear, precise and helpful data, so that customers can understand their system
 * and prevent/resolve problems.
 * A list of candidates to report are
 * MM (Management Module)
 *	  MM BIST Results
 *    MM Present/Communicating
 * SM (Standard Switch Module)
 *    POST Results
 		Do we need to report Present/Communicating also?
 * SM (Nortel Switch Module)
 *    Interrogate for BIST
 * ISMP (Blades)
 *    Interrogate for BIST
 * Bay location for each item reported.
 */
public class SelfTestStatus
{
    /**
     * Static and replaced by every instance in initStatus, so the most recently built instance
     * decides the log.
     */
    public static LogPrint logPrint = null;
	protected boolean extendedSM_POST = false; // For SM only; execute extended diag
	/**
	 * Once set, neither flag is cleared. They decide the marker detailFormatter puts at the head
	 * of its result.
	 */
	protected boolean failedSelfTest = false;
	protected boolean unknownResponse = false;
	
	private	DCCommSession			session;
	
	private CommProvider			commProvider;
	private SPInterfaceFactory		factory;
   
    
	
	private ManagementModuleDiagnostics MMdiag;
	/**
	 * Entries are appended on every detailFormatter call, and the marker is inserted at index 0.
	 */
	private Vector interpretSelfTestData=new Vector();
	private byte[] dataFromMMdiag;
    private ResourceBundle resBundle;
	
	private static final int MAX_SM_BAYS = 4;
	private byte[] rawSMpost;
	private SwitchModuleDiagnostics SMdiag;
	/**
	 * One entry per bay, indexed in bay order from bay 1.
	 */
	private Vector SMinfoVector=new Vector(MAX_SM_BAYS); // 4 element vector, not sparse vector
	private SwitchModuleInfo smInfo;
	private SelfTestDetail stDetailSMpost;
	private long[] switchMOIDs;
	private Vector SMextDiagVector=new Vector(MAX_SM_BAYS);
	private SwitchModuleExtendedDiag smExtDiagTemp;
	private long targetMOIDofSM = 0x00;
			
	private long[] bladeMOIDs;
	private ISMPselfTestInfo ismpInfo;
	private Vector ISMPinfoVector=new Vector(14); 
	private SelfTestDetail stDetailBDismp;
	private static final int ISMPFAIL=0;
	/**
	 * Hawk results use the ISMP pair and BMC results the BMC pair, so the two hardware types can
	 * map to different message keys.
	 */
	private static final int ISMPPASS=1;
	private static final int BMCFAIL=2;
	private static final int BMCPASS=3;

	/**
	 * Attempts run from 1 while below 7, which gives at most 6 tries.
	 */
	private static final int DELAY_COUNT=7;
	
public SelfTestStatus(ChassisMgtComm comm)
{
	initStatus(comm);
}

public SelfTestStatus(ChassisMgtComm comm, boolean extSM_POST)
{
	// Both flags must be set before initStatus, which reads them to choose what to gather.
	extendedSM_POST = extSM_POST;
	initStatus(comm);
}

	public SelfTestStatus(ChassisMgtComm comm, boolean extSM_POST, long MOIDofSM)
	{
		extendedSM_POST = extSM_POST;
		// Same ordering: initStatus reads targetMOIDofSM.
		targetMOIDofSM = MOIDofSM;
		initStatus(comm);
	}
	
	public boolean getFailedSelfTest()
	{
		return( failedSelfTest );
	}


/**
 * Construct status object based on object of type ChassisMgtComm that is passed in.
 * The ChassisMgtComm represents the management module.
 * ?? Cannot be accessed?? Need to check all access methods before finalizing this class to common ownership
 */
private boolean initStatus(ChassisMgtComm comm)
{

	//?? do we need dataFromMMdiag == null check? isValid method?
	System.out.println("in SelfTestStatus.initStatus  about to call new MM diag via DCCommSession");
	ASMLog.info.println("RTD BC: in SelfTestStatus.initStatus  about to get factory & call new MM diag via DCCommSession");
	
	try
	{
// The log path is relative to the working directory.
logPrint = new LogPrint(".\\SelfTestStatus.log");
		//?? What are implications of having multiple DCCommSession sessions active at same time??
		commProvider = comm.discoverCommProvider();
		
		factory = SPInterfaceFactory.getSPInterfaceFactoryForCommProvider(commProvider);
	
		session = new DCCommSession((DotCmdBase) commProvider);	
		MMdiag = new ManagementModuleDiagnostics(session);

		// This must run before debugDump and gatherPOSTs, which both read the chassis data it
		// returns.
		dataFromMMdiag = MMdiag.getChassisStatusAndBIST();
		
		debugDump(); //temp
	
		SMdiag = new SwitchModuleDiagnostics(session);

		if (extendedSM_POST)
		{
			//?? Error handling when call fails?
			switchMOIDs = comm.getSwitchMOIDs();
			ASMLog.info.println("RTD BC: switchMOIDs has " + switchMOIDs.length +" moids");
			// A target of 0 means every switch reported by the chassis is tested in turn; any
			// other value tests only that one.
			if (0x00 == targetMOIDofSM) //?? unit test this
			{
				for (int i=0; i < switchMOIDs.length; i++)
				{
					ASMLog.info.println(switchMOIDs[i]);
					executeSMextDiag(switchMOIDs[i]);
				}
			}
			else
			{
				executeSMextDiag(targetMOIDofSM);	
			}
//?? How to determine extended SM POST was not execute on some or all SM? Assume full-system test or test-specified-SM...
		}
		else
		{
			gatherPOSTs();
			bladeMOIDs = comm.getBladeMOIDs();
//?? How to determine blade if extended MM during SM POST??
			gatherBMCandHawkSelfTests();
		}
	}
	catch (Exception e)
	{
		e.printStackTrace(ASMLog.error);
		ASMLog.error.println("RTD BC: in SelfTestStatus caught: " + e);
		unknownResponse = true;
		return false;
	}
	return true;
}//endmethod


	private void executeSMextDiag(long targetMOIDofSM) throws Exception //?? does it need to have throws?
	{
		smExtDiagTemp = new SwitchModuleExtendedDiag(targetMOIDofSM, commProvider); //?? Exceptions
		// Power state is restored only after the diagnostic returns normally. If either call
		// throws, this module is not added and initStatus stops before any remaining switches.
		smExtDiagTemp.executeDiagnostic();
		smExtDiagTemp.restorePowerState();
		SMextDiagVector.addElement(smExtDiagTemp);	
	}

/**
 * Status: This API defers message formatting of this info to this method.  This allows, for example,
 * the message resource bundles to be hosted on RSAII control
 * Returns a Vector of formatted status, listing status of all interrogated components,
 * preceded by a "pass", "fail" or "unknown" marker
 */
public Vector detailFormatter(ResourceBundle resBundle) throws Exception
{
//?? should this method just return a vector of the details and caller then formats it
	ASMLog.info.println("RTD BC: in SelfTestStatus.detailFormatter");

	//Use this technique if/when no components have failed
	if (null == this.resBundle) this.resBundle = resBundle; //?? How will this get set if no POST/BIST?
	
	if (extendedSM_POST)
	{
		processExtendedPOSTtoMessage();
	}
	else
	{
		//MM
		SelfTestDetail stDetailMM;
		// A null reading leaves no MM entry, and the report can then be "unknown" at best.
		if (null == dataFromMMdiag)
		{
			unknownResponse = true;
			stDetailMM = null;
		}
		else if (MMdiag.failedChassisStatusBISTs())
		{
			ASMLog.warning.println("RTD BC: in SelfTestStatus.detailFormatter  MM BIST failed!");
			stDetailMM = new SelfTestDetail(this.resBundle.getString("MM"), this.resBundle.getString("MMFailedBIST"), this.resBundle.getString("ActionMMfailedBIST"));
			failedSelfTest=true;
		}
		else
		{
			ASMLog.info.println("RTD BC: in SelfTestStatus.detailFormatter  MM BIST passed!");
			stDetailMM = new SelfTestDetail(this.resBundle.getString("MM"), this.resBundle.getString("MMPassedBIST"), this.resBundle.getString("ActionMMpassedBIST"));
			
		}
		if (null != stDetailMM) interpretSelfTestData.addElement(stDetailMM);
	
		//SM
		processPOSTtoMessage();

		//BMC & Hawk
		processISMPselfTestToMessage();
		
	}
		
	//each component has its own pass/fail
	//	SMportion of status is templated on extPOST or not
	
	if (failedSelfTest) interpretSelfTestData.insertElementAt("fail",0);
	else if (unknownResponse) interpretSelfTestData.insertElementAt("unknown",0);
	else interpretSelfTestData.insertElementAt("pass",0);

	return interpretSelfTestData;
}//endmethod

/**
 * Gather ISMP BIST results
 */
private void gatherBMCandHawkSelfTests()
{
	for (int i=0; i < bladeMOIDs.length; i++)
	{
 	ASMLog.info.println("RTD BC: in gatherHawkSelfTests for moid=" + bladeMOIDs[i]);
		// Each blade starts as ISMPPASS. If communication fails part-way, the entry is still added
		// with bCommunicationError set, so every MOID yields one entry.
		ismpInfo = new ISMPselfTestInfo(bladeMOIDs[i],ISMPPASS,false);
		try
		{
			ASMLog.info.println("RTD BC: Start getting bladeMgtComm");
			SystemManagementComm bladeSysMgtComm = new BladeMgtComm(bladeMOIDs[i]);  
			ASMLog.info.println("RTD BC: Start getting bladeCommProvider");
			CommProvider bladeCommProvider = bladeSysMgtComm.discoverCommProvider();
			
			ASMLog.info.println("RTD BC: Begin If");
			// Any other family value takes the BMC path.
			if (2 == bladeCommProvider.getManagementHardwareFamily()) // Hawk management hardware family
 			{
 				ASMLog.info.println("RTD BC: Blade is Hawk");
 	        	HawkTest hawkCheck = new HawkTest(bladeCommProvider);
 	        	// Hawk is judged by failedSelfTest and BMC by passedSelfTest, so the two branches
 	        	// test opposite senses.
 	        	if (hawkCheck.failedSelfTest())
 		        {
 	        		ismpInfo.selfTestResult = ISMPFAIL;
 	        		ASMLog.info.println("RTD BC: failed Hawk SelfTest on moid =" + bladeMOIDs[i]);
 		        }
 				else
 				{
 					ismpInfo.selfTestResult = ISMPPASS;
 					ASMLog.info.println("RTD BC: passed Hawk SelfTest on moid =" + bladeMOIDs[i]);
 				}
 					
 				// Identification is fetched after the test and may take up to about 6 s per blade
 				// because of the retries.
 				ismpInfo.bladeIdentificationInfo = getVerboseDeviceInfo(bladeSysMgtComm); 				
 			} 
	        else 						 				
	        {
	        	ASMLog.info.println("RTD BC: Blade is BMC");
     	        BMCTest bmcCheck = new BMCTest(bladeCommProvider);
     	        
     	        if (bmcCheck.passedSelfTest())
     	        {
     	        	ismpInfo.selfTestResult = BMCPASS;
     	        	ASMLog.error.println("RTD BC: In else BMC");
     	        	ASMLog.error.println("RTD BC: Value is: " + ismpInfo.selfTestResult);
     	        	ASMLog.error.println("RTD BC: ISMP Value is: " + ISMPPASS);
     	        	ASMLog.info.println("RTD BC: passed BMC SelfTest on moid =" + bladeMOIDs[i]);
     	        }
     	        else
     	        {
     	        	ismpInfo.selfTestResult = BMCFAIL;
     	        	ASMLog.info.println("RTD BC: failed BMC SelfTest on moid =" + bladeMOIDs[i]);
     	        }
     				
     		    ismpInfo.bladeIdentificationInfo = getVerboseDeviceInfo(bladeSysMgtComm); 				
     	      
	        }
		}	//end try block
		catch (Exception e1)
		{
			ismpInfo.bCommunicationError = true;
			ASMLog.error.println("RTD BC: gatherBMCandHawkSelfTests caught " + e1);
		}
		ISMPinfoVector.addElement(ismpInfo);
		
	} //endfor
	// With no MOIDs no entries are added, and the blade section of the report is empty.
	if (0 == bladeMOIDs.length) ASMLog.info.println("RTD BC: gatherBMCandHawkSelfTests: no MOIDs");
}//endmethod

/**
 * Assemble all raw SM POST results and place them into the vector SMinfoVector
 */
private void gatherPOSTs() throws Exception
{
	SwitchModuleControl smCtrl = new SwitchModuleControl(BladeCenterFactory.getFactoryForCommProvider(session.getCommProvider()), session);	

	// Bays are 1-based, and every bay gets exactly one entry, so SMinfoVector ends up with four
	// entries in bay order whatever each call returns.
	for(int i=1; i<=MAX_SM_BAYS; i++)
	{
		// These zeros are replaced by parsePOSTdata before use. In the catch paths they are
		// ignored, and SwitchModuleInfo keeps its own defaults.
		int[] postInStrings=new int[2];
		postInStrings[0] = 0;
		postInStrings[1] = 0;
		
		try //Exceptions can be from unavailable SM(not in bay) or from SM diag fail
		{
			ASMLog.info.println("RTD BC: in SelfTestStatus getPOSTResults for #" + i);
			rawSMpost = SMdiag.getPOSTResults(i); //1-based int of index to MM. Wrong-index = byte[0]; also Exception
			postInStrings = parsePOSTdata();
			smInfo = new SwitchModuleInfo(i, smCtrl.getSwitchPoweredOn(i), smCtrl.getExternalPortsEnabled(i), smCtrl.getMemoryDiagnosticsEnabled(i));
			smInfo.validPOST = postInStrings[0]; 	
			smInfo.POSTresult = postInStrings[1];
			ASMLog.info.println("RTD BC: in SelfTestStatus. smInfo=" + smInfo.getCombined());
			SMinfoVector.addElement(smInfo);
		}
		catch (CmdFailedException e2)
		{
			ASMLog.error.println("RTD BC: SM may not be in bay for index " + i + ": " + e2);
			e2.printStackTrace(ASMLog.error);
			// Power, ports and memory diagnostics are taken as off when the bay could not be
			// queried.
			smInfo = new SwitchModuleInfo(i,false,false,false);  //retain default settings-populated default during unit test. ok if unknown states
			// MMdiag must already hold chassis data here, which is why initStatus reads it before
			// calling gatherPOSTs.
			smInfo._bMMdiagSMinstalledInThisIndex = MMdiag.switchModuleInstalledInSlot(i); //?? Should switchModuleListProduce this also
			smInfo._bMMdiagSMcommunicatingInThisIndex = MMdiag.switchModuleCommunicatingInSlot(i);
			SMinfoVector.addElement(smInfo);
		}
		catch (Exception e3)
		{
			ASMLog.error.println("RTD BC: in SelfTestStatus caught on index " + i +": " + e3);
			e3.printStackTrace(ASMLog.error);
			smInfo = new SwitchModuleInfo(i,false,false,false);  //retain default settings-populated default during unit test. ok if unknown states
			smInfo._bCommunicationError = true;
			SMinfoVector.addElement(smInfo);
		}
	
	}//endfor	
	

}//endmethod

/**
 * Arg = raw data
 * Ret.  valid = returns, for the tested SM,
 				a 01 code indicates the POST test has finished 
	               other non-zero or zero code indicates the POST test has not finished. 
	               
			postResult = returns, for the tested SM,
					 (only valid if 'valid' = 0x01)
					 result code
					   -result code 255 indicates the POST test passed
					   -result code less than 255 indicates the POST test completed, but failed 
					   
 *	Returns 0,0 if no POST data is returned
 */
private int[] parsePOSTdata() throws Exception
{
	ASMLog.verbose.println("RTD BC: parsePOSTdata Begins (hex) =");
	for (int j=0; j < rawSMpost.length; j++) ASMLog.verbose.print(Integer.toHexString(rawSMpost[j] & 0xff) + " "); 
	ASMLog.verbose.println(". Interpretation:");

	int valid=0; //default before POST complete
	int postResult=0;
	int[] postInStrings=new int[2]; //?? overhead acceptable
	postInStrings[0] = valid;
	postInStrings[1] = postResult;

	// The switch relies on ascending index, since case 1 tests valid, which is set by case 0. An
	// empty array returns {0,0} and sets no flag. Any byte past the second sets unknownResponse.
	for(int index=0; index<rawSMpost.length; index++)
	{					
		// Masking keeps 0xFF as 255 rather than -1, which the 255 tests rely on.
		int value = rawSMpost[index] & 0xFF;
		switch(index)
		{
			case(0):
				valid = value;
				switch(valid)
				{
					case 0:
						ASMLog.verbose.println("POST results not available. Next statement is invalid.");
						break;
					case 1:
						ASMLog.verbose.println("POST has completed. Next statement is valid.");
						break;
					default:
						ASMLog.verbose.println("UnDocumented result. Next statement is invalid.");
						break;
				 }
				 if (1 != valid) unknownResponse = true;
				 break; 	
			case(1):
				postResult = value;
				// Example: {0x01, 0xFF} passes. {0x01, 0x1A} sets failedSelfTest. {0x00, 0x1A}
				// only sets unknownResponse, because failure counts only when valid is 1.
				if (255 == postResult)
				{
					ASMLog.verbose.println("Switch completed POST successfully, valid=0x" +  Integer.toHexString(valid));
				}	
				else
				{
					if (1 == valid) failedSelfTest = true; 
					ASMLog.verbose.println("Switch did not complete POST successfully, code=0x" + Integer.toHexString(postResult));
				}
				break;

		   default:
				unknownResponse = true;
				ASMLog.verbose.println("length returned is longer than spec'd");
				break;
		}//endswitch
	}//endfor
	
	postInStrings[0] = valid;
	postInStrings[1] = postResult;
	return(postInStrings);

}//endmethod


/**
 * Convert raw POST results to form suitable for customer
 */
void processPOSTtoMessage()
{
	Object obj[] = new Object[1];
	Object objReason[] = new Object[1];

	try
	{
		for (Iterator smIterator= SMinfoVector.iterator(); smIterator.hasNext(); )
		{
			smInfo = (SwitchModuleInfo) smIterator.next();
			obj[0] = new Integer(smInfo.bay); 
			ASMLog.verbose.println(MessageFormat.format(resBundle.getString("SM"),obj));
			
			//cases of undependable status include comm error, switchModuleInstalledIn(), switchModuleCommunicatingIn
			if (smInfo._bCommunicationError) //?? Does this even need to be checked at this time since no software is available to handle such cases yet
				stDetailSMpost = new SelfTestDetail(MessageFormat.format(resBundle.getString("SM"),obj), resBundle.getString("SMsoftwareError"), resBundle.getString("ActionSMincompletePOST")); //?? need to think of this case more!
			else if (!smInfo._bMMdiagSMinstalledInThisIndex) 
				stDetailSMpost = new SelfTestDetail(MessageFormat.format(resBundle.getString("SM"),obj), resBundle.getString("CannotDetermine"), resBundle.getString("ActionSMnotInBay"));
			else if (!smInfo._bMMdiagSMcommunicatingInThisIndex)
				stDetailSMpost = new SelfTestDetail(MessageFormat.format(resBundle.getString("SM"),obj), resBundle.getString("CannotDetermine"), resBundle.getString("ActionSMnotCommunicating"));
			else if ((1 == smInfo.validPOST) && (255 == smInfo.POSTresult))
				stDetailSMpost = new SelfTestDetail(MessageFormat.format(resBundle.getString("SM"),obj), resBundle.getString("SMPassedPOST"), resBundle.getString("ActionSMPassedPOST"));
			else if ((1 == smInfo.validPOST) && (255 != smInfo.POSTresult))
			{
				objReason[0] = new String(Integer.toHexString(smInfo.POSTresult)); 
				// The failure code is shown in hex, so 26 appears as "1a".
				stDetailSMpost = new SelfTestDetail(MessageFormat.format(resBundle.getString("SM"),obj), MessageFormat.format(resBundle.getString("SMFailedPOST"),objReason), resBundle.getString("ActionSMFailedPOST"));
			}
			else if (!smInfo.bPowerOn) //0,0 cases. smInfo.powerOn must be checked before this. switchModuleInstalledIn() and switchModuleCommunicatingIn() true!!
				stDetailSMpost = new SelfTestDetail(MessageFormat.format(resBundle.getString("SM"),obj), resBundle.getString("SMincompletePOST"), resBundle.getString("ActionSMpowerIsOff")); //?? if BCM dependably returns this case when power is off, then right action is concisely expressed here. otherwise...
			else if (1 != smInfo.validPOST) //0,0 cases. smInfo.powerOn must be checked before this. switchModuleInstalledIn() and switchModuleCommunicatingIn() return true!!
				stDetailSMpost = new SelfTestDetail(MessageFormat.format(resBundle.getString("SM"),obj), resBundle.getString("SMincompletePOST"), resBundle.getString("ActionSMincompletePOST"));
			
			ASMLog.verbose.println(stDetailSMpost.getCombined());
    		interpretSelfTestData.addElement(stDetailSMpost);  
		 }//endfor
	}//endtry
	catch (Exception e)
	{
		ASMLog.error.println("RTD BC: in SelfTestStatus:processPOSTtoMessage caught " + e); 
	}

}//endmethod    


/**
 * Convert raw Ext POST results into customer readable message
 * ?? Is there more that need be done to credit the lower nibble results even if failedSelfTest occurred during full diag?
 */
	private void processExtendedPOSTtoMessage()
	{
    	Object obj[] = new Object[1];
    	Object objReason[] = new Object[1];

		ASMLog.info.println("RTD BC: in SelfTestStatus.processExtendedPOSTtoMessage");

		try
    	{		
			for (Iterator iterator= SMextDiagVector.iterator(); iterator.hasNext(); )
			{
				smExtDiagTemp = (SwitchModuleExtendedDiag) iterator.next();
				obj[0] = new Integer(smExtDiagTemp.bayLocationOfSwitch); 
				ASMLog.verbose.println(MessageFormat.format(resBundle.getString("SM"), obj)); //?? how to test if null
				
				if (6 == smExtDiagTemp.state)
				{
					// Only state 6 reads rawSMpost, and only its second byte, masked to 0..255;
					// every other state sets unknownResponse and never failedSelfTest.
					int postResult=0xff & smExtDiagTemp.rawSMpost[1];
					if (255 == postResult)
					{
						stDetailSMpost = new SelfTestDetail(MessageFormat.format(resBundle.getString("SM"), obj), resBundle.getString("SMPassedPOST") + " " + resBundle.getString("SMFullDiagPOSTnote"), resBundle.getString("ActionSMPassedPOST"));
					}
					else if (127 < postResult) //is High bit set?
					{
						objReason[0] = new String(Integer.toHexString(postResult)); 
						// The message text combines the failure code, the soft-failure note and
						// the full-diagnostic note.
						stDetailSMpost = new SelfTestDetail(MessageFormat.format(resBundle.getString("SM"), obj), MessageFormat.format(resBundle.getString("SMFailedPOST"), objReason) + " " + resBundle.getString("SMFailedPOSTsoft") + " " + resBundle.getString("SMFullDiagPOSTnote"), resBundle.getString("ActionSMfailedFullDiagPOSTsoft"));
					}
					else
					{
						// Only codes 0..127 reach this branch, because 255 and 128..254 were
						// handled above.
						failedSelfTest = true;
						objReason[0] = new String(Integer.toHexString(postResult));
						ASMLog.info.println("Failed extPOST. isNortelSwitch=" + smExtDiagTemp.isNortelSwitch +
						" POSTresult=0x" + Integer.toHexString(postResult));
						// These four codes change only the action text; failedSelfTest was already
						// set just above, so the overall marker is still "fail".
						if ((smExtDiagTemp.isNortelSwitch) && //Exclude from failure conclusion those Nortel tests that had known false failures
							(
							(29 == postResult)
							|| (67 == postResult)
							|| (68 == postResult)
							|| (69 == postResult)
							)
							)
						{
							stDetailSMpost = new SelfTestDetail(MessageFormat.format(resBundle.getString("SM"), obj), MessageFormat.format(resBundle.getString("SMFailedPOST"), objReason) + " " + resBundle.getString("SMFullDiagPOSTnote"), resBundle.getString("ActionSMfailedFullDiagPOSTNortelFalseFailure"));
						}
						else
							stDetailSMpost = new SelfTestDetail(MessageFormat.format(resBundle.getString("SM"), obj), MessageFormat.format(resBundle.getString("SMFailedPOST"), objReason) + " " + resBundle.getString("SMFullDiagPOSTnote"), resBundle.getString("ActionSMfailedFullDiagPOST"));
					}
					
					ASMLog.verbose.println(stDetailSMpost.getCombined());
				}
				else 
				{
					unknownResponse = true;
					if (8 == smExtDiagTemp.state) stDetailSMpost = new SelfTestDetail(MessageFormat.format(resBundle.getString("SM"), obj), resBundle.getString("SMsoftwareError") + " " + resBundle.getString("SMExtendedDiagPOSTunInitializednote"), resBundle.getString("ActionSMunInitializedFullDiagPOST"));
					else if (7 == smExtDiagTemp.state) stDetailSMpost = new SelfTestDetail(MessageFormat.format(resBundle.getString("SM"), obj), resBundle.getString("SMincompletePOST"), resBundle.getString("ActionSMincompletePOST"));
					else if (4 == smExtDiagTemp.state) stDetailSMpost = new SelfTestDetail(MessageFormat.format(resBundle.getString("SM"), obj), resBundle.getString("SMExtendedPOSTunsupported"), resBundle.getString("ActionSMExtendedPOSTunsupported"));
					else if (5 == smExtDiagTemp.state) stDetailSMpost = new SelfTestDetail(MessageFormat.format(resBundle.getString("SM"), obj), resBundle.getString("SMExtendedPOSTincomplete"), resBundle.getString("ActionSMExtendedPOSTincomplete"));
					else if (2 == smExtDiagTemp.state) stDetailSMpost = new SelfTestDetail(MessageFormat.format(resBundle.getString("SM"), obj), resBundle.getString("SMExtendedPOSTincomplete") + " " + resBundle.getString("SMsoftwareError"), resBundle.getString("ActionSMExtendedPOSTincomplete"));
					else stDetailSMpost = new SelfTestDetail(MessageFormat.format(resBundle.getString("SM"), obj), resBundle.getString("SMsoftwareError"), resBundle.getString("ActionSMincompletePOST")); 
				}
	    		interpretSelfTestData.addElement(stDetailSMpost);  			
			}//endfor
    	}
    	catch (Exception e)
    	{
    		ASMLog.error.println("RTD BC: in SelfTestStatus:processExtendedPOSTtoMessage caught " + e);
    		e.printStackTrace(ASMLog.error);
    	}
		
		ASMLog.info.println("RTD BC: leaving SelfTestStatus.processExtendedPOSTtoMessage. interpretSelfTestData.isEmpty=" + interpretSelfTestData.isEmpty());
	}//endmethod


/** 
 * Get status of ISMP test from vector of ISMP status.
 * Shows the blade identification info when available, otherwise a generic blade label.
 */
private void processISMPselfTestToMessage() 
{
	String stringBD="Not initialized version"; //?? how does this get initialized to good value?
	for (Iterator ismpIterator = ISMPinfoVector.iterator(); ismpIterator.hasNext(); )
	{
		ismpInfo = (ISMPselfTestInfo) ismpIterator.next();
		// check if the blade ID info exists, if yes, display any info from blade.
		if (null != ismpInfo.bladeIdentificationInfo)
			stringBD=ismpInfo.bladeIdentificationInfo;
		else
			stringBD=resBundle.getString("BD");
		// A communication error takes precedence over any stored result value.
		if (ismpInfo.bCommunicationError)  stDetailBDismp = new SelfTestDetail(stringBD, resBundle.getString("BDsoftwareError"), resBundle.getString("ActionBDsoftwareError"));
		else
		{
			// Only the four constants 0..3 are handled; the fail cases are the only ones that set
			// failedSelfTest.
			switch (ismpInfo.selfTestResult)
			{
				case (ISMPFAIL):
					ASMLog.error.println("RTD BC: In ISMP Fail case");
					ASMLog.error.println("RTD BC: Value is: " + ismpInfo.selfTestResult);
					stDetailBDismp = new SelfTestDetail(stringBD, resBundle.getString("BDFailed"), resBundle.getString("ActionBDFailed"));
					failedSelfTest = true;
					break;
				case (ISMPPASS):
					ASMLog.error.println("RTD BC: In ISMP Pass case");
					ASMLog.error.println("RTD BC: Value is: " + ismpInfo.selfTestResult);
					stDetailBDismp = new SelfTestDetail(stringBD, resBundle.getString("BDPassed"), resBundle.getString("ActionBDPassed"));
					break;
				case (BMCFAIL):
					ASMLog.error.println("RTD BC: In BMC Fail case");
					ASMLog.error.println("RTD BC: Value is: " + BMCFAIL);
					stDetailBDismp = new SelfTestDetail(stringBD, resBundle.getString("BDFailed"), resBundle.getString("ActionBMCFailed"));
					failedSelfTest = true;
					break;
				case (BMCPASS):
					ASMLog.error.println("RTD BC: In ISMP Pass case");
					ASMLog.error.println("RTD BC: Value is: " + BMCPASS);
					stDetailBDismp = new SelfTestDetail(stringBD, resBundle.getString("BMCPassed"), resBundle.getString("ActionBDPassed"));
					break;
					
			}
		}
		ASMLog.verbose.println(stDetailBDismp.getCombined());
		interpretSelfTestData.addElement(stDetailBDismp);  
	}

}//endmethod


/**
 * Use DeviceInfo to get text identification of blade that has failed BIST or POST.
 * Tries up to 6 times with a 1s delay after each failed attempt; returns null if the info could not be obtained.
 */
private String getVerboseDeviceInfo(SystemManagementComm smComm) 
{
	String bladeIdentificationInfo = null;
	
	try
	{
		int attemp=1;
		boolean bSuccessfullyDone = false; //?? how will this component act to return no FRU possible, eg, when MM is power cycling
		// Example: six failures give six 1 s sleeps, including one after the last try, and the
		// method then returns null.
		while ((!bSuccessfullyDone) && (attemp<DELAY_COUNT))
		{
			try
			{
				bladeIdentificationInfo =  smComm.getSystemInformationObject().getSystemInformaton(false, true, true, true, true);
				bSuccessfullyDone=true;
			
			}
			catch (Exception e)
			{
				ASMLog.error.println("RTD BC: in getVerboseDeviceInfo caught " + e + " on attempt #" + attemp + ". Delay 1s");
	
        		Thread.currentThread();
	    		Thread.sleep(1000);
	    		bladeIdentificationInfo = null;
	    		
			}
			attemp++;
		}
	}//endtry
	catch (Exception e)
	{
		ASMLog.error.println("RTD BC: in getVerboseDeviceInfo caught " + e); bladeIdentificationInfo = null;
	}

	return(bladeIdentificationInfo);

}//endmethod


/**
 * Did we POST anything?
 * bChassisStatusValid?
 * Is next step interpreting the data selectively to make both minimal and informative status message
 * to the networked managers, form RSAII controller. 
 */
private void debugDump()
{
	// Nothing below is evaluated unless verbose logging is on, so none of these queries run in
	// normal operation.
	if(!ASMLog.getVerboseEnabled()) return; 
	
	ASMLog.verbose.println("RTD BC: SelfTestStatus debugDump Begins dataFromMMdiag (hex) =");
	for (int i=0; i < dataFromMMdiag.length; i++) ASMLog.verbose.print(Integer.toHexString(dataFromMMdiag[i] & 0xff) + " ");
	ASMLog.verbose.println("RTD BC: dataFromMMdiag end");
	
	if (MMdiag.failedChassisStatusBISTs()) ASMLog.verbose.println("failedChassisStatusBISTs");
	if (MMdiag.failedBootRomFlashImageInvalid()) ASMLog.verbose.println("failedBootRomFlashImageInvalid");
	if (MMdiag.failedEthernetPort1()) ASMLog.verbose.println("failedEthernetPort1");
	if (MMdiag.failedEthernetPort2()) ASMLog.verbose.println("failedEthernetPort2");
	if (MMdiag.failedExternal_I2C_Devices()) ASMLog.verbose.println("failedExternal_I2C_Devices");
	if (MMdiag.failedHAPI_Interface_USB_Controller()) ASMLog.verbose.println("failedHAPI_Interface_USB_Controller");
	if (MMdiag.failedInternal_PCI_Bus()) ASMLog.verbose.println("failedInternal_PCI_Bus");
	if (MMdiag.failedInternalEthernetSwitch()) ASMLog.verbose.println("failedInternalEthernetSwitch");
	if (MMdiag.failedLocalI2CBus()) ASMLog.verbose.println("failedLocalI2CBus");
	if (MMdiag.failedNVRAM()) ASMLog.verbose.println("failedNVRAM");
	if (MMdiag.failedPrimaryBus()) ASMLog.verbose.println("failedPrimaryBus");
	if (MMdiag.failedPrimaryMainApplicationFlashImageInvalid()) ASMLog.verbose.println("failedPrimaryMainApplicationFlashImageInvalid");
	if (MMdiag.failedRS485Port1()) ASMLog.verbose.println("failedRS485Port1");
	if (MMdiag.failedRS485Port2()) ASMLog.verbose.println("failedRS485Port2");
	if (MMdiag.failedRTC()) ASMLog.verbose.println("failedRTC");
	if (MMdiag.failedSDRAM()) ASMLog.verbose.println("failedSDRAM");
	if (MMdiag.failedSecondaryMainApplicationFlashImageInvalid()) ASMLog.verbose.println("failedSecondaryMainApplicationFlashImageInvalid");
	if (MMdiag.failedVideoCompressorBoard()) ASMLog.verbose.println("failedVideoCompressorBoard");
	
	ASMLog.verbose.print("bladeInstalledInSlot :");
	// Blade slots are queried 1 through 14; fans and power modules 1 through 2; switch modules 1
	// through 4.
	for (int i=1; i<=14; i++)
		if (MMdiag.bladeInstalledInSlot(i)) ASMLog.verbose.print(" " + i);
	ASMLog.verbose.println(" ");

	ASMLog.verbose.print("bladeRS485CommunicatingInSlot :");
	for (int i=1; i<=14; i++)
		if (MMdiag.bladeRS485CommunicatingInSlot(i)) ASMLog.verbose.print(" " + i);
	ASMLog.verbose.println(" ");
		
	ASMLog.verbose.print("Fans: ");
	for (int i=1; i<=2; i++)
	{
		if (MMdiag.fanInstalled(i)) ASMLog.verbose.print("#" + i + " fanInstalled, ");
		if (MMdiag.fanFunctional(i)) ASMLog.verbose.print("#" + i + " fanFunctional. ");
	}
	ASMLog.verbose.println(" ");

	for (int i=1; i<=4; i++)
	{
		if (MMdiag.switchModuleInstalledInSlot(i)) ASMLog.verbose.println("switchModuleInstalledInSlot " + i);
		if (MMdiag.switchModuleCommunicatingInSlot(i)) ASMLog.verbose.println("switchModuleCommunicatingInSlot " + i);
	}

	ASMLog.verbose.print("Power Modules: ");
	for (int i=1; i<=2; i++)
	{
		if (MMdiag.powerModuleInstalled(i)) ASMLog.verbose.print("#" + i + " powerModuleInstalled, ");
		if (MMdiag.powerModuleCommunicating(i)) ASMLog.verbose.print("#" + i + " powerModuleCommunicating. ");
	}
	ASMLog.verbose.println(" ");

	if (MMdiag.mediaTrayInstalled()) ASMLog.verbose.println("mediaTrayInstalled");
	if (MMdiag.mediaTrayCommunicating()) ASMLog.verbose.println("mediaTrayCommunicating");

	ASMLog.verbose.println("getNumberOfInstalledSwitchModules ="  + MMdiag.getNumberOfInstalledSwitchModules());
	ASMLog.verbose.println("getNumberOfCommunicatingSwitchModules ="  + MMdiag.getNumberOfCommunicatingSwitchModules());
	ASMLog.verbose.println("getNumberOfInstalledBlades ="  + MMdiag.getNumberOfInstalledBlades());
	ASMLog.verbose.println("getNumberOfRS485CommunicatingBlades ="  + MMdiag.getNumberOfRS485CommunicatingBlades());

ASMLog.verbose.println("RTD BC: SelfTestStatus debugDump Ends");

}//endmethod

}//endclass
