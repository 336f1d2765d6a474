/*
 * Writes a service processor state file into a temporary directory, points machine.dir at it and
 * checks what the Light Path classes make of its LEDs: the order and names of the detail lines,
 * which LEDs give actions, and the status code and lines RunLightPathTest puts into Results.
 */
package com.ibm.providers.LightPath;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.wbem.cim.CIMException;

import com.ibm.sysmgt.lib.system.lightpath.LedStatus;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** How the lit Light Path LEDs of a service processor are ordered, named and turned into actions. */
class LightPathFormattingTest {

    @TempDir
    Path machine;

    @AfterEach
    void defaultMachine() {
        // Cleared after each test so later tests do not read this test's temporary state.
        System.clearProperty("machine.dir");
    }

    private LightPathStatus status(String leds) throws Exception {
        // The "[sp 0]" section matches the "0" given to LightPathStatus; the file is written
        // before the status object is built.
        Files.writeString(machine.resolve("sp.state"), "[sp 0]\nfamily = 1\n" + leds);
        System.setProperty("machine.dir", machine.toString());
        return new LightPathStatus("0");
    }

    private LightPathStringFormatter formatter(LightPathStatus status) {
        return new LightPathStringFormatter(ResourceBundle.getBundle("com.ibm.providers.LightPath.IBMSG_LightPathBundle"), status);
    }

    @Test
    void frontPanelFirstThenByFunctionAndNumber() throws Exception {
        LightPathStatus status = status("led = SYSTEMERROR 0 FRONTPANEL 1 ON\nled = POWER 0 FRONTPANEL 0 ON\n"
                + "led = SPCARD 0 SYSTEMBOARD 0 ON\nled = PCIbus 1 DIAGNOSTICPANEL 1 ON\nled = PCIbus 0 DIAGNOSTICPANEL 0 OFF\n"
                + "led = PCISLOT 1 SYSTEMBOARD 1 ON\nled = PCISLOT 0 SYSTEMBOARD 0 OFF\nled = CPU 5 CEC2 1 ON\n"
                + "led = CPU 4 CEC2 0 ON\nled = MEMORY 0 SYSTEMBOARD 0 ON\n");

        // Only the ON group is queried, so the two OFF lines are left out.
        Vector lit = status.queryLightPathStatus(LedStatus.ON);

        // Front panel LEDs lead, then the rest by function and number; CEC 2 processors are
        // numbered per board, so index 5 gives 5 + 1 - 4 = 2 and index 4 gives 1.
        assertEquals(List.of("- Power", "- System error", "- CEC 2 Processor 1", "- CEC 2 Processor 2", "- DIMM",
                "- PCI slot 2", "- PCI bus B", "- Service processor card"), formatter(status).generateDetailStrings(lit));
    }

    @Test
    void memoryCardLedsAreNamedByCardAndDimm() throws Exception {
        LightPathStatus status = status("led = MEMORY 17 MEMORYCARDB 1 ON\n");

        // MEMORY 17 on memory card B is expected as DIMM 2.
        assertEquals(List.of("- Memory card B, DIMM 2"), formatter(status).generateDetailStrings(status.queryLightPathStatus(LedStatus.ON)));
    }

    @Test
    void onlyFaultLedsGiveActionsEachOnce() throws Exception {
        LightPathStatus status = status("led = POWER 0 FRONTPANEL 0 ON\nled = SYSTEMERROR 0 FRONTPANEL 1 ON\n"
                + "led = SYSTEMID 0 FRONTPANEL 2 BLINKING\nled = CPU 4 CEC2 0 ON\nled = CPU 0 CEC1 0 OFF\n"
                + "led = MEMORY 16 MEMORYCARDB 1 ON\nled = MEMORY 17 MEMORYCARDB 1 ON\n");

        // Power and system error give no action and the two memory card B LEDs give a single one;
        // the blinking locator and the OFF processor are not in the ON query.
        assertEquals(List.of("Reseat or replace Processor 1 on CEC 2.", "Reseat or replace DIMM 2 on memory card B."),
                formatter(status).retrieveActiveLEDActions(status.queryLightPathStatus(LedStatus.ON)));

        Results statusLedsOnly = new Results();
        // Called only to rewrite the state file; RunLightPathTest builds its own status from it.
        status("led = POWER 0 FRONTPANEL 0 ON\nled = SYSTEMID 0 FRONTPANEL 2 BLINKING\nled = CPU 0 CEC1 0 OFF\n");
        // gatherlightPathStatus takes both ON and BLINKING LEDs, so the locator counts: two lines,
        // and with no action the status code is 2.
        new RunLightPathTest("0").gatherlightPathStatus(statusLedsOnly);
        assertEquals(2, statusLedsOnly.statusCode);
        assertEquals(List.of("Light Path LEDs lit or blinking: 2", "- Power", "- System locator"), statusLedsOnly.details);
        assertTrue(statusLedsOnly.actionOnFailure.isEmpty());
    }

    @Test
    void expansionBoxWithBothBackplanes() throws Exception {
        // The "[sp 0 rxe 1]" section adds an expansion box whose LEDs are gathered after the
        // system's own; the only system LED is OFF.
        status("led = CPU 0 CEC1 0 OFF\n[sp 0 rxe 1]\nsides = A B\nled = RS485 0 PCIBACKPLANEA 0 ON\n"
                + "led = VRMFAULT 0 PCIBACKPLANEB 0 ON\nled = PCISLOT 3 PCIBACKPLANEB 0 ON\n");
        Results results = new Results();

        new RunLightPathTest("0").gatherlightPathStatus(results);

        // The box LEDs give actions, so the status code is 3 rather than 2.
        assertEquals(3, results.statusCode);
        assertEquals(List.of("Light Path LEDs lit or blinking: 2", "- RXE PCI backplane A RS-485 link",
                "- RXE PCI backplane B VRM fault"), results.details);
        assertEquals(List.of("Check RS-485 link 1 on RXE PCI backplane A.", "Check VRM fault 1 on RXE PCI backplane B."),
                results.actionOnFailure);
    }
}
