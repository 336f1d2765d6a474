/*
 * Writes a service processor state with an event log into a temporary directory and runs
 * RunMemoryTest.singleBitTest on it, checking which log entries count as excessive single-bit
 * errors, how the DIMMs they name are grouped, and the message for each way the test cannot run.
 */
package com.ibm.providers.MemoryPFA;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** How the single-bit memory test reads the service processor event log. */
class SingleBitLogScanTest {

    private static final String SP = "[sp 0]\nfamily = 1\ntype = 7\n";
    /**
     * The tests put this entry below the error entries; only entries above it are counted.
     */
    private static final String POWER_UP = "log = 2005-03-14 08:02:51 | I | SERVPROC | System Complex Powered Up\n";

    @TempDir
    Path machine;

    @AfterEach
    void defaultMachine() {
        System.clearProperty("machine.dir");
    }

    private Results scan(String state) throws Exception {
        Files.writeString(machine.resolve("sp.state"), state);
        System.setProperty("machine.dir", machine.toString());
        return RunMemoryTest.singleBitTest(null, "Physical Memory 0");
    }

    private static String log(String source, String message) {
        return "log = 2005-03-15 11:00:00 | W | " + source + " | " + message + "\n";
    }

    @Test
    void dimmLocationsAndNumbersComeFromTheMessages() throws Exception {
        Results r = scan(SP + log("SMI Hdlr", "Excessive single-bit errors, CEC 02, DIMM=05")
                + log("SERVPROC", "Single-bit error threshold exceeded on memory port B, DIMM=03")
                + log("SMI Hdlr", "Correctable memory error, DIMM = 4")
                + log("SMI Hdlr", "Erreurs excessives sur un bit, DIMM=07") + POWER_UP);

        // DIMMs were found, so the test state is 3, a failure.
        assertEquals(3, r.testState);
        // DIMMs are grouped by the location in the message: none gives Memory, memory port B gives
        // Memory card B and CEC 02 gives CEC 2; leading zeros go, so DIMM=05 gives DIMM 5, and the
        // French message still counts.
        assertEquals(List.of("These DIMMs have reported excessive single-bit errors:", "- Memory", "-  DIMM  4",
                "-  DIMM  7", "- Memory card B", "-  DIMM  3", "- CEC 2", "-  DIMM  5"), r.testResults);
        assertEquals(List.of("Replace the DIMMs listed."), r.actionOnFailure);

        // A message naming a connector rather than a DIMM number is listed by that connector.
        r = scan(SP + log("SMI Hdlr", "ECC failure in DIMM socket, connector=J12") + POWER_UP);
        assertEquals(List.of("These DIMMs have reported excessive single-bit errors:", "- Memory", "-  J12"), r.testResults);
    }

    @Test
    void onlyTheMemorySourcesSinceTheLastPowerUpCount() throws Exception {
        // BIOS is not a memory source and the SMI Hdlr entry sits below the power-up entry, so
        // nothing counts and the state is 2.
        Results r = scan(SP + log("BIOS", "Excessive single-bit errors, DIMM=02") + POWER_UP
                + log("SMI Hdlr", "Excessive single-bit errors, DIMM=06"));

        assertEquals(2, r.testState);
        assertEquals(List.of("No DIMM has reported excessive single-bit errors since the system last started."), r.testResults);
    }

    @Test
    void errorPaths() throws Exception {
        // A matching message with no DIMM number leaves the test incomplete, state 0.
        Results r = scan(SP + log("SMI Hdlr", "Excessive single-bit errors on a DIMM") + POWER_UP);
        assertEquals(0, r.testState);
        assertEquals(List.of("The memory test could not be completed."), r.testResults);

        // A service processor of another family and type is refused as unsupported.
        r = scan("[sp 0]\nfamily = 2\ntype = 129\n");
        assertEquals(List.of("The memory tests are not supported on this system."), r.testResults);

        r = scan("# no service processor\n");
        assertEquals(0, r.testState);
        assertEquals(List.of("No service processor was found: install the service processor device driver."), r.testResults);
    }
}
