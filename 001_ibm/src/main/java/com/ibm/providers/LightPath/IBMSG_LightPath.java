/*
 * Describes a single diagnostic test, "lightPath", to a CIM diagnostics framework by answering
 * per-test property queries from parallel arrays that each hold one entry. Index 0 is therefore
 * the only valid test index, and any other index throws ArrayIndexOutOfBoundsException. Callers
 * map a test name or an object path key to an index with getTestIndex, then pass that index to the
 * getters and setters. Static tables hold fixed descriptive data. Instance arrays hold mutable
 * state that the setters change and the getters read back: started, in-use and exclusive-running
 * flags, the list of device names and the test settings. Device discovery asks the CIMOM for
 * instances of one provider class.
 */
package com.ibm.providers.LightPath;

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

public class IBMSG_LightPath extends IBMSG_TestInfo {
	/**
	 * A name's position in this array is its test index, and getNumberOfTests returns the array's
	 * length.
	 */
	private final static String[] Name = { "lightPath" };

	/**
	 * Each row would hold a package leader's test index at position 0 followed by its member
	 * indexes. The table is empty, so no index is ever found as a leader.
	 */
	private final static int[][] testPackages =
		{}; //default is that there are no test Pkgs

	private final static String[] Caption =
		{ "View status of Light Path LEDs" };
	private final static String Description =
		"Light Path Status for IBM Systems";
	/**
	 * Reported by getStatus; no method in this class assigns it.
	 */
	private String Status = "Unknown"; // default = "Unknown"
	/**
	 * This and the other flag fields are one-element arrays so that each slot lines up with a test
	 * index.
	 */
	private boolean[] Started = { false }; // default = "false"
	private static final String StartMode = "Manual";
	private boolean[] IsInUse = { false };
	// each row is terminated by 255
	private static final int[][] Characteristics =
		{
			{ 8, 255 }
		};
	private static final String VendorId = "IBM";
	/**
	 * The row for test 0 holds only the 255 terminator, so getResourcesUsed returns an empty
	 * vector.
	 */
	private static final int[][] ResourcesUsed =
		{
			{ 255 }
		};
	private static final String[] OtherCharacteristicDescription = { "" };
	private static final int[] EstimatedTimeOfPerforming = { 0 };
	private static final boolean[] IsExclusiveForMSE =
		{ false };
	private boolean[] exclusiveTestRunning = { false };
	private boolean[] exclusiveTestToMSERunning = { false };
	/**
	 * For each test, holds the device names flagged by setExclusiveTestToMSERunning, compared
	 * case-insensitively.
	 */
	private Vector vDut[] =
		{

			new Vector()

	};

	/**
	 * Column 0 is the setting name, and column index + 1 holds that test's value.
	 * getSettingSupportNames treats the string "null" as unsupported, so for test 0 only
	 * PercentOfTestCoverage, with default "100", counts as supported.
	 */
	private String[][] settingArray =
		{

					{ "QuickMode", "null" },

			{ "HaltOnError", "null" },

			{ "ReportSoftErrors", "null" },

			{ "ReportStatusMessages", "null" },

			{ "TestWarningLevel", "null" },
					{ "PercentOfTestCoverage", "100" } };

	/**
	 * The current setting values for each test, written by the matching set methods and returned
	 * by the get methods.
	 */
	private boolean[] QuickMode =
		{

			false

	};

	private boolean[] HaltOnError =
		{

			false

	};

	private boolean[] ReportSoftErrors =
		{

			false

	};

	private boolean[] ReportStatusMessages =
		{

			false

	};

	private short[] TestWarningLevel =
		{

			0

	};
	private byte[] PercentOfTestCoverage =
		{

			(byte) 100

	};

	/** The logfile name */
	private static final String logfile = "LightPath Provider.log";

	/**
	 * returns number of tests
	 * 
	 * @return int the number of tests
	 */
	public int getNumberOfTests() {
		return Name.length;
	}

	/**
	 * The match is case-insensitive. The value 255 signals an unknown name and is out of range for
	 * every per-test array.
	 */
	public int getTestIndex(String testName) {
		for (int i = 0; i < Name.length; i++) {
			if (Name[i].equalsIgnoreCase(testName))
				return i;
		}
		return 255; // invalid test name
	}

