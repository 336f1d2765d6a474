/*
 * Runs the system-log diagnostic for one target system: it resolves a comm provider for the
 * target, has SystemLog read and format the chassis event log, and wraps the outcome in a single
 * DiagEvent. SystemLog returns a vector with a status string at index 0 followed by
 * SystemLogDetail records, and getDiagEventDetails flattens that into labelled detail pairs. The
 * event label and log text come from resource bundles.
 */
package com.ibm.sysmgt.diags.chassis.SystemLog;

import com.ibm.sysmgt.diags.chassis.DiagnosticTask;
import com.ibm.sysmgt.diags.chassis.events.DetailIDPair;
import com.ibm.sysmgt.diags.chassis.events.DiagEvent;
import com.ibm.sysmgt.diags.chassis.events.DiagEventConstants;
import com.ibm.sysmgt.diags.chassis.server.ChassisMgtComm;
import com.ibm.sysmgt.diags.chassis.server.SystemManagementComm;
import com.ibm.sysmgt.lib.comm.CommProvider;

import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * DiagnosticTask for reading the system log.
 */
public class BladeCenterSystemLog implements DiagnosticTask, DiagEventConstants
{
	private static String SystemLog_RESOURCE_BUNDLE = "com.ibm.sysmgt.diags.chassis.SystemLog.IBMSG_SystemLogBundle";
	
	private SystemManagementComm sysMgtComm;
	/**
	 * Counts the four per-record fields; each record also gets one separator pair, so it takes
	 * five slots in the detail array.
	 */
	private static int DETAIL_COUNT = 4;		// Note: plus appended character

	/**
	 * Always returns a one-element array; if any step throws, the exception is printed and element
	 * 0 stays null, so callers must allow for a null event.
	 */
	public DiagEvent[] runDiagnosticTask(long targetComputerSystemMOID)
	{
		DiagEvent events[] = new DiagEvent[1];
		Vector RecordsReturnedByServer = new Vector();
		ResourceBundle systemLogBundle = null;
		ResourceBundle chassisBundle = null;

		try
		{
			// Get Communication Provider
			ChassisMgtComm tc = new ChassisMgtComm(targetComputerSystemMOID);  

			systemLogBundle = ResourceBundle.getBundle(SystemLog_RESOURCE_BUNDLE);
			chassisBundle    = ResourceBundle.getBundle("com.ibm.sysmgt.diags.chassis.NLS_Diagnostics");
			SystemLog SL     = new SystemLog();

			CommProvider cp = tc.discoverCommProvider();
			RecordsReturnedByServer = SL.getSystemEventLog(cp, systemLogBundle);

			tc.discoverCommProvider();

			// The event label is read from the chassis bundle, so a missing key throws and lands
			// in the catch below.
			events[0] = new DiagEvent(EVENT_TYPE_SYSTEMLOG_ACT, (short)2, targetComputerSystemMOID, chassisBundle.getString("event.label.systemlog"), 0, getDiagEventDetails(RecordsReturnedByServer));

		}
		catch (Exception e)
		{
			e.printStackTrace(System.out);
		}
			return events;

	}
	private DetailIDPair[] getDiagEventDetails(Vector ResultSystemLog) throws Exception
	{
		// One status slot plus five slots per record: a vector of the status and three records
		// (size 4) gives 3 * 5 + 1 = 16 pairs; this relies on index 0 always holding the status,
		// which SystemLog guarantees.
		DetailIDPair details[] = new DetailIDPair[(ResultSystemLog.size() - 1) * (DETAIL_COUNT + 1) + 1];

		String tmpData;
		tmpData = (String)ResultSystemLog.get(0);

		// The match ignores case; any status other than "pass", such as SystemLog's "unknown",
		// yields the error pair.
		if(tmpData.compareToIgnoreCase("pass")==0)
			details[0] = new DetailIDPair("pass", "Read System Log Successfully");
		else
			details[0] = new DetailIDPair("unknown", "Error Reading System Log");

		Enumeration e=ResultSystemLog.elements();
		int detailNumber=1;
		e.nextElement(); // need to skip this since not SystemLogDetail
		while (e.hasMoreElements()) {
			SystemLogDetail t=(SystemLogDetail)e.nextElement();
			// Writes the record's four fields into consecutive slots, then a blank separator, and
			// advances detailNumber by five to the next record's first slot.
			details[detailNumber] = new DetailIDPair("systemlog.component", t.getComponent());
			details[detailNumber+1] = new DetailIDPair("systemlog.datetime", t.getDateTime());
			details[detailNumber+2] = new DetailIDPair("systemlog.entry", t.getEntry());
			details[detailNumber+3] = new DetailIDPair("systemlog.data", t.getData());
			details[detailNumber+4] = new DetailIDPair("detail.separation.char", " ");
			detailNumber=detailNumber+DETAIL_COUNT+1;
		}
		return details;
	}
}
