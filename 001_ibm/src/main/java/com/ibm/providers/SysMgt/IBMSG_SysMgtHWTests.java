/*
 * Serves a fixed catalogue of three diagnostic tests, held as parallel arrays indexed by test
 * position, and wraps each entry in a CIM value on request. Callers first turn a test name, or the
 * Name or DiagnosticName key of an object path, into an index with getTestIndex, then pass that
 * index to every getter and setter. Each index-taking method assumes a valid index, but the
 * not-found result is 255, which is outside all the arrays. Mutable per-instance state (started,
 * in-use and exclusive-run flags, device paths and setting values) is changed through setters and
 * read back by index. Two enumerate methods query the CIM object manager for
 * IBMSG_SysMgtHW_InstanceProvider and collect the results into a Vector.
 */
package com.ibm.providers.SysMgt;

import com.ibm.CDMProvider.IBMSG_DiagUtils;
import com.ibm.CDMProvider.IBMSG_TestInfo;
import com.sun.wbem.cim.CIMDataType;
import com.sun.wbem.cim.CIMException;
import com.sun.wbem.cim.CIMInstance;
import com.sun.wbem.cim.CIMObjectPath;
import com.sun.wbem.cim.CIMProperty;
import com.sun.wbem.cim.CIMValue;
import com.sun.wbem.cim.UnsignedInt16;
import com.sun.wbem.cim.UnsignedInt32;
import com.sun.wbem.client.CIMOMHandle;

import java.util.Enumeration;
import java.util.Vector;

public class IBMSG_SysMgtHWTests extends IBMSG_TestInfo {

    public static final String namespace = "root/ibmsd";

    public IBMSG_SysMgtHWTests() {
    }

    public int getNumberOfTests() {
        return Name.length;
    }

    /**
     * Matches case-insensitively against Name and returns the first hit, or 255 when nothing
     * matches. For example, "systemeventlog" gives 2 and "Foo" gives 255.
     */
    public int getTestIndex(String name) {
        int tmpIndex = 255;
        for (int i = 0; i < Name.length; i++) {
            if (Name[i].equalsIgnoreCase(name)) {
                tmpIndex = i;
                break;
            }
        }

        return tmpIndex;

    }
    /**
     * Only the Name and DiagnosticName properties resolve; any other property name returns 255
     * without looking at the path.
     */
    public int getTestIndex(CIMObjectPath cop, String name) {
        int tmpIndex = 255;

        if (name.equalsIgnoreCase("Name") || name.equalsIgnoreCase("DiagnosticName")) {

            Vector keylist = cop.getKeys();
            CIMProperty key = null;

            // If no key matches, the loop ends with key still holding the last key examined, and
            // that key's value is used as the test name.
            for (int i = 0; i < keylist.size(); i++) {
                key = (CIMProperty)keylist.elementAt(i);
                if (name.equalsIgnoreCase(key.getName())) {
                    break;
                }
            }

            String testName = "";
            // The key value is cast to String, so the key must hold a string value.
            testName = (String)key.getValue().getValue();
            tmpIndex = this.getTestIndex(testName);
        }

        return tmpIndex;
    }
    /**
     * Always returns an empty string, whatever the index.
     */
    public String getName(int index) {
        return "";
    }
    public String getTestName(int index) {
        return Name[index];
    }
    public CIMValue getCaption(int index) {
        return new CIMValue(Caption[index]);
    }
    public CIMValue getDescription() {
        return new CIMValue(Description);
    }
    public CIMValue getStatus() {
        return new CIMValue(Status);
    }
    public CIMValue getStarted(int index) {
        if (Started[index] == false) {
            return new CIMValue(Boolean.FALSE);
        } else {
            return new CIMValue(Boolean.TRUE);
        }
    }
    public CIMValue getStartMode() {
        return new CIMValue(StartMode);
    }
    public CIMValue getIsInUse(int index) {
        if (IsInUse[index] == false) {
            return new CIMValue(Boolean.FALSE);
        } else {
            return new CIMValue(Boolean.TRUE);
        }
    }
    /**
     * Copies the row up to its 255 end marker as unsigned 16-bit values. Every row here is {19,
     * 255}, so the result is a one-element array holding 19.
     */
    public CIMValue getResourcesUsed(int index) {
        int tmpInt = 0;
        Vector resusedVec = new Vector();
        while (ResourcesUsed[index][tmpInt] != 255) {
            resusedVec.addElement(new UnsignedInt16(ResourcesUsed[index][tmpInt]));
            tmpInt++;
        }
// The element type is taken from CIMDataType's predefined type code 16.
CIMValue tmpCIM = new CIMValue(resusedVec, CIMDataType.getPredefinedType(16));
        return tmpCIM;
    }
    /**
     * Uses the same 255-terminated walk as getResourcesUsed. Each row is {8, 255}, so every test
     * reports the single characteristic 8.
     */
    public CIMValue getCharacteristics(int index) {
        int tmpInt = 0;
        Vector charVec = new Vector();
        while (Characteristics[index][tmpInt] != 255) {
            charVec.addElement(new UnsignedInt16(Characteristics[index][tmpInt]));
            tmpInt++;
        }
CIMValue tmpCIM = new CIMValue(charVec,CIMDataType.getPredefinedType(16));
        return tmpCIM;
    }
    public CIMValue getOtherCharacteristicDescription(int index) {
        return new CIMValue(OtherCharacteristicDescription[index]);
    }
    public CIMValue getEstimatedTimeOfPerforming(int index) {
        return new CIMValue(new UnsignedInt32(EstimatedTimeOfPerforming[index]));
    }
    public CIMValue getIsExclusiveForMSE(int index) {
        if (IsExclusiveForMSE[index] == false) {
            return new CIMValue(Boolean.FALSE);
        } else {
            return new CIMValue(Boolean.TRUE);
        }
    }

