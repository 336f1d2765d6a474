package com.ibm.providers.ServeRAID;

import java.io.File;
import java.io.PrintStream;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Base for ServeRAID tests. The constructor reads adapter information through native code.
 * runServeRAIDTest runs the native test chosen by testIndex, then lets the subclass overrides fill
 * in the details and actions.
 */
public class ServeRAIDTest
{
	
	protected Results testResult = null;
	protected Results adapterInfoResult = null;
	protected ServeRAIDAdapterInfo serveRAIDAdapterInfo = null;
	protected String deviceID = null;
	/**
	 * Stays 0 while the base constructor runs, because the subclass sets it only after super
	 * returns. The adapter lookup never depends on it.
	 */
	protected int testIndex = 0;	//Will be initialized by the sub class.
	protected ResourceBundle resourceBundle = null;
	protected Vector driveInfo = null;
	protected File file = null;
	/**
	 * file and testLog stay null until setLoggingParameters is called, so the log calls inside the
	 * constructor print nothing.
	 */
	protected PrintStream testLog = null;	

	protected native void serveRAIDTest(int testIndex, String deviceID, Results testResult);
	protected native void retrieveAdapterInfo(String deviceID, ServeRAIDAdapterInfo anInfo);

	public ServeRAIDTest(){}
	
	/**
	 * If anything fails, aResult is marked RESULT_FAILED before the exception is rethrown. A
	 * caller holding aResult still sees the failure even though no object was built.
	 */
	public ServeRAIDTest(String aDeviceID, ResourceBundle aBundle, Results aResult)	throws Exception
	{
		//Initialize
		this.deviceID = aDeviceID;
		this.resourceBundle = aBundle;
		this.testResult = aResult;
		// Created before any native call, so addDriveInformation can be used from then on.
		this.driveInfo = new Vector();

		try
		{
			//Prepare to invoke native code to get the Adapter information
			adapterInfoResult = new Results();
			serveRAIDAdapterInfo = new ServeRAIDAdapterInfo();

			//Invoke the Native Code
			retrieveAdapterInfo(deviceID, serveRAIDAdapterInfo);
			
			//If adapterInfo retrieval is successful, get the data.
			if (adapterInfoResult.statusCode == Results.RESULT_PASSED)
			{
				// Missing "AdapterLocation" text or a failed format ends up in the catch below,
				// which marks the test failed.
				adapterInfoResult.deviceLocation = MessageFormat.format(this.resourceBundle.getString("AdapterLocation"), serveRAIDAdapterInfo.getAdapterProperty(serveRAIDAdapterInfo.OFFSET_ADAPTER_SLOT));
				// The firmware property must be a String, or the cast throws and the test is
				// marked failed.
				adapterInfoResult.firmwareLevel = (String) serveRAIDAdapterInfo.getAdapterProperty(serveRAIDAdapterInfo.OFFSET_FIRMWARE_VERSION);
			}

			//Copy the adapter information results into the test result.
			
			this.testResult.statusCode = adapterInfoResult.statusCode;
			this.testResult.deviceLocation = adapterInfoResult.deviceLocation;
			// Only the reference is copied, so both Results share one details Vector until
			// getTestDetails replaces it.
			this.testResult.details = adapterInfoResult.details;
			this.testResult.errorCode = adapterInfoResult.errorCode;
			this.testResult.firmwareLevel = adapterInfoResult.firmwareLevel;

			printToLog(testLog, file, "Status code " + this.testResult.statusCode + "\nFirmwareLevel" + this.testResult.firmwareLevel);
			return;
		}
		catch (Exception e)
		{
			this.testResult.statusCode = Results.RESULT_FAILED;
			printToLog(testLog, file, e.getLocalizedMessage());
			//It is the invokers responsibility to catch and handle this exception
			throw e;
		}
	}

	public ServeRAIDAdapterInfo getAdapterInfo()
	{
		return serveRAIDAdapterInfo;
	}

