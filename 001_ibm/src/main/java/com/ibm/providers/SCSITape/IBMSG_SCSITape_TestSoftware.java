/*
 * Builds CIM instances and object paths describing one of six diagnostic test software elements,
 * chosen by the index ext_idx. getTestSoftware fills a new instance of the class given to the
 * constructor with nine properties. getTestSoftwarePath builds a path in a given namespace from
 * five of those properties as keys. Both take every value from the per-property getters, which
 * wrap constant fields in CIMValue, so an instance and its path built with the same index agree.
 * Values that depend on the index come from parallel arrays; the rest are shared by all tests.
 */
package com.ibm.providers.SCSITape;

import com.sun.wbem.cim.CIMClass;
import com.sun.wbem.cim.CIMDateTime;
import com.sun.wbem.cim.CIMException;
import com.sun.wbem.cim.CIMInstance;
import com.sun.wbem.cim.CIMObjectPath;
import com.sun.wbem.cim.CIMValue;
import com.sun.wbem.cim.UnsignedInt16;
import com.sun.wbem.client.CIMOMHandle;

public class IBMSG_SCSITape_TestSoftware {

    private CIMOMHandle cimomhandle;
    private String logfile;
    private CIMClass cc;

    public IBMSG_SCSITape_TestSoftware(){
    }

    /**
     * Use this constructor before calling getTestSoftware: the no-argument constructor leaves cc
     * null, so cc.newInstance would fail.
     */
    public IBMSG_SCSITape_TestSoftware(CIMOMHandle cimomhandle, CIMClass cc, String logfile)
        throws CIMException {
        this.cimomhandle = cimomhandle;
        this.logfile = logfile;
        this.cc = cc;
    }

    /**
     * ext_idx must be 0 to 5, the range of SoftwareElementID; any other value throws
     * ArrayIndexOutOfBoundsException from getSoftwareElementID, and the partly filled instance is
     * discarded.
     */
    public CIMInstance getTestSoftware(int ext_idx){

        CIMInstance ces = cc.newInstance();

        /* set the properties of the instance */
        ces.setProperty("Name", (CIMValue)getName());
		ces.setProperty("SoftwareElementID", (CIMValue)getSoftwareElementID(ext_idx));
		ces.setProperty("SoftwareElementState", (CIMValue)getSoftwareElementState());
		ces.setProperty("TargetOperatingSystem", (CIMValue)getTargetOperatingSystem());
		ces.setProperty("Version", (CIMValue)getVersion(ext_idx));
		ces.setProperty("Manufacturer", (CIMValue)getManufacturer());
		ces.setProperty("Caption", (CIMValue)getCaption());
		ces.setProperty("Description", (CIMValue)getDescription());
		ces.setProperty("InstallDate", (CIMValue)getTSInstallDate(ext_idx));

        return ces;
    }

    /**
     * Uses the same getters and index as getTestSoftware, so a path built with ext_idx 2 has the
     * key "driveSelfTest" and matches the instance built with 2.
     */
    public CIMObjectPath getTestSoftwarePath(String nameSpace, int ext_idx){

          CIMObjectPath path = new CIMObjectPath(nameSpace);
          /* add key property values to the object path */
          path.addKey("Name", (CIMValue)getName());
          path.addKey("SoftwareElementID", (CIMValue)getSoftwareElementID(ext_idx));
          path.addKey("SoftwareElementState", (CIMValue)getSoftwareElementState());
          path.addKey("TargetOperatingSystem", (CIMValue)getTargetOperatingSystem());
          path.addKey("Version", (CIMValue)getVersion(ext_idx));

          return path;
    }

    public CIMValue getName()
    {
        return new CIMValue(Name);

    }

    public CIMValue getSoftwareElementID(int ext_idx)
    {
        return new CIMValue(SoftwareElementID[ext_idx]);

    }

    /**
     * Wrapping the int in UnsignedInt16 gives the value the CIM uint16 type rather than a signed
     * integer type.
     */
    public CIMValue getSoftwareElementState()
    {
        return new CIMValue( new UnsignedInt16(SoftwareElementState));

    }

    public CIMValue getTargetOperatingSystem()
    {
        return new CIMValue( new UnsignedInt16(TargetOperatingSystem));

    }

    public CIMValue getVersion(int ext_idx)
    {
        return new CIMValue(Version[ext_idx]);

    }

    public CIMValue getManufacturer()
    {
        return new CIMValue(Manufacturer);

    }

    public CIMValue getCaption()
    {
        return new CIMValue(Caption);

    }

    public CIMValue getDescription()
    {
        return new CIMValue(Description);

    }

    public CIMValue getTSInstallDate(int ext_idx)
    {
        return new CIMValue(InstallDate[ext_idx]);

    }

    /**
     * These fields are declared after the methods, but Java runs field initializers before the
     * constructor body, so the getters always see them set.
     */
    private String Name = "IBMSG_SCSITape_Diagnostics",
                   SoftwareElementID[] = {"presenceTest", "loadTapeTest", "driveSelfTest", "driveRWSelfTest", "ejectTapeTest", "tapeAlertCheck"};
    private int SoftwareElementState = 3,
                TargetOperatingSystem = 19;
    /**
     * Read by getVersion with the same ext_idx as SoftwareElementID, so the entry at a given index
     * belongs to the test named at that index.
     */
    private String Version[] = {"1.0.0.0", "1.0.0.0", "1.0.0.0",
                                "1.0.0.0", "1.0.0.0", "1.0.0.0",
                                "1.0.0.0"};
    private String BuildNumber,
                   Caption = "IBM SCSI Tape Diags to test all SCSI Tape Devices",
                   CodeSet,
                   Description = "IBM SCSI Tape Diags to test all SCSI Tape Devices",
                   IdentificationNumber;
    /**
     * Each string is parsed into a CIMDateTime once per object, when the object is created;
     * getTSInstallDate returns the entry at ext_idx.
     */
    private CIMDateTime InstallDate[] = {new CIMDateTime("20010814073000.000000-240"),
                                new CIMDateTime("20010814083000.000000-240"),
                                new CIMDateTime("20010814093000.000000-240"),
                                new CIMDateTime("20010814063000.000000-240"),
                                new CIMDateTime("20010814053000.000000-240"),
                                new CIMDateTime("20010814043000.000000-240"),
                                new CIMDateTime("20010814033000.000000-240")};
    private String LanguageEdition,
                   Manufacturer = "IBM Server Group",
                   OtherTargetOS,
                   SerialNumber,
                   Status;

}