    /**
     * Collects the elements of the enumeration as object paths. Unlike enumerateDevices, this path
     * is built without the namespace and uses the two-argument enumInstances.
     */
    public Vector enumerateDevicePaths(CIMOMHandle ch) throws CIMException {

        Enumeration e = null;
        IBMSG_DiagUtils.DEBUG_PRINT("SysMgtHW Provider.log",
            "   In enumDevicePaths\n");

        e = ch.enumInstances(new CIMObjectPath("IBMSG_SysMgtHW_InstanceProvider"), true);
        IBMSG_DiagUtils.DEBUG_PRINT("SysMgtHW Provider.log",
            "      got IBMSG_SysMgtHW_InstanceProvider object paths\n");

        Vector dev_vect = new Vector();
        CIMObjectPath cop;
        while(e.hasMoreElements()) {
            cop = (CIMObjectPath)e.nextElement();
            dev_vect.addElement(cop);
            // This logs the whole vector after each addition, so the log grows with the square of
            // the device count.
            IBMSG_DiagUtils.DEBUG_PRINT("SysMgtHW Provider.log",
                "      dev_vect is: " + dev_vect + "\n");
        }

        return dev_vect;
    }

    /**
     * Passes the namespace root/ibmsd and the three-argument enumInstances, so the elements come
     * back as CIMInstance objects rather than paths.
     */
    public Vector enumerateDevices(CIMOMHandle ch) throws CIMException {

        Enumeration e = null;
        IBMSG_DiagUtils.DEBUG_PRINT("SysMgtHW Provider.log",
            "   In enumerateDevices\n");

        e = ch.enumInstances(new CIMObjectPath("IBMSG_SysMgtHW_InstanceProvider", namespace), true, false);
        IBMSG_DiagUtils.DEBUG_PRINT("SysMgtHW Provider.log",
            "      got IBMSG_SysMgtHW_InstanceProvider object paths\n");

        Vector dev_vect = new Vector();
         CIMInstance inst;
        while(e.hasMoreElements()) {
            inst = (CIMInstance)e.nextElement();
            dev_vect.addElement(inst);
            IBMSG_DiagUtils.DEBUG_PRINT("SysMgtHW Provider.log",
                "      dev_vect is: " + dev_vect + "\n");
       }

        return dev_vect;
    }

    /**
     * Scans the characteristics row up to the 255 marker for code 0. The next seven methods repeat
     * this scan for codes 1 through 7. Every row here holds only 8, so all eight methods return
     * FALSE.
     */
    public Boolean getUnknown(int index) {
        Boolean tmpInt = Boolean.FALSE;
        for (int i = 0; Characteristics[index][i] != 255; i++) {
           if(Characteristics[index][i] == 0) {
tmpInt = Boolean.TRUE;
              break;
           }
        }

        return tmpInt;
    }

    public Boolean getOther(int index) {
        Boolean tmpInt = Boolean.FALSE;

        for (int i = 0; Characteristics[index][i] != 255; i++) {
           if(Characteristics[index][i] == 1) {
tmpInt = Boolean.TRUE;
              break;
           }
        }

        return tmpInt;

    }

