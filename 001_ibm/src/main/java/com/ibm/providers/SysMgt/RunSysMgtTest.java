/*
 * Runs diagnostic queries against the machine's system-management controller and packs each
 * outcome into a Results object: a built-in self-test check, firmware and driver version data, and
 * the system event log. Each public query first picks one of three paths from the static flags
 * targetIsHawk and targetIsBMC, which setTargetedSPInstance derives from the hardware family
 * reported for instance 0. With neither flag set, the query goes through the dot-command or
 * SPInterfaceFactory route for the chosen instance. init must run before the queries so
 * cimomhandle and OS_is_Windows are set, and setTargetedSPInstance chooses the target beforehand.
 * All state is static, including the TestResults object that each query rebuilds and the process
 * helpers fill in, so concurrent callers share and overwrite it.
 */
package com.ibm.providers.SysMgt;

import com.ibm.CDMProvider.IBMSG_DiagUtils;
import com.ibm.sysmgt.lib.SPInterfaceFactory;
import com.ibm.sysmgt.lib.comm.CommProvider;
import com.ibm.sysmgt.lib.comm.InbandAccess;
import com.ibm.sysmgt.lib.comm.dotcommand.SPBase;
import com.ibm.sysmgt.lib.comm.ipmi.IPMIBase;
import com.ibm.sysmgt.lib.comm.ipmi.IPMICommProvider;
import com.ibm.sysmgt.lib.comm.ipmi.IPMICommSession;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.CommandFormatter;
import com.ibm.sysmgt.lib.protocol.ipmi.IPMIInterfaceFactory;
import com.ibm.sysmgt.lib.protocol.ipmi.common.system.health.IPMISensorProvider;
import com.ibm.sysmgt.lib.protocol.ipmi.common.system.log.SystemLogProvider;
import com.ibm.sysmgt.lib.system.component.FirmwareVPD;
import com.ibm.sysmgt.lib.system.health.GenericSensor;
import com.ibm.sysmgt.lib.system.log.LogEntry;
import com.ibm.sysmgt.lib.system.log.SystemLogProviderInterface;
import com.ibm.sysmgt.lib.system.vpd.VPDProviderInterface;
import com.ibm.util.debug.ASMLog;
import com.ibm.utils.toolbox.CIMtool;
import com.ibm.utils.toolbox.fileVersion;
import com.sun.wbem.client.CIMOMHandle;

import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

public class RunSysMgtTest 
{
    /**
     * Result being built by the current query. BIST, getVPD and getSystemEventLog each replace it
     * first, and every process helper writes into it. A helper run before any query would
     * therefore meet a null, and one run later writes into the previous query's object.
     */
    private static Results TestResults;

	/**
	 * Set by init and passed to new Results in BIST and getSystemEventLog; it stays null until
	 * init runs.
	 */
	private static CIMOMHandle cimomhandle;
    
    /**
     * Command bytes sent by BIST through rawDotCommandSender; the reply is checked and unpacked by
     * CommandFormatter in processBISTDataReturned.
     */
    private static final byte BISTcmd[] = {2,5,2,1};
    /**
     * Raw reply to BISTcmd, kept so processBISTDataReturned and the debug dump can both read it.
     */
    private static byte[] returnedSPdata;
    /**
     * Payload taken from returnedSPdata; the self-test counts as passed only when its first four
     * bytes are all zero.
     */
    private static byte[] result;
    // figure out which controller we're talking to.
	private static int targetedSPInstance = 0;
	/**
	 * Written only by setTargetedSPInstance, which clears this flag and targetIsBMC together
	 * before setting at most one of them, so they are never both true.
	 */
	private static boolean targetIsHawk = false;
	private static boolean targetIsBMC = false;
    /**
     * hawk and bmc are recreated by BIST and getVPD on each query of that kind, before the process
     * helpers read their fields.
     */
    private static HawkTest hawk;
	private static BMCTest bmc;
	/**
	 * Raw os.name value, read and tokenized by get_OS_type.
	 */
	private static String OS_type;
	/**
	 * Only ever set to true, by get_OS_type, so once a matching name is seen it stays true for the
	 * class's lifetime. It decides whether the helpers read driver file versions.
	 */
	private static boolean OS_is_Windows = false;
	
	/**
	 * File names passed to fileVersion.getFileVerNative and echoed in the report text; the two
	 * with a directory prefix use a backslash separator.
	 */
	private final static String IBMH8W = "ibmh8w.dll";
	private final static String SMBUSHC = "drivers\\smbushc.sys";
    private final static String SMBUSDH = "drivers\\smbusdh.sys";
	private final static String IBMSMBUS = "ibmsmbus.exe";
	private final static String IBMBMC = "ibmsp6w.dll";

    
    /**
     * Only prints a notice; the diagnostics are run through init and the static query methods
     * instead.
     */
    public static void main( String args[] )
    {
        System.out.println("RunSysMgtTest: IBM System Management Hardware Diagnostic Provider");
        System.out.println("No support for command line execution, yet.");
    }

    /**
     * Must be called before BIST or getSystemEventLog. It stores the handle those pass to Results
     * and works out OS_is_Windows, which the Hawk and BMC helpers consult.
     */
    public static void init(CIMOMHandle cimomhandle){
        RunSysMgtTest.cimomhandle = cimomhandle;
		get_OS_type();
    }  
	