	public Results getAdapterInfoResults()
	{
		return adapterInfoResult;
	}

	/*****************************************************************************

	Function	--> public void runServeRAIDTest()

	Descrition	--> Invokes the appropriate serveraid Test based on the testInex.
					
					The value of this testIndex is initilaized by the subclasses.

					After calling the native method - serveRAIDTest(...), the results of the 
					test are available in the member variable testResult and the type of the
					test execution would also be specified in the resultCode of the testResult
					field.


	Scenarios	--> 1) If the execution was a stopAll call, details and actions are not collected
					2) Test could terminate in fail/pass

	
	Return Value--> None
	
	*****************************************************************************/
	
	public void runServeRAIDTest()
	{
		// Order matters here. The native test fills testResult first, and details and actions are
		// built from its statusCode. A stopped run skips both, and actions are gathered only on
		// RESULT_FAILED.
		try
		{
			//Invoke the Native Code TestCall.
			serveRAIDTest(testIndex, deviceID, testResult);
			
			//Scenario 1
			if (testResult.statusCode != Results.RESULT_STOPPED)
			{
				//Populate the Details on Succes or Warning
				getTestDetails();
				//Populate the actions to be taken as a result of the failure.
				if (testResult.statusCode == Results.RESULT_FAILED)
				{
					getActionOnFailure();
				}
			}
			
			//Include the Error Text in the detials based on the failurecode.
			if(testResult.errorCode.length() >= 7)
			{
				String tempCode = testResult.errorCode.substring(4,7);
				// In both branches the error text ends up as the first detail line.
				if(testResult.details.isEmpty()== true)
				{
					testResult.details.addElement(resourceBundle.getString(tempCode));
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
			// The bundle lookup itself failed, so the fixed text below is not taken from the
			// bundle. Any partial details are dropped first.
			testResult.details.removeAllElements();
			testResult.errorCode = "035-198-xxx";
			testResult.details.addElement("Unable to display results for this test");
			printToLog(testLog, file, (String)testResult.details.lastElement());
			if (testLog != null)
			{
				testLog.close();
			}
		}

		//Handling any other exceptions
		catch (Exception e)
		{
			testResult.details.removeAllElements();
			testResult.errorCode = "035-198-xxx";
			// If key "198" is missing too, this MissingResourceException leaves the method
			// uncaught.
			testResult.details.addElement(resourceBundle.getString("198"));
			printToLog(testLog, file, e.getLocalizedMessage());
			if (testLog != null)
			{
				// On error the log stream given through setLoggingParameters is closed here.
				testLog.close();
			}
		}
	}

	
	/****************************************************************************

	Function	--> public Results getTestResults()

	Description	--> Returns the testResults of the test.

	Return Value--> Results which has all the information regarding the test.
	
	*****************************************************************************/
	
	public Results getTestResults() { return testResult; }

	/****************************************************************************

	Function	--> getTestDetails()
	
	Description	--> Returns the testDetails of the Particular test that was run.
					 
					By default this replaces the details of testResult with a new,
					empty Vector and returns it.

					This Method has been made virtual. Thats because the subclasses
					may override this method for specific details.

	Scenario(s)	--> If on failing, the deviceLocation also needs to be displayed
					i.e some of the General Information of the Controller, then this
					method needs to be overridden.

	Return Value--> Vector containing the test Details.
	
	*****************************************************************************/
	
	public Vector getTestDetails() throws MissingResourceException, Exception
	{
		//Overriding cases need to update this.testResult.details appropriately.
	
		testResult.details = new Vector();
		// Replaces whatever details were there, including those copied in the constructor.
		// Overrides that append must not call this first.
		return testResult.details;
	}


	/*****************************************************************************

	Function	--> getActionOnFailure()
	
	Description	--> Returns the failure information of the Particular test that was run.
					 
					By default this replaces testResult.actionOnFailure with a new,
					empty Vector. Specific versions of the derived classes override
					this method and populate testResult.actionOnFailure appropriately.

	Return Value--> Vector containing the action on failure.
	
	*****************************************************************************/
	
	public Vector getActionOnFailure() throws MissingResourceException, Exception
	{
		//Overriding cases need to update this.testResult.actionOnFailure appropriately.
	
		testResult.actionOnFailure = new Vector();
		return testResult.actionOnFailure;
	}

	/*****************************************************************************

	Function	--> addDriveInformation (Object [] aDrive)
	
	Description	--> Adds the property array of one drive to driveInfo. This is later
					used in the getTestDetails method of the derived classes to extract
					the drive information.

	Return Value--> None
	
	*****************************************************************************/

	public void addDriveInformation (Object [] aDrive)
	{
		// Stores the array reference itself. Later changes to the array show up in driveInfo.
		driveInfo.addElement(aDrive);
	}

	/***************************************************************************** 

	Function	--> getDriveInformation()
	
	Description	--> returns the vector which contains all the information about the 
					drives of the controller on which the test was run.


	Scenario(s)	--> This method can be called inside the getTestDetails() or getActionOnFailure()
					method of the derived class to access individual driveInfo Vector. The extraction
					of information would be based on the test.
					 
	Return Value--> Vector which has all the drive information.
	
	*****************************************************************************/
	
	public Vector getDriveInformation()	{ return driveInfo;	}

	/*****************************************************************************

	Function	-->	setLoggingParameters(PrintStream testLog, File file)
	
	Description	--> Sets the PrintStream object to be used for printing information on to a 
					testlog. This should happen if the test needs to be logged.

					If the test does not need to be logged, then this method need not be called
					by the client.

	Return Value--> None				
	
	******************************************************************************/

	public void setLoggingParameters(PrintStream aStream, File aFile)
	{
		this.testLog = aStream;
		this.file = aFile;
	}

	public int printToLog(String aString)
	{
		return printToLog(this.testLog, this.file, aString);
	}
	
	/*****************************************************************************

	Function	--> printToLog(PrintStream testLog, File file, String aString)
	
	Description	--> Helper function to print string to a testLog.
		
	Return Value--> Length of the printed string, or 0 if nothing was printed.
	
	******************************************************************************/
	public int printToLog(PrintStream testLog, File file, String aString)
	{
		// Prints only when file is set and exists on disk. In that case testLog must be non-null.
		// The return value is the length of aString without the line break, so a null aString
		// throws after printing.
		if (file != null)
		{
			if (file.exists() == true) 
			{
				testLog.println(aString);
				return aString.length();
			}
			else
			{
				return 0;
			}
		}
		else
		{
			return 0;
		}
	}

	/**
	 * details and actionOnFailure must be non-null, and every element must be a String, or the
	 * cast throws. The header shows this object's testIndex, not the index of the Results passed
	 * in.
	 */
	public void printResults(final Results testResults, final PrintStream testLog , final File file)
	{
		
		printToLog(testLog, file, "\n\nResults for execution of test " + this.testIndex);
		printToLog(testLog, file, "Device Location:\t" + testResults.deviceLocation);
		printToLog(testLog, file, "Error Code:\t" + testResults.errorCode);
		printToLog(testLog, file, "Firmware Level:\t" + testResults.firmwareLevel);
			
		if (testResults.details.isEmpty() == false)
		{
			printToLog(testLog, file, "\nDetails of this test Execution :\n");

			Enumeration detailsString = testResults.details.elements();
			while (detailsString.hasMoreElements())
			{
				printToLog(testLog, file, (String) detailsString.nextElement());
			}
		}

		if (testResults.actionOnFailure.isEmpty() == false)
		{
			printToLog(testLog,file, "\nActions to to take as a result of this test:\n");

			Enumeration actions = testResults.actionOnFailure.elements();
			while (actions.hasMoreElements())
			{
				printToLog(testLog, file, (String) actions.nextElement());
			}
		}
	
		printToLog(testLog, file, "\n\n");
	}	
}
