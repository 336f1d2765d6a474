package com.ibm.providers.ServeRAID;

import com.ibm.utils.toolbox.FRU;

import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Adapter DMA test, run by the native code as index 0x01.
 */
public class ServeRAID_AdapterDMATest extends ServeRAIDTest
{
	public static final int TEST_ADAPTERDMA = 0x01;

	/*****************************************************************************

	Function	--> ServeRAID_AdapterDMATest (String, ResourceBundle, Results)

	Description	--> Constructor for this version of serveraid test. This
					invokes the parent counterpart, which retrieves the adapter
					information, and sets the test index.
	*****************************************************************************/

	public ServeRAID_AdapterDMATest(String aDeviceID, ResourceBundle aBundle, Results aResult)
		throws Exception
	{
		super(aDeviceID, aBundle, aResult);
		// Set after super, because the base constructor must finish the adapter lookup first.
		this.testIndex = TEST_ADAPTERDMA;
	}

	/*****************************************************************************

	Function	--> getTestDetails()

	Description	--> Returns the testDetails of the Particular test that was run.

					This method retrieves the adapter info from the serveRAIDAdapterInfo 
					object.

					The details are appended to the existing details in the 
					testResult object.

					3 scenarios:
					1) If the executeTest returned Status as Stopped, it immediately returns
					2) Both Pass  / Warning (Currently wanring is not defined).
					3) Same as 2) pass or fail.

					The testresults would be formatted and populated Individually.

	Return Value--> Vector containing the test Details.

	*****************************************************************************/

	public Vector getTestDetails() throws MissingResourceException, Exception
	{
		try
		{
			// Scenario 1 : If executeTest status code was stopped return.
			if(this.testResult.statusCode == Results.RESULT_STOPPED)
				return testResult.details;

			// Else scenario 2 / 3 .
			Enumeration adapterEnumeration = this.serveRAIDAdapterInfo.formatAdapterProperties(resourceBundle, false).elements();
			while (adapterEnumeration.hasMoreElements())
			{
				this.testResult.details.addElement(adapterEnumeration.nextElement());
			}

			// Add the FRU information 
			if(this.testResult.statusCode == Results.RESULT_FAILED)
			{
				String adapterModel = (String) this.serveRAIDAdapterInfo.getAdapterProperty(ServeRAIDAdapterInfo.OFFSET_ADAPTER_MODEL);
				// The raw model must have an "AdapterModel." entry in the bundle. If it does not,
				// the MissingResourceException replaces all details with the fixed message in
				// runServeRAIDTest.
				adapterModel = resourceBundle.getString("AdapterModel."+ adapterModel);

				// The mapped model name is trimmed before the FRU lookup, so padding in the bundle
				// text does not change the match.
				this.testResult.details.addElement(resourceBundle.getString("AdapterFruNumber") + FRU.getFRUObject().getFRU(adapterModel.trim()));
			}
			return this.testResult.details;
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


	/*****************************************************************************

	Function	--> getActionOnFailure()

	Description	--> Returns the failure information of the Particular test that was run.

	Scenario 1	--> In case of Successful Execution, this vector need not be populated.

				--> In case of failure, this command would be called, the list of actions
				is populated in actionOnFailure Vector.

	Return Value--> Vector containing the action on failure.

	*****************************************************************************/

	public Vector getActionOnFailure() throws MissingResourceException, Exception
	{
		try
		{	
			// Populate the actions only when the test failed.
			
			if(this.testResult.statusCode == Results.RESULT_FAILED)
			{
				// Appends to the existing actionOnFailure, unlike the base method, so it must be
				// non-null here. The order below is the order the steps are shown.
				this.testResult.actionOnFailure.addElement(resourceBundle.getString("ActionItem.adapter.reboot_system"));
                this.testResult.actionOnFailure.addElement(resourceBundle.getString("ActionItem.adapter.change_slot"));
                this.testResult.actionOnFailure.addElement(resourceBundle.getString("ActionItem.adapter.check_cables"));
                this.testResult.actionOnFailure.addElement(resourceBundle.getString("ActionItem.adapter.update_firmware"));
                this.testResult.actionOnFailure.addElement(resourceBundle.getString("ActionItem.adapter.update_bios"));
                this.testResult.actionOnFailure.addElement(resourceBundle.getString("ActionItem.adapter.reboot_check_post"));
                this.testResult.actionOnFailure.addElement(resourceBundle.getString("ActionItem.adapter.call_service"));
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
