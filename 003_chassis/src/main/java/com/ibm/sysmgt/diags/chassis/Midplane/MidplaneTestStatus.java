/*
 * Runs the midplane check once, at construction, and later turns its outcome into a result vector.
 * initStatus walks the chassis's blades. For a blade whose provider reports family 2, it checks
 * the firmware build name. For any other blade, it asks the management module's BIST whether every
 * installed blade talks over RS485. A failure records verbose system information for that blade.
 * detailFormatter reads the shared failedMidplaneTest, unknownResponse and blade_info values to
 * build one MidplaneTestDetail, preceded by a "pass", "fail" or "unknown" string.
 */
package com.ibm.sysmgt.diags.chassis.Midplane;

import com.ibm.sysmgt.diags.chassis.LightPath.LogPrint;
import com.ibm.sysmgt.diags.chassis.SelfTest.HawkTest;
import com.ibm.sysmgt.diags.chassis.server.BladeMgtComm;
import com.ibm.sysmgt.diags.chassis.server.ChassisMgtComm;
import com.ibm.sysmgt.diags.chassis.server.SystemManagementComm;
import com.ibm.sysmgt.lib.SPInterfaceFactory;
import com.ibm.sysmgt.lib.comm.CommProvider;
import com.ibm.sysmgt.lib.comm.dotcommand.DotCmdBase;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;
import com.ibm.sysmgt.lib.protocol.dotcommand.bladecenter.ManagementModuleDiagnostics;
import com.ibm.util.debug.ASMLog;

import java.util.ResourceBundle;
import java.util.Vector;

public class MidplaneTestStatus
{
	/**
	 * Static, so all instances share it, and each initStatus replaces it.
	 */
	public static LogPrint logPrint =  null;
	private ChassisMgtComm savedChassisMgtComm;
	private CommProvider commProvider;
	private Vector interpretMidplaneTestData = new Vector();
	private MidplaneTestDetail mpDetail;
	private ResourceBundle resBundle;
	protected boolean failedMidplaneTest=false;
	protected boolean unknownResponse=false;
	private String blade_info=null;
	/**
	 * With j running from 1 while below 7, getVerboseDeviceInfo makes at most six attempts,
	 * sleeping one second after each failure.
	 */
	private final static int DELAY_COUNT = 7;
	private SPInterfaceFactory factory;

	public MidplaneTestStatus(ChassisMgtComm cmc) { initStatus(cmc); }

	/**
	 * Any exception sets unknownResponse and returns false; the constructor ignores the return
	 * value, so callers learn of it only through detailFormatter.
	 */
	private boolean initStatus(ChassisMgtComm cmc)
	{
		String hawkNamePattern = "BR8T", hawkNameExemptPrefix = "BRMK";
		
		System.out.println("in MidplaneTestStatus.initStatus");
		ASMLog.info.println("RTD BC: in MidplaneTestStatus.initStatus");
		int i=0;
		try {
			logPrint =  new LogPrint(".\\MidplaneTestStatus.log");

			commProvider = cmc.discoverCommProvider();
			long[] bladeMoids;
			long bladeMOID;
			bladeMoids=cmc.getBladeMOIDs();
			// The loop stops at the first failure, because the condition checks
			// failedMidplaneTest; the gator path can also leave early on a pass.
			for (i=0; failedMidplaneTest == false && i < bladeMoids.length; i++) {
				bladeMOID = bladeMoids[i];
				ASMLog.info.println("RTD BC: bladeMOID="+bladeMOID);
				SystemManagementComm savedBladeMgtComm = new BladeMgtComm(bladeMOID);
				CommProvider bladeCommProvider = savedBladeMgtComm.discoverCommProvider();
				if (2 == bladeCommProvider.getManagementHardwareFamily()) {	// hawk management
						HawkTest hawkTest = new HawkTest(bladeCommProvider);
						hawkTest.sendMsgApplicationRevisionCmd();
						ASMLog.info.println("RTD BC: hawk FW rev # = "+hawkTest.hawkFirmwareRevision);
						ASMLog.info.println("RTD BC: hawk FW name  = "+hawkTest.hawkBuildName);
						//characters 1, 3 and 4 of the name must match the pattern unless the name starts with the exempt prefix
						//if not, then treat as internal test version 
						if (((hawkTest.hawkBuildName.charAt(0) != hawkNamePattern.charAt(0)) ||
						    (hawkTest.hawkBuildName.charAt(2) != hawkNamePattern.charAt(2)) ||
						    (hawkTest.hawkBuildName.charAt(3) != hawkNamePattern.charAt(3))) &&
						    !hawkTest.hawkBuildName.startsWith(hawkNameExemptPrefix)) {
						    	// The test reads indexes 0, 2 and 3, so "BX8T..." passes, since
						    	// index 1 is never compared, while "BR9T..." fails unless it
						    	// starts with "BRMK". A name shorter than four characters throws
						    	// in charAt, which the outer catch turns into unknownResponse.
						    	failedMidplaneTest = true;
						    	blade_info = getVerboseDeviceInfo(savedBladeMgtComm);
						    } 
				} else {	// gator management
						DCCommSession dcCommSession;
						
						ASMLog.info.println("RTD BC: getting rs485 info from MM BIST Gator on bladeCount="+i);
						factory = SPInterfaceFactory.getSPInterfaceFactoryForCommProvider(cmc.discoverCommProvider());
						// The session wraps the chassis-level provider, not the blade's, so the
						// RS485 query goes to the management module; a failed cast ends in the
						// outer catch.
						dcCommSession = new DCCommSession((DotCmdBase)commProvider);    //at MM get rs485 status
						if (passedGatorRS485inBIST(dcCommSession))  {
							ASMLog.info.println("RTD BC: Passed all rs485 tests using MM BIST Gator");
							// The BIST result covers every installed blade at once, so one pass
							// settles the whole chassis.
							break;	// pass known, so fall out of loop
							} else {
								failedMidplaneTest = true;
								ASMLog.info.println("RTD BC: Failed rs485 tests using MM BIST Gator");
								blade_info = getVerboseDeviceInfo(savedBladeMgtComm);
							}
				}

			}

		} catch(Exception e) {
			e.printStackTrace(ASMLog.error);
			ASMLog.error.println("RTD BC: in MidplaneTestStatus caught: "+e);
			unknownResponse=true;
			return false;
		}
		// A break skips the increment: a pass on the first blade logs 0, while a failure on the
		// first blade logs 1.
		ASMLog.info.println("RTD BC: got FW from "+i+" hawks");
		ASMLog.info.println("RTD BC: failedMidplaneTest="+failedMidplaneTest+" unknownResponse="+unknownResponse);
		return true;
	}
	