	/**
	 * Splits os.name on double quotes and whitespace and sets OS_is_Windows when any token equals
	 * "Microsoft" or "2000", ignoring case. For "Windows 2000" the tokens are "Windows" and
	 * "2000", so the flag becomes true. For "Linux" no token matches and the flag keeps its
	 * earlier value. Any exception is only logged.
	 */
	private static void get_OS_type()
	{
		new CIMtool();

  		StringTokenizer st;
		String tokened;

		IBMSG_DiagUtils.DEBUG_PRINT("SysMgtHW Provider.log","RunSysMgtTest::get_OS_type() entered.\n");
		try {
			OS_type=System.getProperty("os.name");
			IBMSG_DiagUtils.DEBUG_PRINT("SysMgtHW Provider.log","OS_type=" + OS_type + "\n");
			st = new StringTokenizer(OS_type,"\" \t\n\r\f");
			IBMSG_DiagUtils.DEBUG_PRINT("SysMgtHW Provider.log","st=" + st.toString() + "\n");
			// The loop stops at the first matching token, since later tokens cannot change the
			// result.
			while (st.hasMoreTokens() && !OS_is_Windows) {
				tokened = st.nextToken();
	  			IBMSG_DiagUtils.DEBUG_PRINT("SysMgtHW Provider.log","tokened=" + tokened + "\n");
				if ((tokened.compareToIgnoreCase("Microsoft") == 0) || (tokened.compareToIgnoreCase("2000") == 0)) {
			  		OS_is_Windows = true;
					IBMSG_DiagUtils.DEBUG_PRINT("SysMgtHW Provider.log","OS_is_Windows=true\n");
				}
			}
		} catch (Exception e) 
		{
			IBMSG_DiagUtils.DEBUG_PRINT("SysMgtHW Provider.log"," Caught :" + e + "\n");
		}
	}

    /**
     * Builds a fresh Results and fills it from the self-test path chosen by the target flags. Only
     * SPException is caught. It is logged and printed, and the partly filled Results is still
     * returned, so the caller sees only the fields set before the failure.
     */
    public static Results BIST()
    {
        TestResults = new Results(cimomhandle);

        IBMSG_DiagUtils.DEBUG_PRINT("SysMgtHW Provider.log","RunSysMgtTest::BIST() entered.\n");
        try
        {
			if (targetIsHawk)
            {
		        hawk = new HawkTest();
		        processHawkSelfTestResponse();
            }
			else if (targetIsBMC)
            {
				bmc = new BMCTest();
		        processBMCSelfTestResponse();
            }
			else
			{
				IBMSG_DiagUtils.DEBUG_PRINT("SysMgtHW Provider.log","Creating rawDotCommandSender. ");
				rawDotCommandSender rdcs = new rawDotCommandSender();
				IBMSG_DiagUtils.DEBUG_PRINT("SysMgtHW Provider.log"," Created rawDotCommandSender. setTargetedSPInstance for targetedSPInstance=" + targetedSPInstance + "\n");
				rdcs.setTargetedSPInstance(targetedSPInstance);
				IBMSG_DiagUtils.DEBUG_PRINT("SysMgtHW Provider.log"," Past setTargetedSPInstance. getResultOfCommand(BISTcmd)\n");
				returnedSPdata = rawDotCommandSender.getResultOfCommand(BISTcmd);
				IBMSG_DiagUtils.DEBUG_PRINT("SysMgtHW Provider.log"," Past getResultOfCommand. returnedSPdata = " 
											+ displayDotCmd(returnedSPdata,30) + " Calling processBISTDataReturned" + "\n");
				processBISTDataReturned();
				TestResults.SysMgtHardwareType = "System Management";
			}
		}
		catch ( SPException e )
        {
			IBMSG_DiagUtils.DEBUG_PRINT("SysMgtHW Provider.log","RunSysMgtTest::BIST() Caught SPException:" + e + "\n");
            e.printStackTrace();
        }
        // details is dumped here whichever path ran, so Results must supply a non-null details
        // vector even when nothing was added.
        IBMSG_DiagUtils.DEBUG_PRINT("SysMgtHW Provider.log","TestResults.details=" + TestResults.details.toString() + "\n"
			+ "RunSysMgtTest::BIST() exiting." + "\n");

        return TestResults;
	}

	/**
	 * Reports the BMC self-test from bmc.passedSelfTest. A pass gives status 2 with no failure
	 * type. A failure gives status 3, failure type 400 and four recovery steps, from the firmware
	 * check through planar replacement.
	 */
	private static void processBMCSelfTestResponse()
    {
		TestResults.SysMgtHardwareType = "BMC";
		if (bmc.passedSelfTest())
		{
			TestResults.details.addElement("The Built-In Self-Test, which ran when the device last started, passed.");
			TestResults.statusCode = 2;// "ok"
			TestResults.FailureType = 0;// "none"
		}
		else
		{
			//The device failed the self-test, which ran during the last boot within the machine.
			TestResults.statusCode = 1; // unknown
			TestResults.details.addElement("The Built-In Self-Test, which ran when the device last started, failed.");
			TestResults.statusCode = 3; // Device Error
			TestResults.FailureType = 400; // Application Software Error
			TestResults.ActionOnFailure.addElement("Verify that the firmware is the most recent available.");
			TestResults.ActionOnFailure.addElement("Flash the latest firmware.");
			TestResults.ActionOnFailure.addElement("Disconnect all server and option power cords from server, wait 30 seconds, " +
			"reconnect, and restart server.");
			TestResults.ActionOnFailure.addElement("Replace planar.");
		}
	}

