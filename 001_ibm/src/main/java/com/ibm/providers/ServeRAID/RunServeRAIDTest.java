/*
 * Selects one of three controller tests by index, runs it and fills a Results object. The
 * raid_diags native library is loaded once when the class is loaded. runTest builds the matching
 * test object, hands it the log stream, runs it and prints the results. On any exception it
 * replaces the details with a single bundle message and a fixed error code. main offers the same
 * from the command line, taking a device ID and an optional 1-based test index.
 */
package com.ibm.providers.ServeRAID;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Locale;
import java.util.ResourceBundle;

public class RunServeRAIDTest
{
    public ResourceBundle resourceBundle = null;
    /**
     * Guards loadDll and is set only after loadLibrary returns, so a failed load leaves it false.
     */
    public static boolean DllLoaded = false;

    /**
     * Zero-based indices accepted by runTest. main maps its argument of 1 to 3 onto these by
     * subtracting one.
     */
    public static final int ADAPTER_INFO        = 0;
	public static final int ADAPTER_DMA_TEST    = 1;
	public static final int DRIVE_SELF_TEST     = 2;
	
	/**
	 * Log file and stream, opened lazily by setDbgParameters and passed to every test this
	 * instance runs.
	 */
	private File file = null;
    private PrintStream testLog = null;

    static 
    {   //Load the native subroutines
        loadDll();
    }

    /**
     * Uses the default locale's bundle for the messages the tests produce.
     */
    public RunServeRAIDTest() 
    {
        resourceBundle =
            ResourceBundle.getBundle(
                "com.ibm.providers.ServeRAID.IBMSG_ServeRAIDBundle",
                Locale.getDefault());
            
    }

    public RunServeRAIDTest( ResourceBundle bundle )
    {
        resourceBundle = bundle;
    }

	public static void loadDll()
	{
		if( !DllLoaded )
		{
			// The native library is loaded only once
		    System.loadLibrary( "raid_diags" );
		    DllLoaded = true;
		}
	}

    /**
     * With only a device ID, all three tests run in order into the same Results object. With a
     * second argument, only that test runs: args "dev 2" run index 1, the DMA test. "help" as the
     * first argument, an index outside 1 to 3, or no arguments print the usage text instead.
     */
    public static void main(String[] args)
    {
		String devId = null;
        int testIndex = 0;
        boolean invalidParameter = false;

        System.out.println();
        for( int loop = 0; loop < args.length; loop++ )
        {
			// get the command line parameters
			if( loop == 0 )
			{
				if (args[0].equalsIgnoreCase("help"))
					invalidParameter = true;
				else
					devId = args[0];
			}
			else if (loop==1)
			{
			    testIndex = Integer.parseInt( args[loop] );
			    if (testIndex < 1 || testIndex > 3)
			    {
			        System.out.println("Invalid Parameter:\ttestIndex = "
                                        + testIndex + "\n\t\t\t"
                                        + "An invalid test was selected. Please select tests 1 through 3 only\n");
                    invalidParameter = true;
			    }
			}
        }
        if((args.length > 0) && (invalidParameter == false))
        {
			RunServeRAIDTest adt = new RunServeRAIDTest();
			Results results = new Results();

			if( args.length == 1 )
			{
				for( int loop = 0; loop <= DRIVE_SELF_TEST; loop++ )
			        adt.runTest(loop, devId, results);
            }
            else
            {
				adt.runTest(testIndex-1, devId, results);
			}
        }


       /*
        * Check that the right number of parameters was entered. If not,
        * list parameters.
        */
        if (((args.length <= 0)) || (invalidParameter == true))
        {
			if( args.length <= 0 )
				System.out.println("Parameter Mismatch Error:\tNo command line arguments specified.\n");
			System.out.println("Correct syntax for this command:\n\tjava [javaOptions] com.ibm.providers.ServeRAID.RunServeRAIDTest [deviceID] [testIndex]\n");
			System.out.println("\tjava\t\t-Path of java executable");
			System.out.println("\tjavaOptions\t-Options for java command (i.e. classpath...)");
			System.out.println("\tdeviceID\t-PNP device ID of the ServeRAID controller to test");
			System.out.println("\ttestIndex\t-Index of the test to execute");
			System.out.println("\t\t\t\t1 - Adapter Information\n\t\t\t\t2 - Adapter DMA Test\n\t\t\t\t3 - Drive Self Test");
        }
    }

    /**
     * Run the desired test
     *
     * @param testIndex Index of the test to run.
     * @param deviceId The device ID of the IBM ServeRAID adapter.
     * @param results Receives the results of the test.
     */
    public void runTest(int testIndex, String deviceId, Results results )
    {
		ServeRAIDTest test = null;
		
		try 
        {
		    setDbgParameters();

			// Any index other than 0 or 1 falls through to the drive self test, for example 2 or
			// even 7.
			if( testIndex == ADAPTER_INFO )
				test = new ServeRAID_AdapterInfo( deviceId, resourceBundle, results );
			else if( testIndex == ADAPTER_DMA_TEST )
				test = new ServeRAID_AdapterDMATest( deviceId, resourceBundle, results );
			else
				test = new ServeRAID_DriveSelfTest( deviceId, resourceBundle, results );

			// The log must be set before the test runs, so that the run and printResults write to
			// the same stream.
			test.setLoggingParameters(testLog,file);
			test.runServeRAIDTest();
			test.printResults(results,testLog,file);
        } 
        catch (Exception e) 
        {
		    // Earlier details are cleared, so the bundle message "198" is the only detail. The
		    // error code is the same whichever test failed.
		    results.details.removeAllElements();
            results.errorCode = "035-198-xxx";
            results.details.addElement(resourceBundle.getString("198"));
			
			if( test != null )
				test.printToLog(testLog,file,e.getLocalizedMessage());
			else
			{
				// With no test object and no log stream, the trace goes to standard error.
				if( testLog != null )
					e.printStackTrace(testLog);
				else
					e.printStackTrace();
			}
	    }
	}

    /**
     * Opens the log only when the relative file already exists, and FileOutputStream truncates it.
     * The file field is set on the first call, so later calls never check again and testLog may
     * stay null. Exceptions are swallowed.
     */
    public void setDbgParameters()
	{
		try
		{
			if ( this.file == null)
			{
				this.file = new File(".\\ServeRAIDTestJava.log");
				if(this.file.exists() && this.testLog==null)
				{
					 this.testLog =
					 		new PrintStream( new FileOutputStream(this.file) );
				}
			}
		}
		catch(Exception e) {}
	}
}
