/*
 * Holds the fixed description and the changing run state of two memory diagnostic tests, and
 * answers queries about them. Per-test values are indexed by a test's position in Name. Getters
 * wrap that state in CIMValue objects. Lists stored as int rows end at a 0xff sentinel, and the
 * list getters stop there. Setters for run settings store a value and return an unsigned status
 * code, 0 on success. The two enumerate methods ask the CIMOM handle for the
 * IBMPSG_PhysicalMemoryArray instances or paths in the namespace held by this class.
 */
package com.ibm.providers.MemoryPFA;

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

/**
 * Every per-test array below is indexed by position in Name: 0 is singleBitTest and 1 is
 * multiBitTest. Each array must keep the same length as Name.
 */
public class IBMSG_MemoryPFATests extends IBMSG_TestInfo {

    public static final String namespace = "root/ibmsd";

    public int getNumberOfTests() {
        return (Name.length);
    }

    /**
     * Linear, case-insensitive search, so "MULTIBITTEST" gives 1. A name that matches nothing
     * returns 0xff (255), which lies outside every per-test array, so callers must check the
     * result before indexing.
     */
    public int getTestIndex(String t) {
        for (int i = 0; i < Name.length; i++) {
            if (Name[i].equalsIgnoreCase(t)) {
                return i;
            }
        }

        return 0xff;
    }

    /**
     * Only a key named Name or DiagnosticName is resolved. The loop stops at the first path key
     * whose name matches Key, and that key's value is then looked up as a test name.
     */
    public int getTestIndex(CIMObjectPath Path, String Key) {
        if (Key.equalsIgnoreCase("Name") || Key.equalsIgnoreCase("DiagnosticName")) {
            Vector k = Path.getKeys();
            CIMProperty t = null;

            for (int i = 0; i < k.size(); i++) {
                t = (CIMProperty) k.elementAt(i);

                if (Key.equalsIgnoreCase(t.getName())) {
                    break;
                }
            }

            return getTestIndex((String) t.getValue().getValue());
        }

        // The 0xff result here is the same not-found value that the string lookup returns.
        return 0xff; // not a test name key property
    }

    /**
     * Returns an empty string for every index.
     */
    public String getName(int i) {
        return ("");
    }

    public String getTestName(int i) {
        return Name[i];
    }

    public CIMValue getCaption(int i) {
        return (new CIMValue(Caption[i]));
    }

    public CIMValue getDescription() {
        return (new CIMValue(Description));
    }

    public CIMValue getStatus() {
        return (new CIMValue(Status));
    }

    public CIMValue getStarted(int i) {
        if (Started[i] == false) {
            return (new CIMValue(Boolean.FALSE));
        } else {
            return (new CIMValue(Boolean.TRUE));
        }
    }

    public CIMValue getStartMode() {
        return (new CIMValue(StartMode));
    }

    public CIMValue getIsInUse(int i) {
        if (IsInUse[i] == false) {
            return (new CIMValue(Boolean.FALSE));
        } else {
            return (new CIMValue(Boolean.TRUE));
        }
    }

    /**
     * Copies the row up to the 0xff sentinel as UnsignedInt16 values. For example, the row {0x00,
     * 0x01, 0xff} yields [0, 1].
     */
    public CIMValue getResourcesUsed(int i) {
        Vector v = new Vector();

        for (int j = 0; ResourcesUsed[i][j] != 0xff; j++) {
            v.addElement(new UnsignedInt16(ResourcesUsed[i][j]));
        }

        return (new CIMValue(v, CIMDataType.getPredefinedType(16)));
    }

    /**
     * Uses the same sentinel walk as getResourcesUsed. With the current table, each test yields
     * the single value 8.
     */
    public CIMValue getCharacteristics(int i) {
        Vector v = new Vector();

        for (int j = 0; Characteristics[i][j] != 0xff; j++) {
            v.addElement(new UnsignedInt16(Characteristics[i][j]));
        }

        return (new CIMValue(v, CIMDataType.getPredefinedType(16)));
    }