	/**
	 * Reads the Hawk self-test only when the driver can report it. On Windows, the ibmh8w.dll
	 * major version must be 4 or more. It is taken either from the text before the first dot of
	 * fvDll.version or, when bUsedFixedRootBlock is set, from MajorNum. Elsewhere the check is
	 * skipped. An unsupported version yields status 5 with failure type 198 instead of a pass or
	 * fail.
	 */
	private static void processHawkSelfTestResponse()
	{
		boolean validDllVersion = false;
		fileVersion fvDll = new fileVersion();
		int major = 0;
		
		// The hardware type is set before any branch so it appears on the pass, fail and
		// unsupported results alike.
		TestResults.SysMgtHardwareType = "ISMP";
		if (OS_is_Windows)
		{
	 		try { 	// did we get to the code that supports windows version stamps?
			 		fvDll.getFileVerNative(IBMH8W); // assume only called in this situation where we want the ibmh8w.dll file version
			 		IBMSG_DiagUtils.DEBUG_PRINT("SysMgtHW Provider.log","RunSysMgtTest::" +IBMH8W+" ver=" + fvDll.version + "\n" 
			+ fvDll.MajorNum + "." + fvDll.MinorNum + "." + fvDll.BuildNum + "." + fvDll.PrivatePartNum  
					 + " rootBlock=" + fvDll.bUsedFixedRootBlock + "\n");
						// If version is null, indexOf throws NullPointerException and the catch
						// below logs it, leaving major at 0; the MajorNum test can still accept
						// the file.
						int firstDot = fvDll.version.indexOf(".");
						if (firstDot > 0) {
							// For "4.20.1" firstDot is 1 and major becomes 4. A version that
							// starts with a dot keeps major at 0, and a non-numeric prefix throws
							// NumberFormatException into the catch.
							major = new Integer(fvDll.version.substring(0,firstDot)).intValue();
						}
						IBMSG_DiagUtils.DEBUG_PRINT("SysMgtHW Provider.log","major=" + major + " firstDot=" + firstDot + "\n");
	 		} catch (Exception e) {
					IBMSG_DiagUtils.DEBUG_PRINT("SysMgtHW Provider.log","RunSysMgtTest::processHawkSelfTestResponse get dll ver " + e + "\n");
			}
			// Example: version "3.5" gives major 3, so the file is accepted only if
			// bUsedFixedRootBlock is true and MajorNum is at least 4.
			if ((major >= 4) || ((fvDll.bUsedFixedRootBlock) && (fvDll.MajorNum >= 4)))
			{ // this is a valid dll version that supports the self test; but the reply may indicate failure...
			 	validDllVersion = true;
			}
		}
		else
		{
			// Without Windows there is no version stamp to check, so the self-test is always read.
			validDllVersion = true;
		}
		if (validDllVersion)
		{
			// A true result from failedSelfTest selects the failure branch, the reverse of
			// passedSelfTest in the BMC helper.
			if (hawk.failedSelfTest())
			{
				//The device failed the self-test, which ran during the last boot within the machine.
				TestResults.statusCode = 1; // unknown
				TestResults.details.addElement("The Built-In Self-Test, which ran when the device last started, failed.");
				TestResults.statusCode = 3; // Device Error
				TestResults.FailureType = 400; // Application Software Error
				TestResults.ActionOnFailure.addElement("Verify that the firmware is the most recent available.");
				TestResults.ActionOnFailure.addElement("Flash the latest firmware.");
				TestResults.ActionOnFailure.addElement("Disconnect all server and option power cords from server, wait 30 seconds, " +"reconnect, and restart server.");
				TestResults.ActionOnFailure.addElement("Replace planar.");
			}
			else
			{
				TestResults.details.addElement("The Built-In Self-Test, which ran when the device last started, passed.");
				TestResults.statusCode = 2; // ok
				TestResults.FailureType = 0;  // none
			}
		}
		else
		{ // if it's a version older than 4...
			// log unsupported
			IBMSG_DiagUtils.DEBUG_PRINT("SysMgtHW Provider.log","RunSysMgtTest::HawkSelfTestNotSupported\n");
			TestResults.FailureType = 198; // Capabilities Mismatched
			TestResults.statusCode = 5; // ERROR
			TestResults.details.addElement("The ISMP self test is not supported with ibmh8w.dll drivers earlier than Director Agent 4.0");
			TestResults.SysMgtHardwareType = "ISMP";

		}
	}

    
    /**
     * Reports Hawk firmware data from the hawk fields that getVPD fills through
     * sendMsgApplicationRevisionCmd just before this call, and marks status 2. On Windows it adds
     * the versions of four driver files. All four lookups share one try, so an exception on one
     * skips those after it. Any file whose version is still null is then reported as not found.
     */
    private static void processHawkFirmwareRevisionResponse(){
        TestResults.SysMgtHardwareType = "ISMP";
        TestResults.details.addElement("Application Firmware VPD:");
        TestResults.details.addElement("- Build ID: " + hawk.hawkBuildName);
        TestResults.details.addElement("- Revision Number: " + hawk.hawkFirmwareRevision);
		TestResults.statusCode = 2; // ok
		TestResults.FailureType = 0; // none
        if (!OS_is_Windows) // simply state that the driver is operational
        {
            // On other systems no version file is read; the driver is only reported as
            // operational.
            TestResults.details.addElement("The Device Drivers are operational.");
        }
        else // give detail about driver versions
        {
			fileVersion ibmh8w = new fileVersion();
			fileVersion smbushc = new fileVersion();
			fileVersion ibmsmbus = new fileVersion();
			fileVersion smbusdh = new fileVersion();
			try { // did we get to the code that supports windows version stamps?
                ibmh8w.getFileVerNative(IBMH8W);
                IBMSG_DiagUtils.DEBUG_PRINT("SysMgtHW Provider.log","RunSysMgtTest::"+IBMH8W + " " + ibmh8w.version + "\n"
                    + ibmh8w.MajorNum + "." + ibmh8w.MinorNum + "." + ibmh8w.BuildNum + "." + ibmh8w.PrivatePartNum  
                    		 + " rootBlock=" + ibmh8w.bUsedFixedRootBlock + "\n");
                smbushc.getFileVerNative(SMBUSHC);
                IBMSG_DiagUtils.DEBUG_PRINT("SysMgtHW Provider.log","RunSysMgtTest::"+SMBUSHC + " " + smbushc.version + "\n"
                    + smbushc.MajorNum + "." + smbushc.MinorNum + "." + smbushc.BuildNum + "." + smbushc.PrivatePartNum  
                    		 + " rootBlock=" + smbushc.bUsedFixedRootBlock + "\n");
                smbusdh.getFileVerNative(SMBUSDH);
                IBMSG_DiagUtils.DEBUG_PRINT("SysMgtHW Provider.log","RunSysMgtTest::"+SMBUSDH + " " + smbusdh.version + "\n"
                    + smbusdh.MajorNum + "." + smbusdh.MinorNum + "." + smbusdh.BuildNum + "." + smbusdh.PrivatePartNum  
                    		 + " rootBlock=" + smbusdh.bUsedFixedRootBlock + "\n");
                ibmsmbus.getFileVerNative(IBMSMBUS);
                IBMSG_DiagUtils.DEBUG_PRINT("SysMgtHW Provider.log","RunSysMgtTest::"+IBMSMBUS + " " + ibmsmbus.version + "\n"
                    + ibmsmbus.MajorNum + "." + ibmsmbus.MinorNum + "." + ibmsmbus.BuildNum + "." + ibmsmbus.PrivatePartNum  
                     + " rootBlock=" + ibmsmbus.bUsedFixedRootBlock + "\n");
            } catch (Exception e) {
				IBMSG_DiagUtils.DEBUG_PRINT("SysMgtHW Provider.log","RunSysMgtTest::processHawkFirmwareRevisionResponse get file ver " + e + "\n");
            }
            // This line is added whether or not the lookups above succeeded; only the per-file
            // lines reflect their outcome.
            TestResults.details.addElement("The Device Drivers are operational.");
            TestResults.details.addElement("Device Driver Version: ");
            if (null != ibmh8w.version)
                TestResults.details.addElement("- " + IBMH8W + " is " + ibmh8w.version);
            else
                TestResults.details.addElement("- " + IBMH8W + " version was not found or did not support version data. ");
            if (null != smbushc.version)
                TestResults.details.addElement("- " + SMBUSHC + " is " + smbushc.version);
            else
                TestResults.details.addElement("- " + SMBUSHC + " version was not found or did not support version data. ");
            if (null != smbusdh.version)
                TestResults.details.addElement("- " + SMBUSDH + " is " + smbusdh.version);
            else
                TestResults.details.addElement("- " + SMBUSDH + " version was not found or did not support version data. ");
            if (null != ibmsmbus.version)
                TestResults.details.addElement("- " + IBMSMBUS + " is " + ibmsmbus.version);
            else
                TestResults.details.addElement("- " + IBMSMBUS + " version was not found or did not support version data. ");
        }
    }

