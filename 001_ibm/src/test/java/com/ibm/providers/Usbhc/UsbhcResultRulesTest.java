package com.ibm.providers.Usbhc;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.sysmgt.cim.cimfac.CIMClientFactory;
import com.ibm.sysmgt.cim.cimfac.CIMOMHandle;
import com.sun.wbem.cim.CIMNameSpace;
import com.sun.wbem.cim.CIMObjectPath;
import com.sun.wbem.cim.CIMValue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** How IBMSG_Usbhc_RunTests renders the port records of a controller in its three tests. */
class UsbhcResultRulesTest {

    @TempDir
    Path machine;

    @AfterEach
    void defaultMachine() {
        System.clearProperty("machine.dir");
    }

    /** TestResults of the named test on the controller with these ports. */
    private Vector run(String test, String ports) throws Exception {
        if (!Files.exists(machine.resolve("devices"))) {
            Files.copy(Paths.get("../stubs/machine/system.mof"), machine.resolve("system.mof"));
            Files.copy(Paths.get("../stubs/machine/jni-devices.mof"), machine.resolve("jni-devices.mof"));
            Files.createDirectories(machine.resolve("devices"));
            System.setProperty("machine.dir", machine.toString());
        }
        Files.writeString(machine.resolve("devices/usbhc.state"),
                "[PCI\\VEN_8086&DEV_24C2&SUBSYS_34018086&REV_02\\3&267A616A&0&E8]\nnumber = 0\nstate = ok\n" + ports);
        CIMOMHandle cimom = CIMClientFactory.getClient(new CIMNameSpace("localhost", "root/ibmsd"));
        CIMObjectPath device = (CIMObjectPath) cimom.enumerateInstanceNames(new CIMObjectPath("Win32_USBController", "root/cimv2"), true).nextElement();
        CIMObjectPath testPath = new CIMObjectPath("IBMSG_Usbhc_DiagTest");
        testPath.addKey("Name", new CIMValue(test));
        Vector out = new Vector();
        cimom.invokeMethod(testPath, "RunTest", new Vector(List.of(new CIMValue(device), new CIMValue(device))), out);
        CIMObjectPath result = (CIMObjectPath) ((CIMValue) out.elementAt(0)).getValue();
        return (Vector) cimom.getInstance(result, false, false, false, null).getProperty("TestResults").getValue().getValue();
    }

    @Test
    void failingPortsAreNamedWhereTheySit() throws Exception {
        String ports = "port = 1 | 0 | overcurrent | 0 0 0 | | |\n"
                + "port = 2 | 0 | connected | 9 0 0 | | Hub |\n"
                + "port = 3 | 1 | failed_enumeration | 0 0 0 | | |\n";
        assertEquals(List.of("Root hub Port 1: The device caused an overcurrent condition",
                "External hub Port 3: The device could not be enumerated",
                "A failure was found on one or more USB ports."), run("PortTest", ports));
        assertEquals(List.of("   Port 1:  Overcurrent", "   Port 2:  Hub", "      Port 3:  Device failed enumeration"),
                run("GetUSBTreeView", ports));
    }

    @Test
    void deviceInformationNamesKnownCodesAndShowsOthersInHex() throws Exception {
        assertEquals(List.of("Product: Gadget", "Vendor: Acme", "Serial number: S1", "Class: Vendor specific",
                "Subclass: Unknown (0x7)", "Interface 0: Unnamed interface", "Interface class: Mass storage",
                "Interface subclass: Unknown (0x9)", "Interface protocol: Bulk-only transport", ""),
                run("GetDeviceInformation", "port = 1 | 0 | connected | 255 7 0 | Acme | Gadget | S1\ninterface = | 8 9 80\n"
                        + "port = 2 | 0 | none | 0 0 0 | | |\n"));
        assertEquals(List.of("No USB devices are connected to this host controller."),
                run("GetDeviceInformation", "port = 1 | 0 | none | 0 0 0 | | |\n"));
    }
}
