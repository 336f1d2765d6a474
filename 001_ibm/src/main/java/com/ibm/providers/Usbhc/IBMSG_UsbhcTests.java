/*
 * Describes three fixed USB host controller diagnostic tests to a CIM provider, wrapping per-test
 * metadata from arrays indexed in parallel with Name into CIMValue objects. A test index comes
 * from getTestIndex, either by name or from the Name or DiagnosticName key of an object path, and
 * every other per-test method expects that index in 0..2. Characteristics and ResourcesUsed rows
 * end at a 255 entry, which the scanning methods use as their stop marker. Per-instance arrays
 * hold mutable run state (started, in use, exclusive runs with their device lists) and per-test
 * settings, which are changed through CIMValue setters that return a numeric result code.
 */
package com.ibm.providers.Usbhc;

import com.ibm.CDMProvider.IBMSG_TestInfo;
import com.sun.wbem.cim.CIMDataType;
import com.sun.wbem.cim.CIMElement;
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

public class IBMSG_UsbhcTests extends IBMSG_TestInfo
{
    public static final String namespace = "root/cimv2";

	public int getNumberOfTests() {

		return Name.length;

	}

	/**
	 * Case-insensitive linear search of Name that returns the matching position, or 255 when
	 * nothing matches; for example "porttest" gives 0 and "Foo" gives 255.
	 */
	public int getTestIndex(String TestName) {

		int i;
		int TestIndex = 255;

		for(i=0; i<Name.length; i++)
		{
			if ( Name[i].equalsIgnoreCase(TestName) )
			{
				TestIndex = i;
				return TestIndex;
			}
		}

		return TestIndex;
   }

	/**
	 * Resolves a test index from an object path. Only when IdKey is Name or DiagnosticName (any
	 * case) does it scan the path's key properties for one with that name, read its value as a
	 * String and look it up by name; any other IdKey returns 255 without reading keys.
	 */
	public int getTestIndex( CIMObjectPath op, String IdKey ) {

		int iTestIndex;
		int ii;
   	Vector vKeys;
		CIMProperty p = null;
		String Key;

		iTestIndex = 255;

		if (  IdKey.equalsIgnoreCase("Name") ||
			   IdKey.equalsIgnoreCase("DiagnosticName")
			)
		{
			vKeys = op.getKeys();

			for(ii = 0; ii < vKeys.size(); ii++)
			{
				p = (CIMProperty)vKeys.elementAt(ii);

				if ( IdKey.equalsIgnoreCase( ((CIMElement) p).getName()) )
				{
					  break;
				}
			}
			// The matched key's value must be a String, otherwise this cast throws
			// ClassCastException.
			Key = (String)p.getValue().getValue();
			iTestIndex = getTestIndex(Key);
		}

		return iTestIndex;
   }

	/**
	 * Returns the empty string for every index; getTestName is the method that reads the test's
	 * Name entry.
	 */
	public String getName(int TestIndex) {
		String myName = "";

		return myName;
	}

	/**
	 * No bounds check: the 255 not-found result of getTestIndex, or any index outside 0..2, throws
	 * ArrayIndexOutOfBoundsException, so callers check for 255 first.
	 */
	public String getTestName(int TestIndex) {
		String myName = Name[TestIndex];

		return myName;
	}

	public CIMValue getCaption(int TestIndex) {

		CIMValue cv = new CIMValue(Caption[TestIndex]);

		return cv;
	}

	public CIMValue getDescription() {

		CIMValue cv = new CIMValue(Description);

		return cv;
	}

	public CIMValue getStatus() {

		CIMValue cv = new CIMValue(Status);

		return cv;
	}

	/**
	 * Wraps the Started flag last written by setStarted as a Boolean CIMValue.
	 */
	public CIMValue getStarted(int TestIndex) {
		CIMValue cv;

		if (Started[TestIndex] == false) {
			cv = new CIMValue((Boolean)false);
		}
		else {
			cv = new CIMValue((Boolean)true);
		}

		return cv;
	}

	public void setStarted(int TestIndex, boolean bTemp) {

		Started[TestIndex] = bTemp;

	}

	public CIMValue getStartMode() {

		CIMValue cv = new CIMValue("Manual");

		return cv;
	}

