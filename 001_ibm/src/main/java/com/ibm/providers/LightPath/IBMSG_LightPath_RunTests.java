/*
 * Handles the CIM RunTest, ClearResults and DiscontinueTest requests for the LightPath diagnostic
 * test. runTest validates the two input references, resolves the test index, claims the
 * exclusivity flags and copies the test's supported settings into fields. It then either runs one
 * test through executeTest or loops over a package's member tests and merges their details into a
 * single package result instance. executeTest runs RunLightPathTest against the device, fills a
 * result instance with settings, times, state and details, and writes it unless a package is
 * running. The fields dut, testidx, testname, rop, results, packageFlag and the setting values are
 * shared state: runTest must set them before executeTest and setSettingsInResult read them.
 */
package com.ibm.providers.LightPath;

import com.ibm.CDMProvider.IBMSG_DiagResult;
import com.ibm.CDMProvider.IBMSG_DiagSettings;
import com.ibm.CDMProvider.IBMSG_DiagUtils;
import com.ibm.sysmgt.lib.comm.InbandAccess;
import com.ibm.sysmgt.lib.exception.SPException;
import com.sun.wbem.cim.CIMDataType;
import com.sun.wbem.cim.CIMDateTime;
import com.sun.wbem.cim.CIMException;
import com.sun.wbem.cim.CIMInstance;
import com.sun.wbem.cim.CIMObjectPath;
import com.sun.wbem.cim.CIMValue;
import com.sun.wbem.cim.UnsignedInt16;
import com.sun.wbem.cim.UnsignedInt32;
import com.sun.wbem.cim.UnsignedInt8;
import com.sun.wbem.client.CIMOMHandle;

import java.util.Vector;

/**
 * This class implements RunTest & ClearResults methods for IBMSG_LightPath_Test.
 */
public class IBMSG_LightPath_RunTests 
{
   /**
    * Handle used to write result instances and to build the diagnostic helper objects.
    */
   private CIMOMHandle		cimomhandle;
   private String    		logfile;
   /**
    * DeviceID key taken from the reference in input element 0; set by runTest and clearResults,
    * and read by executeTest to build the result path and per-device flags.
    */
   private String    		dut;
   /**
    * Index of the test being run; during a package run it is overwritten with each member's index
    * so that executeTest works on that member.
    */
   private int               testidx;
   private String            testname;
   /**
    * Result path built by the latest executeTest call; runTest returns it for a single,
    * non-package test.
    */
   private CIMObjectPath  	rop;
   /**
    * Filled by RunLightPathTest inside executeTest; after each package member, runTest reads its
    * statusCode and details.
    */
   private Results           results;
   private String            resultText;
   /**
    * Once true, executeTest neither deletes nor writes per-member results, so only the package
    * instance is stored.
    */
   private boolean           packageFlag = false;
   
   //settings
   private Vector settingSupportNames = new Vector();
   /**
    * Setting values are copied from the test definition only for names in settingSupportNames; the
    * others keep their previous values, which are false or 0 on a new object.
    */
   private short  sTestWarningLevel;
   private boolean  sReportSoftErrors;
   private boolean  sReportStatusMessages;
   private boolean  sHaltOnError;
   private boolean  sQuickMode;
   private byte  sPercentOfTestCoverage;
   
   
   //constructor
   public IBMSG_LightPath_RunTests(CIMOMHandle cimomhandle, String logfile) 
      throws CIMException
   {
      this.cimomhandle    = cimomhandle;
      this.logfile        = logfile;
   }//end constructor