    public Boolean getIsExclusive(int index) {
        Boolean tmpInt = Boolean.FALSE;

        for (int i = 0; Characteristics[index][i] != 255; i++) {
           if(Characteristics[index][i] == 2) {
tmpInt = Boolean.TRUE;
              break;
           }
        }

        return tmpInt;

    }

    public Boolean getIsInteractive(int index) {
        Boolean tmpInt = Boolean.FALSE;

        for (int i = 0; Characteristics[index][i] != 255; i++) {
           if(Characteristics[index][i] == 3) {
tmpInt = Boolean.TRUE;
              break;
           }
        }

        return tmpInt;
    }

    public Boolean getIsDestructive(int index) {
        Boolean tmpInt = Boolean.FALSE;

        for (int i = 0; Characteristics[index][i] != 255; i++) {
           if(Characteristics[index][i] == 4) {
tmpInt = Boolean.TRUE;
              break;
           }
        }

        return tmpInt;
    }

    public Boolean getIsRisky(int index) {
        Boolean tmpInt = Boolean.FALSE;

        for (int i = 0; Characteristics[index][i] != 255; i++) {
           if(Characteristics[index][i] == 5) {
tmpInt = Boolean.TRUE;
              break;
           }
        }

        return tmpInt;
    }

    public Boolean getIsPackage(int index) {
        Boolean tmpInt = Boolean.FALSE;

        for (int i = 0; Characteristics[index][i] != 255; i++) {
           if(Characteristics[index][i] == 6) {
tmpInt = Boolean.TRUE;
              break;
           }
        }

        return tmpInt;
    }

    public Boolean getSupportsPercentOfTestCoverage(int index) {
        Boolean tmpInt = Boolean.FALSE;

        for (int i = 0; Characteristics[index][i] != 255; i++) {
           if(Characteristics[index][i] == 7) {
tmpInt = Boolean.TRUE;
              break;
           }
        }

        return tmpInt;
    }

    /**
     * Returns [255] when the test is not marked as a package or has no row in testPackages.
     * Otherwise it returns that row, with its leading test index, as unsigned 16-bit values.
     */
    public Vector getTestPackage(int index) {
        int i, j, tmpInt = 0;
        boolean found = false;
        Vector testPackage = new Vector();

        // No test carries code 6, so this early return is always taken, and the testPackages
        // lookup below does not run.
        if(getIsPackage(index) == Boolean.FALSE) {
            testPackage.addElement(new UnsignedInt16(255));
            return testPackage;
        }

        // A package row is identified by its first element, which is the test's own index.
        for(i = 0; i < testPackages.length; i++) {
            if(testPackages[i][0] == index) {
                found = true;
                break;
            }
        }

        if(found == false) {
            testPackage.addElement(new UnsignedInt16(255));
            return testPackage;
        }

        for(j = 0;j < testPackages[i].length; j++) {
            testPackage.addElement(new UnsignedInt16(testPackages[i][j]));
        }

        return testPackage;

    }

    /**
     * The result is mixed. "not a pkg" is a String, a missing package row gives UnsignedInt16 255,
     * and a found row gives the package's own name followed by each member's test name.
     */
    public Vector getTestPackageNames(String name) {
        int i, j, tmpInt = 0;
        boolean found = false;
        Vector testPackage = new Vector();
        String tmpStr;

        int index = this.getTestIndex(name);

        if(getIsPackage(index) == Boolean.FALSE) {
            testPackage.addElement("not a pkg");
            return testPackage;
        }

        for(i = 0; i < testPackages.length; i++) {
            if(testPackages[i][0] == index) {
                found = true;
                break;
            }
        }

        if(found == false) {
            testPackage.addElement(new UnsignedInt16(255));
            return testPackage;
        }

        testPackage.addElement(name);

        // Starts at 1 because element 0 of the row is the package's own index, which has already
        // been added as name.
        for(j = 1;j < testPackages[i].length; j++) {
            tmpStr = getTestName(testPackages[i][j]);
            testPackage.addElement(tmpStr);
        }

        return testPackage;

    }


    /**
     * Position in this array defines the test index used by every other per-test array, so all of
     * them must keep the same length and order.
     */
    private static final String[] Name = {
        "BuiltInSelfTest",
        "VPDandDeviceDriver",
        "SystemEventLog"
    };

    /**
     * Holds one empty row. No test is a package, so it is never read.
     */
    private static final int[][] testPackages = {
        {}
    };

    private static final String[] Caption = {
        "View Built-In Self-Test (BIST) Result",
        "View Vital Product Data (VPD) and Device Driver Info",
        "View System Event Log"
    };

    private static final String Description = "IBMSG Diagnostics for System Management Hardware";