	public CIMValue getIsInUse(int TestIndex) {
		CIMValue cv;

		if (IsInUse[TestIndex] == false) {
			cv = new CIMValue((Boolean)false);
		}
		else {
			cv = new CIMValue((Boolean)true);
		}

		return cv;
	}

	public void setIsInUse(int TestIndex, boolean bTemp) {

		IsInUse[TestIndex] = bTemp;

	}

	/**
	 * Copies the test's ResourcesUsed row up to, but not including, the 255 terminator into
	 * UnsignedInt16 elements and wraps them as a CIMValue of predefined type 16; the row {6, 255}
	 * yields a one-element vector holding 6. A row without 255 would run past its end and throw.
	 */
	public CIMValue getResourcesUsed(int TestIndex)
	{
   	int ii, jj;
		UnsignedInt16 ResEl;
		Vector vRes = new Vector();

		ii = TestIndex;
		for (jj=0; ; jj++)
		{
			if (ResourcesUsed[ii][jj] == 255) break;
			ResEl = new UnsignedInt16(ResourcesUsed[ii][jj]);
			vRes.addElement(ResEl);
		}

		CIMValue cv = new CIMValue(vRes, CIMDataType.getPredefinedType(16));

		return cv;
	}

	/**
	 * Same walk as getResourcesUsed but over the Characteristics row; each row here, {8, 255},
	 * yields a single entry 8.
	 */
	public CIMValue getCharacteristics(int TestIndex)
	{
   	int ii, jj;
		UnsignedInt16 ResEl;
		Vector vRes = new Vector();

		ii = TestIndex;
		for (jj=0; ; jj++)
		{
			if (Characteristics[ii][jj] == 255) break;
			ResEl = new UnsignedInt16(Characteristics[ii][jj]);
			vRes.addElement(ResEl);
		}

		CIMValue cv = new CIMValue(vRes, CIMDataType.getPredefinedType(16));

		return cv;
	}

	public CIMValue getOtherCharacteristicDescription(int TestIndex) {

		CIMValue cv = new CIMValue(OtherCharacteristicDescription[TestIndex]);

		return cv;
	}

	/**
	 * Reports the estimated run time as an UnsignedInt32; every test here has 0.
	 */
	public CIMValue getEstimatedTimeOfPerforming(int TestIndex)
	{
   	int ii;
		ii = TestIndex;
		CIMValue cv = new CIMValue(new UnsignedInt32(EstimatedTimeOfPerforming[ii]));
		return cv;
	}

	public CIMValue getIsExclusiveForMSE(int TestIndex) {

		CIMValue cv;

		if (IsExclusiveForMSE[TestIndex] == false) {
			cv = new CIMValue((Boolean)false);
		}
		else {
			cv = new CIMValue((Boolean)true);
		}

		return cv;
	}

	/**
	 * Asks the CIMOM for the Win32_USBController instances in root/cimv2 and collects each
	 * returned element as a CIMObjectPath; an element of another type would fail the cast.
	 */
	public Vector enumerateDevicePaths(CIMOMHandle ch) throws CIMException {

		Enumeration InstEnum;    // Instance enumerator
	   Vector vOut = new Vector();
	   CIMObjectPath op = new CIMObjectPath("Win32_USBController", "root/cimv2");
	    InstEnum = ch.enumInstances(op, true);
	      while (InstEnum.hasMoreElements()) {
	        vOut.addElement((CIMObjectPath)InstEnum.nextElement());
	      }
	      return vOut;
	}

	 /**
	  * Same query through the three-argument enumInstances, collecting each element as a full
	  * CIMInstance instead of a path.
	  */
	 public Vector enumerateDevices(CIMOMHandle ch) throws CIMException {
		Enumeration InstEnum;    // Instance enumerator
	   Vector vOut = new Vector();
	   CIMObjectPath op = new CIMObjectPath("Win32_USBController", "root/cimv2");
	   InstEnum = ch.enumInstances(op, true, false);
	     while (InstEnum.hasMoreElements()) {
	       vOut.addElement((CIMInstance)InstEnum.nextElement());
	     }
	     return vOut;
	 }


