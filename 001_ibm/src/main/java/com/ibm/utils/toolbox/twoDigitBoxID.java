package com.ibm.utils.toolbox;

import com.ibm.CDMProvider.IBMSG_DiagUtils;
import com.sun.wbem.cim.CIMException;
import com.sun.wbem.cim.CIMValue;
import com.sun.wbem.client.CIMOMHandle;

/**
 * Utility to extract the 2 digit ID from a machine by examining the BIOS version.
 */
public class twoDigitBoxID {
	private static IBMSG_DiagUtils utils = null;
	public twoDigitBoxID() {}
	
	public static void setLogFile(String s) {
		logfile = s;
	}
	
	private static String logfile = null;
	
	public twoDigitBoxID(String logFileDir, IBMSG_DiagUtils u) {
		utils = u;
		setLogFile(logFileDir);
	}
	
	private static String rawSMBIOSBIOSVersion = null;
	private static String foundID = null;
	public static final String propToGet="SMBIOSBIOSVersion";
	public static final String nameOfCIMclassToInstantiate="Win32_BIOS";	
	
	/**
 * Returns unparsed SMBIOSBIOSVersion.
 *
 * @param handle Handle for making calls via CIMOM.
 * @return String Raw String from which the two digit ID may be get.
 * @throws CIMException Thrown if there are problems obtaining the info via CIMOM.
 */
public String getRawSMBIOSBIOSVersion(CIMOMHandle handle ) throws CIMException {
		if (rawSMBIOSBIOSVersion == null) {
			queryCIMforBIOSinfo(handle);
		}
		return rawSMBIOSBIOSVersion;
	}
	
/**
 * Get the two digit ID of a box being run on.
 *
 * @param handle Handle for making call to get BIOS info via CIMOM.
 * @return String Containing 'Unknown' if no valid ID is found and the String 2DigitID of the box if one was found. 
 * @throws CIMException CIMException  Thrown if there are problems obtaining the info via CIMOM.
 */
public String getTwoDigitBoxID(CIMOMHandle handle) throws CIMException {
		if (foundID == null) {
			queryCIMforBIOSinfo(handle);
			foundID=getKnownIDfromRawSMBIOSVersion();
		}
		return foundID;
	}
	
/**
 * Query the CIMOM services to get the BIOS information.
 *
 * @param handle Handle for making call to get BIOS info via CIMOM.
 * @throws CIMException  Thrown if there are problems obtaining the info via CIMOM.
 */
private static void queryCIMforBIOSinfo(CIMOMHandle handle) throws CIMException {
		CIMtool oCIM;
		if (logfile != null) {
			oCIM = new CIMtool(logfile, utils);
		} else {
			oCIM = new CIMtool();	
		}
		CIMValue cv = oCIM.getValueFromCIMinstance(handle, nameOfCIMclassToInstantiate, propToGet);
        rawSMBIOSBIOSVersion=cv.toString();
        IBMSG_DiagUtils.DEBUG_PRINT(logfile, "rawSMBIOSBIOSVersion = "+rawSMBIOSBIOSVersion+"\n");
	}
	
	private static String getKnownIDfromRawSMBIOSVersion() {
		String retVal="Unknown";
		final String[] keys = {"KI", "KF", "MO", "OS", "KQ", "TN", "MM", "MW", "MW", "OM", "IL", "HQ", "AR", "TT", "TU", "TX", "EM", "EN", "QA", "PP", "TV", "ON", "JJ", "RU", "AV", "VI"};
		
		if (!rawSMBIOSBIOSVersion.equals(null)) { //then it's nonNull: proceed to test for known 2 char ID
			int nonNegativeIffIDfound=-1;
			StringBuffer twoCharsToTest=new StringBuffer("ID");
			for (int i=0; i<rawSMBIOSBIOSVersion.length()-2 && nonNegativeIffIDfound<0 ; i++) {
				twoCharsToTest.setCharAt(0, rawSMBIOSBIOSVersion.charAt(i));
				twoCharsToTest.setCharAt(1, rawSMBIOSBIOSVersion.charAt(i+1));
				String twoCharsToTestStr=twoCharsToTest.toString();
				IBMSG_DiagUtils.DEBUG_PRINT(logfile, "getKnownIDfromRawSMBIOSVersion: "+"twoCharsToTest = "+twoCharsToTestStr+"\n");
				
				for (int j=0; j<keys.length && nonNegativeIffIDfound<0; j++) {
					String kbid = keys[j];
					IBMSG_DiagUtils.DEBUG_PRINT(logfile, "getKnownIDfromRawSMBIOSVersion: "+"kbid = "+kbid+"\n");
					if (twoCharsToTestStr.equals(kbid)) {
						nonNegativeIffIDfound=1; //TRUE
					}
				}
			}
			
			IBMSG_DiagUtils.DEBUG_PRINT(logfile, "getKnownIDfromRawSMBIOSVersion: "+"nonNegativeIffIDfound = "+Integer.toString(nonNegativeIffIDfound)+"\n");
			if (nonNegativeIffIDfound>=0) {
				retVal=twoCharsToTest.toString();
			}
		} else { //rawSMBIOSBIOSVersion is null. This shouldn't happen.
			retVal=null;
			IBMSG_DiagUtils.DEBUG_PRINT(logfile, "getKnownIDfromRawSMBIOSVersion: "+"must aquire rawSMBIOSBIOSVersion before using this!\n");
		}
		return retVal;
	}

	
	
}