    /**
     * A single status shared by all three tests, not a per-test value.
     */
    private String Status = "Unknown";

    private boolean[] Started = {
        false,
        false,
        false
    };

    private static final String StartMode = "Manual";

    private boolean[] IsInUse = {
        false,
        false,
        false
    };

    /**
     * Each row lists characteristic codes terminated by 255. The getters stop only at that marker,
     * so a row without it would run past the end of the row.
     */
    private static final int[][] Characteristics = {
        {8, 255},
        {8, 255},
        {8, 255}
    };

    private static final int[][] ResourcesUsed = {
        {19, 255},
        {19, 255},
        {19, 255}
    };

    private static final String[] OtherCharacteristicDescription = {
        "",
        "",
        ""
    };

    private static final int[] EstimatedTimeOfPerforming = {
        0,
        0,
        0
    };

    private static final boolean[] IsExclusiveForMSE = {
        false,
        false,
        false
    };

    private boolean[] exclusiveTestRunning = {
        false,
        false,
        false
    };

    private boolean[] exclusiveTestToMSERunning = {
        false,
        false,
        false
    };

    /**
     * Holds, per test, the device paths registered through setExclusiveTestToMSERunning. It is
     * compared case-insensitively.
     */
    private Vector[] vDut = {
        new Vector(),
        new Vector(),
        new Vector()
    };

    /**
     * Column 0 is the setting name. Columns 1 to 3 belong to tests 0 to 2, and "null" marks a
     * setting the test does not support. The setting accessors index this as test index plus one.
     */
    private String[][] settingArray = {
	    {"QuickMode","null","null","null"},
	    {"HaltOnError","null","null","null"},
	    {"ReportSoftErrors","null","null","null"},
	    {"ReportStatusMessages","null","null","null"},
	    {"TestWarningLevel","null","null","null"},
	    {"PercentOfTestCoverage","100","100","100"}
    };

    private boolean[] QuickMode = {
	    false,
	    false,
	    false
    };


    private boolean[] HaltOnError = {
	    false,
	    false,
	    false
    };

    private boolean[] ReportSoftErrors = {
	    false,
	    false,
	    false
    };

    private boolean[] ReportStatusMessages = {
	    false,
	    false,
	    false
    };


    private short[] TestWarningLevel = {
	    0,
	    0,
	    0
    };

    private byte[] PercentOfTestCoverage = {
	    100,
	    100,
	    100
    };


    public boolean getExclusiveTestRunning(int index) {
        return exclusiveTestRunning[index];
    }

    /**
     * Returns true only when the test-wide flag is set and DutPath matches a registered path,
     * ignoring case.
     */
    public boolean getExclusiveTestToMSERunning(int index, String DutPath) {
        boolean tmpBool = false;

        if(exclusiveTestToMSERunning[index] == false) {
            return tmpBool;
        }

        for(int i = 0; i < vDut[index].size(); i++) {
            if(DutPath.equalsIgnoreCase((String)vDut[index].elementAt(i))) {
                return true;
            }
        }

        return tmpBool;
    }

    public void setExclusiveTestRunning(int index, boolean etr) {
        exclusiveTestRunning[index] = etr;
    }

    /**
     * An empty path returns 3000 and changes nothing. Otherwise the flag is set for the whole test
     * before the path list is updated. Clearing it for one path therefore makes the getter return
     * false for every path of that test.
     */
    public int setExclusiveTestToMSERunning(int index, String DutPath, boolean etr) {
        if("".equals(DutPath)) {
            return 3000;
        }
        exclusiveTestToMSERunning[index] = etr;
        int i;

        if(etr == true) {
            // Registering a path that is already listed returns 0 without adding it again. Because
            // of this, the removal loop below finds at most one match.
            for(i = 0; i < vDut[index].size(); i++) {
                if(DutPath.equalsIgnoreCase((String)vDut[index].elementAt(i))) {
                    return 0;
                }
            }

            vDut[index].addElement(DutPath);
        }

        if(etr == false) {
            for(i = 0; i < vDut[index].size(); i++) {
                if(DutPath.equalsIgnoreCase((String)vDut[index].elementAt(i))) {
                    vDut[index].removeElementAt(i);
                }
            }
        }

        return 0;
    }

    public void setStarted(int index, boolean st) {
        Started[index] = st;
    }

    public void setIsInUse(int index, boolean iiu) {
        IsInUse[index] = iiu;
    }

