/*
 * Checks the '*'-separated results log that DiagLog keeps: records added with addEntry, filtered
 * into keys or split into field lists, read by DiagResultsLogReader into results with details, and
 * removed or cleared by console commands 258 and 259 on a running Host. Each test first calls
 * Director.chassis, which deletes the data folder, and the key counts rely on the log starting
 * empty.
 */
package com.ibm.sysmgt.diags.chassis;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.sysmgt.diags.chassis.log.DiagLog;
import com.ibm.sysmgt.diags.chassis.log.DiagResultsLogReader;
import com.ibm.sysmgt.diags.results.Result;
import com.ibm.sysmgt.diags.results.ResultDetailMap;
import com.ibm.sysmgt.diags.results.ResultDetails;
import com.tivoli.twg.libs.Command;

import java.util.Arrays;
import java.util.Map;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import standin.director.Host;

/** The results log the jobs rest on: filtering, records split into results, console 258 and 259. */
class DiagResultsLogTest {
    /**
     * Layout: date, time, event type, text, system, severity, category, then label and value
     * pairs; the '**' after Alert holds an empty field.
     */
    static final String SELF = "3/5/24*2:05:00 PM UTC*xSeries System.Diagnostics.SelfTest.Action*Self test*BC-Test*Harmless*Alert*"
            + "*Test passed*Passed all* * *Component*MM*";
    static final String SEL = "3/5/24*2:06:00 PM UTC*xSeries System.Diagnostics.SystemLog.Action*Log*BC-Test*Harmless*Alert*"
            + "*Test passed*Read*";

    /**
     * Keys come back in log order, and the reader test casts them to Long.
     */
    static Vector keys(String filter) {
        return DiagLog.getInstance().getKeys(filter);
    }

    static void log(String... records) {
        for (String r : records) DiagLog.getInstance().addEntry(r.getBytes(), 0);
    }

    @Test
    void filterKeepsTheMatchingRecordsSplitWithTheirKeys() throws Exception {
        Director.chassis();
        // The third record differs from SELF only in its last field, MM becoming Switch, so it can
        // be told apart in the split list.
        log(SELF, SEL, SELF.replace("MM", "Switch"));
        Vector all = keys("all");
        assertEquals(3, DiagLog.getInstance().convertLogToVector("all").size());
        Vector selfTests = DiagLog.getInstance().convertLogToVector("SelfTest");
        assertEquals(2, selfTests.size());
        // Worked split: 'Alert**Test passed' yields Alert then Test passed, so the empty field is
        // dropped, while the single-space fields are kept.
        assertEquals(Arrays.asList("3/5/24", "2:05:00 PM UTC", "xSeries System.Diagnostics.SelfTest.Action", "Self test",
                "BC-Test", "Harmless", "Alert", "Test passed", "Passed all", " ", " ", "Component", "Switch"), selfTests.get(1));
        assertEquals(Arrays.asList(all.get(0), all.get(2)), keys("SelfTest"));
        // 'Read*' matches SEL only, since SELF contains no 'Read'; the filter is expected to match
        // the text as written, separator included.
        assertEquals(Arrays.asList(all.get(1)), keys("Read*"));
    }

    @Test
    void readerSplitsEachRecordIntoResultAndDetails() throws Exception {
        Director.chassis();
        log(SEL, SELF);
        // Details pair up the fields after the seven header fields: Test passed with Passed all,
        // space with space, Component with MM, giving the labels and values checked below.
        ResultDetailMap results = new DiagResultsLogReader("all").getResults();
        assertEquals(Arrays.asList("Date", "Time", "Event type", "Event text", "System", "Severity", "Category"),
                results.getColumnLabels());
        // Entry 1 is SELF because it was logged second; the test relies on the map keeping log
        // order.
        Map.Entry last = (Map.Entry) results.entrySet().toArray()[1];
        assertEquals(Arrays.asList("3/5/24", "2:05:00 PM UTC", "xSeries System.Diagnostics.SelfTest.Action", "Self test",
                "BC-Test", "Harmless", "Alert"), ((Result) last.getKey()).getHeader());
        ResultDetails details = (ResultDetails) last.getValue();
        assertEquals(Arrays.asList("Test passed", " ", "Component"), details.getLabels());
        assertEquals(Arrays.asList("Passed all", " ", "MM"), details.getValues());
        assertEquals(((Long) keys("all").get(1)).longValue(), details.getKey());
    }

    @Test
    void consoleRemovesByKeysAndClearsByFilterOrAll() throws Exception {
        Director.chassis();
        log(SELF, SEL, SELF);
        Vector all = keys("all");
        Host host = Director.start();
        try {
            // Command 259 with a filter and a key list removes only the listed key; the results
            // file is expected to drop to two 'Event type: ' blocks with it.
            Command c = host.console(259, new Object[] {"SelfTest", new Vector(Arrays.asList(all.get(0)))});
            assertEquals(Boolean.TRUE, c.GetObjectFromOutputParm(0));
            assertEquals(Arrays.asList(all.get(1), all.get(2)), keys("all"));
            assertEquals(2, Director.resultsFile().split("Event type: ").length - 1);

            // Without a key list, 259 returns code 1 and both remaining records stay.
            c = host.console(259, new Object[] {"SelfTest"});
            assertEquals(1, c.ReturnCode());
            assertEquals(2, keys("all").size());

            // Command 258 clears by filter: only the SystemLog record goes, from the log and from
            // the results file.
            c = host.console(258, new Object[] {"SystemLog"});
            assertEquals(Boolean.TRUE, c.GetObjectFromOutputParm(0));
            assertEquals(Arrays.asList(all.get(2)), keys("all"));
            assertFalse(Director.resultsFile().contains("SystemLog"));

            // 'all' clears every record and leaves the results file empty.
            c = host.console(258, new Object[] {"all"});
            assertEquals(Boolean.TRUE, c.GetObjectFromOutputParm(0));
            assertTrue(keys("all").isEmpty());
            assertEquals("", Director.resultsFile());
        } finally {
            host.stop(10000);
        }
    }
}
