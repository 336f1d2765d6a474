/*
 * Holds the outcome of a diagnostic test run on system-management hardware: a status code, lists
 * of details and actions, a function code, a failure type, a device id and a location. Building it
 * with a CIM handle reads the Caption of the hardware instance and sets the function code and
 * failure type from that text. The three-argument form then records a log file and utility object
 * that all instances share. Below the fields sit integer constants for failure types, error codes,
 * function codes and reason codes that callers compare or assign.
 */
package com.ibm.providers.SysMgt;

import com.ibm.CDMProvider.IBMSG_DiagUtils;
import com.ibm.utils.toolbox.CIMtool;
import com.sun.wbem.cim.CIMException;
import com.sun.wbem.client.CIMOMHandle;

import java.util.Vector;

/** Provider specific logic for analyzing results from diagnostic test execution.
  */

public class Results
{
    /**
     * Static, so every instance shares the utility object and log file, and each three-argument
     * construction overwrites both for all instances.
     */
    private static IBMSG_DiagUtils utils = null;
    private static String logfile = null;
    /**
     * Keeps an exception caught in the one-argument constructor so the three-argument constructor
     * can log it again once the log file is set.
     */
    private CIMException ce=null;

    public int statusCode = 2;
    public Vector details = new Vector();
    /**
     * Starts at the FC_SYSMGT value and keeps it when the caption matches none of the names
     * checked below.
     */
    public int FunctionCode = 0xA6;
    public int FailureType = 0;
    public int DevID = 0;
    public String DeviceLocation = new String();
    public Vector ActionOnFailure = new Vector();
    public String SysMgtHardwareType = new String();

    public Results(CIMOMHandle ch) {	   
	try {

	    SysMgtHardwareType = CIMtool.getValueFromCIMinstance(ch,
				new String("IBMSG_SysMgtHW_InstanceProvider"),
				"Caption").toString();
	    if ( SysMgtHardwareType.equals("IBM Remote Supervisor Adapter") ||
		 SysMgtHardwareType.equals("IBM Remote Supervisor Processor") ||
		 SysMgtHardwareType.equals("IBM Remote Supervisor Adapter II") )
		FunctionCode = 0xA6;
	    else if ( SysMgtHardwareType.equals("IBM Advanced System Management Processor") ) {
		// FailureType keeps its default of 0 here; only the adapter and option captions below also
		// set it, to 330.
		FunctionCode = 0xA5;
	    }
	    else if ( SysMgtHardwareType.equals("IBM Advanced System Management Adapter") ||
		      SysMgtHardwareType.equals("IBM Advanced System Management Option") ) {
		FunctionCode = 0xA5;
		FailureType = 330;
	    }
	} catch (CIMException ce) {
	    IBMSG_DiagUtils.DEBUG_PRINT(logfile, "Results::constructor Caught :" + ce + "\n");
	    this.ce = ce;
	}
    }

    public Results(String log, IBMSG_DiagUtils u, CIMOMHandle ch) {

	// Java requires this call to come first, so logfile is assigned only after the caption lookup;
	// any CIM error is therefore logged again below with the new file.
	this(ch);
	utils=u;
	logfile=log;

	if (ce != null) {
			u.DEBUG_PRINT(logfile, "Results::constructor Caught :" + ce + "\n");
	}
    }

    /**
     * Keeps every field default and queries no CIM instance.
     */
    public Results() { }

    /* General failure types */
    public static final int FAIL_TYPE_PASSED		= 0x00;
    public static final int FAIL_TYPE_HALTED		= 0xC4;
    public static final int FAIL_TYPE_WARNING		= 0xC5;
    public static final int FAIL_TYPE_ABORTED		= 0xC6;

    /* Selftest error codes */
    public static final int ERR_CMD_FAILED		= 0x01;
    public static final int ERR_UNSUPPORTED_CMD		= 0x02;
    public static final int ERR_INVALID_PARAM		= 0x03;
    public static final int ERR_I2C_DEV_ACCESS_FAILED	= 0x04;
    public static final int ERR_DATA_LEN_MISCOMP	= 0x05;
    public static final int ERR_DEVICE_BUSY		= 0x06;
    public static final int ERR_DEVICE_NOT_PRESENT	= 0x07;

    /* Function Codes */
    public static final int FC_SERVPROC			= 0xA5;
    public static final int FC_SYSMGT			= 0xA6;

    /* RSA FailureTypes */
    public static final int SP_ERR_CMD_STATUS_SUMMARY		= 0x3c;
    public static final int SP_ERR_NO_COMM_SUMMARY		= 0x46;
    public static final int SP_ERR_I2C_ACCESS_SUMMARY		= 0xc9;
    public static final int SP_ERR_I2C_CABLE_DET_SUMMARY	= 0xfa;
    public static final int SP_ERR_RESET_LOST_COMM_SUMMARY	= 0x104;

    /* Results-specific reason codes */
    public static final int ERR_RESTARTSP		= 0x155;
    public static final int ERR_BAD_BIST_RESULT		= 0x156;

    /* Types of SysMgt Hardware */
    public static final int H8_SM_HW_ON_SYSTEM_PLANAR	= 0x190;

    /* Standard runtime error return code */
    public static final int ASM_DIAG_RUNTIME_ERROR	= 0x186; // decimal 390
}
