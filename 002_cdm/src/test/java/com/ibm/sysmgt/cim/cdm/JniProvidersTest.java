/*
 * Checks native-library device providers end to end through the inherited machine directory and
 * client. Each test writes a device state file under devices, looks the device up with its
 * expected test names, runs one test and compares the result lines and actions. It then rewrites
 * the state and runs again to reach the failing branch. Setup recreates the devices directory and
 * loads jni-devices.mof before every test, so state is always written after setup and before the
 * run that should see it.
 */
package com.ibm.sysmgt.cim.cdm;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.wbem.cim.CIMObjectPath;
import com.sun.wbem.cim.CIMValue;
import com.sun.wbem.cim.UnsignedInt16;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The jobs of the providers behind native libraries, as the GUI runs them: list the device's tests, run one, read the result. */
class JniProvidersTest extends GuiJobTest {

    @BeforeEach
    void machineWithTheDevices() throws Exception {
        // Files.writeString does not create parent directories, so the devices directory must
        // exist before any state call.
        Files.createDirectories(machine.resolve("devices"));
        machine("jni-devices.mof");
    }

    /**
     * Files.writeString truncates by default, so each call replaces the whole previous state
     * instead of appending to it.
     */
    private void state(String file, String text) throws Exception {
        Files.writeString(machine.resolve("devices").resolve(file), text);
    }

    @Test
    void tapeDrive() throws Exception {
        // The bracketed header has the same form as a device instance ID (compare the CD-ROM
        // test). The responding line is appended per run, so the two runs differ only in that
        // line.
        String drive = "[SCSI\\SEQUENTIAL&VEN_IBM&PROD_ULT3580-TD1&REV_16E0\\5&1F2C3A4&0&040]\nscsi_id = 4\nmedia = loaded\n";
        state("tape.state", drive + "responding = yes\n");
        CdmDevice d = device("IBM ULT3580-TD1 SCSI Sequential Device", "Verify communication with drive",
                "Verify ability to mount tape", "Use read self-test to determine status",
                "Destructive: Use read/write self-test", "Verify tape unmount and eject", "View TapeAlert log");
        CdmTest presence = run(d, "Verify communication with drive");
        assertResult(presence, 2, List.of("The test completed successfully."), List.of());
        // The result records which mode the run used; this run is expected to have QuickMode
        // false.
        assertEquals(Boolean.FALSE, client.getResultProperty(presence, "QuickMode"));
        // The association is keyed by both the device path and the result path. Getting it back
        // with SystemElement equal to the device path shows the result is linked to this drive.
        CIMObjectPath forDrive = new CIMObjectPath("IBMSG_SCSITape_DiagResultForMSE");
        forDrive.addKey("SystemElement", new CIMValue(d.getObjectPath()));
        forDrive.addKey("Result", new CIMValue(presence.getResultPath()));
        assertEquals(d.getObjectPath(), client.getInstance(forDrive).getProperty("SystemElement").getValue().getValue());

        // Only responding changes here, so the failure text and the FRU action come from that one
        // state line.
        state("tape.state", drive + "responding = no\n");
        presence = run(d, "Verify communication with drive");
        assertResult(presence, 3, List.of("The tape drive did not respond to SCSI commands."),
                List.of("Replace the tape drive. Drive FRU: 3580001"));
    }

    @Test
    void scalabilityPorts() throws Exception {
        // A port line holds three fields split by "|": the port, its expected peer and a status.
        // With ok the run reports a per-port line and a summary.
        state("scalrxe.state", "present = yes\nport = Scalability 1 | node 2 port 1 | ok\n");
        CdmDevice d = device("Scalability and RXE Ports and Cables", "Check Configuration",
                "Create Components, Ports and Cables Diagram");
        CdmTest check = run(d, "Check Configuration");
        assertResult(check, 2, List.of("Scalability 1: cable to node 2 port 1: OK",
                "All scalability and RXE ports and cables are configured correctly."), new Vector());

        // A no_cable status names the expected peer in its message, and the summary counts one bad
        // port.
        state("scalrxe.state", "present = yes\nport = Scalability 1 | node 2 port 1 | no_cable\n");
        check = run(d, "Check Configuration");
        assertResult(check, 3, List.of("Scalability 1: no cable detected (expected a cable to node 2 port 1)",
                "1 port(s) not configured correctly: check the cables listed above."), new Vector());
    }

