package com.ibm.sysmgt.cim.cdm;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CollectionTest {

    @AfterEach
    void defaultMachine() {
        System.clearProperty("machine.dir");
    }

    /** A machine without testable devices gives the GUI an empty set, its "Error collecting diagnostic tests." path. */
    @Test
    void machineWithoutTestableDevicesGivesNoTests(@TempDir Path machine) throws Exception {
        Files.copy(Paths.get("../stubs/machine/system.mof"), machine.resolve("system.mof"));
        System.setProperty("machine.dir", machine.toString());

        TestableDevices devices = new DiagsClient().GetTestableDevices();

        assertTrue(devices.isEmpty());
    }
}