    /**
     * BMC counterpart that reports bmc.bmcFirmwareVersion, which getVPD tries to fill before
     * calling. Status 2 is set even when that read failed and getVPD added its "not supported"
     * line. On Windows only ibmsp6w.dll is checked, and a version still null after the lookup is
     * reported as not found.
     */
    private static void processBMCFirmwareRevisionResponse(){
        TestResults.SysMgtHardwareType = "IPMI";
        TestResults.details.addElement("Application Firmware VPD:");
        TestResults.details.addElement("- Version Number: " + bmc.bmcFirmwareVersion);
		TestResults.statusCode = 2; // ok
		TestResults.FailureType = 0; // none
        if (!OS_is_Windows) // simply state that the driver is operational
        {
            TestResults.details.addElement("The Device Drivers are operational.");
        }
        else // give detail about driver versions
        {
			fileVersion ibmsp6w = new fileVersion();
			try { // did we get to the code that supports windows version stamps?
                ibmsp6w.getFileVerNative(IBMBMC);
                IBMSG_DiagUtils.DEBUG_PRINT("SysMgtHW Provider.log","RunSysMgtTest::"+IBMBMC + " " + ibmsp6w.version + "\n"
                    + ibmsp6w.MajorNum + "." + ibmsp6w.MinorNum + "." + ibmsp6w.BuildNum + "." + ibmsp6w.PrivatePartNum  
                    		 + " rootBlock=" + ibmsp6w.bUsedFixedRootBlock + "\n");
            } catch (Exception e) {
				IBMSG_DiagUtils.DEBUG_PRINT("SysMgtHW Provider.log","RunSysMgtTest::processBMCFirmwareRevisionResponse get file ver " + e + "\n");
            }
            TestResults.details.addElement("The Device Drivers are operational.");
            TestResults.details.addElement("Device Driver Version: ");
            if (null != ibmsp6w.version)
                TestResults.details.addElement("- " + IBMBMC + " is " + ibmsp6w.version);
            else
                TestResults.details.addElement("- " + IBMBMC + " version was not found or did not support version data. ");
        }
    }
        
    /**
     * Interprets returnedSPdata. A reply that fails CommandFormatter.validate gives status 5 with
     * failure type 198 and no recovery steps. Otherwise the first four data bytes decide pass or
     * fail.
     */
    private static void processBISTDataReturned() throws SPException
    {
        if (!CommandFormatter.validate(returnedSPdata))
        {
            IBMSG_DiagUtils.DEBUG_PRINT("SysMgtHW Provider.log","RunSysMgtTest::BIST() command to SP was unsuccessful.\n");
			TestResults.FailureType = 198; // Capabilities Mismatched
			TestResults.statusCode = 5; // ERROR
			TestResults.details.addElement("The Built-In Self-Test could not be retrieved.");

        }
        else
        {
            result = CommandFormatter.getData(returnedSPdata);
            IBMSG_DiagUtils.DEBUG_PRINT("SysMgtHW Provider.log","result         = " + displayDotCmd(returnedSPdata,30) + "\n");
            TestResults.SysMgtHardwareType = "System Management";
                        
            // getData must return at least four bytes; fewer would throw
            // ArrayIndexOutOfBoundsException, which BIST does not catch. Example: data 0,0,0,0
            // passes, while 0,0,1,0 fails with status 3 and failure type 342.
            if (result[0] == 0 && result[1] == 0 && result[2] == 0 && result[3] == 0)
            {
                //The device passed the self-test, which ran during the last boot within the machine. 
                TestResults.details.addElement("The Built-In Self-Test, which ran when the device last started, passed.");
                TestResults.statusCode = 2; // ok
                TestResults.FailureType = 0; // none
            }
            else
            {
                //The device failed the self-test, which ran during the last boot within the machine.
				TestResults.statusCode = 1; // unknown
                TestResults.details.addElement("The Built-In Self-Test, which ran when the device last started, failed.");
                TestResults.statusCode = 3; // Device Error
                TestResults.FailureType = 342; // Device Self-Test Failed
                if (TestResults.SysMgtHardwareType.equals("IBM Advanced System Management Processor")){ 
                    TestResults.ActionOnFailure.addElement("Verify that the firmware is the most recent available.");
                    TestResults.ActionOnFailure.addElement("Flash the latest firmware.");
                    TestResults.ActionOnFailure.addElement("Disconnect all server and option power cords from server, wait 30 seconds, " +
                                "reconnect, and restart server.");
                    TestResults.ActionOnFailure.addElement("Replace planar.");
                }
                else
                {  
                    TestResults.ActionOnFailure.addElement("Verify that the firmware is the most recent available.");
                    TestResults.ActionOnFailure.addElement("Flash the latest firmware.");
                    TestResults.ActionOnFailure.addElement("Verify that the device is installed in its supported PCI slot.");
                    TestResults.ActionOnFailure.addElement("Reseat the device in its supported PCI slot.");
                    TestResults.ActionOnFailure.addElement("Disconnect all server and option power cords from server, wait 30 seconds, " +
								"reconnect, and restart server.");
					TestResults.ActionOnFailure.addElement("Replace adapter.");
					TestResults.ActionOnFailure.addElement("Replace planar.");
                }
            }
        }
    }

