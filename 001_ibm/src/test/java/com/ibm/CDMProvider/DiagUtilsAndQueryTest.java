/*
 * Checks two helpers of the CDM provider: reading key values and references from CIM object paths,
 * and checking a WQL select against a class to get the properties it asks for.
 */
package com.ibm.CDMProvider;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.wbem.cim.CIMClass;
import com.sun.wbem.cim.CIMException;
import com.sun.wbem.cim.CIMObjectPath;
import com.sun.wbem.cim.CIMProperty;
import com.sun.wbem.cim.CIMValue;

import java.util.Vector;

import org.junit.jupiter.api.Test;

class DiagUtilsAndQueryTest {

    @Test
    void keysAreFoundByNameWhateverTheCase() throws Exception {
        IBMSG_DiagUtils utils = new IBMSG_DiagUtils(null);
        CIMObjectPath device = new CIMObjectPath("CIM_TapeDrive");
        device.addKey("DeviceID", new CIMValue("TAPE0"));
        CIMObjectPath test = new CIMObjectPath("IBMSG_SCSITape_DiagTest");
        test.addKey("Name", new CIMValue("IBMSG_SCSITape_DiagTest_1"));
        CIMObjectPath assoc = new CIMObjectPath("IBMSG_SCSITape_DiagTestForMSE");
        assoc.addKey("Antecedent", new CIMValue(test));
        assoc.addKey("Dependent", new CIMValue(device));

        // Key names match whatever their case, so "deviceid" finds DeviceID; a key the path lacks
        // gives an empty string, not null.
        assertEquals("TAPE0", utils.keyValFromOp(device, "deviceid"));
        assertEquals("", utils.keyValFromOp(device, "Tag"));
        // assertSame: the reference key hands back the very path object stored in it.
        assertSame(test, utils.opFromRef(assoc, "antecedent"));
        assertSame(device, utils.opFromRef(assoc, "Dependent"));
    }

    @Test
    void selectListNamesTheClassProperties() throws Exception {
        CIMClass cc = new CIMClass("IBMSG_Test", null);
        cc.addProperty(new CIMProperty("Name", null));
        cc.addProperty(new CIMProperty("Caption", null));
        cc.addProperty(new CIMProperty("Description", null));

        // The properties keep the select's order, the space before the comma is accepted, and each
        // comes back under the class's spelling, so "caption" yields Caption.
        Vector some = new WQLQuery("select Name ,caption from IBMSG_Test where Name='x'", cc).getSelectProperties();
        assertEquals(2, some.size());
        assertEquals("Name", ((CIMProperty) some.elementAt(0)).getName());
        assertEquals("Caption", ((CIMProperty) some.elementAt(1)).getName());
        // A star selects every property of the class, here all three.
        assertEquals(3, new WQLQuery("SELECT * FROM IBMSG_Test", cc).getSelectProperties().size());

        // A property the class lacks, a statement other than SELECT and a select without FROM are
        // each rejected when the query is built.
        assertThrows(CIMException.class, () -> new WQLQuery("SELECT Speed FROM IBMSG_Test", cc));
        assertThrows(CIMException.class, () -> new WQLQuery("DELETE FROM IBMSG_Test", cc));
        assertThrows(CIMException.class, () -> new WQLQuery("SELECT Name IBMSG_Test", cc));
    }
}
