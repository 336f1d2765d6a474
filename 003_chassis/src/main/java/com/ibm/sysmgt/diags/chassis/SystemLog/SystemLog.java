/*
 * Reads the BladeCenter event log through the log provider that BladeCenterFactory supplies for a
 * comm provider and turns each entry into a SystemLogDetail holding severity, date and time,
 * source and data text. getSystemEventLog returns a vector whose element 0 is a status string,
 * "pass" or "unknown", followed by those details, which is the layout BladeCenterSystemLog reads.
 * Static helpers zero-pad time fields, choose an am/pm suffix and render raw bytes as printable
 * text with hex escapes.
 */
package com.ibm.sysmgt.diags.chassis.SystemLog;

import com.ibm.sysmgt.diags.chassis.events.DiagEventConstants;
import com.ibm.sysmgt.lib.bladecenter.BladeCenterFactory;
import com.ibm.sysmgt.lib.bladecenter.BladeCenterLogProviderInterface;
import com.ibm.sysmgt.lib.comm.CommProvider;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.bladecenter.BladeCenterLogEntry;
import com.ibm.sysmgt.lib.protocol.dotcommand.bladecenter.ManagementModuleDiagnostics;
import com.ibm.sysmgt.lib.system.log.LogEntry;

import java.util.Calendar;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Class for retrieving the BladeCenter system event log and formatting its entries.
 */
public class SystemLog implements DiagEventConstants
{
	private CommProvider commProvider;
	private BladeCenterFactory factory;
	private ManagementModuleDiagnostics MMdiag;
	/**
	 * Results accumulate in this field, so a second call on the same instance returns the earlier
	 * entries as well and gains a second status string; BladeCenterSystemLog creates a new
	 * SystemLog for each run.
	 */
	private Vector interpretSystemLogData      = new Vector();
	byte[] Results;

	private static String SystemLog_RESOURCE_BUNDLE            = "com.ibm.sysmgt.diags.chassis.SystemLog.IBMSG_SystemLogBundle";
	// setting to 'true' skips reading the log from the target
	private static boolean targetIsHawk=false;

	// getSystemEventLog - extract from the target system
	public Vector getSystemEventLog(CommProvider commProvider, ResourceBundle bundle)
	{
		this.commProvider = commProvider;

		boolean success = true;
		System.out.println("RunSysMgtTest::getSystemEventLog() entered.\n" );
		BladeCenterLogProviderInterface bladeCenterLogProvider;

		System.out.println("getSystemEventLog entered.");

		// With the flag set, no log is read: one placeholder detail is added and, since success
		// stays true, the status is "pass".
		if(targetIsHawk==true)
		{
			System.out.println("RunSysMgtTest::HawkLogNotSupported\n");
			SystemLogDetail t = new SystemLogDetail("Hawk Log Not Supported"," "," "," ");
			interpretSystemLogData.addElement(t);
		}
		else
		{
			try
			{               
				// Retrieve the log provider for this comm provider
				bladeCenterLogProvider  = BladeCenterFactory.getFactoryForCommProvider(this.commProvider).getLogProvider();
				// 1000 is only the initial capacity; the Vector grows if the provider adds more
				// entries.
				Vector logEntries=new Vector(1000);
				String logString=new String();

				System.out.println("System Management");
				// The provider fills logEntries; the loop below walks the vector's size rather
				// than the returned count.
				int numberOfEntries=bladeCenterLogProvider.rLogEntries(logEntries);
				System.out.print("Number of log entries");
				System.out.println(numberOfEntries);

				int logRecord;
				for (logRecord=0; logRecord<logEntries.size(); logRecord++) {
					BladeCenterLogEntry bcLogEntry=(BladeCenterLogEntry)logEntries.elementAt(logRecord);
				        String severityString;
					// Maps the severity code 'E', 'I' or 'W' to a word; any other code becomes
					// "Unknown".
					if (bcLogEntry.getSeverity() == 'E')
					         severityString = "Error";
					else if (bcLogEntry.getSeverity() == 'I')
					         severityString = "Information";
			                else if (bcLogEntry.getSeverity() == 'W')
					         severityString = "Warning";
					else severityString = "Unknown";

					// Calendar months are zero-based, hence the +1 for the date; hour 14, minute
					// 5, second 9 with AM_PM 1 gives "Time=14:05:09pm", as HOUR_OF_DAY is used
					// with the suffix appended.
					SystemLogDetail t = new SystemLogDetail("Log Record "+(logRecord+1)+" Severity:"+severityString,
							"Date="+(1+((LogEntry)bcLogEntry).getTime().get(Calendar.MONTH))+"/"+(((LogEntry)bcLogEntry).getTime().get(Calendar.DATE))+"/"+(((LogEntry)bcLogEntry).getTime().get(Calendar.YEAR))
								+" Time="+ twoDigitTime(((LogEntry)bcLogEntry).getTime().get(Calendar.HOUR_OF_DAY))+":"+twoDigitTime(((LogEntry)bcLogEntry).getTime().get(Calendar.MINUTE))
									     +":"+twoDigitTime(((LogEntry)bcLogEntry).getTime().get(Calendar.SECOND))+ ampm(((LogEntry)bcLogEntry).getTime().get(Calendar.AM_PM)),
							" Source="+bcLogEntry.getLoggingSource(),
							"Data="+((LogEntry)bcLogEntry).getErrorData());

					interpretSystemLogData.addElement(t);

				}
			}
			catch (SPException e) {
				// A failed read marks the result "unknown"; details added before the failure
				// remain in the vector, and exceptions other than SPException pass to the caller.
				System.out.println("Caught SPException "+e+"\n");
				success = false;
			}

		}

		System.out.println(" length of Results Vector is ");
		System.out.print(interpretSystemLogData.size());


		if(success)
		{
			// The status goes in front of all details so that readers can skip exactly one element
			// before the SystemLogDetail records.
			interpretSystemLogData.insertElementAt("pass",0);

		}
		else
		{
			interpretSystemLogData.insertElementAt("unknown",0);

		}

		return interpretSystemLogData;

	}