    /**
     * Collects firmware and driver data for the target. The Hawk path sends a revision command and
     * formats its reply. The BMC path logs on over IPMI and reads the controller firmware version
     * through an IPMI VPD provider. The dot-command path reads the driver, application firmware,
     * boot ROM and hardware revision data for targetedSPInstance. An SPException is logged and the
     * partial result returned.
     */
    public static Results getVPD()
    {
        // Unlike BIST and getSystemEventLog, this Results is built without cimomhandle.
        TestResults = new Results();

        IBMSG_DiagUtils.DEBUG_PRINT("SysMgtHW Provider.log","RunSysMgtTest::getVPD() entered.\n");
        try
        {
            if(targetIsHawk)
            {
				hawk = new HawkTest();
            	hawk.sendMsgApplicationRevisionCmd();
				processHawkFirmwareRevisionResponse();
            }
			else if (targetIsBMC)
            {
				IBMSG_DiagUtils.DEBUG_PRINT("SysMgtHW Provider.log","In targetIsBMC\n");
				bmc = new BMCTest();
				IBMSG_DiagUtils.DEBUG_PRINT("SysMgtHW Provider.log","targetSP is: "+ targetedSPInstance+"\n");
					
				IBMSG_DiagUtils.DEBUG_PRINT("SysMgtHW Provider.log","Creating IPMICommSession\n");
				IPMIBase base = new IPMIBase();
				base.logon();
				IPMICommSession Ipmics = new IPMICommSession(base);
				IBMSG_DiagUtils.DEBUG_PRINT("SysMgtHW Provider.log","Creating ipmiComm\n");
				IPMICommProvider ipmiComm = Ipmics.getProvider();
				IBMSG_DiagUtils.DEBUG_PRINT("SysMgtHW Provider.log","Getting vpdProv\n");
				VPDProviderInterface vpdProv = (IPMIInterfaceFactory.getIPMIInterfaceFactory(ipmiComm)).getVPDProvider(true);
				TestResults.SysMgtHardwareType = "System Management";
                try
                {
				    IBMSG_DiagUtils.DEBUG_PRINT("SysMgtHW Provider.log","Getting Firmware VPD\n");
                    // Any exception from this read is caught here, so bmcFirmwareVersion keeps its
                    // earlier value and reporting continues with a note in details.
                    bmc.bmcFirmwareVersion = vpdProv.dmcFirmwareVersion();
                }
                catch(Exception e)
                {
                	TestResults.details.addElement("VPD not supported in IPMI");
				}
                processBMCFirmwareRevisionResponse();
            }
            else
            {
				// The instance count is used only for a log warning. A target past the last
				// zero-based index, such as 2 with spCount 2, is still passed to
				// getCommSessionForIndex below.
				int spCount=SPBase.querySPInstanceCount();
				if ( targetedSPInstance > spCount-1){
					IBMSG_DiagUtils.DEBUG_PRINT("SysMgtHW Provider.log","RunSysMgtTest:: requested targetedSPInstance exceeds # of SPs!");
				}
				CommProvider commProv = InbandAccess.getCommSessionForIndex(targetedSPInstance).getCommProvider();
				IBMSG_DiagUtils.DEBUG_PRINT("SysMgtHW Provider.log","Got CommProvider for instance = " + targetedSPInstance 
						+ ". spCount = " + spCount + "\n");

				//Get a VPD provider from SPInterfaceFactory
				VPDProviderInterface vpdProv = SPInterfaceFactory.getSPInterfaceFactoryForCommProvider(commProv).getVPDProvider(true);
				TestResults.SysMgtHardwareType = "System Management";
							
				// Store all the information into the results object
				String deviceDriverVersion = vpdProv.getDeviceDriverVPD();
				TestResults.details.addElement("The Device Drivers are operational.");
				TestResults.details.addElement("Device Driver Version: " + deviceDriverVersion.trim());
				IBMSG_DiagUtils.DEBUG_PRINT("SysMgtHW Provider.log","deviceDriverVersion = " + deviceDriverVersion.trim() + "\n");

				FirmwareVPD asmAppFWVPD = vpdProv.getASMApplicationFWVPD();
				TestResults.details.addElement("Application Firmware VPD:");
				TestResults.details.addElement("- Build ID: " + asmAppFWVPD.buildID());
				TestResults.details.addElement("- Filename: " + asmAppFWVPD.filename());
				// Calendar.MONTH counts from 0, hence the +1: January, month 0, prints as 1. The
				// date is written month-day-year with dashes.
				TestResults.details.addElement("- Date:     " + (asmAppFWVPD.date().get(Calendar.MONTH) + 1) + "-" 
					+ asmAppFWVPD.date().get(Calendar.DAY_OF_MONTH) + "-" + asmAppFWVPD.date().get(Calendar.YEAR));

				FirmwareVPD asmBoot = vpdProv.getASMBootROMFWVPD();
				TestResults.details.addElement("Boot ROM Firmware VPD:");
				TestResults.details.addElement("- Build ID: " + asmBoot.buildID());
				TestResults.details.addElement("- Filename: " + asmBoot.filename());
				TestResults.details.addElement("- Date:     " + (asmBoot.date().get(Calendar.MONTH) + 1) + "-" 
					+ asmBoot.date().get(Calendar.DAY_OF_MONTH) + "-" + asmBoot.date().get(Calendar.YEAR));
               
				int hwRevisionLevel = vpdProv.hwRevisionLevel();
				// The revision level is boxed only to turn it into text for details and the log.
				TestResults.details.addElement("Hardware Revision Level: " + (new Integer(hwRevisionLevel)).toString());
		
				IBMSG_DiagUtils.DEBUG_PRINT("SysMgtHW Provider.log","hwRevisionLevel      = " 
					+ (new Integer(hwRevisionLevel)).toString()
					+ "from hwRevisionLevel " + "\n");
                }
        }
        catch(SPException e)
        {
			IBMSG_DiagUtils.DEBUG_PRINT("SysMgtHW Provider.log","Caught SPException " + e + "\n");
			e.printStackTrace(ASMLog.verbose);
        }
        IBMSG_DiagUtils.DEBUG_PRINT("SysMgtHW Provider.log","RunSysMgtTest::getVPD() exiting.\n");

        return TestResults;
    }