    /**
     * Returns name and value pairs for the test's column, so the result has twice as many elements
     * as there are settings. For index 0 that is 12 entries, ending "PercentOfTestCoverage" then
     * "100".
     */
    public Vector getSettingSupport(int index) {
        int tmpIndex = index;
        Vector tmpVector = new Vector();

        for(int i = 0; i < settingArray.length; i++) {
            tmpVector.addElement(settingArray[i][0]);
            tmpVector.addElement(settingArray[i][tmpIndex + 1]);
        }

        return tmpVector;
    }


    public Vector getSettingSupportNames(int index) {
        int tmpIndex = index;
        Vector tmpVector = new Vector();

        for(int i = 0; i < settingArray.length; i++) {
            // This compares references against the literal "null". Java interns the literals in
            // settingArray, so unsupported entries are left out, and each test here lists only
            // PercentOfTestCoverage.
            if(settingArray[i][tmpIndex + 1] != "null") {
                tmpVector.addElement(settingArray[i][0]);
            }
        }

        return tmpVector;
    }


    /**
     * Returns 0 after storing true or false. If the value is neither the Boolean.TRUE nor the
     * Boolean.FALSE instance, for example null, it returns 4000 and leaves the flag unchanged. The
     * next three setters follow the same pattern.
     */
    public CIMValue setQuickMode(int index, CIMValue qmVal) {
        // The value is compared by reference to the Boolean constants, not with equals.
        if((Boolean)qmVal.getValue() == Boolean.TRUE) {
	    QuickMode[index] = true;
	} else if((Boolean)qmVal.getValue() == Boolean.FALSE) {
	    QuickMode[index] = false;
        } else {
	    return new CIMValue(new UnsignedInt32(4000));
	}
	    return new CIMValue(new UnsignedInt32(0));
    }

    public boolean getQuickMode(int index) {
        return QuickMode[index];
    }

    public CIMValue setHaltOnError(int index, CIMValue hoeVal) {
        if((Boolean)hoeVal.getValue() == Boolean.TRUE) {
	    HaltOnError[index] = true;
	} else if((Boolean)hoeVal.getValue() == Boolean.FALSE) {
	    HaltOnError[index] = false;
        } else {
	    return new CIMValue(new UnsignedInt32(4000));
	}
	    return new CIMValue(new UnsignedInt32(0));
    }

    public boolean getHaltOnError(int index) {
        return HaltOnError[index];
    }

    public CIMValue setReportSoftErrors(int index, CIMValue rseVal) {
        if((Boolean)rseVal.getValue() == Boolean.TRUE) {
	    ReportSoftErrors[index] = true;
	} else if((Boolean)rseVal.getValue() == Boolean.FALSE) {
	    ReportSoftErrors[index] = false;
        } else {
	    return new CIMValue(new UnsignedInt32(4000));
	}
	    return new CIMValue(new UnsignedInt32(0));
    }

    public boolean getReportSoftErrors(int index) {
        return ReportSoftErrors[index];
    }

    public CIMValue setReportStatusMessages(int index, CIMValue rsmVal) {
        if((Boolean)rsmVal.getValue() == Boolean.TRUE) {
	    ReportStatusMessages[index] = true;
	} else if((Boolean)rsmVal.getValue() == Boolean.FALSE) {
	    ReportStatusMessages[index] = false;
        } else {
	    return new CIMValue(new UnsignedInt32(4000));
	}
	    return new CIMValue(new UnsignedInt32(0));
    }

    public boolean getReportStatusMessages(int index) {
        return ReportStatusMessages[index];
    }

    /**
     * Accepts any numeric value, narrows it to a short and always returns 0. There is no range
     * check.
     */
    public CIMValue setTestWarningLevel(int index, CIMValue twlVal) {
        short tmpshort = ((Number)twlVal.getValue()).shortValue();
        TestWarningLevel[index] = tmpshort;
	return new CIMValue(new UnsignedInt32(0));
    }

    public short getTestWarningLevel(int index) {
        return TestWarningLevel[index];
    }

    /**
     * The check runs on the value after it has been narrowed to a byte. For example, 101 is
     * refused with 4040 and nothing is stored, while 75 is stored and 0 is returned.
     */
    public CIMValue setPercentOfTestCoverage(int index, CIMValue ptcVal) {
          byte tmpval = ((Number)ptcVal.getValue()).byteValue();
	if(tmpval > 100) {
	    return new CIMValue(new UnsignedInt32(4040));
        } else {
	    PercentOfTestCoverage[index] = tmpval;
	}
	return new CIMValue(new UnsignedInt32(0));
    }

    public byte getPercentOfTestCoverage(int index) {
        return PercentOfTestCoverage[index];
    }
}
