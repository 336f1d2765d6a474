/*
 * Holds the descriptions and runtime state of six SCSI tape diagnostics for a CIM provider.
 * Parallel arrays indexed by test number (0 = presenceTest through 5 = tapeAlertCheck) hold
 * captions, characteristic codes, resource codes and setting support, and many getters wrap an
 * entry in a CIMValue. Test names map to indexes through getTestIndex, with 255 meaning no match,
 * so callers resolve a name first and pass the index to the other methods. Flags, setting values
 * and the per-test lists of element names live in mutable arrays that the set methods change in
 * place. Tape drive paths and instances are fetched from the CIMOM on each call rather than
 * cached.
 */
package com.ibm.providers.SCSITape;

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
 * Every per-test array below is read by the same index, so all of them must keep six entries in
 * the order of Name.
 */
public class IBMSG_SCSITapeTests extends IBMSG_TestInfo {

    /**
     * Each name's position is its test index.
     */
    private static final String[] Name = {   "presenceTest",
									   "loadTapeTest",
                                       "driveSelfTest",
                                       "driveRWSelfTest",
                                       "ejectTapeTest",
                                       "tapeAlertCheck"};

    /**
     * Each row holds a package key at position 0 followed by member test indexes, and both package
     * lookups find a row by comparing position 0 with the test index. Example: row {6, 2, 4, 1}
     * lists members 2, 4 and 1 (driveSelfTest, ejectTapeTest, loadTapeTest).
     */
    private static final int[][] testPackages = {
	{6, 2, 4, 1}};

    private static final String[] Caption = new String[] {
                                                "Verify communication with drive",
									   "Verify ability to mount tape",
                                       "Use read self-test to determine status",
                                       "Destructive: Use read/write self-test",
                                       "Verify tape unmount and eject",
                                       "View TapeAlert log"
                                       };

    private static final String Description = "IBMSG Diagnostics for SCSI Tape Drives";
    /**
     * Reported by getStatus; no code in this class changes it.
     */
    private String Status = "Unknown";
    /**
     * Per-test flags written by setStarted and read by getStarted.
     */
    private boolean[] Started = {false,
                                  false,
                                  false,
                                  false,
							false,
                                  false};
    private static final String StartMode = "Manual";
   	private boolean[] IsInUse = {false,
                                 false,
                                 false,
                                 false,
							false,
                                 false};
    /**
     * Characteristic codes per test, each row ending at the 255 sentinel that every reading loop
     * stops on. Codes 0 to 7 are the ones checked by getUnknown through
     * getSupportsPercentOfTestCoverage; for example row 3, {4, 255}, makes driveRWSelfTest report
     * destructive and nothing else.
     */
    private static final int[][] Characteristics = {
                                                    {0, 255},
        										{0, 255},
        										{0, 255},
        										{4, 255},
        										{0, 255},
        										{8, 255}
                                                    };
    /**
     * Resource codes per test, 255-terminated like Characteristics; every row yields the single
     * value 8.
     */
    private static final int[][] ResourcesUsed = {
                                            {8, 255},
                                            {8, 255},
                                            {8, 255},
                                            {8, 255},
                                            {8, 255},
                                            {8, 255}
                                            };
    private static final String[] OtherCharacteristicDescription = new String[] {
		 											 "",
                                                     "",
                                                     "",
                                                     "",
                                                     "",
                                                     ""
                                                 };
    private static final int[] EstimatedTimeOfPerforming = {0,
                                        0,
                                        0,
                                        0,
											   0,
                                        0};

    private static final boolean[] IsExclusiveForMSE = {false,
                                                        false,
                                                        false,
                                                        false,
										   false,
                                                        false};
    /**
     * Per-test flags changed only through setExclusiveTestRunning.
     */
    private boolean[] exclusiveTestRunning = {false,
                                              false,
                                              false,
                                              false,
											false,
                                              false};
    /**
     * Per-test flag that, together with vDut, records which named elements have an exclusive test
     * running; setExclusiveTestToMSERunning keeps the two in step.
     */
    private boolean[] exclusiveTestToMSERunning = {false,
                                                   false,
                                                   false,
                                                   false,
										false,
                                                   false};
    /**
     * One list of element names per test index, matched case-insensitively.
     */
    private Vector[] vDut = {new Vector(),
                            new Vector(),
                            new Vector(),
                            new Vector(),
                            new Vector(),
  					   new Vector()};