	/**
	 * Only the Name or DiagnosticName key is looked up; any other property name returns 255 at
	 * once.
	 */
	public int getTestIndex(CIMObjectPath objName, String propertyName) {
		if (!(propertyName.equalsIgnoreCase("Name")
			|| propertyName.equalsIgnoreCase("DiagnosticName"))) {
			return 255;
			} // invalid call

		Vector Keys = objName.getKeys();
		CIMProperty key = null;

		// If no key name matches, key is left at the last key examined, and that key's value is
		// used.
		for (int i = 0; i < Keys.size(); i++) {
			key = (CIMProperty) Keys.elementAt(i);
			if (propertyName.equalsIgnoreCase(key.getName()))
				break;
		}

		// The key's value must be a String; a value of another type throws ClassCastException.
		String value = (String) (key.getValue().getValue());
		int index = getTestIndex(value);
		return (index);

	}

	/**
	 * Returns an empty string for every index.
	 */
	public String getName(int index) {
		return ("");
	}

	public String getTestName(int index) {
		return (Name[index]);
	}

	public CIMValue getCaption(int index) {
		return (new CIMValue(Caption[index]));
	}

	public CIMValue getDescription() {
		return (new CIMValue(Description));
	}

	public CIMValue getStatus() {
		return (new CIMValue(Status));
	}

	public CIMValue getStarted(int index) {
		if ((Started[index]) == false) {
			return (new CIMValue(Boolean.FALSE));
			} else { return (new CIMValue(Boolean.TRUE)); }
	}

	public CIMValue getStartMode() {
		return (new CIMValue(StartMode));
	}

	public CIMValue getIsInUse(int index) {
		if ((IsInUse[index]) == false) {
			return (new CIMValue(Boolean.FALSE));
			} else { return (new CIMValue(Boolean.TRUE)); }
	}

	public CIMValue getResourcesUsed(int index) {

		Vector myVector = new Vector();

		// Reading stops at the 255 terminator, which is not added, so a row of {3, 255} yields one
		// element, 3.
		for (int i = 0; ResourcesUsed[index][i] != 255; i++) {

			myVector.addElement(new UnsignedInt16(ResourcesUsed[index][i]));

		}

		return (new CIMValue(myVector, CIMDataType.getPredefinedType(16)));

	}

	public CIMValue getCharacteristics(int index) {

		Vector myVector = new Vector();

		for (int i = 0; Characteristics[index][i] != 255; i++) {

			myVector.addElement(new UnsignedInt16(Characteristics[index][i]));

		}

		return (new CIMValue(myVector, CIMDataType.getPredefinedType(16)));

	}

	public CIMValue getOtherCharacteristicDescription(int index) {
		return (new CIMValue(OtherCharacteristicDescription[index]));
	}

	public CIMValue getEstimatedTimeOfPerforming(int index) {
		return (new CIMValue(new UnsignedInt32(
			EstimatedTimeOfPerforming[index])));
	}

	public CIMValue getIsExclusiveForMSE(int index) {
		if ((IsExclusiveForMSE[index]) == false) {
			return (new CIMValue(Boolean.FALSE));
			} else { return (new CIMValue(Boolean.TRUE)); }
	}

	/**
	 * Lists the object paths of every instance of the provider class. The whole accumulated vector
	 * is logged on each pass of the loop.
	 */
	public Vector enumerateDevicePaths(CIMOMHandle in_hdl) throws CIMException {
		IBMSG_DiagUtils ib = new IBMSG_DiagUtils(in_hdl);

		ib.DEBUG_PRINT(logfile, "   In enumDevicePaths\n");

		Enumeration tape_enum =
			in_hdl.enumInstances(
				new CIMObjectPath("IBMSG_SysMgtHW_InstanceProvider"),
				true);

		ib.DEBUG_PRINT(
			logfile,
			"      got CIM_TapeDrive object paths\n");

		Vector dev_vect = new Vector();
		CIMObjectPath parent_opath = null;

		while (tape_enum.hasMoreElements()) {
			parent_opath = (CIMObjectPath) tape_enum.nextElement();
			dev_vect.addElement(parent_opath);

			ib.DEBUG_PRINT(
				logfile,
				"      dev_vect is: " + dev_vect + "\n");

		}

		return dev_vect;
	}