	/**
	 * Returns true when code 0 appears in the test's Characteristics row before the 255
	 * terminator. The predicate methods that follow repeat this scan for codes 1 to 7; with every
	 * row being {8, 255}, each of them returns false for all three tests.
	 */
	public Boolean getUnknown(int TestIndex)
	{
   	int ii;
		Boolean bRet = false;

		for (ii=0; ; ii++)
		{
			if (Characteristics[TestIndex][ii] == 255)
			{
				break;
			}
			if (Characteristics[TestIndex][ii] == 0)
			{
				bRet = true;
				break;
			}
		}

		return bRet;
	}

	public Boolean getOther(int TestIndex)
	{
   	int ii;
		Boolean bRet = false;

		for (ii=0; ; ii++)
		{
			if (Characteristics[TestIndex][ii] == 255)
			{
				break;
			}
			if (Characteristics[TestIndex][ii] == 1)
			{
				bRet = true;
				break;
			}
		}

		return bRet;
	}

	public Boolean getIsExclusive(int TestIndex)
	{
   	int ii;
		Boolean bRet = false;

		for (ii=0; ; ii++)
		{
			if (Characteristics[TestIndex][ii] == 255)
			{
				break;
			}
			if (Characteristics[TestIndex][ii] == 2)
			{
				bRet = true;
				break;
			}
		}

		return bRet;
	}

	public Boolean getIsInteractive(int TestIndex)
	{
   	int ii;
		Boolean bRet = false;

		for (ii=0; ; ii++)
		{
			if (Characteristics[TestIndex][ii] == 255)
			{
				break;
			}
			if (Characteristics[TestIndex][ii] == 3)
			{
				bRet = true;
				break;
			}
		}

		return bRet;
	}

	public Boolean getIsDestructive(int TestIndex)
	{
   	int ii;
		Boolean bRet = false;

		for (ii=0; ; ii++)
		{
			if (Characteristics[TestIndex][ii] == 255)
			{
				break;
			}
			if (Characteristics[TestIndex][ii] == 4)
			{
				bRet = true;
				break;
			}
		}

		return bRet;
	}

	public Boolean getIsRisky(int TestIndex)
	{
   	int ii;
		Boolean bRet = false;

		for (ii=0; ; ii++)
		{
			if (Characteristics[TestIndex][ii] == 255)
			{
				break;
			}
			if (Characteristics[TestIndex][ii] == 5)
			{
				bRet = true;
				break;
			}
		}

		return bRet;
	}

	/**
	 * Code 6 marks a package; getTestPackage and getTestPackageNames call this check before they
	 * index testPackages.
	 */
	public Boolean getIsPackage(int TestIndex)
	{
   	int ii;
		Boolean bRet = false;

		for (ii=0; ; ii++)
		{
			if (Characteristics[TestIndex][ii] == 255)
			{
				break;
			}
			if (Characteristics[TestIndex][ii] == 6)
			{
				bRet = true;
				break;
			}
		}

		return bRet;
	}

	public Boolean getSupportsPercentOfTestCoverage(int TestIndex)
	{
   	int ii;
		Boolean bRet = false;

		for (ii=0; ; ii++)
		{
			if (Characteristics[TestIndex][ii] == 255)
			{
				break;
			}
			if (Characteristics[TestIndex][ii] == 7)
			{
				bRet = true;
				break;
			}
		}

		return bRet;
	}

	/**
	 * Returns the Test Package for the specified test index.
	 *
	 * @param testIndex
	 *            the index of the requested test.
	 *
	 * @return an Vector object containing the test package for the test,
	 *         or a single 255 entry if the test is not a package.
	 */
	 public Vector getTestPackage(int testIndex)
	 {
	 	Vector vPkg = new Vector();
	 	Vector vTempPkg = new Vector();
	     	int ii, iPkgIndex;
		boolean bFixed = false;

		// Non-packages get a one-element vector holding 255; with Characteristics as it stands,
		// every test takes this path, so testPackages is never indexed here.
		if(getIsPackage(testIndex) == false)
		{
			UnsignedInt16 iS = new UnsignedInt16(255);
			vPkg.addElement(iS);
			return vPkg;
		}

		// Each testPackages row starts with the package's own test index, followed by its member
		// indices; the first row whose head matches is used.
		for(iPkgIndex=0; iPkgIndex < testPackages.length; iPkgIndex++)
		{
			if(testPackages[iPkgIndex][0] == testIndex)
			{
				bFixed = true;
				break;
			}
		}

		if(bFixed == false)
		{

			UnsignedInt16 iS = new UnsignedInt16(255);
			vPkg.addElement(iS);
			return vPkg;
		}

		// The returned vector includes the head entry, so a row {2, 0, 1} would give [2, 0, 1] as
		// UnsignedInt16 values.
		for(ii=0; ii<testPackages[iPkgIndex].length; ii++)
		{
			vTempPkg.addElement(new UnsignedInt16(testPackages[iPkgIndex][ii]));
		}

		return vTempPkg;
	}	//end getTestPackage

