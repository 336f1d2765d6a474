package com.ibm.providers.ServeRAID;

import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Drive self-test, run by the native code as index 0x02. It reports the drives recorded through
 * addDriveInformation.
 */
public class ServeRAID_DriveSelfTest extends ServeRAIDTest
{
	public static final int TEST_DRIVESELF = 0x02;
	
	public ServeRAID_DriveSelfTest(String aDeviceID, ResourceBundle aBundle, Results aResult) 
		throws Exception
	{
		super(aDeviceID, aBundle, aResult);
		this.testIndex = TEST_DRIVESELF;
	}
	
	/*****************************************************************************
	*
	* Function	--> getTestDetails()
	*
	* Description	--> Returns the testDetails of the Particular test that was run.
	*					This is overridded since this might have additional information.
	*					
	*
	* Return Value--> Vector containing the test Details.
	*
	*****************************************************************************/
	
	public Vector getTestDetails() throws MissingResourceException, Exception
	{
		try
		{
			//Check for abort condition
			if(testResult.statusCode != Results.RESULT_STOPPED && this.driveInfo.isEmpty() != true)
			{
				//Separate the drive list from the preceding details
				testResult.details.addElement( " ");
				// Each driveInfo element must be a drive property array as stored by
				// addDriveInformation.
				Enumeration enum2 = ServeRAIDHDDiskInfo.formatDriveProperties(driveInfo, resourceBundle, true).elements();
			
				while(enum2.hasMoreElements())
				{
					testResult.details.addElement(enum2.nextElement());
				}
			}
		}
		catch(MissingResourceException mre)
		{
			throw mre;
		}
		catch(Exception e)
		{
			throw e;
		}
		
		return testResult.details;
	}
	
	
	/*****************************************************************************

	Function	--> getActionOnFailure()
	
	Description	--> Returns the failure information of the Particular test that was run.
	
				--> In case of failure, this command would be called, the list of actions
				is populated in actionOnFailure Vector.
				
	Return Value--> Vector containing the action on failure.
	
	*****************************************************************************/
	
	public Vector getActionOnFailure() throws MissingResourceException, Exception
	{
		try
		{
			boolean selfBusy = false;

			// Every drive is checked, but the busy action is added at most once.
			Enumeration enum2 = driveInfo.elements();
			while(enum2.hasMoreElements())
			{
				Object [] tempObject = (Object [])enum2.nextElement();
				if(ServeRAIDHDDiskInfo.BUSY.equals(ServeRAIDHDDiskInfo.getDriveProperty(tempObject, ServeRAIDHDDiskInfo.OFFSET_SELFTEST_RESULTS)))
				{
					selfBusy = true;
				}
			}

			if(selfBusy == true)
			{
				// The busy action is added whatever the status, so it comes before the failure
				// actions.
				testResult.actionOnFailure.addElement(resourceBundle.getString("ActionItem.drive.Busy"));
			}

			// Add the failure actions if the test failed.
			if(testResult.statusCode == Results.RESULT_FAILED)
			{
				// Appended to the existing actionOnFailure, which must be non-null.
				this.testResult.actionOnFailure.addElement(resourceBundle.getString("ActionItem.adapter.check_cables"));
				this.testResult.actionOnFailure.addElement(resourceBundle.getString("ActionItem.drive.check_firmware_level"));
				this.testResult.actionOnFailure.addElement(resourceBundle.getString("ActionItem.drive.reboot_system"));
				this.testResult.actionOnFailure.addElement(resourceBundle.getString("ActionItem.call_service"));
			}
			return this.testResult.actionOnFailure;
		}
		catch(MissingResourceException mre)
		{
			throw mre;
		}
		catch(Exception e)
		{
			throw e;
		}
	}
}
