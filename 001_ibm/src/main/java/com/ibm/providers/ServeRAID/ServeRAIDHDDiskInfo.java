/*
 * Static helpers that turn drive rows, each an Object array indexed by the OFFSET constants, into
 * localized text lines. formatDriveProperties walks the list in order and reads fields through
 * MessageFormat placeholders or through getDriveProperty. getDriveProperty turns a bad offset or a
 * non-String value into an empty string.
 */
package com.ibm.providers.ServeRAID;

import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

public class ServeRAIDHDDiskInfo
{

	/**
	 * The target ID sits at 1 and the LUN at 2, so declaration order is not index order.
	 */
	public static final int OFFSET_SCSI_ID = 0;
	public static final int OFFSET_LUN_ID = 2;
	public static final int OFFSET_TARGET_ID = 1;
	public static final int OFFSET_PRODUCT_ID = 3;
	public static final int OFFSET_VENDOR_ID = 4;
	public static final int OFFSET_PRODUCT_REVISION = 5;
	public static final int OFFSET_DRIVE_FRUNUMBER = 6;
	public static final int OFFSET_DRIVE_STATE = 7;
	public static final int OFFSET_PFA_STATUS = 8;
	public static final int OFFSET_SELFTEST_RESULTS = 9;

	/**
	 * PFA, the self-test results and the drive states reuse the same digit strings, so a code only
	 * has meaning together with the offset it was read from.
	 */
	public static final String BAD_STATE = "0";
	public static final String EMP_STATE = "1";
	public static final String DHS_STATE = "2";
	public static final String DDD_STATE = "3";
	public static final String SBY_STATE = "4";
	public static final String RDY_STATE = "5";
	public static final String HSP_STATE = "6";
	public static final String ONL_STATE = "7";
	public static final String RBL_STATE = "8";
	public static final String SHS_STATE = "9";
	public static final String PFA = "1";
	public static final String NO_PFA = "0";
	public static final String PASSED = "0";
	public static final String FAILED = "1";
	public static final String NOT_SUPPORTED = "2";
	public static final String BUSY ="3";

	public ServeRAIDHDDiskInfo() {}

	/**
	 * Any exception while reading, such as an offset past the end or a non-String element, yields
	 * an empty string instead of propagating.
	 */
	public static String getDriveProperty(Object [] driveProperties, int anOffset) 
	{
		try
		{
			return ((String) driveProperties[anOffset]);
		}
		catch (Exception e)
		{
			return new String();
		}
	}

	public static Vector formatDriveProperties(Vector driveArray, ResourceBundle aBundle) 
	{
		// Self-test results are left out, and ServeRAIDAdapterInfo reaches drive formatting only
		// through this overload.
		return formatDriveProperties(driveArray, aBundle, false);
	}

	/**
	 * Each drive yields eight lines, or nine with printSelfTest, followed by a single-space entry
	 * that separates drives. The status pattern is chosen by the drive state: state "7" selects
	 * key "DriveStatus.7", and that pattern is then formatted against the row itself.
	 */
	public static Vector formatDriveProperties(Vector driveArray, ResourceBundle aBundle, boolean printSelfTest) 
	{
		Vector formattedDriveProperties = new Vector();
		String temp;
		
		Enumeration e = driveArray.elements();
		while (e.hasMoreElements())
		{
			Object [] tempVector = (Object[]) e.nextElement();

			temp = aBundle.getString("DriveStatus");
			temp = temp +  MessageFormat.format(aBundle.getString("DriveStatus." + tempVector [OFFSET_DRIVE_STATE]), tempVector);
			formattedDriveProperties.addElement(temp);
			formattedDriveProperties.addElement(MessageFormat.format(aBundle.getString("DriveLocation"), tempVector));
			formattedDriveProperties.addElement(MessageFormat.format(aBundle.getString("Manufacturer"), tempVector));
			formattedDriveProperties.addElement(MessageFormat.format(aBundle.getString("Product"), tempVector));
			formattedDriveProperties.addElement(MessageFormat.format(aBundle.getString("ProductRevision"), tempVector));
			// A FRU value of exactly "unknown" switches to the FRU_Unknown pattern. A FRU offset
			// that cannot be read, or a non-String value, comes back as the empty string and takes
			// the FRU branch.
			if (getDriveProperty(tempVector, OFFSET_DRIVE_FRUNUMBER).equals("unknown") == false)
			{
				formattedDriveProperties.addElement(MessageFormat.format(aBundle.getString("FRU"), tempVector));
			}
			else
			{
				formattedDriveProperties.addElement(MessageFormat.format(aBundle.getString("FRU_Unknown"), tempVector));
			}
			formattedDriveProperties.addElement(aBundle.getString("PFAEvent") + " " + aBundle.getString("pfaAlert."+ tempVector[ServeRAIDHDDiskInfo.OFFSET_PFA_STATUS]));

			if(true == printSelfTest)
			{
				formattedDriveProperties.addElement(aBundle.getString("SelfTestResult") + " " + aBundle.getString("selfTestResult."+ tempVector[ServeRAIDHDDiskInfo.OFFSET_SELFTEST_RESULTS]));
			}
			formattedDriveProperties.addElement(" ");
		}
		
		return formattedDriveProperties;
	}
}