	/**
	 * The status string always goes to index 0. Repeated calls keep appending to the same vector,
	 * and they reuse the first bundle given. A failure outranks an unknown response, and an
	 * unknown response still builds the passed detail; only the status string differs.
	 */
	public Vector detailFormatter(ResourceBundle resBundle) throws Exception
	{
		if (null == this.resBundle)  this.resBundle = resBundle;
		
		// blade_info stays null when no blade failed or every retry failed, and then the "CP" text
		// is shown instead.
		if (null == blade_info) blade_info = this.resBundle.getString("CP");
		
		if (failedMidplaneTest) {
			ASMLog.warning.println("RTD BC: in MidplaneTestStatus.detailFormatter CP failed!");
			mpDetail = new MidplaneTestDetail(blade_info, this.resBundle.getString("CPFailed"),
						this.resBundle.getString("ActionCPfailed"));
		} else {
			ASMLog.info.println("RTD BC: in MidplaneTestStatus.detailFormatter CP passed!");
			mpDetail = new MidplaneTestDetail(blade_info, this.resBundle.getString("CMPassed"),
						this.resBundle.getString("ActionCPpassed"));
		}
		interpretMidplaneTestData.addElement(mpDetail);
		if (failedMidplaneTest) 
			interpretMidplaneTestData.insertElementAt("fail", 0);
		else if (unknownResponse) interpretMidplaneTestData.insertElementAt("unknown", 0);
		else interpretMidplaneTestData.insertElementAt("pass", 0);
				
		return interpretMidplaneTestData;
	}
    
   /**
    * Returns the first successful info string, or null if all six attempts fail or the sleep is
    * interrupted.
    */
   private String getVerboseDeviceInfo(SystemManagementComm cmc) {
   	        
         String blade_info = new String();
         try {
            boolean success= false;
            for (int j=1; !success && j < DELAY_COUNT; j++) {
                try {
                      blade_info = cmc.getSystemInformationObject().getSystemInformaton(false,true,true,true,true);
                      success = true;
                } catch (Exception ee) {
                     ASMLog.error.println("RTD BC: in getVerboseDeviceInfo caught "+ee+" on attempt #"+j+". Delay 1s");
                     	Thread.currentThread().sleep(1000);
                     blade_info = null;
                }
            }
         } catch (Exception e) {
            ASMLog.error.println("RTD BC: in getVerboseDeviceInfo caught "+e);
            blade_info = null;
         }
         return blade_info;
    }

     /**
      * Passes only when the two counts are equal, so one installed blade silent on RS485 fails it;
      * with no blades installed, 0 equals 0 and it passes.
      */
     public boolean passedGatorRS485inBIST(DCCommSession dcCommSession) throws SPException {
	boolean passedRs485test = false;
       	ManagementModuleDiagnostics mmDiags = new ManagementModuleDiagnostics(dcCommSession);
	mmDiags.getChassisStatusAndBIST();
	if (mmDiags.getNumberOfRS485CommunicatingBlades() == mmDiags.getNumberOfInstalledBlades())
		passedRs485test = true;				//all installed blades communicate over rs485
	return passedRs485test;
    }
}
