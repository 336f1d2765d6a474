package com.ibm.sysmgt.diags.chassis.I2CTest;

import com.ibm.sysmgt.diags.chassis.SelfTest.HawkTest;
import com.ibm.sysmgt.diags.chassis.events.DiagEventConstants;
import com.ibm.sysmgt.lib.SPInterfaceFactory;
import com.ibm.sysmgt.lib.comm.CommProvider;
import com.ibm.sysmgt.lib.comm.SPCmdBase;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.SPCmdException;
import com.ibm.sysmgt.lib.exception.SPCommException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.CommandFormatter;
import com.ibm.sysmgt.lib.protocol.dotcommand.bladecenter.ManagementModuleDiagnostics;
import com.ibm.util.debug.ASMLog;

import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * I2CTest Class, This class is responsible for retriving the I2C Test results
 * from the SP and parsing the results by bus.
 */

public class I2CTest implements DiagEventConstants
{
    private SPInterfaceFactory factory;
    private ManagementModuleDiagnostics MMdiag;
    /**
     * Each detailFormatter call appends to this vector and nothing clears it, so a second call on
     * the same instance also returns the earlier details and status strings.
     */
    private Vector interpretI2CTestData = new Vector();
    private Vector interpretI2CBladeData = new Vector();

    byte Results[];
    private static String I2CTEST_RESOURCE_BUNDLE =
        "com.ibm.sysmgt.diags.chassis.I2CTest.IBMSG_I2CTestBundle";

    /**
     * Sends the I2C test status command to the SP and returns its data.
     * 
     * @return byte[] where Byte 0 is the I2C Bus results, or null if the
     *         command failed
     * @throws Exception
     */
    public byte[] queryI2CBus(CommProvider commProvider) throws Exception
    {
        CommProvider xCommProvider=commProvider;
        // Stays null only when sending throws, because the exception is caught below. A response
        // that fails validation gives an empty array instead.
        byte[] I2Cresults = null;
        try
        {
            //SP command to get I2C Test status
            System.out.println("reporting i2c data ");
            // The two command bytes go through CommandFormatter before sending, and only the data
            // part of a valid response comes back.
            I2Cresults = sendSPCommand(false, xCommProvider, new byte[]
                    {0x0D, 0x06});

            System.out.println("i2c Results from SP ");
            for (int i = 0; i < I2Cresults.length; i++)
                System.out.print(I2Cresults[i]);
            System.out.println(" ");
        }
        catch (Exception SPError)
        {
            System.out.println(SPError);
        }
        ASMLog.info.println(
            "LedClassFactoryTester::LedClassFactoryTester(SPCmdBase base) exiting.");
        return I2Cresults;
    }
    
    
    /**
     * Runs the blade I2C test through HawkTest and returns the I2C bus
     * test results it reports.
     * 
     * @return the I2C bus test results, or 0 if the test could not be run
     * @throws Exception
     */
    public int queryI2CBladeBus(CommProvider commProvider, long hawkTest) throws Exception
    {
    	
    	HawkTest i2cBlade = new HawkTest(commProvider);
    	// Stays 0 when HawkTest throws, which is the same value a blade with no failed bus bits
    	// gives.
    	int I2Cresults = 0 ;
    	
    	try
    	{
    		// The pass or fail answer only chooses the console message, and the returned value
    		// comes from getI2CbusTestResults alone.
    		if (i2cBlade.failedI2CTest()) 
    		{
    			System.out.println("I2CTest Failed");    			
    		}
    		else
    		{
    			System.out.println("I2CTest Passed");
    		}
    		I2Cresults = i2cBlade.getI2CbusTestResults();
        } 
        catch (Exception SPError)
        {
            System.out.println(SPError);
        }
        return I2Cresults;
    }
    
    /**
     * Runs the BMC blade I2C test and returns its second I2C result byte.
     * 
     * @return the I2C result byte, or 0 if the test could not be run
     * @throws Exception
     */
    public int queryBMCI2CBladeBus(CommProvider commProvider, long bmciTest) throws Exception
    {
    	
    	BMCI2CTest bmci2cBladeTest = new BMCI2CTest(commProvider);
    	// Stays 0 when BMCI2CTest throws, the same value as a result byte with no bus bits set.
    	int bmciI2Cresults = 0 ;
    	
    	try 
    	{
    		if (bmci2cBladeTest.passedBMCI2CTest())
    		{
    			System.out.println("I2CTest Failed");
    		}
    		else
    		{
    			System.out.println("I2CTest Passed");
    		}
    		bmciI2Cresults = bmci2cBladeTest.getI2CByte2();
        } 
        catch (Exception SPErrorbmc)
        {
        	System.out.println(SPErrorbmc);
        }
           	
        return bmciI2Cresults;
    }
    