   /********************************************************************************
   * runTest() - runs SmartCenter LightPath test for Lightpath
   *******************************************************************************/
   public CIMValue runTest(CIMObjectPath op,
                            String settNamespace,
                           String resNamespace,
                           String machineName,
                           Vector inParams,
                           Vector outParams)
         throws CIMException
   {
      //Initialize
      IBMSG_DiagUtils util = new IBMSG_DiagUtils(cimomhandle);            
      IBMSG_DiagUtils.DEBUG_PRINT(logfile,
		"   In runTest method inParams are: "+inParams+"\n");
      // Source of test metadata by index: name, exclusivity, package members, settings, and the
      // in-use and running flags.
      IBMSG_LightPath ledParam = new IBMSG_LightPath();
      IBMSG_DiagUtils.DEBUG_PRINT(logfile, "     Loaded Constructor\n");

      // Element 0 must hold the device reference and element 1 the setting reference; with fewer
      // than two elements the call throws invalid parameter before any flag is claimed.
      int numparams = inParams.size();
      IBMSG_DiagUtils.DEBUG_PRINT(logfile, "     inParams.size "+numparams+"\n");
      //make sure 1st and 2nd parameter are not empty
      if ((inParams.isEmpty()) || (numparams < 2))
      {
         IBMSG_DiagUtils.DEBUG_PRINT(logfile, "  InParams are empty");
         throw new CIMException(CIMException.CIM_ERR_INVALID_PARAMETER);
      }
      else IBMSG_DiagUtils.DEBUG_PRINT(logfile, "     InParams are not empty");
      //Get DUT
      dut = util.keyValFromOp((CIMObjectPath)((CIMValue)inParams.elementAt(0)).getValue(), "DeviceID");
      IBMSG_DiagUtils.DEBUG_PRINT(logfile, "     DUT: "+dut+"\n");

      // Resolves the index from the Name key of the test path; 0xFF marks an unknown name and is
      // rejected with invalid parameter.
      testidx = ledParam.getTestIndex(op, "Name");

      //check to see if test name is invalid
      if (testidx == 0xFF)
      {
         throw new CIMException(CIMException.CIM_ERR_INVALID_PARAMETER);
      }

      //(1000) if this test is currently running and not allowed to run in parallel
      if (ledParam.getIsExclusive(testidx) == Boolean.TRUE)
      {
         // An exclusive test already running returns 1000 without running; otherwise the flag is
         // claimed here and released at the end of executeTest or of the package branch.
         if (ledParam.getExclusiveTestRunning(testidx) == true)
         {
            return new CIMValue(new UnsignedInt32(1000));
         }
         else ledParam.setExclusiveTestRunning(testidx, true);
      }

      //(2000) Test is already running to this device
      if ( (Boolean)((CIMValue)ledParam.getIsExclusiveForMSE(testidx)).getValue() == Boolean.TRUE)
      {
         // Per-device exclusivity: returns 2000 if the test already runs on this dut, and 4000 if
         // claiming the per-device flag reports a nonzero result.
         if (ledParam.getExclusiveTestToMSERunning(testidx,dut) == true)
         {
            return new CIMValue(new UnsignedInt32(2000));
         }
         else 
         {
            if (ledParam.setExclusiveTestToMSERunning(testidx,dut, true) != 0)
               return new CIMValue(new UnsignedInt32(4000));
         }
      }
      
      //Run test, gather results and store results
      String tname = ledParam.getTestName(testidx);
      // tname is kept separately because the package loop overwrites testname with each member's
      // name; the package result still needs the package's own name.
      this.testname = tname;
      CIMObjectPath setop = (CIMObjectPath)((CIMValue)inParams.elementAt(1)).getValue();

      IBMSG_DiagUtils.DEBUG_PRINT(logfile, "         setop is: "+setop+"\n");

      IBMSG_DiagSettings settingvals = new IBMSG_DiagSettings(settNamespace, cimomhandle, new IBMSG_LightPath());
      settingSupportNames = ledParam.getSettingSupportNames(testidx);
      
      // Names are matched case-insensitively, so a supported name such as "quickmode" still picks
      // up the QuickMode value.
      for (int i = 0; i < settingSupportNames.size(); i++)
      {
         if ("QuickMode".equalsIgnoreCase((String)settingSupportNames.elementAt(i)) )
         {
            sQuickMode = ledParam.getQuickMode(testidx);	  
         } 
         if ("HaltOnError".equalsIgnoreCase((String)settingSupportNames.elementAt(i)) )
         {
           sHaltOnError = ledParam.getHaltOnError(testidx);
         } 
         if ("ReportSoftErrors".equalsIgnoreCase((String)settingSupportNames.elementAt(i)) )
         {
            sReportSoftErrors = ledParam.getReportSoftErrors(testidx);
         } 
         if ("ReportStatusMessages".equalsIgnoreCase((String)settingSupportNames.elementAt(i)) )
         {
            sReportStatusMessages = ledParam.getReportStatusMessages(testidx);
         } 
         if ("TestWarningLevel".equalsIgnoreCase((String)settingSupportNames.elementAt(i)) )
         {
           sTestWarningLevel = ledParam.getTestWarningLevel(testidx); 
         } 
         if ("PercentOfTestCoverage".equalsIgnoreCase((String)settingSupportNames.elementAt(i)) )
         {             
          sPercentOfTestCoverage = ledParam.getPercentOfTestCoverage(testidx);          
         } 
      }
      
      IBMSG_DiagUtils.DEBUG_PRINT(logfile, "      sv is: "+settingSupportNames+"\n");
      
      //Is a package test
      if (ledParam.getIsPackage(testidx) == Boolean.TRUE)
      {
         IBMSG_DiagUtils.DEBUG_PRINT(logfile, "      in IsPackage code \n");
         // The package branch writes one combined result; packageFlag stops executeTest from
         // storing per-member instances.
         packageFlag = true;
         IBMSG_DiagResult rpkg = new IBMSG_DiagResult(resNamespace, cimomhandle);
         // The package result path uses the package name and dut; any existing instance at that
         // path is deleted before the new one is built.
         CIMObjectPath roppkg = rpkg.genResultPath(machineName, testname, dut);
         IBMSG_DiagUtils.DEBUG_PRINT(logfile, "      roppkg is: "+roppkg+"\n");
         //delete existing result if already present
         rpkg.deleteDiagResult(roppkg);
         //Create instance of result
         CIMInstance cipkg = rpkg.genResultInstance(testidx, dut, machineName, testname);
         
         
         //Add settings to instance
         setSettingsInResult(cipkg);

         //Set TestState and TestStartTime
         cipkg.setProperty("TestState", new CIMValue(new UnsignedInt16(4)));   
         // TestState starts at 4 while the members run and is replaced by 2 or 3 once the loop
         // ends.
         cipkg.setProperty("TestStartTime",new CIMValue(new CIMDateTime()) );
         cipkg.setProperty("IsPackage",new CIMValue(Boolean.TRUE) );
         //Set in Use to true
         ledParam.setIsInUse(testidx, true);
         // Vector of member test indices stored as UnsignedInt16; the loop starts at p = 1, so
         // element 0 is not run.
         Vector ops = new Vector();
         ops=ledParam.getTestPackage(testidx);
         boolean errorFlag = false;
         Vector packageResult = new Vector();
         // Saves the package index, since testidx ends up holding the last member's index and the
         // package flags must be released with this one.
         int pkgidx = testidx;
         for (int p = 1; p < ops.size(); p++)
         {
            IBMSG_DiagUtils.DEBUG_PRINT(logfile, "      in package test loop\n");

            // testidx and testname must be updated before executeTest, which reads both fields to
            // pick the member test and its result key.
            testidx = ((UnsignedInt16)ops.elementAt(p)).intValue();
            this.testname = ledParam.getTestName(testidx);
            IBMSG_DiagUtils.DEBUG_PRINT(logfile, "      test is: "+testname+"\n");
            executeTest(resNamespace, machineName, settNamespace);
            // Any member status other than 2 fails the package; for member statuses 2 then 3,
            // errorFlag becomes true and TestState ends as 3. Member details are appended in run
            // order.
            if (results.statusCode != 2) errorFlag = true;
            packageResult.addAll(results.details);
         }
         // Summary line in the form "<time> | <package name> | <verdict>", added after all member
         // details.
         String packageText =  new CIMDateTime().toString() + " | " + tname + " | ";
         //set package TestState property
         if (errorFlag == false)
         {
            cipkg.setProperty("TestState", new CIMValue(new UnsignedInt16(2)));
            packageText += "Package test PASSED";
         }
         else
         {
            cipkg.setProperty("TestState", new CIMValue(new UnsignedInt16(3)));
            packageText += "Package Test FAILED";                        
         }
         //TestResults
         packageResult.addElement(packageText);
         // The combined details are stored as a string array in TestResults.
         cipkg.setProperty("TestResults",new CIMValue(packageResult, CIMDataType.getPredefinedType(CIMDataType.STRING_ARRAY)));   	
       
     
         //PercentComplete 
         cipkg.setProperty("PercentComplete", new CIMValue(new UnsignedInt8((short)100)));

         //TestCompletionTime
         CIMDateTime compdttm = new CIMDateTime();
         // The same timestamp is used for TestCompletionTime and TimeStamp, so both values match.
         cipkg.setProperty("TestCompletionTime", new CIMValue(compdttm));
      
         //Set TimeStamp
         cipkg.setProperty("TimeStamp", new CIMValue(compdttm));
      
         //write instance
         
         cimomhandle.createInstance(roppkg, cipkg);
         
         //set test InUse to false and reset test exclusivity flags
         ledParam.setIsInUse(pkgidx, false);
         // Releases the flags with pkgidx, because testidx now points at the last member.
         if (ledParam.getIsExclusive(pkgidx) == Boolean.TRUE)
            ledParam.setExclusiveTestRunning(pkgidx, false);
         if ( (Boolean)((CIMValue)ledParam.getIsExclusiveForMSE(pkgidx)).getValue() == Boolean.TRUE)
            ledParam.setExclusiveTestToMSERunning(pkgidx,dut, false);
         
         CIMDataType cdrop = new CIMDataType(resNamespace);
         // The package result path is returned as the ResultsOP output, typed as a reference built
         // from resNamespace.
         outParams.addElement(new CIMValue(roppkg, cdrop)); //ResultsOP
         return new CIMValue(new UnsignedInt32(0));}
      else 
      {
        // Single test: executeTest sets rop, which is then returned as the ResultsOP output.
        executeTest(resNamespace, machineName, settNamespace);
        CIMDataType cdr = new CIMDataType(resNamespace);
        outParams.addElement(new CIMValue(rop, cdr)); //ResultsOP
        return new CIMValue(new UnsignedInt32(0));
      }
      
   }

