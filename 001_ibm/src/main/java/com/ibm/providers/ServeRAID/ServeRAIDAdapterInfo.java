/*
 * Keeps a list of adapter rows and a list of drive rows, each an Object array indexed by the
 * OFFSET constants, and turns them into localized text lines. Callers fill the lists through
 * addAdapterInfo and addDriveInfo before reading or formatting, and the rows are neither sorted
 * nor checked. Formatting takes patterns from a ResourceBundle and fills their {n} placeholders
 * from the row. Drive text comes from ServeRAIDHDDiskInfo's static formatter, run over this
 * object's drive list.
 */
package com.ibm.providers.ServeRAID;

import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

public class ServeRAIDAdapterInfo 
{

	ResourceBundle resourceBundle;
	/**
	 * Each element is an Object[] of adapter properties, and getAdapterProperty only ever reads
	 * the element at index 0.
	 */
	Vector adapterInformation =  new Vector();
	Vector driveInformation = new Vector();
	/**
	 * These are positions in an adapter row, the same positions a {n} placeholder selects when the
	 * row is passed to MessageFormat.
	 */
	public static final int OFFSET_ADAPTER_STATUS = 0;
	public static final int OFFSET_ADAPTER_INDEX = 1;
	public static final int OFFSET_ADAPTER_SLOT = 2;
	public static final int OFFSET_ADAPTER_CHANNEL_COUNT = 3;
	public static final int OFFSET_ADAPTER_DEVICE_COUNT = 4;
	public static final int OFFSET_BIOS_VERSION = 5;
	public static final int OFFSET_FIRMWARE_VERSION = 6;
	public static final int OFFSET_FRU_NUMBER = 7;
	public static final int OFFSET_ADAPTER_MODEL = 8;

	private static final String GOOD = "0";
	private static final String INVALID_RESPONSE = "-1";
	private static final String HARDWARE_ERROR = "-2";
	private static final String FIRMWARE_ERROR = "-3";
	private static final String CHECKSUM_ERROR = "-4";
	private static final String SIGNATURE_ERROR = "-5";
	private static final String TIMEOUT_ERROR = "-6";
	private static final String BIOS_ERROR = "-7";
	private static final String COMPARE_ERROR = "-8";
	private static final String COMMAND_ERROR = "-9";
	private static final String ADAPTER_DEFECTIVE = "-10";
	private static final String ADAPTER_DISABLED = "-11";
	private static final String OTHER_STATUS_ERROR = "-10000";

	public ServeRAIDAdapterInfo() 
	{
	} 
	
	/**
	 * Returns the value at anOffset in the first adapter row, or null when no row was added. An
	 * offset past the row's end throws ArrayIndexOutOfBoundsException.
	 */
	public Object getAdapterProperty(int anOffset) 
	{
		if (this.adapterInformation.isEmpty() == true)
		{
			return null;
		}
		Object adapterProperty = ((Object [])adapterInformation.get(0)) [anOffset];
		if (adapterProperty != null)	
			return adapterProperty;
		else
			return null;
	}

	public Vector formatAdapterProperties(ResourceBundle aResourceBundle, boolean getFromNativeLayer)
	{
		return formatAdapterProperties(adapterInformation, aResourceBundle, getFromNativeLayer);
	}

	/**
	 * Emits six lines per adapter row, in the order family, index, device count, status, channel
	 * count and BIOS version. Family and status each append a second bundle string whose key is
	 * built from the row: status "0" gives key "AdapterStatus.0". A missing key makes getString
	 * throw MissingResourceException.
	 */
	public Vector formatAdapterProperties(Vector adapterList, ResourceBundle aResourceBundle, boolean getFromNativeLayer) 
	{
		Vector formattedAdapterProperties = new Vector();
		String adapterStatus;
			
		Enumeration e = adapterList.elements();
		while (e.hasMoreElements())
		{
			Object [] tempVector = (Object []) e.nextElement();

			formattedAdapterProperties.addElement((MessageFormat.format(aResourceBundle.getString("AdapterFamily"), tempVector)) + 
													(aResourceBundle.getString("AdapterFamily."+tempVector[8])));

			formattedAdapterProperties.addElement(MessageFormat.format(aResourceBundle.getString("AdapterIndex"), tempVector));
			formattedAdapterProperties.addElement(MessageFormat.format(aResourceBundle.getString("AdapterDeviceCount"), tempVector));
			adapterStatus =  aResourceBundle.getString("AdapterStatus") + aResourceBundle.getString("AdapterStatus."+tempVector[0]);
			formattedAdapterProperties.addElement(adapterStatus);

			formattedAdapterProperties.addElement(MessageFormat.format(aResourceBundle.getString("AdapterChannelCount"), tempVector));
			formattedAdapterProperties.addElement(MessageFormat.format(aResourceBundle.getString("AdapterBIOSVersion"), tempVector));
		
			// The drive lines are added as one nested Vector element built from this object's
			// whole drive list, so with several adapter rows each one gets the same drive block.
			if (getFromNativeLayer == true)
			{
				formattedAdapterProperties.addElement(ServeRAIDHDDiskInfo.formatDriveProperties(driveInformation, aResourceBundle));
			}
		}
		return formattedAdapterProperties;
	}
	
	public Vector formatDriveProperties(ResourceBundle aResourceBundle) 
	{
		return ServeRAIDHDDiskInfo.formatDriveProperties(driveInformation, aResourceBundle);
	}


	/******************************************************************************************************* 
	*	ADAPTER INFORMATION METHODS
	*******************************************************************************************************/
	
	public Vector getAdapterInfo()	{return this.adapterInformation;}
	
	public void addAdapterInfo(Object [] adapterProperties) {	this.adapterInformation.addElement(adapterProperties);}

	/******************************************************************************************************* 
	 *	ADAPTER DRIVE INFORMATION METHODS
	 *******************************************************************************************************/
	 
	public Vector getAdapterDriveInfo() {return (this.driveInformation);}
	
	/**
	 * Vector.get throws when aDrive is outside the drive list, and the array access throws when
	 * anOffset is past the row's end.
	 */
	public Object getDriveProperty(int aDrive, int anOffset) { return ((Object []) driveInformation.get((int) aDrive)) [anOffset];}

	public void addDriveInfo(Object [] driveProperties) 
	{
		this.driveInformation.addElement(driveProperties);
	}
}
