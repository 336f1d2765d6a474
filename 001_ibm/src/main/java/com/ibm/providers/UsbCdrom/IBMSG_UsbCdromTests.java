/*
 * Describes three USB CD-ROM diagnostic tests and holds their run state and settings. Every table
 * is indexed by a test's position in Name, so callers first turn a test name or a CIM object path
 * key into that index with getTestIndex. The getters wrap table entries as CIMValue objects, and
 * the setters update per-test flags and settings on this object. Integer lists in Characteristics
 * and ResourcesUsed end at the value 255, and each scanning loop stops there. Device lookups ask
 * the CIMOM for instances of the IBMSG_UsbCdrom_InstanceProvider class.
 */
package com.ibm.providers.UsbCdrom;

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

public class IBMSG_UsbCdromTests extends IBMSG_TestInfo {
    

    //*****************************************************************************************
    //***** P U B L I C                      M E T H O D S ************************************
    //*****************************************************************************************

public int getNumberOfTests() {
		// The count comes from Name, so every per-test array below must have the same length
		// (three).
		return (Name.length);
	}

	public int getTestIndex(String testName) {
		// 255 is returned when no name matches; it is not a valid index into the three-entry
		// tables.
		int index = 255;

		for (int i = 0; i < Name.length; i++) {
			// Matching ignores case, so "read multiple files test" gives index 1.
			if (Name[i].equalsIgnoreCase(testName)) {
				index = i;
				break;
			}
		}

		return index;
	}

	public int getTestIndex(CIMObjectPath diagnosticServiceReference, String propPathName){
		int index = 255;
		
		// Only the Name and DiagnosticName key properties are looked up; any other property name
		// gives 255 without reading the path's keys.
		if(propPathName.equalsIgnoreCase("Name") || 
		   propPathName.equalsIgnoreCase("DiagnosticName")) 
		{
			Vector keys = diagnosticServiceReference.getKeys();
			CIMProperty obj = null;
			for(int i = 0; i < keys.size(); i++) 
			{
				obj = (CIMProperty)keys.elementAt(i);
				// After the loop, obj holds the key whose name matches propPathName, or the last
				// key examined if none matched.
				if(propPathName.equalsIgnoreCase(((CIMElement)obj).getName())) {
					break;
				}
			}
			CIMValue cVal = obj.getValue();
			// The key's value is cast to String and resolved through the name-based overload, so
			// the same case-insensitive matching applies.
			index = getTestIndex((String)cVal.getValue());
		}
		
		return index;

	}

	public String getName(int Index) {
		// Returns an empty string whatever the index.
		return ("");
	}

	public String getTestName(int Index) {
		return (Name[Index]);
	}

	public CIMValue getCaption(int Index) {
		return( new CIMValue(Caption[Index]));
	}

	public CIMValue getDescription(){
		return(new CIMValue(Description));
	}

	public CIMValue getStatus(){
		return( new CIMValue(Status));
	}

	public CIMValue getStarted(int Index){
		CIMValue cv;
		// Converts the per-test primitive flag into a boxed Boolean for CIMValue.
		if(Started[Index] == false) 
		{
			cv = new CIMValue(Boolean.FALSE);
		} 
		else
		{
			cv = new CIMValue(Boolean.TRUE);
		}
		return (cv);
	}

	public CIMValue getStartMode(){
		return(new CIMValue(StartMode));
	}

	public CIMValue getIsInUse(int Index)
	{
		CIMValue cv;

		if(IsInUse[Index] == false) 
		{
			cv = new CIMValue(Boolean.FALSE);
		} 
		else
		{
			cv = new CIMValue(Boolean.TRUE);
		}
		return (cv);
	}

	public CIMValue getResourcesUsed(int Index)
	{
		Vector vt = new Vector();
		int i = 0;

		// Copies entries until the 255 terminator; for index 0 this gives the values 3 and 6 as
		// UnsignedInt16.
		while(ResourcesUsed[Index][i] != 255) 
		{
			vt.addElement(new UnsignedInt16(ResourcesUsed[Index][i]));
			i++;
		}
		// Wraps the vector with the predefined CIM type 16 so it is sent as an array value.
		return(new CIMValue(vt, CIMDataType.getPredefinedType(16)));
		
	}

