/*
 * Runs the I2C diagnostic for a BladeCenter chassis and its blades, then packs the outcome into
 * one DiagEvent. The chassis bus is queried and the chassis information and blade MOIDs are read
 * before the chassis provider is disconnected. Each blade is then reached through its own
 * BladeMgtComm, with up to four attempts. Powered-up blades are tested through the I2CTest method
 * that matches their management hardware. detailFormatter turns the per-blade arrays into a status
 * string plus detail records, and getDiagEventDetails flattens these into DetailIDPair slots.
 */
package com.ibm.sysmgt.diags.chassis.I2CTest;

import com.ibm.sysmgt.diags.chassis.DiagnosticTask;
import com.ibm.sysmgt.diags.chassis.events.DetailIDPair;
import com.ibm.sysmgt.diags.chassis.events.DiagEvent;
import com.ibm.sysmgt.diags.chassis.events.DiagEventConstants;
import com.ibm.sysmgt.diags.chassis.server.BladeMgtComm;
import com.ibm.sysmgt.diags.chassis.server.ChassisMgtComm;
import com.ibm.sysmgt.diags.chassis.server.SystemInformation;
import com.ibm.sysmgt.diags.chassis.server.SystemManagementComm;
import com.ibm.sysmgt.lib.SPInterfaceFactory;
import com.ibm.sysmgt.lib.comm.CommProvider;
import com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkSystemStatisticsProvider;
import com.ibm.sysmgt.lib.protocol.ipmi.common.system.SystemStatisticsProvider;
import com.ibm.util.debug.ASMLog;

import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * I2C bus test for the BladeCenter chassis and its blades.
 * <p>
 * The chassis I2C bus is queried first, then each powered-up blade is tested,
 * and the combined results are reported as a single diagnostic event.
 */
public class BladeCenterI2CTest implements DiagnosticTask, DiagEventConstants {
	 private static String I2CTEST_RESOURCE_BUNDLE = "com.ibm.sysmgt.diags.chassis.I2CTest.IBMSG_I2CTestBundle";
	 /**
	  * This is the number of pairs per detail record (component, result, action). Each record
	  * takes DETAIL_COUNT+1 slots, because the extra slot holds a separator.
	  */
	 private static int DETAIL_COUNT = 3;
	 private SystemManagementComm sysMgtComm;
	 private SystemInformation bladeInfo;
	 private SystemInformation chassisInfo;
	 
    public BladeCenterI2CTest() {
    }

