package com.ibm.sysmgt.cim.cdm;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.wbem.cim.CIMInstance;
import com.sun.wbem.cim.CIMValue;

import org.junit.jupiter.api.Test;

class CollectionTest extends GuiJobTest {

    /** A machine without testable devices gives the GUI an empty set, its "Error collecting diagnostic tests." path. */
    @Test
    void machineWithoutTestableDevicesGivesNoTests() throws Exception {
        // Only system.mof: no device file, so no testable device.
        machine();

        assertTrue(client.GetTestableDevices().isEmpty());
    }

    /** A processor that reports no clock speed is still named, by its name and CPU number. */
    @Test
    void processorWithoutClockSpeedIsNamedByNameAndNumber() throws Exception {
        machine();
        CIMInstance cpu = new CIMInstance("IBMPSG_Processor");
        cpu.setProperty("CreationClassName", new CIMValue("IBMPSG_Processor"));
        cpu.setProperty("Name", new CIMValue("Xeon"));
        cpu.setProperty("DeviceId", new CIMValue("CPU0"));

        // With no clock speed, the caption is the name plus the number taken from DeviceId "CPU0".
        assertEquals("Xeon (CPU 0)", client.getCustomDeviceCaption(cpu));
    }
}
