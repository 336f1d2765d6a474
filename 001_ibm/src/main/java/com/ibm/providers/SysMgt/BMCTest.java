/*
 * Probes the management processor over IPMI. Construction logs on, opens a session and reports
 * whether the hardware family marks an IPMI BMC. It then sends a self-test request and keeps the
 * parsed reply. The raw result and data go into the public STresult and STdata fields.
 * passedSelfTest reads the kept reply, so its answer depends on how far the constructor got.
 */
package com.ibm.providers.SysMgt;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIBase;
import com.ibm.sysmgt.lib.comm.ipmi.IPMICommSession;
import com.ibm.sysmgt.lib.comm.ipmi.IPMIResponse;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.util.debug.ASMLog;

public class BMCTest
{

	/**
	 * This field and STdata stay at 0 if any step of the constructor throws, because the failure
	 * is only logged.
	 */
	public int STresult;
	public int STdata;

	public static void main(String[] argv) throws Exception
	{
		new BMCTest();
	}

	
    private boolean                  BMCdetected;
    private IPMICommSession          session; 
    private IPMIBase                 base;
    private String               myClass = "BMCTest"; // just to help in debugging
    private GetSelfTestResponse    selfTestResp;
    public String            bmcFirmwareVersion;
    private final static int  DELAY_COUNT = 7;

        
    public BMCTest()
    {
            ASMLog.info.println(myClass + "::constr() entered.");

            try
            {
                // On a new instance both fields are null, so this branch always runs, and the
                // session is built from the base only after logon.
                if( null == base || null == session){
                    base  = new IPMIBase( );
                    base.logon();
                    session = new IPMICommSession( base );
                }
                if(isBMCpresent())
                  System.out.println("BMC");
                else
                  System.out.println("Not BMC");

                        
                GetSelfTestRequest selfTestCmd = new GetSelfTestRequest();
                // The reply comes back through the session's provider and is decoded into a
                // GetSelfTestResponse; selfTestResp stays null if anything here throws.
                IPMIResponse         rdata = session.getProvider().sendRequest( selfTestCmd );
                selfTestResp = GetSelfTestResponse.getInstance(rdata);   
                STresult = selfTestResp.getResult();
                STdata = selfTestResp.getData();
                String me = myClass+" STresult = 0x"+Integer.toHexString(STresult);
                ASMLog.info.println(me); 
                System.out.println(me);
                me = myClass+" STresult = 0x"+Integer.toHexString(STdata);
                ASMLog.info.println(me); 
                System.out.println(me);
                        
            }
            catch(Exception e )
            {
                    ASMLog.error.println(" failed to get instance of " +
                                         "BMC"+
                                         " (exception caught: "+e+")"+"\n");

            }
            
    }

	/**
	 * Queries the hardware family on every call and overwrites BMCdetected with the answer. Any
	 * exception from the query reaches the caller; inside the constructor it lands in the generic
	 * catch.
	 */
	public boolean isBMCpresent() throws SPException
	{  
		if (false)
		{  /* Stored result is not used; the hardware family is queried on every call */
			return BMCdetected;
		} 
		else /*SP_TYPE check for IPMI BMC type*/
		{
			/*Look for the ManagementHardwareFamily value that indicates an IPMI BMC */
			if(10 == ((IPMIBase)base).getManagementHardwareFamily() )
			{
				BMCdetected = true;
				String dbg = "Service Processor Type = IPMI BMC";
				System.out.println(dbg); 
				ASMLog.info.println(dbg);
			}
			else
			{
				BMCdetected = false;
				String dbg = "Service Processor Type is not IPMI BMC";
				System.out.println(dbg); 
				ASMLog.info.println(dbg);
			}  //endof else BMCdetected = false
			int i=1;
			return BMCdetected;
		}//endof else SP_TYPE check
    }//endof method isBMCpresent

	/**
	 * Returns false when no self-test reply was stored, so a request that failed reads as not
	 * passed.
	 */
	public boolean passedSelfTest()
	{
		if(selfTestResp != null && selfTestResp.passedSelfTest()) return true;
		return false;
	}
}