    public DiagEvent[] runDiagnosticTask(long commId) {
	DiagEvent[] events= new DiagEvent[1];
	Vector<I2CTestDetail> details = new Vector();

	ASMLog.info.println("RTD BC: In runDiagnosticTask");

	try {
	ASMLog.info.println("RTD BC: In runDiagnosticTask try");
		    CommProvider provider;
	    ChassisMgtComm chassisComm = new ChassisMgtComm( commId );
	    ResourceBundle I2CTestBundle = ResourceBundle.getBundle(I2CTEST_RESOURCE_BUNDLE);
	    ResourceBundle event_bundle = ResourceBundle.getBundle("com.ibm.sysmgt.diags.chassis.NLS_Diagnostics");

	      I2CTest i2cTest = new I2CTest();
	   
	      CommProvider commProvider =null;

	      byte i2cResult = (byte)0;
	      byte[] mpI2CResults;

	      
	      mpI2CResults = i2cTest.queryI2CBus(chassisComm.discoverCommProvider());
	      // Get the system information from the chassis
	      this.chassisInfo = chassisComm.getSystemInformationObject();
	      String bladeCenterInformationString = chassisInfo.getSystemInformaton( true, true, true, true, true );

	      long[] bladeMOIDs = chassisComm.getBladeMOIDs();
	      // These are parallel arrays indexed by blade position: the result code, a 1 flag for
	      // blades tested, and each blade's system information text.
	      int[] bladeResults = new int[bladeMOIDs.length];
	      int[] bladesTested = new int[bladeMOIDs.length];
			java.lang.String[] sysInfo = new String[ bladeMOIDs.length];
	      System.out.print(" Number of blade moids found ");
	      System.out.println( bladeMOIDs.length);

	      Object bladeInformationObjectManager=null;
	      chassisComm.disconnectCommProvider();
	      for (int presentBlade = 0; presentBlade < bladeMOIDs.length; presentBlade++)
 	      {
	        // An attempt is repeated only when the blade is not reported good or an exception
	        // escapes. A not-good attempt sleeps one second before the next one.
	        int  maxRetries = 4;

	      	  for( int i = 0; i < maxRetries; i+=1)
	          {
		    ASMLog.info.println("RTD BC: in runDiagnosticTask I2CTest for moid="+bladeMOIDs[presentBlade]);
		    ASMLog.info.println("In loop number: "+i);
	          try{

			        SystemManagementComm bladeSPComm = new BladeMgtComm(bladeMOIDs[presentBlade]);
		       	provider =  bladeSPComm.discoverCommProvider();
		        if (bladeSPComm.getIsGood())
		        {
		          ASMLog.info.println("blade is good");

		          // Setting i here ends the loop after this attempt whatever happens below, so a
		          // good blade is not retried even if its test throws.
		          i = 4; //Setting i = maxRetries to exit out retries...

		          // Management hardware family 2 takes the branch that logs Hawk. Any other family
		          // is queried through queryBMCI2CBladeBus.
		          if (2 == provider.getManagementHardwareFamily() )
	    		  {
					    ASMLog.info.println("RTD BC: I2C/Blade is Hawk");
		          	HawkSystemStatisticsProvider statsProvider=null;

	     	    		statsProvider = (HawkSystemStatisticsProvider)(Object)SPInterfaceFactory.getSPInterfaceFactoryForCommProvider(bladeSPComm.discoverCommProvider()).getSystemStatisticsProvider (true);

		  				this.bladeInfo = bladeSPComm.getSystemInformationObject();
		          	sysInfo[presentBlade] = bladeInfo.getSystemInformaton(false, true, true, true, true);


		          	if (statsProvider.powerOn())
		          	{
				  			  ASMLog.info.println("RTD BC: HAWK bladeResults["+presentBlade+"]");

		          		bladeResults[presentBlade] = i2cTest.queryI2CBladeBus(bladeSPComm.discoverCommProvider(),bladeMOIDs[presentBlade]);
				  			  ASMLog.info.println("RTD BC: HAWK bladeResults is "+bladeResults[presentBlade]);
		          	}
		          	else
		          	{
		              System.out.println(" Can not run I2C test on Blade ");
		              System.out.print(" Blade ");
		              System.out.print(presentBlade);
		              System.out.println(" is not Powered up ");
		              // -11 marks a blade that was reachable but powered off. detailFormatter
		              // receives it in the same array as real results.
		              bladeResults[presentBlade] = -11;
		          	}
			        bladeSPComm.disconnectCommProvider();
		          }
	        		else
	        		{
					    ASMLog.info.println("RTD BC: I2C/Blade is BMC");
	        			// Not Hawk Management Hardware
		          	SystemStatisticsProvider statsProvider=null;

	     	    		statsProvider = (SystemStatisticsProvider)(Object)SPInterfaceFactory.getSPInterfaceFactoryForCommProvider(bladeSPComm.discoverCommProvider()).getSystemStatisticsProvider (true);


		          this.bladeInfo = bladeSPComm.getSystemInformationObject();
		          sysInfo[presentBlade] = bladeInfo.getSystemInformaton(false, true, true, true, true);
		          
		          if (statsProvider.powerOn())
		          {
		              bladeResults[presentBlade] = i2cTest.queryBMCI2CBladeBus(bladeSPComm.discoverCommProvider(),bladeMOIDs[presentBlade]);

		              	// Only this branch sets the tested flag. Blades handled on the Hawk branch
		              	// keep 0 in bladesTested.
		              	bladesTested[presentBlade] = 1;



		          }
		          else
		          {
		              System.out.println(" Can not run I2C test on Blade ");
		              System.out.print(" Blade ");
		              System.out.print(presentBlade);
		              System.out.println(" is not Powered up ");
		              bladeResults[presentBlade] = -11;
		              bladeSPComm.disconnectCommProvider();
		          }

	      		}	

		        }


		        else
		        {
		        	// A blade never reported good keeps "Unknown" as its information. Its result
		        	// stays 0 from array initialization.
		        	sysInfo[presentBlade] = "Unknown";
		          ASMLog.info.println("blade is not good");
		          Thread.currentThread().sleep(1000);
		        }
	          } //end try
	            catch( Exception e ) {
	        		e.printStackTrace(ASMLog.error);
	              ASMLog.error.println("RTD BC: in I2CTest caught: " + e);
	            }
	            }
	          }


	      // Element 0 of the returned Vector is the overall status string, and the remaining
	      // elements are I2CTestDetail records. Both the check below and getDiagEventDetails rely
	      // on this layout.
	      Vector formattedDetails = i2cTest.detailFormatter( I2CTestBundle, bladesTested, mpI2CResults, bladeResults, bladeCenterInformationString, sysInfo);

	      // A case-insensitive "pass" status gives severity argument 2. "fail", "unknown" or any
	      // other string gives 3.
	      if( ((String)formattedDetails.get(0)).compareToIgnoreCase("pass") == 0 )
	      	 events[0] = new  DiagEvent(EVENT_TYPE_I2CTEST_ACT, (short)2, commId, event_bundle.getString("event.label.i2ctest"),0,getDiagEventDetails( formattedDetails, bladeMOIDs.length ));
	      else
	      	 events[0] = new  DiagEvent(EVENT_TYPE_I2CTEST_ACT, (short)3, commId, event_bundle.getString("event.label.i2ctest"),0,getDiagEventDetails( formattedDetails, bladeMOIDs.length ));
	  }catch( Exception e ) {	e.printStackTrace(System.out);	}
	   // If anything in the try throws, the stack trace goes to System.out and the array is
	   // returned with its single slot still null.
	   return events;
    }
    /**
     * Flattens the formatted details into one array. Slot 0 holds the overall verdict, followed by
     * four slots per detail record.
     */
    private DetailIDPair[] getDiagEventDetails( Vector formattedDetails, int bladeCount ) throws Exception
    {
      // Get the first record, this is the overall results of the test
	String overallTestResults = (String)formattedDetails.get(0);
      // For example, one status string plus three records gives (4-1)*4+1 = 13 slots.
      DetailIDPair[] details = new DetailIDPair[((formattedDetails.size()-1) * (DETAIL_COUNT+1))+1 ];
      if( overallTestResults.compareToIgnoreCase("pass") == 0 )
        details[0] = new DetailIDPair( "pass", "I2C Test Passed" );

      if (overallTestResults.compareToIgnoreCase("fail") == 0 )
        details[0] = new DetailIDPair( "fail", "I2C Test failed" );


      // A status other than pass, fail or unknown leaves slot 0 null.
      if (overallTestResults.compareToIgnoreCase("unknown") == 0 )
        details[0] = new DetailIDPair( "unknown", "Can not determine status of I2C buses" );


      Enumeration myEnum = formattedDetails.elements();
      I2CTestDetail currentDetail = null;

      // Get the first element which is the general message and don't process
      myEnum.nextElement();

      // detpair advances by four, so the records fill slots 1..4, 5..8 and so on, which matches
      // the size computed above.
      for( int detpair = 1; myEnum.hasMoreElements() == true; detpair+=(DETAIL_COUNT+1))
      {
        currentDetail = (I2CTestDetail)myEnum.nextElement();

        details[detpair]   = new DetailIDPair( "i2ctest.component", currentDetail.getComponent() );
        details[detpair+1] = new DetailIDPair( "i2ctest.result", currentDetail.getResult() );
        details[detpair+2] = new DetailIDPair( "i2ctest.action", currentDetail.getAction() );
        details[detpair+3] = new DetailIDPair( "detail.separation.char", " " );
      }
      return details;
    }
  }
