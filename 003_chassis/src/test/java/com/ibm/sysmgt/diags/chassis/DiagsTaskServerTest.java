/*
 * Runs the chassis diagnostic jobs as the Director server would, through Host and the Director
 * helper, and checks the events EventManager collects: their severity, text and 'id=data' details.
 * Each test first rewrites the simulated chassis with Director.chassis, swapping one text for
 * another to set up a failure, then either starts a Host itself or uses Director.run, which
 * starts, activates one subtask on a managed object and stops. Severity 2 comes with passing
 * results, 3 with failures or denied access.
 */
package com.ibm.sysmgt.diags.chassis;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.sysmgt.diags.results.ResultDetailMap;
import com.tivoli.twg.alertmgr.TWGBaseEvent;
import com.tivoli.twg.engine.TWGTaskActivation;
import com.tivoli.twg.libs.Command;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

import standin.director.EventManager;
import standin.director.Host;

/** The extension's jobs, driven as the Director server drives them. */
class DiagsTaskServerTest {
    @Test
    void startPublishesTheEventTypesAndDeactivateEndsRun() throws Exception {
        Director.chassis();
        Host host = Director.start();
        assertEquals("DiagsTaskServerSN", host.getTask().getServiceNode());
        String published = EventManager.getPublished().toString();
        // Sixteen event types are published on start; four of them are checked for an ' [en]
        // [fail' entry.
        assertEquals(16, EventManager.getPublished().size());
        for (String test : new String[] {"I2CTest", "LightPath", "SelfTest", "SystemLog"})
            assertTrue(published.contains("xSeries System.Diagnostics." + test + " [en] [fail"), test);
        assertTrue(host.stop(10000));
    }

    @Test
    void lightPathListsTheLitLedsWithLocationAndAction() throws Exception {
        // The pairs turn the MM's system-error LED on and add a lit POWER LED, and change the Hawk
        // blade's CPU 0 OFF into CPU 1 BLINKING, giving the three lit LEDs counted below.
        Director.chassis("led = SYSTEMERROR 0 FRONTPANEL 0 OFF",
                "led = SYSTEMERROR 0 FRONTPANEL 0 ON\nled = POWER 0 FRONTPANEL 0 ON", "CPU 0 CEC1 0 OFF", "CPU 1 CEC1 0 BLINKING");
        TWGBaseEvent event = Director.run("ChassisLightPath", 1000).get(0);
        List<String> d = Director.details(event);
        assertEquals(3, event.getSeverity());
        assertEquals("pass=Light path: 3 LEDs are lit, see the LED details for the action to take", d.get(0));
        // From index 2 each LED has name, status, location and, where given, action, with a
        // separation entry between LEDs; CPU 1 on CEC1 becomes processor board 1 microprocessor 2,
        // located by the blade's serial, FRU and bay.
        assertEquals(Arrays.asList("led.name=System error", "led.status=On", "led.location=Front panel",
                "led.action=Look in the management module event log for the error that lit the LED.",
                "detail.separation.char= ", "led.name=Power", "led.status=On", "led.location=Front panel",
                "detail.separation.char= ", "led.name=Processor board 1 Microprocessor 2", "led.status=Blinking",
                "led.location=Blade server Serial# HAWKSN FRU# HAWKFRU Bay# 1", "led.action=Replace microprocessor 2."),
                d.subList(2, 15));
        // The BMC blade in bay 2 adds a status entry saying light path is not supported.
        assertTrue(d.contains("led.status=Lightpath not supported on BMC"));

        // The unmodified chassis has no lit LED, which gives the passing severity and text.
        Director.chassis();
        event = Director.run("ChassisLightPath", 1000).get(0);
        assertEquals(2, event.getSeverity());
        assertEquals("pass=Light path: no LEDs are lit, no problem is reported", Director.details(event).get(0));
    }

    @Test
    void selfTestPassesOrNamesTheFailedComponents() throws Exception {
        Director.chassis();
        TWGBaseEvent event = Director.run("ChassisMMBIST", 1000).get(0);
        assertEquals(2, event.getSeverity());
        assertEquals("pass=Passed all self tests", Director.details(event).get(0));

        // Naming a component after 'bist.failed =' makes the management module fail; its component
        // and result entries follow the fail line.
        Director.chassis("bist.failed =", "bist.failed = NVRAM");
        event = Director.run("ChassisMMBIST", 1000).get(0);
        List<String> d = Director.details(event);
        assertEquals(3, event.getSeverity());
        assertEquals(Arrays.asList("fail=Failed the self test of at least one component",
                "selftest.component=Management module", "selftest.result=Failed the built-in self test (BIST)"),
                d.subList(0, 3));

        // Changing only the Hawk blade's self-test value also turns the whole result to fail.
        Director.chassis("hawk.selftest = 00", "hawk.selftest = 01");
        event = Director.run("ChassisMMBIST", 1000).get(0);
        assertEquals(3, event.getSeverity());
        assertEquals("fail=Failed the self test of at least one component", Director.details(event).get(0));
    }

