/*
 * Runs the tests of the devices read from the service processor through the client the GUI uses,
 * plus one run through the GUI itself. The state is one sp.state file holding a service processor
 * section, LED lines and log lines. Each test builds a healthy state from the shared constants and
 * then a faulty one, usually by replacing one LED line's state word. It then checks TestState, the
 * result lines in order and the failure actions. The client is created in setup before any
 * sp.state exists, so the listing and the runs must read the file after the client was built.
 */
package com.ibm.sysmgt.cim.cdm;

import static org.junit.jupiter.api.Assertions.*;


import java.awt.event.ActionEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The jobs of the providers that read the service processor (Light Path, processors, memory), as the GUI runs them. */
class ServiceProcessorProvidersTest extends GuiJobTest {

    private static final String SP = "[sp 0]\nfamily = 1\ntype = 7\n";
    /**
     * Seven LEDs, all OFF except POWER. A line reads name, index, location, location index and
     * state. Expected outputs count the index from one: CPU index 0 on CEC1 is reported as "CEC 1
     * Processor 1".
     */
    private static final String LEDS = "led = POWER 0 FRONTPANEL 0 ON\nled = CPU 0 CEC1 0 OFF\nled = CPU 1 CEC1 1 OFF\nled = VRM 0 CEC1 0 OFF\n"
            + "led = MEMORY 0 CEC1 0 OFF\nled = MEMORY 1 CEC1 1 OFF\nled = PCISLOT 0 SYSTEMBOARD 0 OFF\n";
    /**
     * The five tests every service processor device must list, in this order.
     */
    private static final String[] SP_TESTS = {"View status of Light Path LEDs", "View Processor Status",
            "View Built-In Self-Test (BIST) Result", "View Vital Product Data (VPD) and Device Driver Info", "View System Event Log"};
    private static final String POWER_UP = "log = 2005-03-14 08:02:51 | I | SERVPROC | System Complex Powered Up\n";

    @BeforeEach
    void machineWithTheDevices() throws Exception {
        machine("sp-devices.mof");
    }

    private void state(String text) throws Exception {
        Files.writeString(machine.resolve("sp.state"), text);
    }

    @Test
    void lightPath() throws Exception {
        // This first state lists only two LEDs, both OFF, with no POWER LED, so nothing is lit and
        // the test passes.
        state(SP + "led = CPU 0 CEC1 0 OFF\nled = PCISLOT 0 SYSTEMBOARD 0 OFF\n");
        CdmDevice sp = device("IBM Remote Supervisor Adapter II", SP_TESTS);
        CdmTest test = run(sp, "View status of Light Path LEDs");
        assertResult(test, 2, List.of("No Light Path LEDs are lit: the system reports no faults."), List.of());

        // With LEDS as the base, POWER is already ON. Turning CPU 0 ON and the PCI slot to
        // BLINKING makes three, so the count line reads 3 and BLINKING counts as lit.
        state(SP + LEDS.replace("CPU 0 CEC1 0 OFF", "CPU 0 CEC1 0 ON").replace("PCISLOT 0 SYSTEMBOARD 0 OFF", "PCISLOT 0 SYSTEMBOARD 0 BLINKING"));
        test = run(sp, "View status of Light Path LEDs");
        // The lit POWER LED appears in the list but adds no action. Only the processor and the PCI
        // slot get one each.
        assertResult(test, 3, List.of("Light Path LEDs lit or blinking: 3", "- Power", "- CEC 1 Processor 1", "- PCI slot"),
                List.of("Reseat or replace Processor 1 on CEC 1.",
                        "Reseat the adapter in PCI slot 1; if the LED stays lit, replace the adapter."));
    }

    @Test
    void processorStatus() throws Exception {
        state(SP + LEDS);
        CdmDevice sp = device("IBM Remote Supervisor Adapter II", SP_TESTS);
        CdmTest test = run(sp, "View Processor Status");
        // The expected strings carry trailing spaces and a lone "\n" element, and equality is
        // exact, so these must match the provider's text character for character.
        assertResult(test, 2, List.of("No Processor Errors Detected ", "No Voltage Regulator Module Errors Detected ", "\n"), List.of());

        state(SP + LEDS.replace("CPU 0 CEC1 0 OFF", "CPU 0 CEC1 0 ON"));
        test = run(sp, "View Processor Status");
        assertResult(test, 3, List.of("Processor Error Detected on: ", "- Processor 1", "No Voltage Regulator Module Errors Detected ", "\n"),
                List.of("Reseat or replace Processor 1 on CEC 1.",
                        "If the processor error LED stays lit after the processor was replaced, replace the processor board."));
    }