    public CIMValue getOtherCharacteristicDescription(int i) {
        return (new CIMValue(OtherCharacteristicDescription[i]));
    }

    public CIMValue getEstimatedTimeOfPerforming(int i) {
        return (new CIMValue(new UnsignedInt32(EstimatedTimeOfPerforming[i])));
    }

    public CIMValue getIsExclusiveForMSE(int i) {
        if (IsExclusiveForMSE[i] == false) {
            return (new CIMValue(Boolean.FALSE));
        } else {
            return (new CIMValue(Boolean.TRUE));
        }
    }

    /**
     * The two-argument enumInstances result is cast element by element to CIMObjectPath, so only
     * paths are collected.
     */
    public Vector enumerateDevicePaths(CIMOMHandle ich) throws CIMException {
        // Collect the object paths of all IBMPSG_PhysicalMemoryArray objects
        String EnumName = "IBMPSG_PhysicalMemoryArray";
        Enumeration enumReturn = ich.enumInstances(new CIMObjectPath(EnumName, namespace), true);
        Vector deviceNames = new Vector();
        CIMInstance elementInstance = null;

        while (enumReturn.hasMoreElements()) {
            deviceNames.addElement((CIMObjectPath) enumReturn.nextElement());
        }

        return deviceNames;
    }

    public Vector enumerateDevices(CIMOMHandle ich) throws CIMException {
        // Collect all IBMPSG_PhysicalMemoryArray instances
        String EnumName = "IBMPSG_PhysicalMemoryArray";
        // The three-argument call's elements are cast to CIMInstance, so this returns full
        // instances rather than paths.
        Enumeration enumReturn = ich.enumInstances(new CIMObjectPath(EnumName, namespace), true, false);
        Vector deviceNames = new Vector();
        CIMInstance elementInstance = null;

        while (enumReturn.hasMoreElements()) {
            deviceNames.addElement((CIMInstance) enumReturn.nextElement());
        }

        return deviceNames;
    }

    /**
     * This and the seven probes after it scan the test's Characteristics row up to the sentinel
     * for one code, 0x00 through 0x07. Each returns one of the shared Boolean constants. Both
     * current rows hold only 0x08, so every probe returns FALSE.
     */
    public Boolean getUnknown(int i) {
        Boolean ret = Boolean.FALSE;

        for (int j = 0; Characteristics[i][j] != 0xff; j++) {
            if (Characteristics[i][j] == 0x00) {
                ret = Boolean.TRUE;
            }
        }

        return ret;
    }

    public Boolean getOther(int i) {
        Boolean ret = Boolean.FALSE;

        for (int j = 0; Characteristics[i][j] != 0xff; j++) {
            if (Characteristics[i][j] == 0x01) {
                ret = Boolean.TRUE;
            }
        }

        return ret;
    }

    public Boolean getIsExclusive(int i) {
        Boolean ret = Boolean.FALSE;

        for (int j = 0; Characteristics[i][j] != 0xff; j++) {
            if (Characteristics[i][j] == 0x02) {
                ret = Boolean.TRUE;
            }
        }

        return ret;
    }

    public Boolean getIsInteractive(int i) {
        Boolean ret = Boolean.FALSE;

        for (int j = 0; Characteristics[i][j] != 0xff; j++) {
            if (Characteristics[i][j] == 0x03) {
                ret = Boolean.TRUE;
            }
        }

        return ret;
    }

    public Boolean getIsDestructive(int i) {
        Boolean ret = Boolean.FALSE;

        for (int j = 0; Characteristics[i][j] != 0xff; j++) {
            if (Characteristics[i][j] == 0x04) {
                ret = Boolean.TRUE;
            }
        }

        return ret;
    }

    public Boolean getIsRisky(int i) {
        Boolean ret = Boolean.FALSE;

        for (int j = 0; Characteristics[i][j] != 0xff; j++) {
            if (Characteristics[i][j] == 0x05) {
                ret = Boolean.TRUE;
            }
        }

        return ret;
    }