	/**
	 * Pads values below ten with a leading zero, e.g. 7 becomes "07" while 12 stays "12".
	 */
	private static String twoDigitTime(int digits)
	{

		if(digits < 10) return new StringBuffer("0").append(digits).toString();
		else return new StringBuffer("").append(digits).toString();

	}
	/**
	 * Calendar.AM is 0, so any other value yields "pm".
	 */
	private static String ampm(int halfOfDay)
	{
		if(halfOfDay == 0) return "am";
		else return "pm";

	}

	/**
	 * Convert byte[] which really represents what is supposed to be a US-ASCII string into real, manipulateable Java string.
	 */
	public static String byteArrayToString(byte[] byteArray)
	{
		// Stays empty if the array is null, because the NullPointerException from reading its
		// length is caught below.
		String s = "";
		try
		{
			for (int i=0; i<byteArray.length; i++)
			{
				// Only a zero byte in the last position is dropped, as a string terminator; zero
				// bytes elsewhere are escaped.
				if ((i == byteArray.length-1) && (byteArray[i] == 0))
					continue;

					// Bytes are signed, so values from 0x80 up are negative and, like control
					// bytes, get escaped: bytes 0x41, 0x0A, 0x00 give "A[0A]".
					if ((byteArray[i] >= 0x20) && (byteArray[i] <= 0x7e))
						s += (char)(byteArray[i]);
					else
					{
						s += "[";
						s += byteToHex(byteArray[i]);
						s += "]";
					}
			}
		}
		catch (Exception e)
		{
			System.out.println("Caught Exception "+e+"\n");
		}
		return s;
	}
	/**
	 * Convert byte to two printable hex characters.
	 */
	public static String byteToHex(byte byteToConvert)
	{
		char[] hexdigits = new char[]
		                            { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

		char[] hexOutput = new char[2];

		// convert nibbles to ASCII coded hex values
		hexOutput[1] = hexdigits[byteToConvert & 0xf];
		// The shift sign-extends negative bytes, and the mask keeps only the high nibble: for 0xFF
		// (-1) both nibbles are 15, giving "FF".
		hexOutput[0] = hexdigits[(byteToConvert >> 4) & 0xf];

		return new String(hexOutput);
	}
}
