/*
 * Wraps a generic IPMI response as a self-test reply. getInstance checks the net function and
 * command, then runs the completion-code check, which adds no codes of its own and defers to the
 * base class. getResult and getData read the two bytes after responseOffset as unsigned values.
 */
package com.ibm.providers.SysMgt;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIMessage;
import com.ibm.sysmgt.lib.comm.ipmi.IPMIResponse;
import com.ibm.sysmgt.lib.exception.CmdMismatchException;
import com.ibm.sysmgt.lib.exception.SPException;

public class GetSelfTestResponse
    extends IPMIResponse
{

    protected final static int OFFSET_SELFTEST_RESULT = 0;

    protected final static int OFFSET_SELFTEST_DATA = 1;

    public static GetSelfTestResponse getInstance( IPMIResponse rsp )
      throws SPException
    {

       // Anything other than net function 7 and command 4 is rejected before wrapping, so the
       // wrong reply is never read as self-test bytes.
       if( ( ( IPMIMessage )rsp ).getNetFn() != 7
           || ( ( IPMIMessage )rsp ).getCmd() != 4 )
           throw new CmdMismatchException();
        GetSelfTestResponse cmd = new GetSelfTestResponse(rsp);
        // Any exception from this check propagates, so no instance is returned.
        cmd.cmdSpecificCompletionCodeToException();
        return cmd;
    }

     public GetSelfTestResponse( IPMIResponse rsp )
     {
           super( rsp );
     }

    public void cmdSpecificCompletionCodeToException()
        throws SPException
    {
        byte completionCode = getCompletionCode();
        completionCodeToException( completionCode );
        super.cmdSpecificCompletionCodeToException();
    }

    public static void completionCodeToException( byte completionCode )
        throws SPException
    {
        // no command-specific completion codes
    }

    public int getResult()
    {
        int offset = responseOffset + OFFSET_SELFTEST_RESULT;
        // Masking with 0xFF maps the signed byte to 0–255, e.g. byte -1 becomes 255.
        return ( responseData[ offset ] & 0xFF );
    }
    public int getData()
    {
        int offset = responseOffset + OFFSET_SELFTEST_DATA;
        return ( responseData[ offset ] & 0xFF );
    }
    /* -----------------------------------------------------------------------
      if result = 0x55 --> passed
    ** -----------------------------------------------------------------------*/
    public boolean passedSelfTest()
    {
        if (0x55 == getResult())
           return true;
        else
           return false;
    }
}