    /**
     * Returns the event log as text lines in TestResults.details, one block per entry, each
     * labelled with a node number one higher than keyDeviceID. A Hawk target gets an unsupported
     * status with no log read. A BMC target reads the log over IPMI and matches each entry to a
     * sensor. Any other target reads the log of SP instance keyDeviceID. On the last two paths
     * keyDeviceID is parsed as an int, and a NumberFormatException is not caught.
     */
    public static Results getSystemEventLog(String keyDeviceID)
    {
        TestResults = new Results(cimomhandle);
        IBMSG_DiagUtils.DEBUG_PRINT("SysMgtHW Provider.log","RunSysMgtTest::getSystemEventLog() entered.\n");
        IBMSG_DiagUtils.DEBUG_PRINT("SysMgtHW Provider.log","RunSysMgtTest::keyDeviceID=" + keyDeviceID + "\n");

            System.out.println("getSystemEventLog entered.");
        if(targetIsHawk)
        {
			IBMSG_DiagUtils.DEBUG_PRINT("SysMgtHW Provider.log","RunSysMgtTest::HawkLogNotSupported\n");
			TestResults.FailureType = 198; // Capabilities Mismatched
			TestResults.statusCode = 5; // ERROR
			TestResults.details.addElement("The ISMP event log is not currently supported.");
			TestResults.SysMgtHardwareType = "ISMP";
        }
        else if (targetIsBMC)
		{
			try 
			{
		        System.out.println("Getting CommSession for BMC");
				IPMIBase base = new IPMIBase();
				base.logon();
				IPMICommSession Ipmics = new IPMICommSession(base);
				IPMICommProvider ipmiComm = (IPMICommProvider)Ipmics.getCommProvider();
				new SystemLogProvider(Ipmics);
				SPInterfaceFactory spFactory = SPInterfaceFactory.getSPInterfaceFactoryForCommProvider(ipmiComm);
				IPMISensorProvider sensorProvider = new IPMISensorProvider(Ipmics);
				
				// The log is read only after startup succeeds; shutdown is then called after the
				// loop.
				if (spFactory.startup()){
					
					int sensorNum = 0;
					String sensorType = new String();
					String message = new String();
					
					// The brackets are held as ints, and comparing a char against them promotes
					// the char, so the test works by character code.
					int open = '[';
					int close = ']';
					// flags telling which bracketed fields of the current entry were already read
					int sensorNumRead = 0;
					int sensorTypeRead = 0;
					int thirdFieldRead = 0;
					int messageRead = 0;
					// j counts processed entries and is used only for console output.
					int j = 0;
					int rc;
					
					SystemLogProviderInterface slp = spFactory.getSystemLogProvider(true);
					// Initial capacity only. rLogEntries fills the vector, and its return value rc
					// is taken as the entry count.
					Vector logEntries = new Vector(1000);
					
					TestResults.SysMgtHardwareType = "System Management";

					// The sensor list is read once per call and searched for every entry. It must
					// hold at least one sensor, because iter.next() below runs unconditionally and
					// would throw NoSuchElementException, which is not caught here.
					Collection myCollection = sensorProvider.getSensors();
					int collectionSize = myCollection.size();
					System.out.println("collectionSize is: " + collectionSize);
					rc = slp.rLogEntries(logEntries);
					System.out.println("rc is: " + rc);
					
					// The loop bound is rc, not logEntries.size(), so it relies on rc not
					// exceeding the number of stored entries.
					for (int i = 0; i < rc; i++) 
					{
						LogEntry e = (LogEntry) logEntries.elementAt(i);
									
						String str = new String(e.getMessageString());
						int strSize = str.length();
						sensorNum = 0;
						
						// Each '[' opens the next unread field, in order: sensor number, sensor
						// type, a skipped third field, then message; further brackets are ignored.
						// Each inner scan leaves cursor on the ']', so the for step moves past it.
						for(int cursor = 0; cursor < strSize; cursor++) 
						{
							if (str.charAt(cursor) == open) 
							{
								if (sensorNumRead == 0) 
								{
									int start = cursor;
									char b = str.charAt(cursor);
									// The scan stops at ']' or the last character. If there is no
									// ']', stop becomes strSize and the field runs to the end of
									// the string.
									while (b != close && cursor < strSize - 1) 
									{
										cursor++;
										b = str.charAt(cursor);
									}
									// Example: '[' at index 0 and ']' at index 20 give stop 20, so
									// s below is the five characters at indices 15 through 19.
									int stop = (b == close) ? cursor : strSize;
									sensorNumRead = 1;
									// the number starts 15 characters after the opening bracket
									String s = (start + 15 <= stop) ? str.substring(start + 15, stop) : "";
									System.out.println("Entire Message: " + str);
									System.out.println("Sensor Number converted: " + s);
									try
									{
										// A field shorter than 15 characters yields "", and
										// non-digits or spaces also fail to parse, so sensorNum
										// stays 0 for that entry.
										sensorNum = Integer.parseInt(s);
									}
									catch(NumberFormatException nfe)
									{
										System.out.println("Invalid Number is: " + s);
									}
								} 
								else if (sensorTypeRead == 0) 
								{
									int start = cursor;
									char b = str.charAt(cursor);
									while (b != close && cursor < strSize - 1) 
									{
										cursor++;
										b = str.charAt(cursor);
									}
									int stop = (b == close) ? cursor : strSize;
									sensorTypeRead = 1;
									// start + 1 skips the '[', and substring stops before the ']'
									// at stop.
									sensorType = str.substring(start + 1, stop);
								} 
								else if (thirdFieldRead == 0) 
								{
									int start = cursor;
									char b = str.charAt(cursor);
									while (b != close && cursor < strSize - 1) 
									{
										cursor++;
										b = str.charAt(cursor);
									}
									int stop = (b == close) ? cursor : strSize;
									thirdFieldRead = 1;
									// the third field is skipped
									str.substring(start + 1, stop);
								} 
								else if (messageRead == 0) 
								{
									int start = cursor;
									char b = str.charAt(cursor);
									while (b != close && cursor < strSize - 1) 
									{
										cursor++;
										b = str.charAt(cursor);
									}
									int stop = (b == close) ? cursor : strSize;
									messageRead = 1;
									// Same bracket scan as the fields above; the text between the
									// fourth pair of brackets becomes the message.
									message = str.substring(start + 1, stop);
								}
							}
						}
							
						// The flags are reset so the next entry's fields are read from the first
						// one again.
						sensorNumRead = 0;
						sensorTypeRead = 0;
						thirdFieldRead = 0;
						messageRead = 0;
							
						// The search restarts at the first sensor for each entry and stops on a
						// number match, on sensorNum 0, or at the end of the list.
						Iterator iter = myCollection.iterator();
						GenericSensor current = (GenericSensor) iter.next();
							
						int num = current.getSensorNumber();
							
						while (sensorNum != num) 
						{
							if(sensorNum == 0 || !iter.hasNext())
							{
								break;
							}
							current = (GenericSensor) iter.next();
							num = current.getSensorNumber();
						}
						
						j++;
						System.out.println("z is: " + j);
						
						// sensorNum 0 takes the first sensor's label, since the loop breaks at
						// once. If no sensor matches, current ends on the last sensor with another
						// number and the label is "". Example: sensorNum 7 with sensors 3 and 5
						// gives "".
						String description2 = (sensorNum == num || sensorNum == 0) ? current.getSensorLabel() : "";
						TestResults.details.addElement("--------------------------------------------");
						// The node number is keyDeviceID plus one, so "0" prints as Node 1.
						TestResults.details.addElement("Log Record " + (i+1) + 
							" on Node " + ((Integer.parseInt(keyDeviceID)) + 1)
							);
						// The hour uses HOUR_OF_DAY, 0 to 23, yet still gets the AM_PM suffix: 14,
						// 5 and 9 print as "14:05:09pm".
						TestResults.details.addElement("Date = " + ((e.getTime()).get(Calendar.MONTH)+1) + 
							"/" + (e.getTime()).get(Calendar.DAY_OF_MONTH) + "/" + 
							(e.getTime()).get(Calendar.YEAR) +
							" Time = " + twoDigitTime((e.getTime()).get(Calendar.HOUR_OF_DAY)) + ":" + twoDigitTime((e.getTime()).get(Calendar.MINUTE))
						+ ":" + (twoDigitTime((e.getTime()).get(Calendar.SECOND))) + ampm((e.getTime()).get(Calendar.AM_PM)) +
								" Entry:" + e.getLoggingSource()
								);
						TestResults.details.addElement("Sensor Type = " + sensorType);
						TestResults.details.addElement("Sensor Information = " + description2);
						TestResults.details.addElement("Message = " + message);
					}
				
					// shutdown is reached only after a successful startup and a loop that threw
					// nothing.
					boolean succeeded = spFactory.shutdown();
					
					if (!succeeded) 
					{
						System.out.println("Failed to shutdown factory for instance ");
					}
				} else 
				{
					System.out.println("Failed to initialize factory for BMC");
				}
			}
			catch(SPException e)
			{
				IBMSG_DiagUtils.DEBUG_PRINT("SysMgtHW Provider.log","Caught SPException " + e + "\n");
				e.printStackTrace(ASMLog.verbose);			
			} 
		} 
		else 
		{
          try
            {
              // Here keyDeviceID is the SP instance index; a non-numeric value throws
              // NumberFormatException, which is not caught.
              Integer kdi = new Integer(keyDeviceID);
			  // first, we need to find out which root ibmsd node this is getting the logs from
			  int spCount=SPBase.querySPInstanceCount();
			  System.out.println("spCount="+spCount);
			  // The mismatch is only logged, and the read still goes ahead: spCount 2 with kdi 3
			  // logs, while kdi 1 does not.
			  if ((new Integer(spCount)).compareTo(kdi) < 0) {
				IBMSG_DiagUtils.DEBUG_PRINT("SysMgtHW Provider.log","RunSysMgtTest::spCount="+spCount +"<keyDeviceID"+ "\n");
			  }
			  System.out.println("Getting CommSession for instance = " + kdi + ". ");

			  CommProvider inbprov = InbandAccess.getCommSessionForIndex(kdi.intValue()).getCommProvider();
			  SPInterfaceFactory spFactory = SPInterfaceFactory.getSPInterfaceFactoryForCommProvider(inbprov);
              if (spFactory.startup()){
					//Get a system log provider from SPInterfaceFactory
					SystemLogProviderInterface slp = spFactory.getSystemLogProvider(true);
                    Vector v = new Vector(1000);
                    TestResults.SysMgtHardwareType = "System Management";
                    // The returned count is ignored here; the loop uses v.size() instead.
                    slp.rLogEntries(v);
                    for (int i = 0; i < v.size(); i++) {
                        LogEntry e = (LogEntry) v.elementAt(i);
                        // Store all the information into the results object
                        TestResults.details.addElement("--------------------------------------------");
						// Any severity code other than the three tested below keeps the text
						// "Unknown".
						String severity = "Unknown";
						if (e.getSeverity() == 0x45) severity = "Error"; // "E"
						else if (e.getSeverity() == 0x49) severity = "Information"; // "I"
						else if (e.getSeverity() == 0x57) severity = "Warning"; // "W"
                        TestResults.details.addElement("Log Record " + (i+1) + 
							" on Node " + ((Integer.parseInt(keyDeviceID)) + 1) + " Severity:" + severity
                                );
                        TestResults.details.addElement("Date=" + ((e.getTime()).get(Calendar.MONTH)+1) + 
                            "/" + (e.getTime()).get(Calendar.DAY_OF_MONTH) + "/" + 
                            (e.getTime()).get(Calendar.YEAR) +
                            " Time=" + twoDigitTime((e.getTime()).get(Calendar.HOUR_OF_DAY)) + ":" + twoDigitTime((e.getTime()).get(Calendar.MINUTE))
                        + ":" + (twoDigitTime((e.getTime()).get(Calendar.SECOND))) + ampm((e.getTime()).get(Calendar.AM_PM)) +
								" Entry:" + e.getLoggingSource()
                                );
                        TestResults.details.addElement("Data=" + (e.getMessageString()) 
                                );
                    }
              	
					boolean succeeded = spFactory.shutdown();
					if (!succeeded) {
						System.out.println("Failed to shutdown factory for instance "+kdi);
					}
				} else {
					System.out.println("Failed to initialize factory for instance "+kdi);
				}
            }
            catch(SPException e)
            {
				IBMSG_DiagUtils.DEBUG_PRINT("SysMgtHW Provider.log","Caught SPException " + e + "\n");
                e.printStackTrace(ASMLog.verbose);

            }
        }

         IBMSG_DiagUtils.DEBUG_PRINT("SysMgtHW Provider.log","RunSysMgtTest::getSystemEventLog() exiting.\n");

        return TestResults;
    }
    /**
     * Chooses the target for later queries. Both flags are cleared first, so only index 0 can
     * select Hawk (family 2) or BMC (family 10). Any other index, any other family value or an
     * SPException leaves both flags false, and the queries then take the dot-command path for
     * targetedSPInstance.
     */
    public static void setTargetedSPInstance(int ti) {
		targetedSPInstance = ti;
		targetIsHawk = false;
		targetIsBMC = false;
		if (0 == ti) {
            // check if SysData chip type is hawk - use the information found in InbandAccess class
			// instead of doing it again
            try {
				IBMSG_DiagUtils.DEBUG_PRINT("SysMgtHW Provider.log","RunSysMgtTest::Starting Hawk presence check" + "\n");
                CommProvider commP = InbandAccess.getCommSessionForIndex(0).getCommProvider();
                // The family is read from the session of instance 0, matching the index check
                // above.
                byte index=commP.getManagementHardwareFamily();
				IBMSG_DiagUtils.DEBUG_PRINT("SysMgtHW Provider.log","index"+index+"\n");
                switch (index) {
					case 2: // Hawk
					IBMSG_DiagUtils.DEBUG_PRINT("SysMgtHW Provider.log","RunSysMgtTest::Hawk detected" + "\n");
                    targetIsHawk = true;
					break;
					case 10: // BMC
					IBMSG_DiagUtils.DEBUG_PRINT("SysMgtHW Provider.log","RunSysMgtTest::BMC detected" + "\n");
                    targetIsBMC = true;
					break;
				}
            } catch ( SPException e ) {
                e.printStackTrace();
                String errMsg = "Caught SPException "+e;
                System.out.println(errMsg);
				IBMSG_DiagUtils.DEBUG_PRINT("SysMgtHW Provider.log","RunSysMgtTest::"+errMsg+"\n");
            }
        } 
    }