    @Test
    void serveRaidAdapter() throws Exception {
        // The index, channels, bios and model values reappear in the expected status lines. For
        // example, index = 1 gives "Adapter number: 1".
        String adapter = "[PCI\\VEN_1014&DEV_01BD&SUBSYS_02591014&REV_00\\4&2B8260C&0&2038]\nstatus = 0\nindex = 1\n"
                + "channels = 2\nbios = 4.84\nmodel = 4Mx\n";
        state("serveraid.state", adapter + "nvram = pass\n");
        CdmDevice d = device("IBM ServeRAID 4Mx Controller", "View status information",
                "Verify communication with NVRAM", "Determine status of drives in array");
        // Both runs share these lines; the failing run only adds text around them.
        List lines = List.of("Adapter type: ServeRAID-4Mx", "Adapter number: 1", "Number of devices: 0",
                "Adapter status: Good", "Number of channels: 2", "BIOS version: 4.84");
        CdmTest dma = run(d, "Verify communication with NVRAM");
        assertResult(dma, 2, lines, new Vector());

        state("serveraid.state", adapter + "nvram = fail\n");
        dma = run(d, "Verify communication with NVRAM");
        // On failure the expected TestResults are the passing lines with a failure sentence first
        // and the FRU number last. ActionOnFailure is checked only by its size of 7, and TestState
        // is 3.
        Vector failed = new Vector(lines);
        failed.add(0, "The adapter failed the NVRAM (DMA) test.");
        failed.add("Adapter FRU number: 06P5736");
        assertEquals(failed, client.getResultProperty(dma, "TestResults"));
        assertEquals(7, ((Vector) client.getResultProperty(dma, "ActionOnFailure")).size());
        assertEquals(3, ((UnsignedInt16) client.getResultProperty(dma, "TestState")).intValue());

        // a controller whose caption begins with "ServeRAID" is a real one too
        Path mof = machine.resolve("jni-devices.mof");
        // Matching the leading quote rewrites only captions that start with "IBM ServeRAID",
        // giving "ServeRAID 4Mx Controller".
        Files.writeString(mof, Files.readString(mof).replace("\"IBM ServeRAID", "\"ServeRAID"));
        System.setProperty("machine.dir", machine.resolve(".").toString()); // another name: the CIMOM reads the MOF again
        // A new client is built so the edited MOF is read. The device lookup below then proves the
        // shortened caption is still recognised.
        client = new DiagsClient();
        device("ServeRAID 4Mx Controller", "View status information", "Verify communication with NVRAM",
                "Determine status of drives in array");
    }

    @Test
    void usbCdromDrive() throws Exception {
        String cdrom = "[USBSTOR\\CDROM&VEN_TEAC&PROD_CD-224E&REV_1.7A\\5&3A1F0C2&0]\nservice = cdrom\ndrive = E:\n";
        // A second, disk-service entry follows the CD-ROM in the same state, but only the CD-ROM
        // is looked up.
        state("usbmass.state", cdrom + "media = cd-rom\n[USBSTOR\\DISK&VEN_X\\1]\nservice = disk\n");
        // asked for before any enumeration, the drive still has its key properties
        CIMObjectPath drive = new CIMObjectPath("IBMSG_UsbCdrom_InstanceProvider");
        // Java escapes halve the backslashes, so the key is the header text exactly as written in
        // the state file.
        CIMValue id = new CIMValue("USBSTOR\\CDROM&VEN_TEAC&PROD_CD-224E&REV_1.7A\\5&3A1F0C2&0");
        drive.addKey("DeviceID", id);
        assertEquals(id, client.getInstance(drive).getProperty("DeviceID").getValue());
        CdmDevice d = device("USB CD-ROM Drive (E:)", "Verify CD Drive Media Installed",
                "Read Multiple Files Test", "Eject USB CD-ROM");
        CdmTest media = run(d, "Verify CD Drive Media Installed");
        assertResult(media, 2, List.of("The test completed successfully.", "Media is present in the drive.",
                "Media type: CD-ROM (data)"), new Vector());

        // The rewritten state drops the disk entry and sets media to none. The read test must then
        // report the missing media, not a read error.
        state("usbmass.state", cdrom + "media = none\n");
        CdmTest read = run(d, "Read Multiple Files Test");
        assertResult(read, 3, List.of("There is no media in the drive."),
                List.of("Insert a CD into the drive and run the test again."));
    }

    @Test
    void usbHostController() throws Exception {
        String controller = "[PCI\\VEN_8086&DEV_24C2&SUBSYS_34018086&REV_02\\3&267A616A&0&E8]\nnumber = 0\n";
        // The controller has one port line, marked connected.
        state("usbhc.state", controller + "state = ok\nport = 1 | 0 | connected | 0 0 0 | Logitech | Mouse |\n");
        CdmDevice d = device("Standard Universal PCI to USB Host Controller", "USB Port Test",
                "USB Port Status Tree", "USB Device(s) Information");
        CdmTest ports = run(d, "USB Port Test");
        assertResult(ports, 2, List.of("All USB ports passed the test."), new Vector());

        // With the controller disabled and no port lines, the run fails with a setup (BIOS)
        // action.
        state("usbhc.state", controller + "state = disabled\n");
        ports = run(d, "USB Port Test");
        assertResult(ports, 3, List.of("The USB host controller is disabled."),
                List.of("Enable the USB host controller in the system setup (BIOS) and run the test again."));
    }
}