	public Vector enumerateDevices(CIMOMHandle in_hdl) throws CIMException {
		IBMSG_DiagUtils ib = new IBMSG_DiagUtils(in_hdl);

		ib.DEBUG_PRINT(logfile, "   In enumDevicePaths\n");

		// The three-argument form returns full instances rather than paths, and the loop casts
		// each element to CIMInstance.
		Enumeration tape_enum =
			in_hdl.enumInstances(
				new CIMObjectPath
				("IBMSG_SysMgtHW_InstanceProvider"),
				true,
				false);

		ib.DEBUG_PRINT(
			logfile,
			"      got CIM_TapeDrive object paths\n");

		Vector dev_vect = new Vector();
		CIMInstance parent_opath = null;

		while (tape_enum.hasMoreElements()) {
			parent_opath = (CIMInstance) tape_enum.nextElement();
			dev_vect.addElement(parent_opath);

			ib.DEBUG_PRINT(
				logfile,
				"      dev_vect is: " + dev_vect + "\n");

		}

		return dev_vect;
	}

	/**
	 * This method and the seven after it each scan the test's Characteristics row for one code
	 * from 0 to 7, stopping at 255. The row for test 0 holds only 8, so all eight return FALSE.
	 */
	public Boolean getUnknown(int index) {
		for (int i = 0; Characteristics[index][i] != 255; i++) {
			if (Characteristics[index][i]
				== 0)
				return Boolean.TRUE;
		}

		return Boolean.FALSE;
	}

	public Boolean getOther(int index) {
		for (int i = 0; Characteristics[index][i] != 255; i++) {
			if (Characteristics[index][i]
				== 1)
				return Boolean.TRUE;
		}

		return Boolean.FALSE;
	}

	public Boolean getIsExclusive(int index) {
		for (int i = 0; Characteristics[index][i] != 255; i++) {
			if (Characteristics[index][i]
				== 2)
				return Boolean.TRUE;
		}

		return Boolean.FALSE;
	}

	public Boolean getIsInteractive(int index) {
		for (int i = 0; Characteristics[index][i] != 255; i++) {
			if (Characteristics[index][i]
				== 3)
				return Boolean.TRUE;
		}

		return Boolean.FALSE;
	}

	public Boolean getIsDestructive(int index) {
		for (int i = 0; Characteristics[index][i] != 255; i++) {
			if (Characteristics[index][i]
				== 4)
				return Boolean.TRUE;
		}

		return Boolean.FALSE;
	}

	public Boolean getIsRisky(int index) {
		for (int i = 0; Characteristics[index][i] != 255; i++) {
			if (Characteristics[index][i]
				== 5)
				return Boolean.TRUE;
		}

		return Boolean.FALSE;
	}

	public Boolean getIsPackage(int index) {
		for (int i = 0; Characteristics[index][i] != 255; i++) {
			if (Characteristics[index][i]
				== 6)
				return Boolean.TRUE;
		}

		return Boolean.FALSE;
	}

	public Boolean getSupportsPercentOfTestCoverage(int index) {
		for (int i = 0; Characteristics[index][i] != 255; i++) {
			if (Characteristics[index][i]
				== 7)
				return Boolean.TRUE;
		}

		return Boolean.FALSE;
	}

	public Vector getTestPackage(int index) {
		Vector TestPkg = new Vector();
		boolean success = false;
		int k = 0;

		//Quick out - no package
		if (this.getIsPackage(index) == Boolean.FALSE) {
			// The single value 255 stands for "no package".
			TestPkg.addElement(new UnsignedInt16(255));
			return TestPkg;
		}

		//Is this index a package index (location 0 of testPackages[])
		for (k = 0; k < testPackages.length; k++) {
			if (testPackages[k][0] == index) {
				success = true;
				break;
			}
		}

		if (success == false) {
			TestPkg.addElement(new UnsignedInt16(255));
			return TestPkg;
		}

		//Pkg Member.  Return it.  Location 0 is first member of the pkg. 
		for (int j = 0; j < testPackages[k].length; j++) {
			TestPkg.addElement(new UnsignedInt16(testPackages[k][j]));
		}

		return TestPkg;
	}

