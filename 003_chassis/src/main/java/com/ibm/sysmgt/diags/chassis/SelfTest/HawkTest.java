/*
 * Runs diagnostic commands against a Hawk service processor link and keeps the parsed replies in
 * public fields. Each send method builds a request, sends it synchronously through
 * abstractHawkBase, dumps the raw bytes with printResponse, and wraps them in a response object
 * stored on this instance. The failed* methods call their send method first, while
 * getI2CbusTestResults only reads the stored I2C reply, so a send must have succeeded beforehand.
 * The self-test and I2C sends log and rethrow errors, whereas the revision request retries.
 */
package com.ibm.sysmgt.diags.chassis.SelfTest;

import com.ibm.sysmgt.lib.comm.CommProvider;
import com.ibm.sysmgt.lib.comm.hawk.AbstractHawkBase;
import com.ibm.sysmgt.lib.comm.hawk.HawkBase;
import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.exception.SPCommException;
import com.ibm.sysmgt.lib.protocol.hawk.common.request.MsgApplicationRevisionRequest;
import com.ibm.sysmgt.lib.protocol.hawk.common.request.MsgI2CtestRequest;
import com.ibm.sysmgt.lib.protocol.hawk.common.request.MsgSelftestRequest;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.AlertI2CtestResponse;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.AlertSelftestResponse;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.MsgApplicationRevisionResponse;
import com.ibm.util.debug.ASMLog;

public class HawkTest {
	/**
	 * Left null when either constructor's creation or cast fails; every send then ends in a
	 * RuntimeException, which is logged and then rethrown or retried.
	 */
	private AbstractHawkBase abstractHawkBase;
	public AlertSelftestResponse selfTestResponse;
	public AlertI2CtestResponse i2cTestResponse;
	/**
	 * Keep 0 and "Unknown" until a revision reply is parsed, and stay so if every attempt fails.
	 */
	public int hawkFirmwareRevision = 0;
	public String hawkBuildName = new String("Unknown");
	/* exclusive upper bound of the attempt counter when requesting the application revision */
	private static final int DELAY_COUNT = 7;

	public static void main(String[] args)
	throws Exception
	{
		// The no-argument constructor builds its own HawkBase connection.
		HawkTest hawkTest = new HawkTest();
		if (hawkTest.failedSelfTest()) {
			System.out.println("SelfTest failed");
		} else {
			System.out.println("SelfTest passed");
		}
		hawkTest.sendMsgApplicationRevisionCmd();
		System.out.println("FW rev #  = " + hawkTest.hawkFirmwareRevision);

		System.out.println("BuildName = " + hawkTest.hawkBuildName);
	}

	public HawkTest()
	{
		ASMLog.info.println("HawkTest::constr() entered. new HawkBase");
		try {
			abstractHawkBase = new HawkBase(); 
		}
		catch (Exception e) {
			ASMLog.error.println(" failed to get instance of HawkBase (exception caught: " + e + ")" + "\n");
		}
	}

	public HawkTest(CommProvider commProvider)
	{
		ASMLog.info.println("HawkTest::constr(commProvider) entered. AbstractHawkBase");
		try {
			// A provider that is not an AbstractHawkBase raises ClassCastException here, which is
			// caught, leaving the field null.
			abstractHawkBase = (AbstractHawkBase) commProvider;
		}
		catch (Exception e) {
			ASMLog.error.println(" failed to get instance of AbstractHawkBase (exception caught: " + e + ")" + "\n");
		}
	}


	public boolean failedSelfTest()
	throws Exception
	{
		sendMsgSelfTestRequestCmd();

		// If the send threw, that exception has already propagated, so this line only sees a
		// freshly parsed reply.
		if (selfTestResponse.failedSelfTest())
			return true;

		else {
			return false;
		}
	}

	public void sendMsgSelfTestRequestCmd() throws Exception
	{
		try {
			MsgSelftestRequest msgSelfTestRequest = new MsgSelftestRequest();
			byte[] response = abstractHawkBase.sendCommand(msgSelfTestRequest);  /* Synchronous call  */
			printResponse(response);
			selfTestResponse = new AlertSelftestResponse(response);
			selfTestResponse.printCmd();

			if (selfTestResponse.failedSelfTest()) {
				ASMLog.info.println("SelfTest Failed");
			}

			else {
				ASMLog.info.println("SelfTest Passed");
			}
		}
		catch (CmdInvalidException e) {
			ASMLog.error.println("HawkTest  Caught CmdInvalidException: " + e);

			e.printStackTrace(ASMLog.verbose);
			// Rethrown after logging, so the caller sees the failure while selfTestResponse keeps
			// any earlier value.
			throw e;
		}
		catch (RuntimeException e) {
			ASMLog.error.println("HawkTest  Caught RuntimeException: " + e);

			e.printStackTrace(ASMLog.verbose);
			throw e;
		}
		catch (SPCommException e) {
			ASMLog.error.println("HawkTest  Caught SPCommException: " + e);

			e.printStackTrace(ASMLog.verbose);
			throw e;
		}
	}