    /**
     * Drives a real DiagsGUI window: it starts the processor test from the tree, stops it half a
     * second later and expects the run to end with the test's name as the last text in the results
     * pane.
     */
    @Test
    void stopDuringATestEndsTheTestAsInterrupted() throws Exception {
        state(SP + LEDS.replace("CPU 0 CEC1 0 OFF", "CPU 0 CEC1 0 ON"));
        DiagsGUI gui = new DiagsGUI();
        try {
            Enumeration e = ((DefaultMutableTreeNode) gui.tree.getModel().getRoot()).depthFirstEnumeration();
            DefaultMutableTreeNode node;
            // A depth-first walk until the node's text matches. If no node matches, nextElement
            // throws NoSuchElementException and the test fails.
            do node = (DefaultMutableTreeNode) e.nextElement(); while (!node.toString().equals("View Processor Status"));
            gui.tree.setSelectionPath(new TreePath(node.getPath()));
            gui.actionPerformed(new ActionEvent(gui, 0, "start"));
            // The stop only tests interruption if the test is still running 500 ms after start.
            Thread.sleep(500);
            gui.actionPerformed(new ActionEvent(gui, 0, "stop"));
            // Polls up to 100 times at 100 ms, about ten seconds, for testRunning to clear before
            // asserting.
            for (int i = 0; i < 100 && gui.testRunning; i++) Thread.sleep(100);
            assertFalse(gui.testRunning);
            assertTrue(gui.res_text.getText().trim().endsWith("View Processor Status"), gui.res_text.getText());
        } finally {
            // The window is disposed even when an assertion fails, so it does not outlive the
            // test.
            gui.dispose();
        }
    }

    @Test
    void singleBitErrors() throws Exception {
        // The single-bit error entry here is older than the power-up entry. Only errors after the
        // last start count, so this run passes.
        state(SP + POWER_UP + "log = 2005-03-02 10:20:05 | W | SMI Hdlr | Excessive single-bit errors, DIMM=06\n");
        CdmDevice memory = device("Memory", "View Single-Bit Error Threshold Events", "View Unresolved Multi-Bit Errors");
        CdmTest test = run(memory, "View Single-Bit Error Threshold Events");
        assertResult(test, 2, List.of("No DIMM has reported excessive single-bit errors since the system last started."), List.of());

        // Both the line order and the timestamps change: now the error comes after the power-up,
        // so the DIMM is reported. "DIMM=06" is shown as "DIMM  6", with double spaces.
        state(SP + "log = 2005-03-15 11:00:00 | W | SMI Hdlr | Excessive single-bit errors, DIMM=06\n" + POWER_UP);
        test = run(memory, "View Single-Bit Error Threshold Events");
        assertResult(test, 3, List.of("These DIMMs have reported excessive single-bit errors:", "- Memory", "-  DIMM  6"),
                List.of("Replace the DIMMs listed."));
    }

    @Test
    void multiBitErrors() throws Exception {
        state(SP + LEDS);
        CdmDevice memory = device("Memory", "View Single-Bit Error Threshold Events", "View Unresolved Multi-Bit Errors");
        CdmTest test = run(memory, "View Unresolved Multi-Bit Errors");
        assertResult(test, 2, List.of("No DIMM reports an unresolved multi-bit error."), List.of());

        // MEMORY index 1 on CEC1 lit is reported as "DIMM  2" on "CEC 1", the index counted from
        // one.
        state(SP + LEDS.replace("MEMORY 1 CEC1 1 OFF", "MEMORY 1 CEC1 1 ON"));
        test = run(memory, "View Unresolved Multi-Bit Errors");
        assertResult(test, 3, List.of("These DIMMs report unresolved multi-bit errors:", "- CEC 1", "-  DIMM  2"),
                List.of("Replace the DIMMs listed."));
    }
}