	/**
	 * Name-based variant of getTestPackage that returns test names: the given name first, then the
	 * Name of each member index from column 1 on. An unknown or non-package name yields the string
	 * "not a pkg", while a package with no testPackages row yields an UnsignedInt16 255, so the
	 * element type differs by case.
	 */
	public Vector getTestPackageNames(String name)
	{
		Vector vPkg = new Vector();
	    int ii;
		boolean bFixed = false;
		int testIndex;

		testIndex = getTestIndex(name);

		if(testIndex == 255 || getIsPackage(testIndex) == false)
		{
			vPkg.addElement("not a pkg");
			return vPkg;
		}

		for(ii=0; ii<testPackages.length; ii++)
		{
			if(testPackages[ii][0] == testIndex)
			{
				bFixed = true;
				break;
			}
		}

		if(bFixed == false)
		{

			UnsignedInt16 us = new UnsignedInt16(255);
			vPkg.addElement(us);
			return vPkg;
		}

		vPkg.addElement(name);
		for(int jj=1; jj<testPackages[ii].length; jj++) {
			vPkg.addElement(getTestName(testPackages[ii][jj]));
		}

		return vPkg;
	}	//end getTestPackageNames

	public boolean getExclusiveTestRunning(int TestIndex) {

		return exclusiveTestRunning[TestIndex];

	}

	/**
	 * True only when the test's exclusive-to-MSE flag is set and sDut matches, ignoring case, an
	 * entry in that test's device list.
	 */
	public boolean getExclusiveTestToMSERunning(int TestIndex, String sDut) {

		boolean bRetval = false;

		if(exclusiveTestToMSERunning[TestIndex] == false)
			return bRetval;

		int ii;

		for(ii=0; ii<vDut[TestIndex].size(); ii++)
		{
			if(sDut.equalsIgnoreCase((String)vDut[TestIndex].elementAt(ii)))
			{
				bRetval = true;
				break;
			}
		}

		return bRetval;
	}

	public void setExclusiveTestRunning(int TestIndex, boolean bTemp) {

		exclusiveTestRunning[TestIndex] = bTemp;

	}

	/**
	 * Records a start (bTemp true) or a stop for one device on one test and returns 0; an empty
	 * sDut returns 3000 before anything changes. The per-test flag is overwritten before the list
	 * is checked, so it follows the latest call even when the device was already listed.
	 */
	public int setExclusiveTestToMSERunning(int TestIndex, String sDut, boolean bTemp) {

		int iRetval = 0;
		int ii;

		if("".equals(sDut))
		{
			return 3000;
		}

		exclusiveTestToMSERunning[TestIndex] = bTemp;

		if(bTemp == true)	//Request to start test
		{
			for(ii=0; ii<vDut[TestIndex].size(); ii++)
			{
            	if(sDut.equalsIgnoreCase((String)vDut[TestIndex].elementAt(ii)))
				{
					return iRetval;	//already running
				}
			}
			// A start for a device not yet listed appends it, so this method never adds a second
			// entry for the same device under case-insensitive comparison.
			vDut[TestIndex].addElement(sDut);
		}

		if(bTemp == false)	//Request to stop test
		{
			// A stop removes entries matching sDut, ignoring case; a device that is not listed
			// leaves the list unchanged.
			for(ii=0; ii<vDut[TestIndex].size(); ii++)
			{
            	if(sDut.equalsIgnoreCase((String)vDut[TestIndex].elementAt(ii)))
				{
					vDut[TestIndex].removeElementAt(ii);
				}
			}
		}

		return iRetval;
	}