    public Boolean getIsPackage(int i) {
        Boolean ret = Boolean.FALSE;

        for (int j = 0; Characteristics[i][j] != 0xff; j++) {
            if (Characteristics[i][j] == 0x06) {
                ret = Boolean.TRUE;
            }
        }

        return ret;
    }

    public Boolean getSupportsPercentOfTestCoverage(int i) {
        Boolean ret = Boolean.FALSE;

        for (int j = 0; Characteristics[i][j] != 0xff; j++) {
            if (Characteristics[i][j] == 0x07) {
                ret = Boolean.TRUE;
            }
        }

        return ret;
    }

    /**
     * Returns the single value [0xff] when the test is not a package or has no row in
     * testPackages. Otherwise it returns the whole matching row, whose first element is the
     * package's own index. testPackages is empty, so the result is currently [0xff] for both
     * tests.
     */
    public Vector getTestPackage(int i) {
        int j;
        Vector v = new Vector();
        boolean FoundIt = false;
        int k;

        // Comparing by identity works because getIsPackage only returns the Boolean.FALSE or
        // Boolean.TRUE constants.
        if (getIsPackage(i) == Boolean.FALSE) {
            v.addElement((Object) new UnsignedInt16(0xff));

            return v;
        }

        for (j = 0; j < testPackages.length; j++) {
            if (testPackages[j][0] == i) {
                FoundIt = true;

                break;
            }
        }

        if (FoundIt == false) {
            v.addElement((Object) new UnsignedInt16(0xff));

            return v;
        }

        for (k = 0; k < testPackages[j].length; k++) {
            v.addElement((Object) new UnsignedInt16(testPackages[j][k]));
        }

        return v;
    }

    /**
     * Resolves the name first and then follows the same package lookup as getTestPackage. A
     * non-package gives ["not a pkg"], and a package without a row gives [0xff].
     */
    public Vector getTestPackageNames(String t) {
        int j;
        Vector v = new Vector();
        boolean FoundIt = false;
        int k;
        int i = 0;

        i = getTestIndex(t);

        if (getIsPackage(i) == Boolean.FALSE) {
            v.addElement("not a pkg");

            return v;
        }

        for (j = 0; j < testPackages.length; j++) {
            if (testPackages[j][0] == i) {
                FoundIt = true;

                break;
            }
        }

        if (FoundIt == false) {
            v.addElement((Object) new UnsignedInt16(0xff));

            return v;
        }

        // The first entry is the caller's string as given, not the stored spelling. Member names
        // then start from column 1, because column 0 holds the package's own index.
        v.addElement((Object) t);

        for (k = 1; k < testPackages[j].length; k++) {
            v.addElement((Object) getTestName(testPackages[j][k]));
        }

        return v;
    }

    public boolean getExclusiveTestRunning(int i) {
        return exclusiveTestRunning[i];
    }

    /**
     * Returns true only when the test's exclusive flag is set and t matches, case-insensitively, a
     * name registered in vDut for that test.
     */
    public boolean getExclusiveTestToMSERunning(int i, String t) {
        boolean rc = false;
        int j;

        if (exclusiveTestToMSERunning[i] == false) {
            return rc;
        } else {
            j = 0;

            while (j < vDut[i].size()) {
                if (t.equalsIgnoreCase((String) vDut[i].elementAt(j))) {
                    rc = true;    //true: error, the dut testing is not free!
                    break;
                }

                j++;
            }
        }

        return rc;
    }

    public void setExclusiveTestRunning(int i, boolean b) {
        exclusiveTestRunning[i] = b;
    }