    /**
     * Column 0 is the setting name and column msIndex+1 holds the entry for test msIndex; the
     * "null" string marks a setting that test does not support.
     */
    private String[][] settingArray =
        {/*setting   presence    loadTape     selfTest    r/w selfTest    eject   logView */
         {"QuickMode",  "false",     "false",     "false",       "null",      "null",      "false"},
         {"HaltOnError",    "null",      "null",      "null",     "null",     "null",     "null"},
         {"ReportSoftErrors",    "null", "null",  "null",     "null",     "null",     "null"},
         {"ReportStatusMessages","null",     "null",  "null",     "null",     "null",     "null"},
         {"TestWarningLevel",    "2",      "7",   "null",     "null",     "null",     "null"},
         {"PercentOfTestCoverage",   "100",  "50",   "null",     "null",     "null",     "null"},
        };

    // Simulated settings/Setting methods

    private boolean []QuickMode = {false,
                                  false,
                                  false,
                                  false,
                                  false,
                                  false};
   /**
    * These arrays are indexed by msNum and hold the value last accepted by the matching set
    * method; the defaults here, not settingArray, are what the getters return before any set call.
    */
   private boolean []HaltOnError = {false,
                                   false,
                                   false,
                                   false,
                                   false,
                                   false};
    private boolean[] ReportSoftErrors = {false,
                                   false,
                                   false,
                                   false,
                                   false,
                                   false};
    private boolean []ReportStatusMessages = {false,
                                   false,
                                   false,
                                   false,
                                   false,
                                   false};
   private short []TestWarningLevel = {(short)0,
                                       (short)0,
                                       (short)0,
                                       (short)0,
										  (short)0,
                                       (short)0};
   /**
    * Coverage starts at 100 for every index; setPercentOfTestCoverage stores only values up to
    * 100.
    */
   private byte []PercentOfTestCoverage = {(byte)100,
                                       (byte)100,
                                       (byte)100,
                                       (byte)100,
										(byte)100,
                                       (byte)100};

    public int getNumberOfTests() {
        return Name.length;
    }

    /**
     * Case-insensitive linear search of Name; 255 means no match, and callers must check for it
     * before indexing an array. Example: "EJECTTAPETEST" gives 4.
     */
    public int getTestIndex(String testName) {
        int i = 0;
        for (i = 0; i < Name.length; i++) {
            if (Name[i].equalsIgnoreCase(testName)) {
                return i;
            }
        }
        return 255;
    }

    /**
     * Only when testName is "Name" or "DiagnosticName" does this read the object path's keys; it
     * takes the key property with that name, reads its value and resolves it through
     * getTestIndex(String). Example: key DiagnosticName = "driveSelfTest" yields 2. Any other
     * testName gives 255.
     */
    public int getTestIndex(CIMObjectPath inputOp, String testName) {
        Vector keyValues = null;
        CIMProperty testNameKeyValue = null;
        int testIndex = 255;
        if (testName.equalsIgnoreCase("Name")
            || testName.equalsIgnoreCase("DiagnosticName")) {
            keyValues = inputOp.getKeys();
            for (int i = 0; i < keyValues.size(); i++) {
                testNameKeyValue = (CIMProperty)keyValues.elementAt(i);
                if (testName.equalsIgnoreCase(testNameKeyValue.getName())) {
                    break;
                }
            }
            // The key value is cast to String, so the key must hold a string.
            testName = (String)testNameKeyValue.getValue().getValue();
            testIndex = getTestIndex(testName);
            return testIndex;
        } 
        return 255;
    }

    /**
     * Returns an empty string for any index.
     */
    public String getName(int i) {return "";}

    public String getTestName(int i) {return Name[i];}

    public CIMValue getCaption(int i) {return new CIMValue(Caption[i]);}

    public CIMValue getDescription() {return new CIMValue(Description);}

    public CIMValue getStatus() {return new CIMValue(Status);}

