package com.ibm.sysmgt.diags.chassis.I2CTest;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIMessage;
import com.ibm.sysmgt.lib.comm.ipmi.IPMIResponse;
import com.ibm.sysmgt.lib.exception.CmdMismatchException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.util.debug.ASMLog;

/**
 * Represents the IPMI response to Get I2C Results command.
 * <p>This class encapsulates all the necessary knowledge to parse the IPMI
 * response to a Get I2C Results request. To get an instance of this class,
 * call the static <I> getInstance()</I>.<br>
 * The I2C Test status can be queried by calling <I> passedI2CTest()</I>.
 * <p>Any changes to the Get I2C Results response impact this class.
 */
public class GetI2CResponse extends IPMIResponse
{

  public final static byte NETFN_REQ_I2C = 58;
  public final static byte NETFN_RESP_I2C = 59;
  public static final byte CMD_GET_I2C_RESULTS = 9;

  protected static final int OFFSET_I2C_BYTE1 = 0;
  protected static final int OFFSET_I2C_BYTE2 = 1;

  public static GetI2CResponse getInstance(IPMIResponse resp)
    throws SPException
  {
    if ((((IPMIMessage) resp).getNetFn() != 59) || (((IPMIMessage) resp).getCmd() != 9)) {
      throw new CmdMismatchException();
    }

    GetI2CResponse newResp = new GetI2CResponse(resp);

    newResp.cmdSpecificCompletionCodeToException();

    return newResp;
  }

  public GetI2CResponse(IPMIResponse resp)
  {
    super(resp);
  }

  public void cmdSpecificCompletionCodeToException()
    throws SPException
  {
    completionCodeToException(getCompletionCode());

    super.cmdSpecificCompletionCodeToException();
  }

  public static void completionCodeToException(byte completionCode)
    throws SPException
  {
  }

  public int getByte1()
  {
	ASMLog.error.println("RTD BC: in getByte1()");
	ASMLog.error.println("RTD BC: responseData size= "+super.responseData.length);
    int offset = super.responseOffset + 0;
    return 0xFF & super.responseData[offset];
  }
    public int getByte2()
    {
	ASMLog.error.println("RTD BC: in getByte2()");
	ASMLog.error.println("RTD BC: responseData size= "+super.responseData.length);
    int offset = super.responseOffset + 1;
    return 0xFF & super.responseData[offset];
  }

  public boolean passedI2CTest()
  {
    if (0 == getByte2()) {
      return true;
    }
    return false;
  }
}