    /**
     * An empty t returns 3000 and changes nothing. Otherwise the per-test flag takes b whatever
     * the list holds, and the method returns 0.
     */
    public int setExclusiveTestToMSERunning(int i, String t, boolean b) {
        int ret = 0;
        int j;

        if ("".equals(t)) {
            ret = 3000;    // method failed:It is not a valid argument!
            return ret;
        }

        // The flag is per test, not per name. Unregistering one name clears it even if other names
        // remain in vDut, and getExclusiveTestToMSERunning then reports false for those names as
        // well.
        exclusiveTestToMSERunning[i] = b;

        if (b == true) {    //register
            j = 0;

            // Registering a name already present, compared case-insensitively, returns at once, so
            // each name is stored once.
            while (j < vDut[i].size()) {
                if (t.equalsIgnoreCase((String) vDut[i].elementAt(j))) {
                    return ret;
                }

                j++;
            }

            vDut[i].addElement(t);
        }

        if (b == false) {    //unregister
            j = 0;

            while (j < vDut[i].size()) {
                if (t.equalsIgnoreCase((String) vDut[i].elementAt(j))) {
                    vDut[i].removeElementAt(j);
                }

                j++;
            }
        }

        return ret;
    }

    public void setStarted(int i, boolean b) {
        Started[i] = b;
    }

    public void setIsInUse(int i, boolean b) {
        IsInUse[i] = b;
    }

    /**
     * Flattens settingArray into name/value pairs for test i's column, giving 12 entries. For i =
     * 1 the list ends TestWarningLevel, "7", PercentOfTestCoverage, "100".
     */
    public Vector getSettingSupport(int i) {
        Vector v = new Vector();

        for (int j = 0; j < settingArray.length; j++) {
            v.addElement((Object) settingArray[j][0]);
            v.addElement((Object) settingArray[j][i + 1]);
        }

        return v;
    }

    public Vector getSettingSupportNames(int i) {
        Vector v = new Vector();

        for (int j = 0; j < settingArray.length; j++) {
            // Compares references, which works because every cell is a string literal, and
            // literals are interned. With the current table, both tests return TestWarningLevel
            // and PercentOfTestCoverage.
            if (settingArray[j][i + 1] != "null") {
                v.addElement((Object) settingArray[j][0]);
            }
        }

        return v;
    }

    /**
     * Only the Boolean.TRUE or Boolean.FALSE constants are recognised, by identity. Any other
     * Boolean object returns 0x0fa0 (4000) and leaves the flag unchanged. A non-Boolean value
     * throws ClassCastException at the cast. HaltOnError, ReportSoftErrors and
     * ReportStatusMessages follow the same pattern.
     */
    public CIMValue setQuickMode(int i, CIMValue val) {
        if ((Boolean) val.getValue() == Boolean.TRUE) {
            QuickMode[i] = true;
        } else if ((Boolean) val.getValue() == Boolean.FALSE) {
            QuickMode[i] = false;
        } else {
            return (new CIMValue(new UnsignedInt32((long) 0x0fa0)));
        }

        return (new CIMValue(new UnsignedInt32((long) 0)));
    }

    public boolean getQuickMode(int i) {
        return QuickMode[i];
    }

    public CIMValue setHaltOnError(int i, CIMValue val) {
        if ((Boolean) val.getValue() == Boolean.TRUE) {
            HaltOnError[i] = true;
        } else if ((Boolean) val.getValue() == Boolean.FALSE) {
            HaltOnError[i] = false;
        } else {
            return (new CIMValue(new UnsignedInt32((long) 0x0fa0)));
        }

        return (new CIMValue(new UnsignedInt32((long) 0)));
    }

    public boolean getHaltOnError(int i) {
        return HaltOnError[i];
    }

    public CIMValue setReportSoftErrors(int i, CIMValue val) {
        if ((Boolean) val.getValue() == Boolean.TRUE) {
            ReportSoftErrors[i] = true;
        } else if ((Boolean) val.getValue() == Boolean.FALSE) {
            ReportSoftErrors[i] = false;
        } else {
            return (new CIMValue(new UnsignedInt32((long) 0x0fa0)));
        }

        return (new CIMValue(new UnsignedInt32((long) 0)));
    }

    public boolean getReportSoftErrors(int i) {
        return ReportSoftErrors[i];
    }

    public CIMValue setReportStatusMessages(int i, CIMValue val) {
        if ((Boolean) val.getValue() == Boolean.TRUE) {
            ReportStatusMessages[i] = true;
        } else if ((Boolean) val.getValue() == Boolean.FALSE) {
            ReportStatusMessages[i] = false;
        } else {
            return (new CIMValue(new UnsignedInt32((long) 0x0fa0)));
        }

        return (new CIMValue(new UnsignedInt32((long) 0)));
    }

