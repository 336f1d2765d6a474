/*
 * Runs IBMSG_SCSITape_DiagTest tests through the CIMOM on one tape drive whose state gives a
 * fault, a missing medium or TapeAlert flags, and checks the test state, texts and actions of the
 * result.
 */
package com.ibm.providers.SCSITape;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.providers.ProviderRulesTest;
import com.sun.wbem.cim.CIMInstance;
import com.sun.wbem.cim.UnsignedInt16;

import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/** How IBMSG_SCSITape_RunTests turns what the drive reports (status, sense data, TapeAlert flag) into a result. */
class TapeResultRulesTest extends ProviderRulesTest {

    static final String DRIVE = "SCSI\\SEQUENTIAL&VEN_IBM&PROD_ULT3580-TD1&REV_16E0\\5&1F2C3A4&0&040";
    static final String FRU_ACTION = "Replace the tape drive. Drive FRU: 3580001";

    /** Runs the named test on the drive in the given state; the result instance. */
    private CIMInstance run(String test, String drive) throws Exception {
        // Each state holds the drive's section, its SCSI ID and the lines the test adds.
        return run("CIM_TapeDrive", "IBMSG_SCSITape_DiagTest", test, "tape.state", "[" + DRIVE + "]\nscsi_id = 4\n" + drive);
    }

    @Test
    void senseDataGivesItsTextAndActions() throws Exception {
        // The fault is sense key, ASC and ASCQ in hex, as the unrecognized-data text below shows;
        // this one gives "Hardware error. Internal target failure.", and a self-test failure ends
        // its actions with the drive FRU.
        CIMInstance r = run("driveSelfTest", "fault = 044400\n");
        assertEquals(new UnsignedInt16(3), value(r, "TestState"));
        assertEquals("264-305-000", value(r, "ErrorCode"));
        // The location comes from scsi_id and the firmware level from the REV part of the device
        // ID.
        assertEquals("SCSI ID: 4", value(r, "DeviceLocation"));
        assertEquals("16E0", value(r, "FirmwareLevel"));
        assertEquals(List.of("The tape drive failed its self-test.", "Hardware error. Internal target failure."), value(r, "TestResults"));
        assertEquals(List.of("Turn the tape drive off and on again, then run the test again.", "Update the firmware of the tape drive.",
                "If the problem remains, call IBM service.", FRU_ACTION), value(r, "ActionOnFailure"));

        // a failure other than no response or self-test names no drive FRU
        r = run("loadTapeTest", "media = none\n");
        assertEquals(List.of("Insert a tape cartridge and run the test again."), value(r, "ActionOnFailure"));
    }

    @Test
    void unknownSenseDataFallsBackToAscAscqThenToItsHex() throws Exception {
        // Sense key 0B with this code pair is not known as a whole, so only the ASC/ASCQ text is
        // kept and the firmware update action drops out.
        CIMInstance r = run("driveSelfTest", "fault = 0B4400\n");
        assertEquals("Internal target failure.", ((Vector) value(r, "TestResults")).lastElement());
        assertEquals(List.of("Turn the tape drive off and on again, then run the test again.",
                "If the problem remains, call IBM service.", FRU_ACTION), value(r, "ActionOnFailure"));

        // Nothing matches, so the value is shown in hex; read as a number it loses its leading
        // zero, 0B9999 becoming B9999, and only the FRU action remains.
        r = run("driveSelfTest", "fault = 0B9999\n");
        assertEquals("Unrecognized Sense Data(SenseKey + ASC + ASCQ)- B9999", ((Vector) value(r, "TestResults")).lastElement());
        assertEquals(List.of(FRU_ACTION), value(r, "ActionOnFailure"));
    }

    @Test
    void tapeAlertFlagIsNamedOrGivenByNumberAndTheTestCompletes() throws Exception {
        // TapeAlert flags do not fail the test: state 2, the first line says flags are set, and
        // flag 20, listed last in the state, comes last.
        CIMInstance r = run("tapeAlertCheck", "tapealert = 21, 20\n");
        assertEquals(new UnsignedInt16(2), value(r, "TestState"));
        assertEquals("The test completed. The drive has set TapeAlert flags.", ((Vector) value(r, "TestResults")).firstElement());
        assertTrue(((String) ((Vector) value(r, "TestResults")).lastElement()).startsWith("TapeAlert 20 (clean now)"));

        r = run("tapeAlertCheck", "tapealert = 60\n");
        // A flag with no name is given by its number.
        assertEquals("Current TapeAlert code: 60", ((Vector) value(r, "TestResults")).lastElement());
    }
}