	public CIMValue getCharacteristics(int Index)
	{
		Vector vt = new Vector();
		int i = 0;

		// Test 1's row is just {255}, so it yields an empty array; tests 0 and 2 yield the single
		// value 8.
		while(Characteristics[Index][i] != 255) 
		{
			vt.addElement(new UnsignedInt16(Characteristics[Index][i]));
			i++;
		}
		return(new CIMValue(vt, CIMDataType.getPredefinedType(16)));
		
	}

	public CIMValue getOtherCharacteristicDescription(int Index)
	{
		return(new CIMValue(OtherCharacteristicDescription[Index]));
		
	}

	public CIMValue getEstimatedTimeOfPerforming(int Index)
	{
		// Widened into UnsignedInt32; every entry is currently 0.
		return(new CIMValue(new UnsignedInt32(EstimatedTimeOfPerforming[Index])));
		
	}

	public CIMValue getIsExclusiveForMSE(int Index)
	{
		CIMValue cv;

		if(IsExclusiveForMSE[Index] == false) 
		{
			cv = new CIMValue(Boolean.FALSE);
		}
		else 
		{
			cv = new CIMValue(Boolean.TRUE);
		}
		return (cv);
	}

	public Vector enumerateDevicePaths(CIMOMHandle h) throws CIMException 
	{
		// The two-argument enumInstances call returns elements that are cast to CIMObjectPath, so
		// this vector holds paths only.
		Enumeration e =
		h.enumInstances(new CIMObjectPath("IBMSG_UsbCdrom_InstanceProvider"), true);
			
		Vector dp = new Vector();
		CIMObjectPath instance = null;
		while (e.hasMoreElements()) 
		{
			dp.addElement((CIMObjectPath)e.nextElement());
		}
		
		return (dp);
	}

	public Vector enumerateDevices(CIMOMHandle h) throws CIMException 
	{
		// The three-argument form returns full CIMInstance objects instead of paths.
		Enumeration e =
		h.enumInstances(new CIMObjectPath("IBMSG_UsbCdrom_InstanceProvider"), true, false);
			
		Vector dp = new Vector();
		CIMInstance instance = null;
		while (e.hasMoreElements()) 
		{
			 dp.addElement((CIMInstance)e.nextElement());
		}
		
		return (dp);
	}

	//*****************************************************************************************
	//******************    Test Characteristics    *******************************************
	//*****************************************************************************************

	public Boolean getUnknown(int Index)
	{
		int i = 0;

		//Unknown
		Boolean Unknown = Boolean.FALSE;
		// Each characteristic getter scans the test's list up to 255 for one code (0 here, up to 7
		// for getSupportsPercentOfTestCoverage). With the current tables, no list contains any
		// code from 0 to 7, so all of these getters return FALSE for every test.
		while(Characteristics[Index][i] != 255) 
		{
			if(Characteristics[Index][i] == 0)
			{
				Unknown = Boolean.TRUE;
				break;
			}
			i++;
		}
		return(Unknown);
	}

	public Boolean getOther(int Index)
	{
		int i = 0;

		//Other
		Boolean Other = Boolean.FALSE;
		while(Characteristics[Index][i] != 255) 
		{
			if(Characteristics[Index][i] == 1)
			{
				Other = Boolean.TRUE;
				break;
			}
			i++;
		}
		return(Other);
	}

	public Boolean getIsExclusive(int Index)
	{
		int i = 0;

		//Is Exclusive
		Boolean IsExclusive = Boolean.FALSE;
		while(Characteristics[Index][i] != 255) 
		{
			if(Characteristics[Index][i] == 2)
			{
				IsExclusive = Boolean.TRUE;
				break;
			}
			i++;
		}
		return(IsExclusive);
	}

	public Boolean getIsInteractive(int Index)
	{
		int i = 0;

		//Is Interactive
		Boolean IsInteractive = Boolean.FALSE;
		while(Characteristics[Index][i] != 255) 
		{
			if(Characteristics[Index][i] == 3)
			{
				IsInteractive = Boolean.TRUE;
				break;
			}
			i++;
		}
		return(IsInteractive);
	}

	public Boolean getIsDestructive(int Index)
	{
		int i = 0;

		//Is Destructive
		Boolean IsDestructive = Boolean.FALSE;
		while(Characteristics[Index][i] != 255) 
		{
			if(Characteristics[Index][i] == 4)
			{
				IsDestructive = Boolean.TRUE;
				break;
			}
			i++;
		}
		return(IsDestructive);
	}

