package com.ibm.sysmgt.cim.cdm;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.wbem.cim.CIMObjectPath;
import com.sun.wbem.cim.CIMValue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

import org.junit.jupiter.api.Test;

class TestSetFileTest {

    /** Save Set writes the test set Vector (test, device, ...) with an object stream; Load Set reads it back. */
    @Test
    void savedTestSetLoadsBackWithItsPaths() throws Exception {
        CIMObjectPath devicePath = new CIMObjectPath("CIM_TapeDrive", "root\\ibmsd");
        devicePath.addKey("DeviceID", new CIMValue("TAPE0"));
        CIMObjectPath testPath = new CIMObjectPath("IBMSG_SCSITape_DiagTest", "root/ibmsd");
        testPath.addKey("Name", new CIMValue("IBMSG_SCSITape_DiagTest_3"));
        CdmDevice device = new CdmDevice(devicePath, "IBM LTO Tape Drive", "CIM_TapeDrive", "DeviceID", "TAPE0");
        device.addTest(testPath, "IBMSG_SCSITape_DiagTest", "Self test", "IBMSG_SCSITape_DiagTest_3", false, true);
        CdmTest test = (CdmTest) device.getTests().nextElement();
        Vector testSet = new Vector();
        testSet.add(test);
        testSet.add(device);

        ByteArrayOutputStream file = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(file);
        oos.writeObject(testSet);
        oos.close();
        Vector loaded = (Vector) new ObjectInputStream(new ByteArrayInputStream(file.toByteArray())).readObject();

        CdmTest t = (CdmTest) loaded.elementAt(0);
        CdmDevice d = (CdmDevice) loaded.elementAt(1);
        assertEquals("Self test", t.toString());
        assertTrue(t.isDestructive());
        assertFalse(t.isInformational());
        assertEquals(testPath, t.getObjectPath());
        assertEquals("IBM LTO Tape Drive", d.toString());
        assertEquals(devicePath, d.getObjectPath());
        assertEquals("TAPE0", d.getObjectPath().getKeyValue("deviceid"));
    }
}