    /**
     * Wraps the flag as one of the two Boolean constants.
     */
    public CIMValue getStarted(int index) {
        if (Started[index] == false)
            return new CIMValue(Boolean.FALSE);
        else
            return new CIMValue(Boolean.TRUE);
    }

    public CIMValue getStartMode() {return new CIMValue(StartMode);}

    public CIMValue getIsInUse(int index) {
        if (IsInUse[index] == false)
            return new CIMValue(Boolean.FALSE);
        else
            return new CIMValue(Boolean.TRUE);
    }

    /**
     * Copies the codes before the 255 sentinel into a vector of UnsignedInt16, wrapped as the CIM
     * array type for code 16; for any index the result holds just 8.
     */
    public CIMValue getResourcesUsed(int index) {
        Vector vec = new Vector();
        int i = 0;
        for (i = 0; ResourcesUsed[index][i] != 255; i++) {
            vec.addElement(new UnsignedInt16(ResourcesUsed[index][i]));
        }
        return new CIMValue(vec, CIMDataType.getPredefinedType(16));
    }
    
    /**
     * Same walk as getResourcesUsed over Characteristics. Example: index 5 yields [8]; index 0
     * yields [0].
     */
    public CIMValue getCharacteristics(int index) {
        Vector vec = new Vector();
        int i = 0;
        for (i = 0; Characteristics[index][i] != 255; i++) {
            vec.addElement(new UnsignedInt16(Characteristics[index][i]));
        }
        return new CIMValue(vec, CIMDataType.getPredefinedType(16));
    }
    
    public CIMValue getOtherCharacteristicDescription(int index) {return new CIMValue(OtherCharacteristicDescription[index]);}

    public CIMValue getEstimatedTimeOfPerforming(int index) {return new CIMValue(new UnsignedInt32(EstimatedTimeOfPerforming[index]));}

    public CIMValue getIsExclusiveForMSE(int index) {
        if (IsExclusiveForMSE[index] == false)
            return new CIMValue(Boolean.FALSE);
        else
            return new CIMValue(Boolean.TRUE);
    }

    /**
     * Asks the CIMOM for CIM_TapeDrive in the root/cimv2 namespace through the two-argument
     * enumInstances, whose elements are cast to CIMObjectPath; the list is rebuilt on every call
     * and may be empty, and CIMOM exceptions pass to the caller.
     */
    public Vector enumerateDevicePaths(CIMOMHandle cimomHandle) throws CIMException {
        CIMObjectPath bogusOp = new CIMObjectPath("CIM_TapeDrive", "root/cimv2");

        CIMObjectPath deviceOp = null;
        Enumeration devices = cimomHandle.enumInstances(bogusOp, true);
        Vector paths = new Vector();
        while (devices.hasMoreElements()) {
            paths.addElement((CIMObjectPath)devices.nextElement());
        }
        return paths;
    }

    public Vector enumerateDevices(CIMOMHandle cimomHandle) throws CIMException {
        CIMInstance deviceInst = null;
        // The three-argument form is used here because its elements are cast to CIMInstance rather
        // than paths.
        Enumeration devices = cimomHandle.enumInstances(new CIMObjectPath("CIM_TapeDrive", "root/cimv2"), true, false);
        Vector paths = new Vector();
        while (devices.hasMoreElements()) {
            paths.addElement((CIMInstance)devices.nextElement());
        }
        return paths;
    }
	
	/**
	 * Scans the 255-terminated row for code 0 and returns Boolean.TRUE on the first hit. Rows 3
	 * and 5 lack it, so those two tests return FALSE.
	 */
	public Boolean getUnknown(int testIndex)
	{
		int i = 0;
		Boolean unknown = Boolean.FALSE;
		for (i = 0; Characteristics[testIndex][i] != 255; i++)
		{
			if (Characteristics[testIndex][i] == 0)
				return Boolean.TRUE;
		}
		return unknown;
	}

	/**
	 * Same scan for code 1; no row contains it, so every test reports FALSE.
	 */
	public Boolean getOther(int testIndex)
	{
		int i = 0;
		Boolean other = Boolean.FALSE;
		for (i = 0; Characteristics[testIndex][i] != 255; i++)
		{
			if (Characteristics[testIndex][i] == 1)
				return Boolean.TRUE;
		}
		return other;
	}