	/**
	 * Flattens settingArray into alternating name and default entries for one test; column 0 holds
	 * the name, so test i reads column i+1. For test 0 this gives 12 elements: QuickMode, "null",
	 * HaltOnError, "null", and so on up to TestWarningLevel, "2", PercentOfTestCoverage, "100".
	 */
	public Vector getSettingSupport(int TestIndex)
	{
		Vector vWork = new Vector();
		int ii;

		for(ii=0; ii<settingArray.length; ii++)
		{
               	vWork.addElement(settingArray[ii][0]);				//name
			vWork.addElement(settingArray[ii][TestIndex+1]);		//default
		}
		return vWork;
	}

	/**
	 * Lists only the settings whose default for the test is not the "null" marker; with the table
	 * as given, that is TestWarningLevel and PercentOfTestCoverage for each test.
	 */
	public Vector getSettingSupportNames(int TestIndex)
	{
		Vector vWork = new Vector();
		int ii;

		for(ii=0; ii<settingArray.length; ii++)
		{
			if(settingArray[ii][TestIndex+1] != "null")
			{
				vWork.addElement(settingArray[ii][0]);				//name
			}
		}
		return vWork;
	}

	/**
	 * Parallel to Name: entry i of Caption, Started, IsInUse and the other per-test arrays belongs
	 * to test i, so adding a test means extending every one of them to the same length.
	 */
	private static final String[] Caption = {"USB Port Test", "USB Port Status Tree", "USB Device(s) Information"};
	private static final String Description = "IBMSG Diagnostics for USB Host Controller(s)";
	private String Status = "Unknown";
	private boolean[] Started = {false, false, false};
	private static final String StartMode = "Manual";
	private boolean[] IsInUse = {false, false, false};

	/**
	 * Each row lists code values ended by 255; the scanning methods stop at that entry and need it
	 * present.
	 */
	private static final int[][] Characteristics = {{8, 255}, {8, 255}, {8, 255}};
	private static final int[][] ResourcesUsed = {{6, 255}, {6, 255}, {6, 255}};
	private static final String[] OtherCharacteristicDescription = {"", "", ""};
	private static final int[] EstimatedTimeOfPerforming = {0, 0, 0};
	private static final boolean[] IsExclusiveForMSE = {false, false, false};

	private boolean[] exclusiveTestRunning = {false, false, false};
	private boolean[] exclusiveTestToMSERunning = {false, false, false};
	/**
	 * One device list per test, filled and emptied by setExclusiveTestToMSERunning and read by
	 * getExclusiveTestToMSERunning.
	 */
	private Vector[] vDut = {new Vector(), new Vector(), new Vector()};

	/**
	 * Each row is a setting name followed by one default per test in Name order; the string "null"
	 * marks a setting with no default for that test.
	 */
	private String[][] settingArray =
	{
		{"QuickMode", "null", "null", "null"},
		{"HaltOnError", "null", "null", "null"},
		{"ReportSoftErrors", "null", "null", "null"},
		{"ReportStatusMessages", "null", "null", "null"},
		{"TestWarningLevel", "2", "2", "2"},		//Default = 2
		{"PercentOfTestCoverage", "100", "100", "100"}	//Default = 100 (percent)
	};

	private static final String[] Name = {"PortTest", "GetUSBTreeView", "GetDeviceInformation"};
	/**
	 * Single empty row: any read of testPackages[0][0] would throw, which the package checks avoid
	 * as long as no Characteristics row contains 6.
	 */
	private static final int[][] testPackages = {{ }};
	/**
	 * Current setting values per test, changed through the setters below; they start from their
	 * own initializers, not from the defaults in settingArray.
	 */
	private boolean[] QuickMode = {false, false, false};
	private boolean[] HaltOnError = {false, false, false};
	private boolean[] ReportSoftErrors = {false, false, false};
	private boolean[] ReportStatusMessages = {false, false, false};
	private short[] TestWarningLevel = {0, 0, 0};
	private byte[] PercentOfTestCoverage = {100, 100, 100};

	/*
	 * Get and Set methods for Quick Mode setting.
	 */
	 public boolean getQuickMode(int TestIndex)
	 {
    		return QuickMode[TestIndex];
	 }

