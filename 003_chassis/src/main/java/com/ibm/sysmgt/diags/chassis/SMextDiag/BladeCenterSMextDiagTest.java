/*
 * Runs the switch module extended diagnostics and reports the outcome as one diagnostic event. It
 * first resolves the chassis that owns the given managed object, opens a ChassisMgtComm to that
 * chassis, and hands the connection together with the original object ID to SelfTestStatus, which
 * gathers and formats the results. The severity depends on whether SelfTestStatus reports a
 * failure. getDiagEventDetails flattens the formatted results into labelled pairs, with the
 * overall verdict first and one fixed-size group for each component, using the self-test resource
 * bundle for the verdict text.
 */
package com.ibm.sysmgt.diags.chassis.SMextDiag;

import com.ibm.sysmgt.chassis.ChassisManagedObjectFactory;
import com.ibm.sysmgt.chassis.bcchassis.BCChassisManagedObjectFactory;
import com.ibm.sysmgt.diags.chassis.DiagnosticTask;
import com.ibm.sysmgt.diags.chassis.SelfTest.SelfTestDetail;
import com.ibm.sysmgt.diags.chassis.SelfTest.SelfTestStatus;
import com.ibm.sysmgt.diags.chassis.events.DetailIDPair;
import com.ibm.sysmgt.diags.chassis.events.DiagEvent;
import com.ibm.sysmgt.diags.chassis.events.DiagEventConstants;
import com.ibm.sysmgt.diags.chassis.server.ChassisMgtComm;
import com.ibm.util.debug.ASMLog;
import com.tivoli.twg.libs.LongKeyTable;

import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

/**
* BladeCenterSMextDiagTest implements DiagnosticTask to report the switch module extended
* diagnostic results of the chassis as a diagnostic event.
*/

public class BladeCenterSMextDiagTest implements DiagnosticTask, DiagEventConstants
{
	private static String SMEXTDIAGTEST_RESOURCE_BUNDLE = "com.ibm.sysmgt.diags.chassis.SelfTest.IBMSG_SelfTestBundle";
	private static int DETAIL_COUNT = 3;
	private ChassisMgtComm chassisMgtComm;
	/**
	 * Written only in runDiagnosticTask. When the subsystem lookup returns null, no assignment
	 * happens and the value left by an earlier call, or 0, is used.
	 */
	private long chassisMOID;
	
	public BladeCenterSMextDiagTest()  {  }

	public DiagEvent[] runDiagnosticTask(long moid)
	{
		DiagEvent[] eventList = new DiagEvent[1];
		ASMLog.verbose.println("BladeCenterSMextDiagTest run SwitchID info for moid:"+moid);
		
		try {
			// A chassis object is used as given; for any other object, the chassis is looked up
			// through the subsystem's chassis table.
			if (BCChassisManagedObjectFactory.isBCChassisMO(moid)) {
				chassisMOID = moid;
			} else {
				LongKeyTable chassisTable = 
					ChassisManagedObjectFactory.getChassisForSubsystem(moid);
				if (null != chassisTable) {
					long[] moidList = chassisTable.GetAllKeys();
					// The first key is taken as the default, and any later key that is a
					// BladeCenter chassis replaces it, so the last matching key wins. With keys
					// {A, B, C} where only B qualifies, B is chosen; if none qualifies, A is kept.
					// An empty key array leaves chassisMOID unchanged.
					for (int i=0; i < moidList.length; i++) {
						ASMLog.verbose.println("BladeCenterSMextDiagTest moidList["+i+"] ="+moidList[i]);
						if (0 == i) {
							chassisMOID=moidList[i];
						} else if (BCChassisManagedObjectFactory.isBCChassisMO(moidList[i])) {
							chassisMOID=moidList[i];
						}
					}
				}
			}
			// The connection goes to the resolved chassis and not to the moid that was passed in.
			chassisMgtComm = new ChassisMgtComm(chassisMOID);

			ResourceBundle resBundle = ResourceBundle.getBundle(SMEXTDIAGTEST_RESOURCE_BUNDLE);
			// Diagnostics is used only for getting event label
			ResourceBundle labelRes = ResourceBundle.getBundle("com.ibm.sysmgt.diags.chassis.NLS_Diagnostics");
			
			// The original moid is passed here together with the chassis connection.
			SelfTestStatus selfTestStatus = new SelfTestStatus(chassisMgtComm, true, moid);
			Vector interpretSelfTestData = selfTestStatus.detailFormatter(resBundle);
			
			// A failure gives severity 3; every other outcome gives severity 2.
			if (selfTestStatus.getFailedSelfTest()) {
				eventList[0] = new DiagEvent(EVENT_TYPE_SMEXTDIAG_ACT, (short) 3, 
										moid, labelRes.getString("event.label.smextdiags"), 0,
										getDiagEventDetails(interpretSelfTestData));
			} 
			else {
				// Both branches attach the event to the original moid, not to chassisMOID.
				eventList[0] = new DiagEvent(EVENT_TYPE_SMEXTDIAG_ACT, (short) 2, 
										moid, labelRes.getString("event.label.smextdiags"), 0,
										getDiagEventDetails(interpretSelfTestData));
			}
		} catch(Exception e) {
			e.printStackTrace(System.out);
			// The trace goes to standard output and to the error log, and the single event slot
			// stays null.
			e.printStackTrace(ASMLog.error);
		}
		return eventList;
	}