	/**
	 * Same scan for code 2.
	 */
	public Boolean getIsExclusive(int testIndex)
	{
		int i = 0;
		Boolean isExclusive = Boolean.FALSE;
		for (i = 0; Characteristics[testIndex][i] != 255; i++)
		{
			if (Characteristics[testIndex][i] == 2)
				return Boolean.TRUE;
		}
		return isExclusive;
	}

	/**
	 * Same scan for code 3.
	 */
	public Boolean getIsInteractive(int testIndex)
	{
		int i = 0;
		Boolean isInteractive = Boolean.FALSE;
		for (i = 0; Characteristics[testIndex][i] != 255; i++)
		{
			if (Characteristics[testIndex][i] == 3)
				return Boolean.TRUE;
		}
		return isInteractive;
	}

	/**
	 * Code 4; only driveRWSelfTest (index 3) returns TRUE.
	 */
	public Boolean getIsDestructive(int testIndex)
	{
		int i = 0;
		Boolean isDestructive = Boolean.FALSE;
		for (i = 0; Characteristics[testIndex][i] != 255; i++)
		{
			if (Characteristics[testIndex][i] == 4)
				return Boolean.TRUE;
		}
		return isDestructive;
	}

	/**
	 * Same scan for code 5.
	 */
	public Boolean getIsRisky(int testIndex)
	{
		int i = 0;
		Boolean isRisky = Boolean.FALSE;
		for (i = 0; Characteristics[testIndex][i] != 255; i++)
		{
			if (Characteristics[testIndex][i] == 5)
				return Boolean.TRUE;
		}
		return isRisky;
	}

	/**
	 * Code 6; no row contains it, so every test reports FALSE, sending both package lookups to
	 * their early return. Callers compare the result with == against Boolean.FALSE, which holds
	 * because only the two Boolean constants are returned.
	 */
	public Boolean getIsPackage(int testIndex)
	{
		int i = 0;
		Boolean isPackage = Boolean.FALSE;
		for (i = 0; Characteristics[testIndex][i] != 255; i++)
		{
			if (Characteristics[testIndex][i] == 6)
				return Boolean.TRUE;
		}
		return isPackage;
	}

	/**
	 * Same scan for code 7.
	 */
	public Boolean getSupportsPercentOfTestCoverage(int testIndex)
	{
		int i = 0;
		Boolean supportsPercentOfTestCoverage = Boolean.FALSE;
		for (i = 0; Characteristics[testIndex][i] != 255; i++)
		{
			if (Characteristics[testIndex][i] == 7)
				return Boolean.TRUE;
		}
		return supportsPercentOfTestCoverage;
	}

	/**
	 * Returns the package row for testIndex as UnsignedInt16 values, key first, or the single
	 * value 255 when the test is not a package or no row has it as key. With the current tables
	 * getIsPackage is FALSE for every test, so every call returns [255].
	 */
	public Vector getTestPackage(int testIndex)
	{
		Vector pkg = new Vector();
		int testsInPkg = 0;
		int j = 0;
		int k = 0;
		boolean foundIt = false;
		if (getIsPackage(testIndex) == Boolean.FALSE)
		{
			pkg.addElement(new UnsignedInt16(255));
			return pkg;
		}
		for (j = 0; j < IBMSG_SCSITapeTests.testPackages.length; j++)
		{
			if (IBMSG_SCSITapeTests.testPackages[j][0] == testIndex)
			{
				foundIt = true;
				break;
			}
		}
		if (foundIt == false)
		{
			pkg.addElement(new UnsignedInt16(255));
			return pkg;
		}
		else
		{
			// Starts at 0, so the key is the first element returned.
			for (k = 0; k < IBMSG_SCSITapeTests.testPackages[j].length; k++)
			{
				pkg.addElement(new UnsignedInt16(IBMSG_SCSITapeTests.testPackages[j][k]));
			}
			return pkg;
		}
	}
	/**
	 * Resolves the name, then returns it followed by the names of the member tests; an unknown
	 * name or a non-package test gives the string "not a pkg", while a package with no row gives
	 * the number 255. Example: members 2, 4 and 1 would come back as driveSelfTest, ejectTapeTest,
	 * loadTapeTest.
	 */
	public Vector getTestPackageNames(String testName)
	{
		int testIndex = getTestIndex(testName);
		Vector pkg = new Vector();
		int testsInPkg = 0;
		int j = 0;
		int k = 0;
		boolean foundIt = false;
		if (testIndex == 255 || getIsPackage(testIndex) == Boolean.FALSE)
		{
			pkg.addElement("not a pkg");
			return pkg;
		}
		for (j = 0; j < IBMSG_SCSITapeTests.testPackages.length; j++)
		{
			if (IBMSG_SCSITapeTests.testPackages[j][0] == testIndex)
			{
				foundIt = true;
				break;
			}
		}
		if (foundIt == false)
		{
			pkg.addElement(new UnsignedInt16(255));
			return pkg;
		}
		else
		{
			pkg.addElement(testName);
			// Starts at 1 because position 0 is the key, already represented by testName.
			for (k = 1; k < IBMSG_SCSITapeTests.testPackages[j].length; k++)
			{
				pkg.addElement(this.getTestName(IBMSG_SCSITapeTests.testPackages[j][k]));
			}
			return pkg;
		}

	}

