/*
 * Runs a chassis self test for one managed object and reports it as a single diagnostic event.
 * runDiagnosticTask builds a chassis comm for the id and lets SelfTestStatus gather and format the
 * results into a vector. The vector's first element is the overall result string and its later
 * elements are SelfTestDetail objects. getDiagEventDetails then turns that vector into detail
 * pairs. Translated labels come from two resource bundles, and built-in English text is used for
 * the overall result when the self test bundle can't supply it.
 */
package com.ibm.sysmgt.diags.chassis.SelfTest;

import com.ibm.sysmgt.diags.chassis.DiagnosticTask;
import com.ibm.sysmgt.diags.chassis.events.DetailIDPair;
import com.ibm.sysmgt.diags.chassis.events.DiagEvent;
import com.ibm.sysmgt.diags.chassis.events.DiagEventConstants;
import com.ibm.sysmgt.diags.chassis.server.ChassisMgtComm;

import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Implements the chassis specific diagnostic plugin which inquires a chassis
 * about its present health.
 * <p>
 *
 * Chassis specific version to implement DiagnosticTask plugin interface.
 */
public class BladeCenterSelfTest implements DiagnosticTask, DiagEventConstants {
    private static String SELFTEST_RESOURCE_BUNDLE =
                "com.ibm.sysmgt.diags.chassis.SelfTest.IBMSG_SelfTestBundle";

    /**
     * Number of labelled pairs per component detail; each detail takes this many slots plus one
     * separator slot.
     */
    private static int DETAIL_COUNT = 3;

    private ChassisMgtComm chassisMgtComm;

    // Simple no-arg constructor

    public BladeCenterSelfTest() {}


    /**
     * Business method from DiagnosticTask interface
     */

    public DiagEvent[] runDiagnosticTask(long moid)
    {
        // Stays at length one; if any step below throws, the stack trace is printed and the array
        // is returned with a null entry.
        DiagEvent[] returnEvents = new DiagEvent[1];

        try
        {
          // Instantiate comm to use for interacting with chassis functions
          chassisMgtComm = new ChassisMgtComm(moid);

          // to get translated strings
          ResourceBundle selftestBundle =
              ResourceBundle.getBundle(SELFTEST_RESOURCE_BUNDLE);

          ResourceBundle diagbundle =
           ResourceBundle.getBundle("com.ibm.sysmgt.diags.chassis.NLS_Diagnostics");

          // create SelfTestStatus object using the comm
          SelfTestStatus stStat = new SelfTestStatus(chassisMgtComm);

          // Get the details
          Vector detailStrings = stStat.detailFormatter(selftestBundle);
          // A failed self test gives the event the value 3 in its short field, and any other
          // outcome gives 2; both cases share the same label and details.
          if (stStat.getFailedSelfTest())
          {
              returnEvents[0] = new DiagEvent(EVENT_TYPE_SELFTEST_ACT,
              (short) 3, moid, diagbundle.getString("event.label.selftest"), 0, 
              getDiagEventDetails(detailStrings));
          }
          else
          {
              returnEvents[0] = new DiagEvent(EVENT_TYPE_SELFTEST_ACT,
              (short) 2, moid, diagbundle.getString("event.label.selftest"), 0, 
              getDiagEventDetails(detailStrings));
          }
        }
        catch (Exception e) {
          e.printStackTrace(System.out);
        }

        return returnEvents;
    }

                                                                                
    /**
     * Takes the output from SelfTestStatus and translates it into the
     * DiagEvent Detail array
     *
     */
    private DetailIDPair[] getDiagEventDetails(Vector details)
        throws Exception
    {
        int i;

        // The vector must hold at least one element, and the first must be a String, or this get
        // and cast fail. Sizing example: an overall result plus two details gives (3-1)*(3+1)+1 =
        // 9 slots, with index 0 for the overall result and 1-4 and 5-8 for the two details.
        String overallResult = (String) details.get(0);
        DetailIDPair[] diagEventDetails =
                new DetailIDPair[(details.size()-1)*(DETAIL_COUNT+1)+1];

        // overall result is special, no component or action
        try {
            ResourceBundle selftestBundle =
              ResourceBundle.getBundle(SELFTEST_RESOURCE_BUNDLE);

            // Comparison ignores case; any value other than pass or fail is reported as unknown.
            if (overallResult.compareToIgnoreCase("pass") == 0)
              diagEventDetails[0] = new DetailIDPair("pass",
                                           selftestBundle.getString(
                                           ("PassedAll")));
            else if (overallResult.compareToIgnoreCase("fail") == 0)
              diagEventDetails[0] = new DetailIDPair("fail",
                                           selftestBundle.getString(
                                           ("FailedOneOrMore")));
            else // must be unknown
              diagEventDetails[0] = new DetailIDPair("unknown",
                                           selftestBundle.getString(
                                           ("CannotDetermine")));
        }
        catch (Exception e) {
          e.printStackTrace(System.out);

          // Same three cases as above with fixed English text, used when the bundle or one of its
          // keys can't be loaded.
          if (overallResult.compareToIgnoreCase("pass") == 0)
             diagEventDetails[0] = new DetailIDPair("pass",
                                        "Passed all self tests");
          else if (overallResult.compareToIgnoreCase("fail") == 0)
             diagEventDetails[0] = new DetailIDPair("fail",
                                        "Failed self test of at least 1 component");
          else // must be unknown
             diagEventDetails[0] = new DetailIDPair("unknown",
                                        "Can not determine self test results");
        }

        // now handle output from detailFormatter()
        Enumeration e = details.elements();
        e.nextElement();  // skip this as it was handled above

        // Slot 0 already holds the overall result, so component details start at index 1.
        i = 1;
        while (e.hasMoreElements())
        {
            // Every element after the first must be a SelfTestDetail, or this cast throws out of
            // the method.
            SelfTestDetail detail = (SelfTestDetail) e.nextElement();

            diagEventDetails[i] =
                new DetailIDPair("selftest.component", detail.getComponent());
            diagEventDetails[i+1] =
                new DetailIDPair("selftest.result", detail.getResult());
            diagEventDetails[i+2] =
                new DetailIDPair("selftest.action", detail.getAction());
            diagEventDetails[i+3] =
                new DetailIDPair("detail.separation.char", " ");

            // Advances four slots per detail, matching the array size computed above, so the last
            // detail's separator lands in the final slot.
            i = i + DETAIL_COUNT + 1;
        }

        return diagEventDetails;
    }
}
