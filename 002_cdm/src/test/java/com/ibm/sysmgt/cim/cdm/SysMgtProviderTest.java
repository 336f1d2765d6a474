/*
 * Runs the built-in self-test, VPD and event log tests of the system management provider for three
 * families of service processor, each set up by the family and type lines at the top of sp.state.
 * Each test creates its machine through the local device(caption, state) helper, which writes the
 * state file first. It then reruns the self-test after rewriting only the self-test line,
 * expecting pass, fail and sometimes could-not-retrieve. VPD and event log output are compared
 * line by line, including spacing and date and time formats. Results go through result(), which
 * turns TestState into an int.
 */
package com.ibm.sysmgt.cim.cdm;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.wbem.cim.UnsignedInt16;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The jobs of the system management hardware provider (built-in self-test, VPD, event log) for each family of
 * service processor, as the GUI runs them. RunSysMgtTest remembers a Hawk or BMC it has seen for the rest of
 * the process (a machine keeps its service processor), so the families run in the order its checks allow.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SysMgtProviderTest extends GuiJobTest {

    /**
     * Captions of the three tests this provider runs, shared by every family.
     */
    private static final String BIST = "View Built-In Self-Test (BIST) Result", VPD = "View Vital Product Data (VPD) and Device Driver Info",
            LOG = "View System Event Log";
    /**
     * The same pass and fail sentences are expected whatever the family.
     */
    private static final String PASSED = "The Built-In Self-Test, which ran when the device last started, passed.",
            FAILED = "The Built-In Self-Test, which ran when the device last started, failed.";

    /** The service processor of that caption, in a machine with the state given, after checking its tests. */
    private CdmDevice device(String caption, String state) throws Exception {
        // The state file must be in place before machine() builds the client. Since machine()
        // copies system.mof and Files.copy throws FileAlreadyExistsException on an existing
        // target, each test may call this helper only once.
        Files.writeString(machine.resolve("sp.state"), "[sp 0]\n" + state);
        machine();
        // Two String arguments pick this helper over the inherited varargs device(). Here the
        // seven arguments do not match this helper, so the inherited method checks the five
        // service processor tests.
        return device(caption, "View status of Light Path LEDs", "View Processor Status", BIST, VPD, LOG);
    }

    private void state(String text) throws Exception {
        Files.writeString(machine.resolve("sp.state"), "[sp 0]\n" + text);
    }

    private Object result(CdmTest test, String property) throws Exception {
        Object v = client.getResultProperty(test, property);
        // TestState arrives as an UnsignedInt16. Turning it into an Integer lets assertEquals(2,
        // ...) compare two Integers; other properties are returned as they are.
        return "TestState".equals(property) ? (Object) ((UnsignedInt16) v).intValue() : v;
    }

    /**
     * Order 1: this family runs first, as the ordering in the class comment requires.
     */
    @Test
    @Order(1)
    void dotCommandServiceProcessor() throws Exception {
        String sp = "family = 1\ntype = 7\ndriver = RSA II Device Driver 5.11\nhwrevision = 2\n"
                + "firmware.application = GEE866AUS | RAETBR10.PKT | 2004-11-09\nfirmware.bootrom = GEBT38AUS | RAETBT10.PKT | 2004-06-18\n"
                + "log = 2005-03-14 08:02:51 | I | SERVPROC | System Complex Powered Up\n"
                + "log = 2005-03-02 15:20:05 | E | SMI Hdlr | Excessive single-bit errors, DIMM=06\n";
        // With this dot value the self-test passes.
        CdmDevice d = device("IBM Remote Supervisor Adapter II", sp + "dot.2.5.2.1 = 00 00 00 00\n");
        CdmTest bist = run(d, BIST);
        assertEquals(2, result(bist, "TestState"));
        assertEquals(List.of(PASSED), result(bist, "TestResults"));

        // Only the dot value changes. The test now fails with the error code shown and seven
        // actions, of which only the count is checked.
        state(sp + "dot.2.5.2.1 = 00 04 00 00\n");
        bist = run(d, BIST);
        assertEquals(3, result(bist, "TestState"));
        assertEquals(List.of(FAILED), result(bist, "TestResults"));
        assertEquals("166-342-0", result(bist, "ErrorCode"));
        assertEquals(7, ((Vector) result(bist, "ActionOnFailure")).size());

        // Without any dot line the result is neither pass nor fail: TestState 1 and a
        // could-not-retrieve message.
        state(sp);
        bist = run(d, BIST);
        assertEquals(1, result(bist, "TestState"));
        assertEquals(List.of("The Built-In Self-Test could not be retrieved."), result(bist, "TestResults"));

        // In VPD the firmware line's fields become Build ID, Filename and Date. The ISO date is
        // rewritten as month-day-year without leading zeros.
        assertEquals(List.of("The Device Drivers are operational.", "Device Driver Version: RSA II Device Driver 5.11",
                "Application Firmware VPD:", "- Build ID: GEE866AUS", "- Filename: RAETBR10.PKT", "- Date:     11-9-2004",
                "Boot ROM Firmware VPD:", "- Build ID: GEBT38AUS", "- Filename: RAETBT10.PKT", "- Date:     6-18-2004",
                "Hardware Revision Level: 2"), result(run(d, VPD), "TestResults"));

        CdmTest log = run(d, LOG);
        assertEquals(2, result(log, "TestState"));
        assertEquals(List.of("--------------------------------------------", "Log Record 1 on Node 1 Severity:Information",
                "Date=3/14/2005 Time=08:02:51am Entry:SERVPROC", "Data=System Complex Powered Up",
                "--------------------------------------------", "Log Record 2 on Node 1 Severity:Error",
                "Date=3/2/2005 Time=15:20:05pm Entry:SMI Hdlr", "Data=Excessive single-bit errors, DIMM=06"), result(log, "TestResults"));
    }

    @Test
    @Order(2)
    void ipmiBaseboardManagementController() throws Exception {
        // Sensor lines give number, type and name. Each sel line names a sensor by number, and an
        // optional fourth field is shown in parentheses after the message.
        String sp = "family = 10\nipmi.firmware = 1.16\nsensor = 7 | Processor | CPU 1 Status\nsensor = 12 | Memory | DIMM 3\n"
                + "sel = 2005-03-02 10:20:05 | 12 | Uncorrectable ECC\nsel = 2005-03-01 09:00:00 | 7 | IERR | deasserted\n";
        // For this family the self-test comes from the ipmi.selftest line. This value passes,
        // while the one below fails with its own error code and four actions.
        CdmDevice d = device("Baseboard Management Controller", sp + "ipmi.selftest = 55 00\n");
        CdmTest bist = run(d, BIST);
        assertEquals(2, result(bist, "TestState"));
        assertEquals(List.of(PASSED), result(bist, "TestResults"));

        state(sp + "ipmi.selftest = 57 04\n");
        bist = run(d, BIST);
        assertEquals(3, result(bist, "TestState"));
        assertEquals("166-400-0", result(bist, "ErrorCode"));
        assertEquals(List.of("Verify that the firmware is the most recent available.", "Flash the latest firmware.",
                "Disconnect all server and option power cords from server, wait 30 seconds, reconnect, and restart server.",
                "Replace planar."), result(bist, "ActionOnFailure"));

        assertEquals(List.of("Application Firmware VPD:", "- Version Number: 1.16", "The Device Drivers are operational."),
                result(run(d, VPD), "TestResults"));

        // Records come out in file order. Each one carries the type and name of the sensor its
        // number refers to, and the entry is always shown as BMC.
        assertEquals(List.of("--------------------------------------------", "Log Record 1 on Node 1",
                "Date = 3/2/2005 Time = 10:20:05am Entry:BMC", "Sensor Type = Memory", "Sensor Information = DIMM 3",
                "Message = Uncorrectable ECC", "--------------------------------------------", "Log Record 2 on Node 1",
                "Date = 3/1/2005 Time = 09:00:00am Entry:BMC", "Sensor Type = Processor", "Sensor Information = CPU 1 Status",
                "Message = IERR (deasserted)"), result(run(d, LOG), "TestResults"));
    }

    @Test
    @Order(3)
    void hawkServiceProcessor() throws Exception {
        String sp = "family = 2\ntype = 129\nhawk.revision = 17\nhawk.build = BR8T36A\n";
        // This family reads the hawk.selftest line. This value passes and the one below fails; no
        // error code is checked for it.
        CdmDevice d = device("Integrated System Management Processor", sp + "hawk.selftest = 00\n");
        CdmTest bist = run(d, BIST);
        assertEquals(2, result(bist, "TestState"));
        assertEquals(List.of(PASSED), result(bist, "TestResults"));

        state(sp + "hawk.selftest = 02\n");
        bist = run(d, BIST);
        assertEquals(3, result(bist, "TestState"));
        assertEquals(List.of(FAILED), result(bist, "TestResults"));

        assertEquals(List.of("Application Firmware VPD:", "- Build ID: BR8T36A", "- Revision Number: 17",
                "The Device Drivers are operational."), result(run(d, VPD), "TestResults"));

        // For this family the log test reports not supported, with TestState 1, instead of
        // records.
        CdmTest log = run(d, LOG);
        assertEquals(1, result(log, "TestState"));
        assertEquals(List.of("The ISMP event log is not currently supported."), result(log, "TestResults"));
    }
}