    public boolean getExclusiveTestRunning(int index) {

        return exclusiveTestRunning[index];
    }

    /**
     * Returns false at once when the test's flag is off; otherwise true only if msName matches an
     * entry of vDut for that test, ignoring case.
     */
    public boolean getExclusiveTestToMSERunning(int index, String msName) {
        boolean found = false;
        if (exclusiveTestToMSERunning[index] == false) {
            return found;
        }
        int i;
        for (i = 0; i < vDut[index].size(); i++)
        {
            if (msName.equalsIgnoreCase((String)vDut[index].elementAt(i)))
            {
                found = true;
                return found;
            }
        }

        return found;
    }


    public void setExclusiveTestRunning(int index, boolean running) {
        exclusiveTestRunning[index] = running;
    }

    /**
     * Registers msName for the test when running is true and unregisters it when false. An empty
     * name returns 3000 and changes nothing; otherwise the result is 0. Example: start "a", start
     * "A", start "b", stop "a" leaves ["b"] with the flag true.
     */
    public int setExclusiveTestToMSERunning(int index, String msName, boolean running) {
        // running is true when starting
        // running is false when stopping

        if ("".equals(msName)) {
            return 3000;
        }
        else
            exclusiveTestToMSERunning[index] = running;

        int i;
        // starting	
        if (running == true)
        {
            for (i = 0; i < vDut[index].size(); i++)
            {
                if (msName.equalsIgnoreCase((String)vDut[index].elementAt(i)))
                {
                    return 0;
                }
            }
            vDut[index].addElement(msName);
        }
	
        // stopping
        if (running == false)
        {
            for (i = 0; i < vDut[index].size(); i++)
            {
                if (msName.equalsIgnoreCase((String)vDut[index].elementAt(i)))
                    vDut[index].removeElementAt(i);
            }
            // The flag follows whether any name is left after removal.
            exclusiveTestToMSERunning[index] = vDut[index].size() > 0;
        }
        return 0;
    }
    
    public void setStarted(int testNum, boolean value) {
        Started[testNum] = value;
    }

    public void setIsInUse(int testNum, boolean value) {
        IsInUse[testNum] = value;
    }
    
	/**
	 * Flattens settingArray into name/value pairs for test msIndex, so the vector holds twelve
	 * elements. Example: msIndex 1 gives QuickMode, "false", HaltOnError, "null", and so on up to
	 * PercentOfTestCoverage, "50".
	 */
	public Vector getSettingSupport(int msIndex)
	{
        Vector settings = new Vector();
        int i;
        for (i = 0; i < settingArray.length; i++)
        {
            settings.addElement((Object)settingArray[i][0]);
            settings.addElement((Object)settingArray[i][msIndex+1]);
        }
        return settings;
    }
 
