/*
 * Queries a Hawk service processor for its firmware revision, build name and self-test status. It
 * sends request objects through a HawkBase and decodes the returned byte arrays. The constructor
 * only creates the base; each query method then sends one request type and stores the decoded
 * result in public fields that callers read afterwards, as main does. Errors are logged rather
 * than thrown, so callers see a failure only in the defaults that remain: revision 0, build name
 * "Unknown" and a null self-test response.
 */
package com.ibm.providers.SysMgt;

import com.ibm.sysmgt.lib.comm.hawk.AbstractHawkBase;
import com.ibm.sysmgt.lib.comm.hawk.HawkBase;
import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.exception.SPCommException;
import com.ibm.sysmgt.lib.protocol.hawk.common.request.MsgApplicationRevisionRequest;
import com.ibm.sysmgt.lib.protocol.hawk.common.request.MsgSelftestRequest;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.AlertSelftestResponse;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.MsgApplicationRevisionResponse;
import com.ibm.util.debug.ASMLog;

public class HawkTest
{

   /**
    * Remains null when HawkBase construction fails. Later sendCommand calls then throw
    * NullPointerException, which the RuntimeException handlers log.
    */
   private AbstractHawkBase      base;

   public int              hawkFirmwareRevision = 0;
   public AlertSelftestResponse  selfTestResponse;

   public String           hawkBuildName        = new String("Unknown");
   private final static int  DELAY_COUNT = 7;

   public static void main(String[] argv) throws Exception
   {
        HawkTest test = new HawkTest();
        test.sendMsgApplicationRevisionCmd();
        System.out.println("FW rev #  = " + test.hawkFirmwareRevision);
        System.out.println("BuildName = " + test.hawkBuildName );
        if(test.failedSelfTest())
            System.out.println("SelfTest failed");
        else
            System.out.println("SelfTest passed");
   }

   public HawkTest()
   {
      ASMLog.info.println("HawkTest::constr() entered." + " new HawkBase");

      try
      {
         base = new HawkBase();
      }
      catch( SPCommException e )
      {
         ASMLog.error.println(" failed to get instance of " + "HawkBase" + " (exception caught: " + e
                              + ")" + "\n");
      }
   }
   
   /**
    * Sends a fresh self-test request on every call. A null response, meaning no request has yet
    * succeeded, counts as failure. If a later request fails, the reply kept from an earlier call
    * is judged instead.
    */
   public boolean failedSelfTest()
   {
        sendMsgSelfTestRequestCmd();
        if (selfTestResponse == null || selfTestResponse.failedSelfTest())
            return true;
        else
            return false;
   }
   
   
   public void sendMsgSelfTestRequestCmd()
   {
      try
      {
         MsgSelftestRequest     selfTestCmd = new MsgSelftestRequest();
         byte []            rdata = base.sendCommand( selfTestCmd );
         printResponse( rdata );
         // The field is replaced only once the reply parses, so a throw before this point keeps
         // the previous value.
         selfTestResponse      = new AlertSelftestResponse(rdata);
         selfTestResponse.printCmd();
         if (selfTestResponse.failedSelfTest())     ASMLog.info.println("SelfTest Failed");
         else                                       ASMLog.info.println("SelfTest Passed");
         
      }
      catch( CmdInvalidException e )
      {
         ASMLog.error.println("HawkTest " + " Caught CmdInvalidException: " + e);
         e.printStackTrace( ASMLog.verbose );
      }
      catch( RuntimeException e )
      {
         ASMLog.error.println("HawkTest " + " Caught RuntimeException: " + e );
         e.printStackTrace( ASMLog.verbose );
      }
      catch( SPCommException e )
      {
         ASMLog.error.println("HawkTest " + " Caught SPCommException: " + e);
         e.printStackTrace( ASMLog.verbose );
      }
   }
   public void sendMsgApplicationRevisionCmd()
   {
      boolean          success = false;

      // n runs from 1 to 6, giving at most six attempts. Any caught exception leaves success false
      // and the loop retries, but only SPCommException waits a second first.
      for( int n = 1; !success && n < DELAY_COUNT; n++ )
      {
         try
         {
            MsgApplicationRevisionRequest  msgAppCmd = new MsgApplicationRevisionRequest();

            byte []            rdata = base.sendCommand( msgAppCmd );
            printResponse( rdata );
            MsgApplicationRevisionResponse resp = new MsgApplicationRevisionResponse(rdata);
            resp.printCmd();

            // Keeps only the low 8 bits, so a value of -1 becomes 255.
            hawkFirmwareRevision = (resp.getRevisionNumber()) & 0xFF;
            hawkBuildName = resp.getBuildName();

            // If we got here, we succeeded
            success = true;
            
         }
         catch( CmdInvalidException e )
         {
            ASMLog.error.println("HawkTest " + " Caught CmdInvalidException: " + e);
            e.printStackTrace( ASMLog.verbose );
         }
         catch( RuntimeException e )
         {
            ASMLog.error.println("HawkTest " + " Caught RuntimeException: " + e );
            e.printStackTrace( ASMLog.verbose );
         }
         catch( SPCommException e )
         {
            // Keep retrying until we timeout or
            // something else happens
            ASMLog.error.println("RTD BC: HawkTest in sendMsgApplicationRevisionCmd caught " + e + " on attempt #" + n
                                 + "." + " Delay 1s");

            try
            {
               Thread.currentThread().sleep(1000);
            }
            catch( Exception x )
            {
               ASMLog.error.println( "RTD BC: HawkTest sleep caught " + x );
            }
         }
      }
   }

   /**
    * Treats byte 0 as the count of bytes that follow and logs indices 0 through rsp[0], so rsp[0]
    * = 3 logs four entries; the array must hold at least rsp[0] + 1 bytes. A byte above 0x7F is
    * negative, so the loop then logs nothing after the length line, and toHexString shows negative
    * bytes sign-extended, as in ffffff80.
    */
   public void printResponse( byte[] rsp )
   {
      ASMLog.error.println("response: (length = " + rsp[ 0 ] + ")");
      for( int n = 0; n <= rsp[ 0 ]; n++ )
      {
         ASMLog.error.println(n + "   " + Integer.toHexString( rsp[ n ] ) + "  " + rsp[ n ]);
      }
   }
}