	private DetailIDPair[] getDiagEventDetails(Vector interpretSelfTestData) throws Exception
	{
		String overallresult= (String) interpretSelfTestData.get(0);
		// The array size is 1 + 4 × (size − 1); for example, an overall entry plus three
		// components gives 13 pairs.
		DetailIDPair[] result = new DetailIDPair[1 + (DETAIL_COUNT + 1) * (interpretSelfTestData.size()-1)];
		
		try {			
			ResourceBundle resBundle = ResourceBundle.getBundle(SMEXTDIAGTEST_RESOURCE_BUNDLE);
			
			if (overallresult.compareToIgnoreCase("pass") == 0)  
				result[0] = new DetailIDPair("pass", resBundle.getString("PassedAll"));
			else if (overallresult.compareToIgnoreCase("fail") == 0)  
				result[0] = new DetailIDPair("fail", resBundle.getString("FailedOneOrMore"));
			else result[0] = new DetailIDPair("unknown", resBundle.getString("CannotDetermine"));
			
		} catch(Exception e) {
			e.printStackTrace(System.out);
			// Fixed English text stands in when the bundle or one of its keys is unavailable; the
			// verdict keys are still "pass", "fail" and "unknown".
			if (overallresult.compareToIgnoreCase("pass") == 0)  
				result[0] = new DetailIDPair("pass", 
									"Passed all switch module extended diagnostic tests");
			else if (overallresult.compareToIgnoreCase("fail") == 0) 
				result[0] = new DetailIDPair("fail", 
									"Failed switch module extended diagnostic test of at least 1 component");
			else result[0] = new DetailIDPair("unknown", "Can not determine self test results");
		}
		
		//extract detail from vector
		Enumeration e = interpretSelfTestData.elements();
		SelfTestDetail selfTestDetail;
	
		// Element 0 is the overall result string; skipping it ensures that only SelfTestDetail
		// elements are cast below.
		e.nextElement();	// skip over the field for the overall result.

		int index = 1;
		while (e.hasMoreElements()) {
			selfTestDetail = (SelfTestDetail)e.nextElement();
			result[index] = new DetailIDPair("selftest.component", selfTestDetail.getComponent());
			result[index + 1] = new DetailIDPair("selftest.result", selfTestDetail.getResult());
			result[index + 2] = new DetailIDPair("selftest.action", selfTestDetail.getAction());
			result[index + 3] = new DetailIDPair("detail.separation.char", " ");
			// Advances four slots, matching the per-component stride used to size the array, so
			// the last group ends exactly at the final index.
			index += (DETAIL_COUNT + 1);
		}
		return result;
	}
}
