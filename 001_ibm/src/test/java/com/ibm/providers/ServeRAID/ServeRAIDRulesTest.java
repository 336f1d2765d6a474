/*
 * Writes a ServeRAID adapter state into a temporary directory and runs RunServeRAIDTest.runTest on
 * it, checking how drive states, PFA flags and self-test results become detail lines, actions and
 * a status code, and what an empty state gives.
 */
package com.ibm.providers.ServeRAID;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules RunServeRAIDTest applies to what the adapter library reports: drive states to actions. */
class ServeRAIDRulesTest {

    @TempDir
    Path machine;

    private Results run(int test, String adapter) throws Exception {
        Files.createDirectories(machine.resolve("devices"));
        // The section name matches the adapter name passed to runTest.
        Files.writeString(machine.resolve("devices/serveraid.state"), "[RAID0]\n" + adapter);
        System.setProperty("machine.dir", machine.toString());
        Results results = new Results();
        new RunServeRAIDTest().runTest(test, "RAID0", results);
        return results;
    }

    @AfterEach
    void forgetMachine() {
        System.clearProperty("machine.dir");
    }

    @Test
    void deadAndPfaDrivesAreListedWithTheirActions() throws Exception {
        Results r = run(RunServeRAIDTest.ADAPTER_INFO, "status = 0\nslot = 3\nfirmware = 7.10\nmodel = 4Mx\n"
                + "drive = 1 0 0 IBM ST1 B41D 06P5754 ONL no passed\n"
                + "drive = 1 1 0 IBM ST2 B41D unknown ONL yes passed\n"
                + "drive = 1 2 0 IBM ST3 B41D 06P5754 DDD no passed\n");
        // Adapter information passes even when drives need attention.
        assertEquals(Results.RESULT_PASSED, r.statusCode);
        // The slot line becomes the device location.
        assertEquals("PCI slot 3", r.deviceLocation);
        // The heading must exist and not be the first detail line; only the lines after it are
        // searched.
        int listed = r.details.indexOf("Drives that need attention:");
        assertTrue(listed > 0);
        Vector critical = new Vector(r.details.subList(listed, r.details.size()));
        // ST2 is online but flagged yes and ST3 is defunct, so both are listed; the plain online
        // ST1 is not.
        assertTrue(critical.contains("Product: ST2") && critical.contains("FRU number: unknown"));
        assertTrue(critical.contains("Drive state: Defunct (DDD)") && critical.contains("Product: ST3"));
        assertFalse(critical.contains("Product: ST1"));
        // Four actions, the first about drive seating.
        assertEquals(4, r.actionOnFailure.size());
        assertTrue(((String) r.actionOnFailure.elementAt(0)).startsWith("Check that the drives are seated"));

        // A hot spare with no flag needs no attention: no heading and no actions.
        r = run(RunServeRAIDTest.ADAPTER_INFO, "status = 0\nmodel = 4Mx\ndrive = 1 0 0 IBM ST1 B41D 06P5754 HSP no passed\n");
        assertEquals(-1, r.details.indexOf("Drives that need attention:"));
        assertTrue(r.actionOnFailure.isEmpty());
    }

    @Test
    void busyAndFailedSelfTestsGiveTheirActions() throws Exception {
        Results r = run(RunServeRAIDTest.DRIVE_SELF_TEST, "status = 0\nmodel = 4Mx\n"
                + "drive = 1 0 0 IBM ST1 B41D 06P5754 ONL no failed\n"
                + "drive = 1 1 0 IBM ST1 B41D 06P5754 ONL no busy\n");
        // A failed self-test fails the test; the busy drive's action comes first, five in all.
        assertEquals(Results.RESULT_FAILED, r.statusCode);
        assertEquals("One or more drives failed their self-test.", r.details.firstElement());
        assertTrue(r.details.contains("Self-test result: Failed") && r.details.contains("Self-test result: Busy, the drive is still running its self-test"));
        assertTrue(((String) r.actionOnFailure.firstElement()).startsWith("A drive was busy"));
        assertEquals(5, r.actionOnFailure.size());
    }

    @Test
    void anAdapterThatCannotBeFoundStopsTheTests() throws Exception {
        Files.createDirectories(machine.resolve("devices"));
        // An empty state file has no RAID0 section, so the adapter is not found.
        Files.writeString(machine.resolve("devices/serveraid.state"), "");
        System.setProperty("machine.dir", machine.toString());
        Results info = new Results();
        new RunServeRAIDTest().runTest(RunServeRAIDTest.ADAPTER_INFO, "RAID0", info);
        // Adapter information reports the failure, while the DMA test reports stopped and gives no
        // action.
        assertEquals(Results.RESULT_FAILED, info.statusCode);
        assertEquals("The ServeRAID adapter could not be found or did not respond.", info.details.firstElement());
        Results dma = new Results();
        new RunServeRAIDTest().runTest(RunServeRAIDTest.ADAPTER_DMA_TEST, "RAID0", dma);
        assertEquals(Results.RESULT_STOPPED, dma.statusCode);
        assertTrue(dma.actionOnFailure.isEmpty());
    }
}