    @Test
    void systemLogReportsTheManagementModuleLog() throws Exception {
        Director.chassis();
        List<String> d = Director.details(Director.run("ChassisSEL", 1000).get(0));
        assertEquals(Arrays.asList("pass=Read System Log Successfully", "systemlog.component=Log Record 1 Severity:Error",
                "systemlog.datetime=Date=3/5/2024 Time=14:05:00pm", "systemlog.entry= Source=BLADE_01",
                "systemlog.data=Data=Blade 1 temperature fault.", "detail.separation.char= ",
                "systemlog.component=Log Record 2 Severity:Information"), d.subList(0, 7));
    }

    @Test
    void accessDeniedGivesTheAccessDeniedResultAndViewersRunNoTest() throws Exception {
        // With access denied, one event is sent with fixed text, severity 3 and no details, client
        // 1000 is deactivated with 3, and the results file still records the event.
        Director.chassis("accessDenied = false", "accessDenied = true");
        Host host = Director.start();
        try {
            TWGTaskActivation a = host.activate("ChassisSEL", 1000, null);
            List<TWGBaseEvent> events = EventManager.getEvents();
            assertEquals(1, events.size());
            assertEquals("Access to the chassis is denied; the diagnostic was not run", events.get(0).getText());
            assertEquals(3, events.get(0).getSeverity());
            assertEquals(Collections.EMPTY_LIST, events.get(0).getDetails());
            assertEquals(Integer.valueOf(3), a.getDeactivatedClients().get(Long.valueOf(1000)));
            assertTrue(Director.resultsFile().contains("Event text: Access to the chassis is denied"));

            // A viewer subtask gives statuses 1 then -1 and sends no event, so the count stays at
            // one.
            a = host.activate("DiagEventViewerSEL", 1000, null);
            assertEquals(Arrays.asList(1, -1), a.getStatuses());
            assertEquals(1, EventManager.getEvents().size());
        } finally {
            host.stop(10000);
        }
    }

    @Test
    void runAllRunsEveryTestButTheExtendedPOSTAndStoresTheResults() throws Exception {
        Director.chassis();
        Host host = Director.start();
        try {
            TWGTaskActivation a = host.activate("RunAll", 1000, null);
            // Statuses are compared as an ordered list; the event types are sorted for a stable
            // comparison and include none from the extended POST job.
            assertEquals(Arrays.asList(1, 0, 1, -1, -1), a.getStatuses());
            List<String> types = new java.util.ArrayList<String>();
            for (TWGBaseEvent e : EventManager.getEvents()) types.add(e.getType());
            Collections.sort(types);
            assertEquals(Arrays.asList("xSeries System.Diagnostics.I2CTest.Action", "xSeries System.Diagnostics.LightPath",
                    "xSeries System.Diagnostics.MidplaneTest.Action", "xSeries System.Diagnostics.SelfTest.Action",
                    "xSeries System.Diagnostics.SystemLog.Action"), types);
            // Console 257 with 'all' returns the stored results, one per test run.
            assertEquals(5, ((ResultDetailMap) host.console(257, new Object[] {"all"}).GetObjectFromOutputParm(0)).size());
        } finally {
            host.stop(10000);
        }
    }

    @Test
    void consoleReadsTheStoredResults() throws Exception {
        Director.chassis();
        Host host = Director.start();
        try {
            host.activate("ChassisSEL", 1000, null);
            host.activate("ChassisMMBIST", 1000, null);
            Command c = host.console(257, new Object[] {"all"});
            ResultDetailMap all = (ResultDetailMap) c.GetObjectFromOutputParm(0);
            assertEquals(0, c.ReturnCode());
            assertEquals(2, all.size());
            // A filter narrows 257 to the matching record; field 2 of its header is the event
            // type.
            c = host.console(257, new Object[] {"SelfTest"});
            ResultDetailMap selfTest = (ResultDetailMap) c.GetObjectFromOutputParm(0);
            assertEquals(1, selfTest.size());
            com.ibm.sysmgt.diags.results.Result r = (com.ibm.sysmgt.diags.results.Result) selfTest.keySet().iterator().next();
            assertEquals("xSeries System.Diagnostics.SelfTest.Action", r.getHeader().get(2));
        } finally {
            host.stop(10000);
        }
    }
}
