/*
 * Tests switch-module POST reporting through the standin Director. Director.chassis loads chassis
 * state text, and a task is then activated or run against a managed object id. The test reads the
 * emitted event's detail lines and compares results and actions with strings from the self-test
 * bundle. The first test starts a Host itself and stops it in finally; the others use
 * Director.run, which returns the events.
 */
package com.ibm.sysmgt.diags.chassis;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tivoli.twg.alertmgr.TWGBaseEvent;
import com.tivoli.twg.engine.TWGTaskActivation;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

import org.junit.jupiter.api.Test;

import standin.director.EventManager;
import standin.director.Host;

/** Switch-module POST: the extended POST job and the rule from POST code to result. */
class SwitchModuleTest {
    /**
     * Expected texts come from this bundle, so the assertions follow bundle edits; only results
     * that carry a POST code are written literally.
     */
    static final ResourceBundle ST = ResourceBundle.getBundle("com.ibm.sysmgt.diags.chassis.SelfTest.IBMSG_SelfTestBundle");

    /** Sleeps 45 s in the extension (waiting for the switch to configure after its POST). */
    @Test
    void extendedPOSTRunsOnAnOfflineSwitchAndReportsItsCode() throws Exception {
        // The expected result quotes code 1d, the lowercase form of the fullpost = 1D text.
        Director.chassis("moid = 1201\nname = Switch-1\nstate = 5", "moid = 1201\nname = Switch-1\nstate = 3",
                "power = on\nports", "power = off\nports", "fullpost = FF", "fullpost = 1D");
        Host host = Director.start();
        try {
            TWGTaskActivation a = host.activate("SwitchModuleExtDiag", 1201, null);
            // Activation on moid 1201 is expected to leave that client deactivated with value 2.
            assertEquals(Integer.valueOf(2), a.getDeactivatedClients().get(Long.valueOf(1201)));
            // Only the first event is checked; its first four detail lines hold the fail summary,
            // component, result and action.
            TWGBaseEvent event = EventManager.getEvents().get(0);
            assertEquals(1201, event.getMoid());
            assertEquals(3, event.getSeverity());
            assertEquals(Arrays.asList("fail=" + ST.getString("FailedOneOrMore"), "selftest.component=Switch module in bay 1",
                    "selftest.result=Failed POST with code 1d (extended POST)",
                    "selftest.action=" + ST.getString("ActionSMfailedFullDiagPOSTNortelFalseFailure")),
                    Director.details(event).subList(0, 4));
            assertTrue(Director.resultsFile().contains("System: Switch-1"));
        } finally {
            // Stopping in finally keeps a failed assertion from leaving the host running; the
            // argument is the stop timeout.
            host.stop(10000);
        }
    }

    @Test
    void extendedPOSTIsNotStartedOnASwitchWhosePowerStateCannotBeRead() throws Exception {
        Director.chassis("mm = installed, communicating", "mm = installed");
        // The run is cut off after 60 seconds, so a job that waits on the switch fails this test
        // instead of hanging it.
        List<TWGBaseEvent> events = assertTimeoutPreemptively(Duration.ofSeconds(60), () -> Director.run("SwitchModuleExtDiag", 1201));
        // subList(1, 4) skips the first detail line and checks only component, result and action.
        assertEquals(Arrays.asList("selftest.component=Switch module in bay 1",
                "selftest.result=" + ST.getString("SMExtendedPOSTunsupported"),
                "selftest.action=" + ST.getString("ActionSMExtendedPOSTunsupported")), Director.details(events.get(0)).subList(1, 4));
    }

    @Test
    void postCodeGivesTheSwitchResult() throws Exception {
        // The arguments are bay number, moid suffix, mm state, power and post code; for example,
        // bay 2 gives moid 1202.
        String sw = "\n[switch %d]\nmoid = 120%d\nmm = %s\npower = %s\npost = %s\n";
        // Bays 2 to 4 are added in the second state. Bay 2 is communicating and powered with post
        // 17. Bay 3 is powered off with FF. Bay 4 is installed but not communicating.
        Director.chassis("vpd = test switch", "vpd = test switch" + String.format(sw, 2, 2, "installed, communicating", "on", "17")
                + String.format(sw, 3, 3, "installed, communicating", "off", "FF") + String.format(sw, 4, 4, "installed", "on", "FF"));
        List<String> d = Director.details(Director.run("ChassisMMBIST", 1000).get(0));
        // Each row holds a literal result, a bundle key and an action key. A null key means the
        // literal is expected, as for code 17; otherwise the literal is ignored.
        String[][] expected = {{"PassedPOST", "SMPassedPOST", "ActionSMPassedPOST"}, {"Failed POST with code 17", null, "ActionSMFailedPOST"},
            {"POST did not complete", "SMincompletePOST", "ActionSMpowerIsOff"}, {"", "CannotDetermine", "ActionSMnotCommunicating"}};
        for (int bay = 1; bay <= 4; bay++) {
            // The result and action lines are expected directly after each bay's component line.
            int at = d.indexOf("selftest.component=Switch module in bay " + bay);
            String[] e = expected[bay - 1];
            assertEquals("selftest.result=" + (e[1] == null ? e[0] : ST.getString(e[1])), d.get(at + 1), "bay " + bay);
            assertEquals("selftest.action=" + ST.getString(e[2]), d.get(at + 2), "bay " + bay);
        }
        // Because at least one bay fails, the first detail line is the overall fail summary.
        assertEquals("fail=" + ST.getString("FailedOneOrMore"), d.get(0));
    }
}
