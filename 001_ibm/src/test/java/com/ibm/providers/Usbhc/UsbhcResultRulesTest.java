/*
 * Runs the three IBMSG_Usbhc_DiagTest tests through the CIMOM on one USB host controller whose
 * state lists port records, and checks the TestResults lines each renders.
 */
package com.ibm.providers.Usbhc;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.providers.ProviderRulesTest;

import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/** How IBMSG_Usbhc_RunTests renders the port records of a controller in its three tests. */
class UsbhcResultRulesTest extends ProviderRulesTest {

    /** TestResults of the named test on the controller with these ports. */
    private Vector run(String test, String ports) throws Exception {
        return (Vector) value(run("Win32_USBController", "IBMSG_Usbhc_DiagTest", test, "usbhc.state",
                "[PCI\\VEN_8086&DEV_24C2&SUBSYS_34018086&REV_02\\3&267A616A&0&E8]\nnumber = 0\nstate = ok\n" + ports), "TestResults");
    }

    @Test
    void failingPortsAreNamedWhereTheySit() throws Exception {
        // The second field is 0 for root hub ports and 1 for external hub ports, as the expected
        // lines show.
        String ports = "port = 1 | 0 | overcurrent | 0 0 0 | | |\n"
                + "port = 2 | 0 | connected | 9 0 0 | | Hub |\n"
                + "port = 3 | 1 | failed_enumeration | 0 0 0 | | |\n";
        // Only failing ports are listed, each with its hub, and a summary line comes last.
        assertEquals(List.of("Root hub Port 1: The device caused an overcurrent condition",
                "External hub Port 3: The device could not be enumerated",
                "A failure was found on one or more USB ports."), run("PortTest", ports));
        // The tree view indents three more spaces per level of that field and names each port by
        // its device or its failure.
        assertEquals(List.of("   Port 1:  Overcurrent", "   Port 2:  Hub", "      Port 3:  Device failed enumeration"),
                run("GetUSBTreeView", ports));
    }

    @Test
    void deviceInformationNamesKnownCodesAndShowsOthersInHex() throws Exception {
        // Named codes are spelled out and others shown in hex, 7 as 0x7; the connected device's
        // lines end with an empty line, and port 2, with nothing connected, adds none.
        assertEquals(List.of("Product: Gadget", "Vendor: Acme", "Serial number: S1", "Class: Vendor specific",
                "Subclass: Unknown (0x7)", "Interface 0: Unnamed interface", "Interface class: Mass storage",
                "Interface subclass: Unknown (0x9)", "Interface protocol: Bulk-only transport", ""),
                run("GetDeviceInformation", "port = 1 | 0 | connected | 255 7 0 | Acme | Gadget | S1\ninterface = | 8 9 80\n"
                        + "port = 2 | 0 | none | 0 0 0 | | |\n"));
        // A controller with no connected device gives the single message.
        assertEquals(List.of("No USB devices are connected to this host controller."),
                run("GetDeviceInformation", "port = 1 | 0 | none | 0 0 0 | | |\n"));
    }
}
