/*
 * Reads a BMC's self test over IPMI. The constructor treats the given comm provider as an IPMI
 * base and opens a session on it. getBMCSelfTest sends one Get Self Test request through that
 * session's provider and caches the response with its result and data codes. passedSelfTest reuses
 * that cache, and fetches it first if no earlier fetch succeeded. isBMCpresent decides separately,
 * from the base's management hardware family, whether the service processor is an IPMI BMC.
 */
package com.ibm.sysmgt.diags.chassis.SelfTest;

import com.ibm.sysmgt.lib.comm.CommProvider;
import com.ibm.sysmgt.lib.comm.ipmi.AbstractIPMIBase;
import com.ibm.sysmgt.lib.comm.ipmi.IPMICommSession;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.GetSelfTestRequest;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.GetSelfTestResponse;
import com.ibm.util.debug.ASMLog;

/**
 * Reads the self test results of an IPMI BMC.
 */
public class BMCTest 
{
    private AbstractIPMIBase base;
    public int bmcFirmwareRevision = 0;
    public String ipmiBuildName = new String( "Unknown" );

    private final static int DELAY_COUNT = 7;
 
    /**
     * Raw result and data codes from the last successful self test response; both stay 0 until
     * getBMCSelfTest completes.
     */
    public int STresult;
    public int STdata;

    private boolean BMCdetected;
    private IPMICommSession session;
    private String myClass = "BMCTest";
    private GetSelfTestResponse selfTestResp;
    /**
     * Set only after a response has been read, so a failed request leaves it false and lets
     * passedSelfTest try again.
     */
    private boolean gotSelfTest = false;
    
    /** Constructor */
    public BMCTest(CommProvider cp) 
    {

        ASMLog.info.println( myClass + "::constr(commProvider) entered. " + 
                             "AbstractIPMIBase" );
 
        try
        {
           // The cast throws if the provider is not an IPMI base; the exception is only logged,
           // and base and session then stay null.
           base = (AbstractIPMIBase) cp;
           this.session = new IPMICommSession( this.base );

         } catch(Exception e) {
             ASMLog.error.println(" failed to get instance of " + 
                                  "AbstractIPMIBase " +
                                  "(exception caught: " + e + ")" + "\n" );
         }

    }


    public void getBMCSelfTest()
    {
        ASMLog.info.println( myClass + "::getBMCSelfTest entered." );
        try
        {   // First create the GetSelfTest request
            GetSelfTestRequest stReq = new GetSelfTestRequest();

            // Send the request and retrieve the response
            this.selfTestResp = GetSelfTestResponse.getInstance( 
                                session.getProvider().sendRequest( stReq ));

            this.STresult = this.selfTestResp.getResult();
            this.STdata   = this.selfTestResp.getData();
            // Marked only after both codes are read, so an exception in the request or while
            // reading the response leaves the flag false.
            this.gotSelfTest = true;

            String ssh = myClass + " STresult = 0x" + 
                                     Integer.toHexString(STresult);
            ASMLog.info.println( ssh );
            System.out.println( ssh );

            String ssd = myClass + " STdata = 0x" + 
                                     Integer.toHexString(STdata);
            ASMLog.info.println( ssd );
            System.out.println( ssd );

        } 
        catch(Exception e) 
        {
           ASMLog.error.println(" failed to getBMCSelfTest " + 
                                "(exception caught: " + e + ")" + "\n" );
        }

    }


    public boolean isBMCpresent()
    throws SPException
    {

        if (0 != 0)  { return (BMCdetected); }

        // 10 is the IPMI management hardware family
        if(base.getManagementHardwareFamily() == 10) {
   
          BMCdetected = true;
          String ssd = "Service Processor Type = IPMI BMC";
          System.out.println( ssd );
          ASMLog.info.println( ssd );
        }
        else {
          BMCdetected = false;
          String ssd = "Service Processor Type is not IPMI BMC";
          System.out.println( ssd );
          ASMLog.info.println( ssd );
        }

        return ( BMCdetected );

    }
    
    public boolean passedSelfTest()
    {
        boolean passed;

        if ( !gotSelfTest )
          getBMCSelfTest();
        
        // A missing response, as after a failed request, counts as not passed rather than
        // throwing.
        if (selfTestResp != null && selfTestResp.passedSelfTest())
          passed = true;
        else
          passed = false;
            
        return passed;
    }
}