	public Vector getTestPackageNames(String TestName) {
		Vector TestPkg = new Vector();
		boolean success = false;
		int k = 0;

		// An unknown name gives index 255, and getIsPackage(255) then throws
		// ArrayIndexOutOfBoundsException.
		int index = getTestIndex(TestName);

		//Quick out - no package
		if (getIsPackage(index) == Boolean.FALSE) {
			// Unlike getTestPackage, this method marks "not a package" with a text entry instead
			// of 255.
			TestPkg.addElement("not a pkg");
			return TestPkg;
		}

		//Is this index a package index (location 0 of testPackages[])
		for (k = 0; k < testPackages.length; k++) {
			if (testPackages[k][0] == index) {
				success = true;
				break;
			}
		}

		if (success == false) {
			TestPkg.addElement(new UnsignedInt16(255));
			return TestPkg;
		}

		//Pkg Member. Put the package leader in position 0 of the vector
		//Return it. Location 0 is first member of the pkg, location 1 the 
		// second etc.

		TestPkg.addElement(TestName);
		// The loop starts at 1 because the leader was already added under the caller's own name.
		for (int j = 1; j < testPackages[k].length; j++) {
			TestPkg.addElement(getTestName(testPackages[k][j]));
		}

		return TestPkg;
	}

	public boolean getExclusiveTestRunning(int index) {
		return (exclusiveTestRunning[index]);
	}

	public boolean getExclusiveTestToMSERunning(int index, String dutname) {
		String tempDut;

		// The device list is searched only while the test's flag is set.
		if (exclusiveTestToMSERunning[index] == false)
			return false;

		for (int i = 0, max = vDut[index].size(); i < max; i++) {
			tempDut = ((String) vDut[index].elementAt(i));
			if (dutname.equalsIgnoreCase(tempDut))
				return true;
		}

		return false;
	}

	public void setExclusiveTestRunning(int index, boolean value) {
		exclusiveTestRunning[index] = value;
		return;
	}

	public int setExclusiveTestToMSERunning(
		int index,
		String dutname,
		boolean value) {
		String tempDut;

		// Reject an empty dut name
		if ("".equals(dutname))
			return 3000;

		// The flag is set before the duplicate check, so a repeated name still updates it.
		exclusiveTestToMSERunning[index] = value;

		// Running attribute is set true
		if (value == true) {

			// if dutname is already set skip else add it
			for (int i = 0; i < vDut[index].size(); i++) {
				tempDut = ((String) vDut[index].elementAt(i));
				if (dutname.equalsIgnoreCase(tempDut))
					return 0;
			}
			vDut[index].addElement(dutname);
		}

		// Running attribute is set false
		if (value == false) {
			// Setting false clears the flag for the whole test and also removes every
			// case-insensitive match of the name.
			for (int i = 0; i < vDut[index].size(); i++) {
				tempDut = ((String) vDut[index].elementAt(i));
				if (dutname.equalsIgnoreCase(tempDut))
					vDut[index].removeElementAt(i); // remove the dutname
			}

		}
		return 0;
	}

	public void setStarted(int index, boolean value) {
		Started[index] = value;
		return;
	}

	public void setIsInUse(int index, boolean value) {
		IsInUse[index] = value;
		return;
	}

	/**
	 * Builds a flat vector of alternating name and value pairs. For index 0 this is QuickMode,
	 * "null", HaltOnError, "null", and so on, ending with PercentOfTestCoverage, "100".
	 */
	public Vector getSettingSupport(int index) {

		Vector myVector = new Vector();

		for (int i = 0; i < settingArray.length; i++) {

			myVector.addElement(settingArray[i][0]);

			// NOTE: index + 1 is because the first position
			// of a row in the settingArray is the name of
			// the setting.
			myVector.addElement(settingArray[i][index + 1]);
		}

		return myVector;

	}