    /**
     * Pads values below 10 with a leading zero: 7 becomes "07", 12 stays "12".
     */
    private static String twoDigitTime(int nTimeUnit)
    {
        if (nTimeUnit < 10)
             return "0"+nTimeUnit;
        else
            return ""+nTimeUnit;
    }

    /**
     * 0 is Calendar.AM; any other value returns "pm".
     */
    private static String ampm(int i)
    {
        if (i == 0)
            return "am";
        else
            return "pm";
    }

    /**
     * Renders up to numberOfBytesToDisplay bytes as signed decimals, each followed by a dot, and
     * stops early when the array is shorter: bytes 1 and -2 with a limit of 30 give "1.-2.". A
     * null array throws NullPointerException.
     */
    private static String displayDotCmd(byte[] dotCommand, int numberOfBytesToDisplay){
        StringBuffer stringToDisplay = new StringBuffer();
        for (int i = 0; i < numberOfBytesToDisplay; i++){
            if (i >= dotCommand.length){
                return stringToDisplay.toString(); // fewer bytes available than requested
            }
            stringToDisplay.append(dotCommand[i] + ".");
        }
        return stringToDisplay.toString();
    }

    /**
     * Treats response[0] as the count of the bytes after it and logs indices 0 through
     * response[0], each in hex and signed decimal: a first byte of 3 logs four lines. A negative
     * first byte logs only the header, and a count past the end of the array throws
     * ArrayIndexOutOfBoundsException.
     */
    public static void printResponse(byte[] response){
            IBMSG_DiagUtils.DEBUG_PRINT("SysMgtHW Provider.log","response: (length = " + response[0] + ")" + "\n");
            // Integer.toHexString sign-extends the byte, so a byte of -1 prints as ffffffff.
            for (int i = 0; i <= response[0]; i++)
                IBMSG_DiagUtils.DEBUG_PRINT("SysMgtHW Provider.log", i + "   " +  Integer.toHexString(response[i]) +"  " + response[i]+ "\n");
        }
}