	public Boolean getIsRisky(int Index)
	{
		int i = 0;

		//Is Risky
		Boolean IsRisky = Boolean.FALSE;
		while(Characteristics[Index][i] != 255) 
		{
			if(Characteristics[Index][i] == 5)
			{
				IsRisky = Boolean.TRUE;
				break;
			}
			i++;
		}
		return(IsRisky);
	}

	public Boolean getIsPackage(int Index){
		int i = 0;

		//Is Package
		Boolean IsPackage = Boolean.FALSE;
		while(Characteristics[Index][i] != 255) 
		{
			if(Characteristics[Index][i] == 6)
			{
				IsPackage = Boolean.TRUE;
				break;
			}
			i++;
		}
		return(IsPackage);
	}

	public Boolean getSupportsPercentOfTestCoverage(int Index){
		int i = 0;

		//Supports Percent of Test Coverage
		Boolean SupportsPercentOfTestCoverage = Boolean.FALSE;
		while(Characteristics[Index][i] != 255) 
		{
			if(Characteristics[Index][i] == 7)
			{
				SupportsPercentOfTestCoverage = Boolean.TRUE;
				break;
			}
			i++;
		}
		return(SupportsPercentOfTestCoverage);
	}

	public Vector getTestPackage(int Index)
	{
		Vector vt = new Vector();
		int v;
		int k = 0;
		boolean Found = false;

		// A non-package test gets a one-element vector holding UnsignedInt16 255 instead of member
		// indices.
		if(getIsPackage(Index) == Boolean.FALSE)
		{
			vt.addElement(new UnsignedInt16(255));
			return (vt);
		}

		// The package row is the one whose first element equals the test's own index. The rest of
		// that row lists the member test indices.
		for(v = 0; v < testPackages.length; v++)
		{
			if(testPackages[v][0] == Index)
			{
				Found = true;
				break;
			}
		}
		if(Found == false)
		{
			vt.addElement(new UnsignedInt16(255));
			return (vt);
		}
		// The whole row is copied, including the package's own index at position 0.
		for(int i = 0; i < testPackages[v].length; i++)
		{
			vt.addElement(new UnsignedInt16(testPackages[v][i]));
		}
		return (vt);
	}

	public Vector getTestPackageNames(String DiagnosticName)
	{
		Vector vt =new Vector();
		int v;
		int k = 0;
		boolean Found = false;
		// The name is resolved case-insensitively; the resulting index drives the package check.
		int Index = getTestIndex(DiagnosticName);

		if(getIsPackage(Index) == Boolean.FALSE)
		{
			// Unlike getTestPackage, the non-package case returns a String marker, so callers must
			// handle mixed element types.
			vt.addElement("not a pkg");
			return (vt);
		}

		for(v = 0; v < testPackages.length; v++)
		{
			if(testPackages[v][0] == Index)
			{
				Found = true;
				break;
			}
		}
		if(Found == false)
		{
			vt.addElement(new UnsignedInt16(255));
			return (vt);
		}
		// The caller's own spelling of the package name goes first, then the member names. The
		// loop starts at 1 to skip the package's own index.
		vt.addElement(DiagnosticName);

		for(int i = 1; i < testPackages[v].length; i++)
		{
			vt.addElement(getTestName(testPackages[v][i]));
		}
		return (vt);
	}

	public boolean getExclusiveTestRunning(int i){
		return exclusiveTestRunning[i];
	}

	public boolean getExclusiveTestToMSERunning(int Index, String Name)
	{
		int i = 0;

		// Returns true only when the test's flag is set and Name appears, ignoring case, in that
		// test's vDut list.
		if(exclusiveTestToMSERunning[Index] == false) 
		{
			return false;
		}
		else 
		{
			boolean found = false;
			while(i < vDut[Index].size())
			{
				if(Name.equalsIgnoreCase((String)vDut[Index].elementAt(i)) == true)
				{
					found = true;
					break;
				}
				i++;
			}
			if(found == true) 
			{
				return true;
			}
			else 
			{
				return false;
			}
		}
	}

	public void setExclusiveTestRunning(int i, boolean b){
		exclusiveTestRunning[i] = b;
	}

