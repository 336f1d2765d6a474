/*
 * Abstract contract through which the providers read a table of diagnostic tests and their run
 * state. Most accessors take a test index. The shown callers loop it from 0 up to
 * getNumberOfTests() minus one and turn it into object paths, so implementations must answer for
 * every index in that range. Besides static attributes, it holds per-test flags (started, in use,
 * exclusive running) and settings, each set through a CIMValue and read back as a plain Java
 * value.
 */
package com.ibm.CDMProvider;

import com.sun.wbem.cim.CIMException;
import com.sun.wbem.cim.CIMObjectPath;
import com.sun.wbem.cim.CIMValue;
import com.sun.wbem.client.CIMOMHandle;

import java.util.Vector;

public abstract class IBMSG_TestInfo {

	// Constructor
	public IBMSG_TestInfo() {
	}
	
	// Member methods
	public abstract String getTestName(int ti_index);
	/**
	 * Sets the index range the callers iterate over.
	 */
	public abstract int getNumberOfTests();
	public abstract CIMValue getCharacteristics(int ti_index);
	public abstract CIMValue getOtherCharacteristicDescription(int ti_index);
	public abstract CIMValue getDescription();
	public abstract CIMValue getStatus();
	public abstract CIMValue getStarted(int ti_index);
	public abstract CIMValue getStartMode();
	public abstract CIMValue getResourcesUsed(int ti_index);
	public abstract CIMValue getIsInUse(int ti_index);
	public abstract CIMValue getCaption(int ti_index);
	/**
	 * The two overloads find a test by its name or by the value of a named key in an object path.
	 */
	public abstract int getTestIndex(String testname);
	public abstract int getTestIndex(CIMObjectPath op, String keyname);
	public abstract Vector enumerateDevicePaths(CIMOMHandle cimomhandle)throws CIMException;
	/**
	 * These two values go as-is into the IsExclusiveForMSE and EstimatedTimeOfPerforming
	 * properties of the instance built by IBMSG_DiagTestForMSE.
	 */
	public abstract CIMValue getEstimatedTimeOfPerforming(int ti_index);
	public abstract CIMValue getIsExclusiveForMSE(int ti_index);
	/**
	 * IBMSG_DiagTestInPackage compares this result with Boolean.TRUE to decide whether to read
	 * getTestPackage for that index.
	 */
	public abstract Boolean getIsPackage(int ti_index);
	public abstract Vector enumerateDevices(CIMOMHandle ch) throws CIMException;

	// Abstract methods to set and retrieve test attributes and run state
	public abstract Boolean getUnknown(int ti_index);
	public abstract Boolean getOther(int ti_index);
	public abstract Boolean getIsExclusive(int ti_index);
	public abstract Boolean getIsInteractive(int ti_index);
	public abstract Boolean getIsDestructive(int ti_index);
	public abstract Boolean getIsRisky(int ti_index);
	public abstract Boolean getSupportsPercentOfTestCoverage(int ti_index);
	/**
	 * For a package, IBMSG_DiagTestInPackage reads the members from element 1 onward as
	 * UnsignedInt16 test indices, so implementations must fill the vector that way.
	 */
	public abstract Vector getTestPackage(int ti_index);
	public abstract Vector getTestPackageNames(String keyVal);
	public abstract boolean getExclusiveTestRunning(int ti_index);
	public abstract boolean getExclusiveTestToMSERunning(int ti_index, String key_val);
	public abstract void setExclusiveTestRunning(int ti_index,  boolean flag);
	public abstract int setExclusiveTestToMSERunning(int ti_index, String key_val, boolean flag);
	public abstract void setStarted(int ti_index,  boolean flag);
	public abstract void setIsInUse(int ti_index,  boolean flag);

	public abstract Vector getSettingSupport(int ti_index);
	public abstract Vector getSettingSupportNames(int ti_index);

	/**
	 * Each setting pairs a setter that takes a CIMValue with a getter that returns the plain
	 * value. The implementation decides what CIMValue each setter returns.
	 */
	public abstract CIMValue setQuickMode(int ti_index, CIMValue cv);
	public abstract boolean getQuickMode(int ti_index);
	public abstract CIMValue setHaltOnError(int ti_index, CIMValue cv);
	public abstract boolean getHaltOnError(int ti_index);
	public abstract CIMValue setReportSoftErrors(int ti_index, CIMValue cv);
	public abstract boolean getReportSoftErrors(int ti_index);
	public abstract CIMValue setReportStatusMessages(int ti_index, CIMValue cv);
	public abstract boolean getReportStatusMessages(int ti_index);
	public abstract CIMValue setTestWarningLevel(int ti_index, CIMValue ut16);
	public abstract short getTestWarningLevel(int ti_index);
	public abstract CIMValue setPercentOfTestCoverage(int ti_index, CIMValue i8);
	public abstract byte getPercentOfTestCoverage(int ti_index);
	
}