	public void sendMsgI2CTestRequestCmd() throws Exception
	{
		try {
			MsgI2CtestRequest msgI2CtestRequest = new MsgI2CtestRequest();
			byte[] response = abstractHawkBase.sendCommand(msgI2CtestRequest);
			System.out.println(" Contents of Response byte ");
			printResponse(response);
			i2cTestResponse = new AlertI2CtestResponse(response);
			i2cTestResponse.printCmd();
		}
		catch (CmdInvalidException e) {
			ASMLog.error.println("HawkTest  Caught CmdInvalidException: " + e);

			e.printStackTrace(ASMLog.verbose);
			throw e;
		}
		catch (RuntimeException e) {
			ASMLog.error.println("HawkTest  Caught RuntimeException: " + e);

			e.printStackTrace(ASMLog.verbose);
			throw e;
		}
		catch (SPCommException e) {
			ASMLog.error.println("HawkTest  Caught SPCommException: " + e);

			e.printStackTrace(ASMLog.verbose);
			throw e;
		}
	}


	public boolean failedI2CTest() throws Exception
	{
		// Refreshes i2cTestResponse, which the check below reads.
		sendMsgI2CTestRequestCmd();

		if (i2cTestResponse.failedI2CTest()) {
			return true;
		}

		else {
			return false;
		}
	}

	public int getI2CbusTestResults()
	{
		// Reads the reply of the last successful I2C send; it is null before any such send.
		return (i2cTestResponse.getI2CTestStatus());
	}

	public void sendMsgApplicationRevisionCmd()
	{
		boolean bOK = false;
		int x = 1;

		// x starts at 1 and must stay below 7, giving at most six attempts; a successfully parsed
		// reply sets bOK and ends the loop.
		while (!bOK && (x < DELAY_COUNT)) {
			try {
				MsgApplicationRevisionRequest msgApplicationRevisionRequest = new MsgApplicationRevisionRequest();

				/* get the cmd response bytes */
				byte[] response = abstractHawkBase.sendCommand(msgApplicationRevisionRequest);

				printResponse(response);

				/* create the message response */
				MsgApplicationRevisionResponse msg = new MsgApplicationRevisionResponse(response);

				msg.printCmd(); /* test msg print */
				// Keeps only the low 8 bits, so a returned -1 becomes 255.
				hawkFirmwareRevision = (0xff) & msg.getRevisionNumber();
				hawkBuildName = msg.getBuildName();
				bOK = true;
			}
			catch (CmdInvalidException e) {
				ASMLog.error.println("HawkTest  Caught CmdInvalidException: " + e);

				e.printStackTrace(ASMLog.verbose);
			}
			catch (RuntimeException e) {
				ASMLog.error.println("HawkTest  Caught RuntimeException: " + e);

				e.printStackTrace(ASMLog.verbose);
			}
			catch (SPCommException e) {
				ASMLog.error.println("RTD BC: HawkTest in sendMsgApplicationRevisionCmd caught " + e +
					    " on attempt #" + x + ". Delay 1s");
 
				try {
					Thread.currentThread();
					// Pauses one second between attempts; an interruption is caught and logged,
					// and the loop continues.
					Thread.sleep(1000);
				}
				catch (Exception e1) {
					ASMLog.error.println("RTD BC: HawkTest sleep caught " + e1);
				}
			}

			x++; /* one more try */
		}
	}

	public void printResponse(byte[] response)
	{
		// The first byte is taken as the payload length, and indexes 0 through that value are
		// printed, so a first byte of 4 prints five bytes; negative bytes show sign-extended hex,
		// such as ffffff80 for -128.
		ASMLog.error.println("response: (length = " + response[0] +")");
		for (int index = 0; index <= (int) response[0]; index++) {
			ASMLog.error.println(index + "   " + Integer.toHexString(response[index]) + "  " + response[index]);
		}
	}
}