    /**
     * Returns just the names of settings the test supports. Example: msIndex 0 gives QuickMode,
     * TestWarningLevel and PercentOfTestCoverage; msIndex 3 gives an empty vector.
     */
    public Vector getSettingSupportNames(int msIndex)
    {
        Vector settings = new Vector();
        int i;
        for (i = 0; i < settingArray.length; i++)
        {
            if (settingArray[i][msIndex+1] != "null")
                settings.addElement((Object)settingArray[i][0]);
        }
        return settings;
    }

    /**
     * Stores the Boolean held by newValue and returns UnsignedInt32 0; the 4000 branch leaves the
     * flag unchanged.
     */
    public CIMValue setQuickMode(int msNum, CIMValue newValue) {
        if ((Boolean)newValue.getValue() == Boolean.TRUE)
        {
            QuickMode[msNum] = true;
        } else if ((Boolean)newValue.getValue() == Boolean.FALSE) {
            QuickMode[msNum] = false;
        }
        else
        {
            return new CIMValue(new UnsignedInt32(4000));
        }
        return new CIMValue(new UnsignedInt32(0));
    }
    
    public boolean getQuickMode(int msNum) {
        return QuickMode[msNum];
    }

    /**
     * Same contract as setQuickMode, for HaltOnError.
     */
    public CIMValue setHaltOnError(int msNum, CIMValue newValue) {
        if ((Boolean)newValue.getValue() == Boolean.TRUE)
        {
            HaltOnError[msNum] = true;
        } else if ((Boolean)newValue.getValue() == Boolean.FALSE) {
            HaltOnError[msNum] = false;
        }
        else
        {
            return new CIMValue(new UnsignedInt32(4000));
        }
        return new CIMValue(new UnsignedInt32(0));
    }
    
    public boolean getHaltOnError(int msNum) {
        return HaltOnError[msNum];
    }

    /**
     * Same contract as setQuickMode, for ReportSoftErrors.
     */
    public CIMValue setReportSoftErrors(int msNum, CIMValue newValue) {
        if ((Boolean)newValue.getValue() == Boolean.TRUE)
        {
            ReportSoftErrors[msNum] = true;
        } else if ((Boolean)newValue.getValue() == Boolean.FALSE) {
            ReportSoftErrors[msNum] = false;
        }
        else
        {
            return new CIMValue(new UnsignedInt32(4000));
        }
        return new CIMValue(new UnsignedInt32(0));
    }
    
    public boolean getReportSoftErrors(int msNum) {
        return ReportSoftErrors[msNum];
    }

    /**
     * Same contract as setQuickMode, for ReportStatusMessages.
     */
    public CIMValue setReportStatusMessages(int msNum, CIMValue newValue) {
        if ((Boolean)newValue.getValue() == Boolean.TRUE)
        {
            ReportStatusMessages[msNum] = true;
        } else if ((Boolean)newValue.getValue() == Boolean.FALSE) {
            ReportStatusMessages[msNum] = false;
        }
        else
        {
            return new CIMValue(new UnsignedInt32(4000));
        }
        return new CIMValue(new UnsignedInt32(0));
    }
    
    public boolean getReportStatusMessages(int msNum) {
        return ReportStatusMessages[msNum];
    }

    /**
     * Narrows any Number to short and always returns 0; no range is checked.
     */
    public CIMValue setTestWarningLevel(int msNum, CIMValue newValue) {
        TestWarningLevel[msNum] = ((Number)newValue.getValue()).shortValue();
        return new CIMValue(new UnsignedInt32(0));
    }
    
    public short getTestWarningLevel(int msNum) {
        return TestWarningLevel[msNum];
    }

    /**
     * Narrows to byte; a narrowed value up to 100 is stored with result 0, while one above 100
     * returns 4040 and keeps the old value. Example: 75 stores 75; 101 gives 4040.
     */
    public CIMValue setPercentOfTestCoverage(int msNum, CIMValue newValue) {
        byte value = ((Number)newValue.getValue()).byteValue();
        if (( value <= 100))
        {
            PercentOfTestCoverage[msNum] = value;
            return new CIMValue(new UnsignedInt32(0));
        }
        return new CIMValue(new UnsignedInt32(4040));
    }
    
    public byte getPercentOfTestCoverage(int msNum) {
        return PercentOfTestCoverage[msNum];
    }
}