   //execute test section
   private CIMValue executeTest(String resNamespace, String machineName, String settNamespace)
      throws CIMException
   {
      //Initialize
      IBMSG_DiagUtils util = new IBMSG_DiagUtils(cimomhandle);
      
      IBMSG_DiagUtils.DEBUG_PRINT(logfile,"   In executeTest method \n");
      IBMSG_DiagResult r = new IBMSG_DiagResult(resNamespace, cimomhandle);
      // The result key combines machineName, the current testname and dut, so each test and device
      // pair has its own result instance.
      rop = r.genResultPath(machineName, testname, dut);
      IBMSG_DiagUtils.DEBUG_PRINT(logfile, "      rop is: "+rop+"\n");
      // Only a standalone run deletes the previous result; inside a package, member results are
      // never written, so there is nothing to delete.
      if (packageFlag == false)
      {
         r.deleteDiagResult(rop);
      }

      CIMInstance ci = r.genResultInstance(testidx, dut, machineName, testname);
      
      
      //Add settings to instance
      setSettingsInResult(ci);


     //Set TestState
      ci.setProperty("TestState", new CIMValue(new UnsignedInt16(4)));   
     
     //Set TestStartTime
      ci.setProperty("TestStartTime",new CIMValue(new CIMDateTime()) );

     //SET TEST INUSE 
       IBMSG_LightPath ledParam = new IBMSG_LightPath();
       ledParam.setIsInUse(testidx, true);
       

       IBMSG_DiagUtils.DEBUG_PRINT(logfile,"   In runTest, method calling test\n");
       IBMSG_DiagUtils.DEBUG_PRINT(logfile,"   dut is: "+ dut+" testname is: "+ testname+"\n");
       // A new Results object is created on each call, so details and status from one package
       // member never carry over to the next.
       this.results = new Results();
       int rc = -1;
       try {
         IBMSG_DiagUtils.DEBUG_PRINT(logfile,"In LP try\n");
         // The hardware family is only logged; an SPException here is logged and the test still
         // runs.
         byte familyTest = InbandAccess.getCommSessionForIndex(0).getCommProvider().getManagementHardwareFamily();
         IBMSG_DiagUtils.DEBUG_PRINT(logfile,"Family is: "+ familyTest+"\n");
       } catch (SPException s) {
          IBMSG_DiagUtils.DEBUG_PRINT(logfile,"Comsession failed");
         }
       try{
       // Any exception from the test adds its message to the details and sets status 3; the run
       // goes on and still writes the result and releases the flags.
       RunLightPathTest test = new RunLightPathTest(dut);
       test.gatherlightPathStatus(results);
       }
       catch (Exception e)
       {
         results.details.addElement(e.getMessage());
         results.statusCode = 3;
       }

       IBMSG_DiagUtils.DEBUG_PRINT(logfile,"            return from test\n");        
   
          // One completion time is used for both TestCompletionTime and TimeStamp.
          CIMDateTime compTime = new CIMDateTime();
          ci.setProperty("TestCompletionTime", new CIMValue(compTime));
    
          Vector detailsv = results.details;      
          //PercentComplete
          ci.setProperty("PercentComplete", new CIMValue(new UnsignedInt8((short)100)));
    
          //check if results were not returned - test failed
          if (results == null)
          {
             IBMSG_DiagUtils.DEBUG_PRINT(logfile,"            return invalid test\n");        
              resultText += "No results returned from test";
             detailsv.addElement(resultText);
             //Store results in key binded instance/CR
             ci.setProperty("TestResults", new CIMValue(detailsv, CIMDataType.getPredefinedType(CIMDataType.STRING_ARRAY)));   
             //Store Test State of invalid 
             ci.setProperty("TestState",new CIMValue(new UnsignedInt16(3)));
             cimomhandle.createInstance(rop, ci);
             return new CIMValue(new UnsignedInt32(0));
          }
       //Get test details
          if ((!detailsv.isEmpty()))
          {      
             //Store results in key binded instance/CR
             ci.setProperty("TestResults", new CIMValue(detailsv, CIMDataType.getPredefinedType(CIMDataType.STRING_ARRAY)));   
          }
    
       //Get Action On Failure     
          if (!results.actionOnFailure.isEmpty()) 
             ci.setProperty("ActionOnFailure", new CIMValue(results.actionOnFailure, CIMDataType.getPredefinedType(CIMDataType.STRING_ARRAY)));
    
       //Store Test State 
          ci.setProperty("TestState",new CIMValue(new UnsignedInt16(results.statusCode )));
    
       //Set TimeStamp
          ci.setProperty("TimeStamp", new CIMValue(compTime) );
    
       //write instance
       //skip createInstance if test is included in a package
          if (packageFlag == false)
          {
             // Written only outside a package; in a package, the merged details reach the package
             // instance through the results field instead.
             cimomhandle.createInstance(rop, ci);
             IBMSG_DiagUtils.DEBUG_PRINT(logfile,"         instance set for rop: "+rop+"\n");        
          }
          //set test InUse to false
          ledParam.setIsInUse(testidx, false);
          
          //reset test exclusivity flags
          if (ledParam.getIsExclusive(testidx) == Boolean.TRUE)
          {
             // Inside a package, testidx is a member's index, so this releases the member's flags;
             // the package's own flags are released in runTest.
             ledParam.setExclusiveTestRunning(testidx, false);
          }
    
          if ( (Boolean)((CIMValue)ledParam.getIsExclusiveForMSE(testidx)).getValue() == Boolean.TRUE)
          {
                ledParam.setExclusiveTestToMSERunning(testidx,dut, false);            
          }
          // Returns 0 in both return paths; runTest ignores this value and reads the results field
          // instead.
          return new CIMValue(new UnsignedInt32(0));
   
   }// end executetest

