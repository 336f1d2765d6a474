package com.ibm.providers.ServeRAID;

import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

public class ServeRAID_AdapterInfo extends ServeRAIDTest
{
	public static final int TEST_ADAPTERINFO = 0x00;

	//Vector which will have critical drive details like the ones with PFA, Dead state etc..
	private Vector criticalDrives = new Vector();
	
	//PFA status and state of the last drive examined
	private String drivePfa = new String();
	private String driveState = new String();

	public ServeRAID_AdapterInfo(String aDeviceID, ResourceBundle aBundle, Results aResult) 
		throws Exception
	{
		super(aDeviceID, aBundle, aResult);
		this.testIndex = TEST_ADAPTERINFO;
	}

	
	/*****************************************************************************
	*
	* Function	--> runServeRAIDTest()
	*
	* Description	--> Builds the details and actions from the adapter information
	*					retrieved during construction.
	*
	*
	* Return Value--> none
	*
	*****************************************************************************/
	
	public void runServeRAIDTest()
	{
		try
		{
			if(this.adapterInfoResult.statusCode == Results.RESULT_PASSED)
			{
				//We are setting the adapterInfo information explictly.
				this.getTestDetails();
				this.getActionOnFailure();
			}
			
			//Include the Error Text in the detials based on the failurecode.
			if(adapterInfoResult.errorCode.length() >= 7 && adapterInfoResult.statusCode != Results.RESULT_PASSED)
			{
				//figure out the error code and text.
				String tempCode = testResult.errorCode.substring(4,7);
				
				//Include the error text in the details
				if(testResult.details.isEmpty()== true)
				{
					this.testResult.details.addElement(resourceBundle.getString(tempCode));
				}
				else
				{
					testResult.details.insertElementAt(resourceBundle.getString(tempCode), 0);
				}
			}
		}
		//Any MissingResourceException is handled gracefully.
		catch(MissingResourceException e)
		{
			testResult.actionOnFailure.addElement("Unable to display error code for the indicated failure");
			printToLog(testLog, file, e.getLocalizedMessage());
		}

		//Handling any other exceptions
		catch (Exception e)
		{
			testResult.details.removeAllElements();
			testResult.errorCode = "035-198-xxx";
			testResult.details.addElement(resourceBundle.getString("198"));
			printToLog(testLog, file, e.getLocalizedMessage());
			if (testLog != null)
			{
				e.printStackTrace(testLog);
			}
		}
	}


	/*****************************************************************************

	Function	--> getTestDetails()
	
	Description	--> Returns the testDetails of the Particular test that was run.
					 
					For Scanning all Adapterinfo, this properties is retrieved from 
					ServeRAIDAdapterInfo.


	Return Value--> Vector containing the test Details.
	
	*****************************************************************************/
	
	public Vector getTestDetails() throws MissingResourceException, Exception
	{
		try
		{
		
			//Formulate dynamic strings for adapterFirmware Info
			Object [] adapterProperties = new Object[1];
			adapterProperties[0] = adapterInfoResult.firmwareLevel;

			// Place the Device location
			this.testResult.details.addElement(resourceBundle.getString("DeviceLocation") + this.adapterInfoResult.deviceLocation);

			//Add the formated properties to the testResults for details of Adapters
			Enumeration adapterEnum = serveRAIDAdapterInfo.formatAdapterProperties(resourceBundle,false).elements();

			while (adapterEnum.hasMoreElements())
			{
				this.testResult.details.addElement(adapterEnum.nextElement());
			}
			
			//Place the Adapter Firmware Version Line
			this.testResult.details.addElement(MessageFormat.format(resourceBundle.getString("AdapterFirmwareVersion"), adapterProperties));
	
			//Get the critical drive details from the info we already have.
			Enumeration enum1 =  serveRAIDAdapterInfo.getAdapterDriveInfo().elements();
			while (enum1.hasMoreElements())
			{
				Object [] tempEnum = (Object []) enum1.nextElement();
				this.drivePfa = ServeRAIDHDDiskInfo.getDriveProperty(tempEnum, ServeRAIDHDDiskInfo.OFFSET_PFA_STATUS);
				this.driveState = ServeRAIDHDDiskInfo.getDriveProperty(tempEnum, ServeRAIDHDDiskInfo.OFFSET_DRIVE_STATE);

				if ((ServeRAIDHDDiskInfo.PFA.equals(drivePfa) == true) ||
					(ServeRAIDHDDiskInfo.DDD_STATE.equals(driveState) == true) ||
					(ServeRAIDHDDiskInfo.DHS_STATE.equals(driveState) == true) ||
					(ServeRAIDHDDiskInfo.BAD_STATE.equals(driveState) == true))
				{
					// Pfa set found in the drive. or Drives which are dead / hotspared dead
					this.criticalDrives.addElement(tempEnum);
				}
			}
			
			//If some drives are found
			if(criticalDrives.isEmpty() != true)
			{
				//Set the testResult details to the appropriate string.
				this.testResult.details.addElement(" ");
				this.testResult.details.addElement(resourceBundle.getString("PFADrives"));
				this.testResult.details.addElement(" ");
				Enumeration enum2 = ServeRAIDHDDiskInfo.formatDriveProperties(criticalDrives, resourceBundle).elements();
				//Add all these to details
				while (enum2.hasMoreElements())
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
		return this.testResult.details;
	}


	/*****************************************************************************

	Function	--> getActionOnFailure()
	
	Description	--> Returns the failure information of the Particular test that was run.
					
	Scenario 1	--> In case of Successful Execution, this vector need not be populated.
					
				--> If critical drives were found, the list of actions
					is populated in actionOnFailure Vector.

	Return Value--> Vector containing the action on failure.
	
	*****************************************************************************/
	
	public Vector getActionOnFailure() throws MissingResourceException, Exception
	{
		try
		{
			// Populate the actions only when critical drives were found.
			if(this.criticalDrives.isEmpty() != true)
			{
				//If any of the drives are in state where offline or missing or dead
				//or inserted incorrectly , there would be a common action.
				//Also if the PFA bit of some drives are set, the same action is applicable.
				if ((ServeRAIDHDDiskInfo.PFA.equals(drivePfa) == true) ||
					(ServeRAIDHDDiskInfo.DDD_STATE.equals(driveState) == true) ||
					(ServeRAIDHDDiskInfo.DHS_STATE.equals(driveState) == true) ||
					(ServeRAIDHDDiskInfo.BAD_STATE.equals(driveState) == true))
				{
					//"Ensure that the drive in question is properly seated" ;
					this.testResult.actionOnFailure.addElement(resourceBundle.getString("ActionItem.adapter.check_cables"));
				}

				//Check that the issue is not with firmware that could caused by a firmware mismatch.
				this.testResult.actionOnFailure.addElement(resourceBundle.getString("ActionItem.drive.check_firmware_level"));
				//If the above two checks fail an overnight reboot is needed.
				this.testResult.actionOnFailure.addElement(resourceBundle.getString("ActionItem.drive.reboot_system"));
				//If the overnight reboots doesnt get the drive seen, the parts in question may 
				//need to be serviced.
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
