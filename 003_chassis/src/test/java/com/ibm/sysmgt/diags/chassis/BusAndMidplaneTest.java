/*
 * Tests the I2C bus test and the midplane communication test, both end to end and through their
 * formatters directly. The end-to-end cases set up a chassis with Director.chassis, run the named
 * task and read the first event's severity and detail strings: 2 goes with a pass line, 3 with a
 * fail line. The direct cases call detailFormatter with prepared inputs and bundle texts. This
 * pins down which buses or blades get reported, and which hawk build names and blade states make
 * the midplane test fail.
 */
package com.ibm.sysmgt.diags.chassis;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.sysmgt.diags.chassis.I2CTest.I2CTest;
import com.ibm.sysmgt.diags.chassis.I2CTest.I2CTestDetail;
import com.ibm.sysmgt.diags.chassis.Midplane.MidplaneTestStatus;
import com.ibm.sysmgt.diags.chassis.server.ChassisMgtComm;
import com.tivoli.twg.alertmgr.TWGBaseEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/** The I2C bus test and the midplane (RS-485) test, and the rules they rest on. */
class BusAndMidplaneTest {
    @Test
    void i2cTestPassesOrNamesTheFailedBuses() throws Exception {
        Director.chassis();
        // Only the first event the task produces is examined.
        TWGBaseEvent event = Director.run("ChassisI2CResult", 1000).get(0);
        assertEquals(2, event.getSeverity());
        assertEquals("pass=I2C Test Passed", Director.details(event).get(0));

        Director.chassis("i2c = 00\nled", "i2c = 12\nled", "ipmi.3A.09 = 00 00", "ipmi.3A.09 = 00 80");
        event = Director.run("ChassisI2CResult", 1000).get(0);
        List<String> d = Director.details(event);
        assertEquals(3, event.getSeverity());
        assertEquals("fail=I2C Test failed", d.get(0));
        List<String> failed = new ArrayList<String>();
        // Each failing detail is joined to the component line just before it, so a bus failure is
        // checked together with the component it belongs to.
        for (int i = 1; i < d.size(); i++) if (d.get(i).endsWith("failed")) failed.add(d.get(i - 1) + " " + d.get(i));
        assertEquals(Arrays.asList("i2ctest.component=Management module i2ctest.result=I2C bus 2 failed",
                "i2ctest.component=Management module i2ctest.result=I2C bus 5 failed",
                "i2ctest.component=Blade server Serial# BMCSN FRU# BMCFRU Bay# 2 UUID# BMC-UUID i2ctest.result=BMC I2C bus 8 failed"),
                failed);
    }

    @Test
    void i2cMasksDecodeToBuses() throws Exception {
        ResourceBundle rb = ResourceBundle.getBundle("com.ibm.sysmgt.diags.chassis.I2CTest.IBMSG_I2CTestBundle");
        // The formatter gets a result code for each of three components, one mask byte for the
        // management module, a value for each blade and the blade names. Every expected action
        // text comes from the same bundle, so the test depends on the bundle only through its
        // keys.
        Vector v = new I2CTest().detailFormatter(rb, new int[] {0, 1, 0}, new byte[] {0x01}, new int[] {0x05, 0x41, -11},
                "MM", new String[] {"hawk", "bmc", "off"});
        assertEquals("fail", v.get(0));
        List<String> lines = new ArrayList<String>();
        for (int i = 1; i < v.size(); i++) {
            I2CTestDetail t = (I2CTestDetail) v.get(i);
            // Passed details are dropped, so the list holds exactly one line per failure with its
            // component and action.
            if (!t.getResult().endsWith("passed")) lines.add(t.getComponent() + ": " + t.getResult() + " / " + t.getAction());
        }
        assertEquals(Arrays.asList(
                "Management module: I2C bus 1 failed / " + rb.getString("ActionMMBus1"),
                "hawk: I2C buses 1 and 2 failed / " + rb.getString("ActionBladeBus1"),
                "hawk: I2C bus 4 failed / " + rb.getString("ActionBladeBus3"),
                "bmc: BMC I2C bus 1 failed / " + rb.getString("ActionBMCBladeBus1"),
                "bmc: BMC I2C bus 7 failed / " + rb.getString("ActionBMCBladeBus7"),
                "off: " + rb.getString("MMBladePower") + " / " + rb.getString("ActionBladePower")), lines);
        // The size counts the leading status plus every detail, passed ones included, so a change
        // in how many passed lines are produced shows up here.
        assertEquals(1 + 5 + 4 + 8 + 1, v.size());
    }

    @Test
    void midplaneFailsWhenAnInstalledBladeDoesNotTalkRS485() throws Exception {
        Director.chassis();
        TWGBaseEvent event = Director.run("ChassisRS485Test", 1000).get(0);
        assertEquals(2, event.getSeverity());
        assertEquals("pass=Passed the midplane communication test", Director.details(event).get(0));

        // A blade that is installed but lacks rs485 in its mm line fails the test.
        Director.chassis("name = BMC-2\nfamily = bmc\nmm = installed, rs485", "name = BMC-2\nfamily = bmc\nmm = installed");
        event = Director.run("ChassisRS485Test", 1000).get(0);
        assertEquals(3, event.getSeverity());
        // Only the status line and the first component and result are compared, so any further
        // details are ignored.
        assertEquals(Arrays.asList("fail=Failed the midplane communication test",
                "midplane.component=Blade server Serial# BMCSN FRU# BMCFRU Bay# 2 UUID# BMC-UUID",
                "midplane.result=Not every installed blade communicates with the management module over the RS-485 bus"),
                Director.details(event).subList(0, 3));
    }

    @Test
    void midplaneRulesHawkBuildNamesAndBladeCounts() throws Exception {
        ResourceBundle rb = ResourceBundle.getBundle("com.ibm.sysmgt.diags.chassis.Midplane.IBMSG_MidplaneTestBundle");
        // Each case is a hawk.build value, the blade's mm line and the expected status. Among the
        // build names, only the first case passes. With an mm line that has nothing after the
        // equals sign, the unchanged build still passes.
        String[][] cases = {{"hawk.build = BRMK0001", "mm = installed, rs485", "pass"}, {"hawk.build = BR9T37A", "mm = installed, rs485", "fail"},
            {"hawk.build = XR8T37A", "mm = installed, rs485", "fail"}, {"hawk.build = BR8T37A", "mm =", "pass"}};
        for (String[] c : cases) {
            Director.chassis("hawk.build = BR8T37A", c[0], "name = BMC-2\nfamily = bmc\nmm = installed, rs485", "name = BMC-2\nfamily = bmc\n" + c[1]);
            // The case is passed as the assertion message, so a failure names the build and mm
            // line that broke.
            assertEquals(c[2], new MidplaneTestStatus(new ChassisMgtComm(1000)).detailFormatter(rb).get(0), c[0] + " " + c[1]);
        }
    }
}