    /*
     * Creates a vector with the proper messages for the different
     * components from the already read I2C bus status of the management
     * module and the blades.
     * 
     * Element 0 of the returned vector is a status string ("pass", "fail"
     * or "unknown") which the caller uses for its status updates.
     *
     *	@parameters 	ResourceBundle RB -> bundle holding the messages
     *					int[] mpFlag -> 1 for blades reported by a BMC
     *					byte[] mmStatus-> MM Status of 12C buses
     *					int[] bladeStatus-> Blade(s) Status of 12C buses, -11 for a blade without power
     * 					String msComponentName -> Name assigned for MM component
     * 					String[] componentName -> Name(s) assigned to Blade(s) component
     * 
     *	@returns		Vector "details"->see note above on what this contains
     *
     * @throws Exception
     */
	public Vector detailFormatter(ResourceBundle RB,
								  int[] mpFlag, 
								  byte[] mmStatus, 
								  int[] bladeStatus, 
								  String msComponentName, 
								  String[] componentName) throws Exception
	{
		int i;
		int test;
		boolean passed = true;
		
		Object[] arguments = new Object[1];
		
		System.out.println(" ");	
		
		//management module part of the test, one bit per bus in byte 0
		if (mmStatus != null )
		{
			i = 0;
			// mmStatus must hold at least one byte, since an empty array throws
			// ArrayIndexOutOfBoundsException here.
			byte blbyte = mmStatus[0];
		    // Bits 1, 2, 4, 8 and 16 of byte 0 map to MM buses 1 to 5, and a set bit means the bus
		    // failed. So 0x05 marks buses 1 and 3 as failed, and the detail for bus 3 uses the
		    // action key ActionMMBus3.
		    for (test = 1; test <= 16; ) {
		    	arguments[0] = new Integer(i + 1);
				if ((blbyte & (byte)(test)) == (byte)(test)) {
				    String mmaction = "ActionMMBus";
				    String mmactionvalue = String.valueOf(i+1);
				    String mmactionvalue2 = mmaction.concat(mmactionvalue);
				    System.out.print(RB.getString("MM"));
				    System.out.print(MessageFormat.format(RB.getString("MMFailed"), arguments));
				    System.out.println(RB.getString(mmactionvalue2));
	                ASMLog.warning.println("RTD BC: in I2CTest.detailFormatter  MM I2C Test failed!");
	                
	                	I2CTestDetail failed = new I2CTestDetail(
                    	RB.getString("MM"),
                    	MessageFormat.format(RB.getString("MMFailed"), arguments),
                    	RB.getString(mmactionvalue2)
                    );
	                
                passed = false;
                interpretI2CTestData.addElement(failed);
                
				} else {
					System.out.print("I2C bus ");
		    		System.out.print((i+ 1));
		    		System.out.println(" is working correctly ");
		    		ASMLog.info.println("RTD BC: in I2CTest.detailFormatter  MM I2C Test passed!");
		    		
		    			I2CTestDetail passedHere = new I2CTestDetail(
		    				RB.getString("MM"),		
		    				MessageFormat.format(RB.getString("MMPassed"), arguments),
		    				RB.getString("ActionMMpassed")
                    	);
		    		
				    interpretI2CTestData.addElement(passedHere);
				}
			    test = test * 2;
			    i++;
		    }
		    
		   
		    
		    if (bladeStatus != null) {
			    //blade part of test.
		    	for(int m=0;m<bladeStatus.length;m++)
			    {
		    	  	int bladeByte = bladeStatus[m];
		    	  			    	  		    	  	
		    	  	int bladeNum = 0;			  //bus counter within the blade
		    	  	// -11 marks a blade without power. It gets one power detail and does not
		    	  	// change the pass or fail status.
		    	  	if (-11 != bladeByte)
		    	  	{
		    	  		// mpFlag and componentName are read with the same index m, so both must be
		    	  		// at least as long as bladeStatus.
		    	  		if ( mpFlag[m] == 1 )
		    		    {
		    			    // BMC blades report eight buses, one per bit from 1 to 128. For
		    			    // example, bit 32 is bus 6 and uses the keys BMCFailed6 or BMCPassed6
		    			    // and ActionBMCBladeBus6.
		    			    for(test = 1; test < 256; ) 
		    			    {
		    		    	arguments[0] = new Integer(bladeNum + 1);
		    			    if ((bladeByte & test) == test) 
		    			    {
		    					String bmcaction = "ActionBMCBladeBus";
		    					String bmcactionvalue = String.valueOf(bladeNum +1);
		    					String bmcactionvalue2 = bmcaction.concat(bmcactionvalue);
		    					
		    					String bmcfailed = "BMCFailed";
		    					String bmcfailedves = String.valueOf(bladeNum +1);
		    					String bmcfailedves2 = bmcfailed.concat(bmcfailedves);
		    					
		    					I2CTestDetail bcm_i2cBlade_failed = new I2CTestDetail(
		        		    				componentName[m],
		        		    				MessageFormat.format(RB.getString(bmcfailedves2), arguments),
		        		    				RB.getString(bmcactionvalue2)
		                            	);
		    				    passed = false;
		    				    interpretI2CTestData.addElement(bcm_i2cBlade_failed);
		    				    
		    				} 
		    			    
		    			    else 
		    			    {
		    					String bmcpassed = "BMCPassed";
		    					String bmcpassedves = String.valueOf(bladeNum +1);
		    					String bmcpassedves2 = bmcpassed.concat(bmcpassedves);
		    			    	
									I2CTestDetail bcm_i2cBlade_passed = new I2CTestDetail(
				    				componentName[m],		
				    				MessageFormat.format(RB.getString(bmcpassedves2), arguments),
				    				RB.getString("ActionMMpassed")
		                        	);
				    			interpretI2CTestData.addElement(bcm_i2cBlade_passed);
				    			
		    			    }
		    			    
		    			    test = test * 2;
		    			    bladeNum++;
		    				
		    		    }// end for(test = 1; test < 256; )
		    			    
		    			    bladeNum = 0;
		    		    
		    	    } // end if(mpFlag[m] == 1)
		    		
		    		
		    		else if ( mpFlag[m] != 1 )
		    		{
	    		    // Only bits 1, 2, 4 and 8 are read here. Bit 1 reports buses 1 and 2 together,
	    		    // and bits 2, 4 and 8 are shown as buses 3, 4 and 5, while their action keys
	    		    // stay ActionBladeBus2 to ActionBladeBus4.
	    		    for(test = 1; test <= 8; ) 
	    		    {
	    		    	// Bit 1 covers buses 1 and 2, so the buses of the
	    		    	// following bits are numbered one higher
	    		    		if (test == 1)
	    		    		{
	    		    			arguments[0] = new Integer(bladeNum + 1);
	    		    		}
	    		    		else
	    		    		{
	    		    			arguments[0] = new Integer(bladeNum + 2);
	    		    		}
	    		    		
	    		    		
		    		    if ((bladeByte & (byte)(test)) == (byte)(test)) 
		    		    {
		    		    	String bmaction = "ActionBladeBus";
		    		    	String bmactionvalue = String.valueOf(bladeNum +1);
		    			    
		    				String bmactionvalue2 = bmaction.concat(bmactionvalue);
		    				System.out.print(RB.getString("BD"));
		    				System.out.print(MessageFormat.format(RB.getString("MMFailed"), arguments));
		    				System.out.println(RB.getString(bmactionvalue2));
		                    ASMLog.warning.println("RTD BC: in I2CTest.detailFormatter  MM I2C Test failed!");
		                    
		                
		                    if (test == 1)
		    		    	{
		    		    		I2CTestDetail bcm_i2cBlade_failed = new I2CTestDetail(
		        		    				componentName[m],
		        		    				MessageFormat.format(RB.getString("MMFailedBus12"), arguments),
		        		    				RB.getString(bmactionvalue2)
		                            	);	                    	
		                        passed = false;
		                        interpretI2CTestData.addElement(bcm_i2cBlade_failed);
		    		    	} 
		                    else
		                    {
		                    	I2CTestDetail bcm_i2cBlade_failed = new I2CTestDetail(
		    		    				componentName[m],
		    		    				MessageFormat.format(RB.getString("MMFailed"), arguments),
		    		    				RB.getString(bmactionvalue2)
		                        	);	                    	
		                    passed = false;
		                    interpretI2CTestData.addElement(bcm_i2cBlade_failed);
		                    	
		                    }
		    				} 
		    			    
		    		    	else 
		    		    	{
		    					System.out.print("I2C bus ");
		    		    		System.out.print((i+ 1));
		    		    		System.out.println(" is working correctly ");
		    		    		ASMLog.info.println("RTD BC: in I2CTest.detailFormatter  MM I2C Test passed!");
		    		    		
		    		    			if(test == 1)
		                        	{
		    		    				I2CTestDetail bcm_i2cBlade_passed = new I2CTestDetail(
						    				componentName[m],
						    				MessageFormat.format(RB.getString("MMPassedBus12"), arguments),
						    				RB.getString("ActionMMpassed")
		                                	);		                    	
						    			interpretI2CTestData.addElement(bcm_i2cBlade_passed);
		                        	} 
		                        	
		    		    			else 
		    		    			{
		    		    				I2CTestDetail bcm_i2cBlade_passed = new I2CTestDetail(
		    				    				componentName[m],
		    				    				MessageFormat.format(RB.getString("MMPassed"), arguments),
		    				    				RB.getString("ActionMMpassed")
		                                	);		                    	
		    		    				interpretI2CTestData.addElement(bcm_i2cBlade_passed);
									}
							}
		    		    	
				    		    test = test * 2;
		    		    	// Non-BMC blades have four status bits, so bladeNum runs 0 to 3 and
		    		    	// resets to 0 after the fourth bit, ready for the next blade.
		    		    	if(++bladeNum ==4)
		                	{
		                		bladeNum = 0;
		                	}
		    		    	
				    }// End for(test = 1; test <= 8; )
		    	}
		    	
		    	}
		    	
		    	//blade without power
			    	else
		    		{
			    	I2CTestDetail noPower = new I2CTestDetail(
		                    componentName[m],
		                    RB.getString("MMBladePower"),
		                    RB.getString("ActionBladePower")
		                );
		                
		           		interpretI2CTestData.addElement(noPower);
		        	}

			} //end of blade loop
		    	
		  
		    // The status string is inserted in front only after every detail is added, so element
		    // 0 is the status. Any failed bus on the MM or a blade makes it "fail".
		    if (passed) 
		    {
		
		    	interpretI2CTestData.insertElementAt("pass", 0);
		    	return interpretI2CTestData;
		    	
		    }
		    else 
		    {
		    	interpretI2CTestData.insertElementAt("fail", 0);		    	
		    	return interpretI2CTestData;
		    }
			
		} //end of "if bladeStatus != NULL
			else 
			{
		    // With MM status but no blade status, the MM details already added stay in the vector,
		    // but the status becomes "unknown" and one more detail is added under the BD name.
		    System.out.println("Cannot Determine Status of 12c bus");
		    ASMLog.info.println("RTD BC: in I2CTest.detailFormatter  MM Can not determine status of 12c buses!");
		
		    I2CTestDetail failed = new I2CTestDetail(
	                RB.getString("BD"),
	                RB.getString("MMUnknown"),
	                RB.getString("ActionMMUnknown")
	            );
		    
		    interpretI2CTestData.addElement(failed);
		    interpretI2CTestData.insertElementAt("unknown", 0);
	    	return interpretI2CTestData;
	    			
	    } // end of "else"
		
		} //end of "if mmStatus != NULL"
		else 
		{
			// Without MM status the blades are not examined at all, and the result holds only the
			// status "unknown" and one detail under msComponentName.
			System.out.println("Cannot Determine Status of 12c bus");
		    ASMLog.info.println("RTD BC: in I2CTest.detailFormatter  MM Can not determine status of 12c buses!");
		
		    I2CTestDetail failed = new I2CTestDetail(
		    		msComponentName,
	                RB.getString("MMUnknown"),
	                RB.getString("ActionMMUnknown")
	            );
		    
		    interpretI2CTestData.addElement(failed);
		    interpretI2CTestData.insertElementAt("unknown", 0);
	    	return interpretI2CTestData;

		} // end of "else"
	    
	}
	