    /**
     * Accepts only a Boolean value identical to Boolean.TRUE or Boolean.FALSE and returns 0; any
     * other value leaves the setting unchanged and returns 4000, and a value that is not a Boolean
     * throws ClassCastException. The next three setters work the same way.
     */
    public CIMValue setQuickMode(int TestIndex, CIMValue value)
    {

        if ((Boolean) value.getValue() == Boolean.TRUE)
        {
            QuickMode[TestIndex] = true;
        }
        else if ((Boolean) value.getValue() == Boolean.FALSE)
        {
            QuickMode[TestIndex] = false;
        }
        else
        {
            return new CIMValue(new UnsignedInt32(4000));
        }

        return new CIMValue(new UnsignedInt32(0));
    }

	/*
	 * Get and Set methods for Halt On Error setting.
	 */
	public boolean getHaltOnError(int TestIndex)
	{
    		return HaltOnError[TestIndex];
	}

    public CIMValue setHaltOnError(int TestIndex, CIMValue value)
    {

        if ((Boolean) value.getValue() == Boolean.TRUE)
        {
            HaltOnError[TestIndex] = true;
        }
        else if ((Boolean) value.getValue() == Boolean.FALSE)
        {
            HaltOnError[TestIndex] = false;
        }
        else
        {
            return new CIMValue(new UnsignedInt32(4000));
        }

        return new CIMValue(new UnsignedInt32(0));
    }

	/*
	 * Get and Set methods for Report Soft Errors setting.
	 */
    public boolean getReportSoftErrors(int TestIndex)
    {
    		return ReportSoftErrors[TestIndex];
    }

    public CIMValue setReportSoftErrors(int TestIndex, CIMValue value)
    {

        if ((Boolean) value.getValue() == Boolean.TRUE)
        {
            ReportSoftErrors[TestIndex] = true;
        }
        else if ((Boolean) value.getValue() == Boolean.FALSE)
        {
            ReportSoftErrors[TestIndex] = false;
        }
        else
        {
            return new CIMValue(new UnsignedInt32(4000));
        }

        return new CIMValue(new UnsignedInt32(0));
    }

	/*
	 * Get and Set methods for Report Status Messages setting.
	 */
    public boolean getReportStatusMessages(int TestIndex)
    {
    		return ReportStatusMessages[TestIndex];
    }

    public CIMValue setReportStatusMessages(int TestIndex, CIMValue value)
    {

        if ((Boolean) value.getValue() == Boolean.TRUE)
        {
            ReportStatusMessages[TestIndex] = true;
        }
        else if ((Boolean) value.getValue() == Boolean.FALSE)
        {
            ReportStatusMessages[TestIndex] = false;
        }
        else
        {
            return new CIMValue(new UnsignedInt32(4000));
        }

        return new CIMValue(new UnsignedInt32(0));
    }

	/*
	 * Get and Set methods for Test Warning Level setting.
	 */
    public short getTestWarningLevel(int TestIndex)
    {
    		return TestWarningLevel[TestIndex];
    }

    /**
     * Narrows any Number to a short with no range check and always returns 0; a value that is not
     * a Number throws ClassCastException.
     */
    public CIMValue setTestWarningLevel(int TestIndex, CIMValue value)
    {
    	TestWarningLevel[TestIndex] = ((Number) value.getValue()).shortValue();
        return new CIMValue(new UnsignedInt32(0));
    }

	/*
	 * Get and Set methods for Percent of Test Coverage setting.
	 */
    public byte getPercentOfTestCoverage(int TestIndex)
    {
    		return PercentOfTestCoverage[TestIndex];
    }

    public CIMValue setPercentOfTestCoverage(int TestIndex, CIMValue value)
    {
    	byte bTemp;

    	// byteValue keeps only the low eight bits, so the check below sees the narrowed value: 100
    	// is stored, while 101 to 127 return 4040 and leave the setting unchanged.
    	bTemp = ((Number) value.getValue()).byteValue();

	if( bTemp > 100 ) {
            return new CIMValue(new UnsignedInt32(4040));
	}

    	PercentOfTestCoverage[TestIndex] = bTemp;

        return new CIMValue(new UnsignedInt32(0));
    }

}