	public Vector getSettingSupportNames(int index) {

		Vector myVector = new Vector();

		for (int i = 0; i < settingArray.length; i++) {

			// NOTE: index + 1 is because the first position
			// of a row in the settingArray is the name of
			// the setting.

			if (settingArray[i][index + 1] != "null")
				myVector.addElement(settingArray[i][0]);
		}

		return myVector;

	}

	public CIMValue setQuickMode(int index, CIMValue value) {

		// This is an identity check against the Boolean constants, so a Boolean that is neither
		// constant falls through to 4000. A non-Boolean value throws ClassCastException. The three
		// setters that follow behave the same way.
		if (((Boolean) value.getValue()) == Boolean.TRUE) {

			QuickMode[index] = true;

			return (new CIMValue(new UnsignedInt32(0)));

		} else if (((Boolean) value.getValue()) == Boolean.FALSE) {

			QuickMode[index] = false;

			return (new CIMValue(new UnsignedInt32(0)));
		}

		// Return BAD_FORMAT
		return (new CIMValue(new UnsignedInt32(4000)));

	}

	public boolean getQuickMode(int index) {

		return (QuickMode[index]);

	}

	public CIMValue setHaltOnError(int index, CIMValue value) {

		if (((Boolean) value.getValue()) == Boolean.TRUE) {

			HaltOnError[index] = true;

			return (new CIMValue(new UnsignedInt32(0)));

		} else if (((Boolean) value.getValue()) == Boolean.FALSE) {

			HaltOnError[index] = false;

			return (new CIMValue(new UnsignedInt32(0)));
		}

		// Return BAD_FORMAT
		return (new CIMValue(new UnsignedInt32(4000)));

	}

	public boolean getHaltOnError(int index) {

		return (HaltOnError[index]);

	}

	public CIMValue setReportSoftErrors(int index, CIMValue value) {

		if (((Boolean) value.getValue()) == Boolean.TRUE) {

			ReportSoftErrors[index] = true;

			return (new CIMValue(new UnsignedInt32(0)));

		} else if (((Boolean) value.getValue()) == Boolean.FALSE) {

			ReportSoftErrors[index] = false;

			return (new CIMValue(new UnsignedInt32(0)));
		}

		// Return BAD_FORMAT
		return (new CIMValue(new UnsignedInt32(4000)));

	}

	public boolean getReportSoftErrors(int index) {

		return (ReportSoftErrors[index]);

	}

	public CIMValue setReportStatusMessages(int index, CIMValue value) {

		if (((Boolean) value.getValue()) == Boolean.TRUE) {

			ReportStatusMessages[index] = true;

			return (new CIMValue(new UnsignedInt32(0)));

		} else if (((Boolean) value.getValue()) == Boolean.FALSE) {

			ReportStatusMessages[index] = false;

			return (new CIMValue(new UnsignedInt32(0)));
		}

		// Return BAD_FORMAT
		return (new CIMValue(new UnsignedInt32(4000)));

	}

	public boolean getReportStatusMessages(int index) {

		return (ReportStatusMessages[index]);

	}

	public CIMValue setTestWarningLevel(int index, CIMValue value) {

		// Any Number is accepted and truncated to a short with no range check; for example, 70000
		// is stored as 4464. The return value is always 0.
		TestWarningLevel[index] = ((Number)(value.getValue())).shortValue();

		return (new CIMValue(new UnsignedInt32(0)));
	}

	public short getTestWarningLevel(int index) {

		return (TestWarningLevel[index]);

	}

	public CIMValue setPercentOfTestCoverage(int index, CIMValue value) {
		// Truncation to a byte happens before the range check. The value 101 returns 4040, while
		// 150 becomes -106, which passes the check and is stored.
		byte perc = ((Number)value.getValue()).byteValue();

		if (perc <= 100) {
			PercentOfTestCoverage[index] = perc;
			return new CIMValue(new UnsignedInt32(0));
		}
		return (new CIMValue(new UnsignedInt32(4040)));
	}

	public byte getPercentOfTestCoverage(int index) {

		return (PercentOfTestCoverage[index]);

	}

} // class end