    /**
     * This method, as in other classes, is responsible to accepting command API and formatting
     * it and then sending it to the SP
     * 
     * @param sendTestCmdC not used
     * @param commProvider provider to send the command through
     * @param command the command bytes
     * @return the response data, or an empty array if the response is not valid
     * @throws SPCommException
     * @throws SPCmdException
     * @throws CmdUnsupportedException
     * @throws SPException
     */
    private static byte[] sendSPCommand(boolean sendTestCmdC,  CommProvider commProvider, byte[] command)
            throws SPCommException, SPCmdException, CmdUnsupportedException,
            SPException
    {
        // commProvider must be an SPCmdBase, or a ClassCastException is thrown before anything is
        // sent.
        SPCmdBase base = (SPCmdBase) commProvider;

        try
        {
            System.out.println("formatting dot command ");
            byte[] tempResult = CommandFormatter.format(command);
            System.out.println("Contents of send command array ");
            for (int i = 0; i < tempResult.length; i++)
                System.out.print(tempResult[i]);
            tempResult = base.sendCommand(tempResult);            
            System.out.println(" ");
            
            System.out.println("Contents of return command array ");
            for (int i = 0; i < tempResult.length; i++)
                System.out.print(tempResult[i]);
            System.out.println(" ");
            
            // A response that fails validation gives an empty array rather than an exception, so
            // callers must handle zero-length data.
            if (CommandFormatter.validate(tempResult))
                return CommandFormatter.getData(tempResult);
        } catch (SPCommException e)
        {
            // Communication and command errors are rethrown unchanged, and CmdUnsupportedException
            // and SPException are not caught here but propagate as declared.
            throw e;
        } catch (SPCmdException e)
        {
            throw e;
        }
        return new byte[0];
    }
}