   /********************************************************************************
   * clearResults() - clears results of SmartCenter Test for LightPath
   * TODO: Check if test is currently running
   *******************************************************************************/
   public CIMValue clearResults(CIMObjectPath op,
                                Vector inParams,
                                Vector outParams,
                                String resNamespace,
                                String machineName)
         throws CIMException
   {
      //Initialize
      IBMSG_DiagUtils util = new IBMSG_DiagUtils(cimomhandle);
      
      IBMSG_DiagUtils.DEBUG_PRINT(logfile,
					"      In clearResults method\n");
      IBMSG_DiagResult r = new IBMSG_DiagResult(resNamespace, cimomhandle);
      // Rebuilds the same path that runTest uses, from the Name key of the test path and the
      // DeviceID from input element 0, so the matching stored result is removed; this also
      // overwrites the dut field.
      String	tName = util.keyValFromOp(op, "Name");
      //Get DUT
      dut = util.keyValFromOp((CIMObjectPath)((CIMValue)inParams.elementAt(0)).getValue(), "DeviceID");
      //Delete Result instance
      CIMObjectPath op2 = r.genResultPath(machineName, tName, dut);
      r.deleteDiagResult(op2);
      return new CIMValue(new UnsignedInt32(0));
   }//end clearResults

   //Discontinue Test
   public CIMValue discontinueTest( CIMObjectPath op, String namespace, Vector inParams, Vector outParams)
   {
		// Returns 2 without touching any flags or results.
		return new CIMValue(new UnsignedInt32(2));
   }


   
   //helper method
private void setSettingsInResult(CIMInstance ci)
{
   // Writes only the settings in settingSupportNames: the four booleans as CIM booleans,
   // TestWarningLevel as uint16 and PercentOfTestCoverage as uint8 widened through short.
   for (int i = 0; i < settingSupportNames.size(); i++)
   {     
      if ("QuickMode".equalsIgnoreCase((String)settingSupportNames.elementAt(i)) ) 
     {   
      if (sQuickMode == false)
       { 
          ci.setProperty("QuickMode",  new CIMValue(Boolean.FALSE));
       } 
      else
       {
         ci.setProperty("QuickMode",  new CIMValue(Boolean.TRUE));
       }
     } 
      if ("HaltOnError".equalsIgnoreCase((String)settingSupportNames.elementAt(i)) ) 
     {
      if (sHaltOnError == false) 
       {  
         ci.setProperty("HaltOnError",  new CIMValue(Boolean.FALSE));
       } 
      else 
       {
         ci.setProperty("HaltOnError",  new CIMValue(Boolean.TRUE));
       }  
      } 
      if ("ReportSoftErrors".equalsIgnoreCase((String)settingSupportNames.elementAt(i)) ) 
     {  
      if (sReportSoftErrors == false) 
       {        
         ci.setProperty("ReportSoftErrors",  new CIMValue(Boolean.FALSE));
       } 
      else 
       {
         ci.setProperty("ReportSoftErrors",  new CIMValue(Boolean.TRUE));
       }   
     } 
      if ("ReportStatusMessages".equalsIgnoreCase((String)settingSupportNames.elementAt(i)) ) 
     {
      if (sReportStatusMessages == false) 
       {  
         ci.setProperty("ReportStatusMessages",  new CIMValue(Boolean.FALSE));
       } 
      else 
       {
         ci.setProperty("ReportStatusMessages",  new CIMValue(Boolean.TRUE));
       }  
      } 
      if ("TestWarningLevel".equalsIgnoreCase((String)settingSupportNames.elementAt(i)) ) 
     {
       ci.setProperty("TestWarningLevel",  new CIMValue(new UnsignedInt16(sTestWarningLevel)));   
     } 
      if ("PercentOfTestCoverage".equalsIgnoreCase((String)settingSupportNames.elementAt(i)) ) 
     {
       ci.setProperty("PercentOfTestCoverage",  new CIMValue(new UnsignedInt8((short)sPercentOfTestCoverage)));               
     } 
   }
   

}


}//end class