	public int setExclusiveTestToMSERunning(int Index, String Name, boolean value)
	{
		// An empty name returns 3000 and leaves the flag and vDut list unchanged.
		if("".equals(Name))
		{
			return 3000;
		}
		// The flag is per test, not per name. Clearing it for one name clears it even if other
		// names remain in vDut.
		exclusiveTestToMSERunning[Index] = value;

		int i = 0;

		// When setting, a name already in the list returns 0 without adding a duplicate; otherwise
		// it is appended.
		if(value == true) 
		{
			while(i < vDut[Index].size())
			{
				if(Name.equalsIgnoreCase((String)vDut[Index].elementAt(i)) == true)
				{
					return 0;
				}
				i++;
			}
			vDut[Index].addElement(Name);
		}
		if(value == false)
		{
			// When clearing, entries equal to Name (ignoring case) are removed from the test's
			// list.
			while(i < vDut[Index].size())
			{
				if(Name.equalsIgnoreCase((String)vDut[Index].elementAt(i)) == true)
				{
					vDut[Index].removeElementAt(i);
				}
				i++;
			}
		}
		return 0;
	}

	public void setStarted(int Index, boolean value){
		Started[Index] = value;
	}

	public void setIsInUse(int Index, boolean value){
		IsInUse[Index] = value;
	}

	public Vector getSettingSupport(int Index)
	{
		Vector vt = new Vector();
		// Builds name/value pairs from column Index+1. For index 0, this gives QuickMode, "null",
		// … , PercentOfTestCoverage, "100": twelve elements.
		for(int i = 0; i < settingArray.length; i++)
		{
			vt.addElement(settingArray[i][0]);
			vt.addElement(settingArray[i][Index+1]);
		}
		return vt;
	}

	public Vector getSettingSupportNames(int Index)
	{
		Vector vt =new Vector();
		for(int i = 0; i < settingArray.length; i++)
		{
			// Keeps only settings whose entry for this test is not the "null" placeholder. With
			// the current table, that is TestWarningLevel and PercentOfTestCoverage.
			if(settingArray[i][Index+1] != "null") 
			{
				vt.addElement(settingArray[i][0]);
			}
		}
		return vt;
	}

	public CIMValue setQuickMode(int Index, CIMValue value)
	{

		// The value is compared by identity with the two Boolean constants. The result code is 0
		// after storing the flag, and 4000 when the value matches neither.
		if((Boolean)value.getValue() == Boolean.TRUE)
		{
			QuickMode[Index] = true;
		}
		else if((Boolean)value.getValue() == Boolean.FALSE) 
		{
			QuickMode[Index] = false;
		}
		else 
		{
			return (new CIMValue(new UnsignedInt32(4000L)));
		}
		return(new CIMValue(new UnsignedInt32(0L)));
	}

	public boolean getQuickMode(int Index){
		return QuickMode[Index];
	}

	public CIMValue setHaltOnError(int Index, CIMValue value)
	{
		if((Boolean)value.getValue() == Boolean.TRUE) 
		{
			HaltOnError[Index] = true;
		}
		else if((Boolean)value.getValue() == Boolean.FALSE)
		{
			HaltOnError[Index] = false;
		}
		else 
		{
			return (new CIMValue(new UnsignedInt32(4000L)));
		}
		return(new CIMValue(new UnsignedInt32(0L)));
	}

	public boolean getHaltOnError(int Index){
		return HaltOnError[Index];
	}

	public CIMValue setReportSoftErrors(int Index, CIMValue value){
		if((Boolean)value.getValue() == Boolean.TRUE)
		{
			ReportSoftErrors[Index] = true;
		}
		else if((Boolean)value.getValue() == Boolean.FALSE)
		{
			ReportSoftErrors[Index] = false;
		}
		else
		{
			return (new CIMValue(new UnsignedInt32(4000L)));
		}
		return(new CIMValue(new UnsignedInt32(0L)));
	}

	public boolean getReportSoftErrors(int Index){
		return ReportSoftErrors[Index];
	}

	public CIMValue setReportStatusMessages(int Index, CIMValue value){
		if((Boolean)value.getValue() == Boolean.TRUE)
		{
			ReportStatusMessages[Index] = true;
		}
		else if((Boolean)value.getValue() == Boolean.FALSE)
		{
			ReportStatusMessages[Index] = false;
		}
		else
		{
			return (new CIMValue(new UnsignedInt32(4000L)));
		}
		return(new CIMValue(new UnsignedInt32(0L)));
	}

	public boolean getReportStatusMessages(int Index){
		return ReportStatusMessages[Index];
	}

