package com.ibm.sysmgt.cim.cdm;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class CollectionTest extends GuiJobTest {

    /** A machine without testable devices gives the GUI an empty set, its "Error collecting diagnostic tests." path. */
    @Test
    void machineWithoutTestableDevicesGivesNoTests() throws Exception {
        machine();

        assertTrue(client.GetTestableDevices().isEmpty());
    }
}
