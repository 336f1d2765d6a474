/*
 * Runs the chassis midplane test for one managed object and reports the outcome as a single
 * diagnostic event. runDiagnosticTask opens a ChassisMgtComm to the object, lets
 * MidplaneTestStatus collect and format the results, and picks the event severity from that
 * status's failure flag. getDiagEventDetails then flattens the formatted results into labelled
 * detail pairs: an overall verdict first, followed by one fixed-size group for each tested
 * component.
 */
package com.ibm.sysmgt.diags.chassis.Midplane;

import com.ibm.sysmgt.diags.chassis.DiagnosticTask;
import com.ibm.sysmgt.diags.chassis.events.DetailIDPair;
import com.ibm.sysmgt.diags.chassis.events.DiagEvent;
import com.ibm.sysmgt.diags.chassis.events.DiagEventConstants;
import com.ibm.sysmgt.diags.chassis.server.ChassisMgtComm;

import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

 public class BladeCenterMidplaneTest implements DiagnosticTask, DiagEventConstants  {
 	private static String MIDPLANETEST_RESOURCE_BUNDLE = "com.ibm.sysmgt.diags.chassis.Midplane.IBMSG_MidplaneTestBundle";
	/**
	 * Each component produces this many labelled pairs, plus one separator pair, so it occupies
	 * DETAIL_COUNT + 1 slots in the detail array.
	 */
	private static int DETAIL_COUNT = 3;
	private ChassisMgtComm chassisMgtComm;
	
	public BladeCenterMidplaneTest()  {  }
	
	public DiagEvent[] runDiagnosticTask(long moid)
	{
		// There is exactly one slot, and it stays null if any step below throws.
		DiagEvent[] eventList = new DiagEvent[1];
		try {
			chassisMgtComm = new ChassisMgtComm(moid);
			ResourceBundle resBundle = ResourceBundle.getBundle(MIDPLANETEST_RESOURCE_BUNDLE);
			// Diagnostics is used only for getting event label
			ResourceBundle labelRes = ResourceBundle.getBundle("com.ibm.sysmgt.diags.chassis.NLS_Diagnostics");
						
			MidplaneTestStatus midplaneTestStatus = new MidplaneTestStatus(chassisMgtComm);
			// Element 0 of the vector is the overall result string; every later element is cast to
			// MidplaneTestDetail in getDiagEventDetails.
			Vector interpretMidplaneTestData = midplaneTestStatus.detailFormatter(resBundle);
			
			// A failed test yields severity 3; any other outcome, including an undetermined one,
			// yields severity 2.
			if (midplaneTestStatus.failedMidplaneTest) {
				eventList[0] = new DiagEvent(EVENT_TYPE_MIDPLANETEST_ACT, (short) 3, 
										moid, labelRes.getString("event.label.midplane"), 0,
										getDiagEventDetails(interpretMidplaneTestData));
			}
			else {
				eventList[0] = new DiagEvent(EVENT_TYPE_MIDPLANETEST_ACT, (short) 2, 
										moid, labelRes.getString("event.label.midplane"), 0,
										getDiagEventDetails(interpretMidplaneTestData));
			}
		} catch(Exception e) {
			// The exception is only printed, so the caller receives an array whose single element
			// is null.
			e.printStackTrace(System.out);
		}
		return eventList;
	}

	private DetailIDPair[] getDiagEventDetails(Vector interpretMidplaneTestData) throws Exception
	{
		String overallresult= (String) interpretMidplaneTestData.get(0);
		// With an overall entry plus two component entries (size 3), the array holds 1 + 4 * 2 = 9
		// pairs: slot 0 for the verdict, slots 1-4 and 5-8 for the two components. An empty vector
		// makes get(0) throw before this point.
		DetailIDPair[] result = new DetailIDPair[1 + (DETAIL_COUNT + 1) * (interpretMidplaneTestData.size()-1)];
		
		try {			
			ResourceBundle resBundle = ResourceBundle.getBundle(MIDPLANETEST_RESOURCE_BUNDLE);
			
			// The match ignores case, so "PASS" and "Pass" both count as a pass; anything that is
			// neither pass nor fail becomes "unknown".
			if (overallresult.compareToIgnoreCase("pass") == 0)  
				result[0] = new DetailIDPair("pass", resBundle.getString("PassedAll"));
			else if (overallresult.compareToIgnoreCase("fail") == 0)  
				result[0] = new DetailIDPair("fail", resBundle.getString("FailedOneOrMore"));
			else result[0] = new DetailIDPair("unknown", resBundle.getString("CannotDetermine"));
			
		} catch(Exception e) {
			// If the bundle or one of its keys cannot be loaded, fixed English text is used with
			// the same three keys.
			e.printStackTrace(System.out);
			if (overallresult.compareToIgnoreCase("pass") == 0)  
				result[0] = new DetailIDPair("pass", "Passed midplane tests");
			else if (overallresult.compareToIgnoreCase("fail") == 0) 
				result[0] = new DetailIDPair("fail", "Failed midplane test");
			else result[0] = new DetailIDPair("unknown", "Can not determine midplane test Results");
		}
		
		//extract detail from vector
		Enumeration e = interpretMidplaneTestData.elements();
		MidplaneTestDetail mpDetail;
	
		// Without this skip, the overall result string would be cast to MidplaneTestDetail and
		// throw.
		e.nextElement();	// skip over the field for the overall result.

		int index = 1;
		while (e.hasMoreElements()) {
			mpDetail = (MidplaneTestDetail)e.nextElement();
			result[index] = new DetailIDPair("midplane.component", mpDetail.getComponent());
			result[index + 1] = new DetailIDPair("midplane.result", mpDetail.getResult());
			result[index + 2] = new DetailIDPair("midplane.action", mpDetail.getAction());
			result[index + 3] = new DetailIDPair("detail.separation.char", " ");
			// Moves to the first slot of the next component's group, which keeps the groups
			// aligned with the array size computed above.
			index += (DETAIL_COUNT + 1);
		}
		return result;
	}
}