	public CIMValue setTestWarningLevel(int Index, CIMValue value){
		// Any Number is narrowed to short and stored without range checking; the method always
		// returns 0.
		TestWarningLevel[Index] = (short)(((Number)value.getValue()).shortValue());
		return(new CIMValue(new UnsignedInt32(0L)));
	}

	public short getTestWarningLevel(int Index){
		return TestWarningLevel[Index];
	}

	public CIMValue setPercentOfTestCoverage(int Index, CIMValue value){
		// The value is narrowed to a byte before the check. For example, 100 is stored and returns
		// 0, while 101 is rejected with 4040 and the old value is kept.
		byte v = (byte)(((Number)value.getValue()).byteValue());
		if(v <= 100) 
		{
			PercentOfTestCoverage[Index] = v;
		}
		else
		{
			return (new CIMValue(new UnsignedInt32(4040L)));
		}
		return(new CIMValue(new UnsignedInt32(0L)));
	}

	public byte getPercentOfTestCoverage(int Index){
		return PercentOfTestCoverage[Index];
	}

	//*****************************************************************************************
	//***************          I N S T A N C E           A R R A Y S        ******************
	//*****************************************************************************************

	// D i a g n o s t i c            I n f o r m a t i o n
	private static final String Name[] = {"Verify CD Drive Media Installed","Read Multiple Files Test","Eject USB CD-ROM"};
	/**
	 * Each row would start with a package's index followed by its member test indices.
	 */
	private static final int testPackages[][] = {{}};
	/**
	 * Parallel to Name: entry i is the caption of test i.
	 */
	private static final String Caption[] = {"Verify CD Drive Media Installed","Read Multiple Files Test","Eject USB CD-ROM"};
	private static final String Description = "IBM USB CD-ROM Diagnostics";
	/**
	 * Non-static, unlike the descriptive tables, so run state and settings belong to each object.
	 */
	private String Status = "Unknown";
	private boolean Started[] = {false,false,false};
	private static final String StartMode = "Manual";
	private boolean IsInUse[] = {false,false,false};

	// T e s t               C h a r a c t e r i s t i c s
	// 0	Unknown
	// 1	Other
	// 2	Is Exclusive
	// 3	Is Interactive
	// 4	Is Destructive
	// 5	Is Risky
	// 6	Is Package
	// 7	Supports Percent Test Coverage
	private static final int Characteristics[][] = {{8,255},{255},{8,255}};
	/**
	 * Each row ends with 255, the terminator that getResourcesUsed stops at.
	 */
	private static final int ResourcesUsed[][] = {{3,6,255},{3,6,255},{3,6,255}};
	/**
	 * One entry per test, in the same order as Name.
	 */
	private static final String OtherCharacteristicDescription[] = {"","",""};
	private static final int EstimatedTimeOfPerforming[] = {0,0,0};
	private static final boolean IsExclusiveForMSE[] = {false,false,false};
	/**
	 * Per-test flags, read and written directly by index through getExclusiveTestRunning and
	 * setExclusiveTestRunning.
	 */
	private boolean exclusiveTestRunning[] = {false,false,false};

	private boolean exclusiveTestToMSERunning[] = {false,false,false};
	/**
	 * One list of names per test, filled and emptied by setExclusiveTestToMSERunning and searched
	 * by getExclusiveTestToMSERunning.
	 */
	private java.util.Vector vDut[] = {new java.util.Vector(),new java.util.Vector(),new java.util.Vector()};

	//  S e t t i n g
	private String settingArray[][] =  {
			{"QuickMode", "null", "null", "null"},
			{"HaltOnError", "null", "null","null"},
			{"ReportSoftErrors", "null", "null","null"},
			{"ReportStatusMessages", "null", "null","null"},
			{"TestWarningLevel", "2", "2","2"},
			{"PercentOfTestCoverage", "100","100","100"}};

	//	S e t t i n g s
	private boolean QuickMode[] = {false,false,false};
	/**
	 * Each settings array has one slot per test, updated by its set method and read by its get
	 * method.
	 */
	private boolean HaltOnError[] = {false,false,false};
	private boolean ReportSoftErrors[] = {false,false,false};
	private boolean ReportStatusMessages[] = {false,false,false};
	private short TestWarningLevel[] = {0,0,0};
	/**
	 * Starts at 100, the highest value setPercentOfTestCoverage accepts.
	 */
	private byte PercentOfTestCoverage[] = {100,100,100};

}