    public boolean getReportStatusMessages(int i) {
        return ReportStatusMessages[i];
    }

    /**
     * The value is narrowed to short with no range check, and the method always reports 0.
     */
    public CIMValue setTestWarningLevel(int i, CIMValue val) {
        TestWarningLevel[i] = ((Number) val.getValue()).shortValue();

        return (new CIMValue(new UnsignedInt32((long) 0)));
    }

    public short getTestWarningLevel(int i) {
        return TestWarningLevel[i];
    }

    /**
     * Values up to 100 are stored and return 0, while larger ones return 0x0fc8 (4040). The test
     * runs after narrowing to byte, so only the low eight bits of the input decide the outcome.
     */
    public CIMValue setPercentOfTestCoverage(int i, CIMValue val) {
        byte n = ((Number) val.getValue()).byteValue();

        if (n <= 100) {
            PercentOfTestCoverage[i] = n;

            return (new CIMValue(new UnsignedInt32((long) 0)));
        } else {
            return (new CIMValue(new UnsignedInt32((long) 0x0fc8)));
        }
    }

    public byte getPercentOfTestCoverage(int i) {
        return PercentOfTestCoverage[i];
    }

    /**
     * The order of these names fixes every index used in this class.
     */
    private static final String[] Name = {"singleBitTest", "multiBitTest"};
    private static final int[][]  testPackages = {};
    private static final String[] Caption = {"View Single-Bit Error Threshold Events", "View Unresolved Multi-Bit Errors"};
    private static final String   Description = "IBMSG Diagnostics for Memory DIMMs";
    /**
     * Status is a single value shared by both tests, not a per-test array.
     */
    private String   Status = "Unknown";
    private boolean[] Started = {false, false};
    private static final String StartMode = "Manual";
    private boolean[] IsInUse = {false, false};
    /**
     * Each row ends with the 0xff sentinel that the list walks and probes stop at.
     */
    private static final int[][] Characteristics = {
												{0x08, 0xff},
												{0x08, 0xff}
											  };
    /**
     * Rows use the same 0xff sentinel and are returned without it.
     */
    private static final int[][] ResourcesUsed = {
												{0x00, 0x01, 0xff},
												{0x00, 0x01, 0xff}
										   };
    private static final String[] OtherCharacteristicDescription = {
														"",
														""
											  };
    private static final int[] EstimatedTimeOfPerforming = {0, 0};
    private static final boolean[] IsExclusiveForMSE = {false, false};
    private boolean[] exclusiveTestRunning = {false, false};
    private boolean[] exclusiveTestToMSERunning = {false, false};
    /**
     * Per-test lists of names registered through setExclusiveTestToMSERunning.
     */
    private Vector[]  vDut = {new Vector(), new Vector()};
    /**
     * Column 0 is the setting name, and column i+1 holds test i's value as text. The literal
     * "null" marks a setting the test does not list as supported.
     */
    private String[][] settingArray =
                {{"QuickMode", "null", "null"},
                 {"HaltOnError", "null", "null"},
                 {"ReportSoftErrors", "null", "null"},
                 {"ReportStatusMessages", "null", "null"},
                 {"TestWarningLevel", "2", "7"},
                 {"PercentOfTestCoverage", "100", "100"}};
    private boolean[] QuickMode = {false, false};
    private boolean[] HaltOnError = {false, false};
    private boolean[] ReportSoftErrors = {false, false};
    private boolean[] ReportStatusMessages = {false, false};
    /**
     * 02 and 07 are octal literals equal to 2 and 7, matching the TestWarningLevel columns of
     * settingArray.
     */
    private short[] TestWarningLevel = {02, 07};
    /**
     * These defaults match the PercentOfTestCoverage columns of settingArray.
     */
    private byte[] PercentOfTestCoverage = {100, 100};
}
