/*
 * Runs one Get I2C Results IPMI request against a blade's management controller and exposes the
 * two returned bytes plus a pass/fail verdict. The constructor wraps the provider in an
 * IPMICommSession. getBMCI2CTest sends the request, caches the response and both bytes, then sets
 * gotI2CTest. passedBMCI2CTest calls it lazily and passes only when the response's second byte is
 * zero. The byte getters return 0 until a request succeeds.
 */
package com.ibm.sysmgt.diags.chassis.I2CTest;

import com.ibm.sysmgt.lib.comm.CommProvider;
import com.ibm.sysmgt.lib.comm.ipmi.AbstractIPMIBase;
import com.ibm.sysmgt.lib.comm.ipmi.IPMICommSession;
import com.ibm.util.debug.ASMLog;

public class BMCI2CTest
{
	  private AbstractIPMIBase base;
	  public int bmcFirmwareRevision = 0;
	  public String ipmiBuildName = new String("Unknown");
	  private static final int DELAY_COUNT = 7;
	  public int i2cByte1;
	  public int i2cByte2;
	  private IPMICommSession session;
	  private String myClass = "BMCI2CTest";

	  private GetI2CResponse i2cTestResp;

	  private boolean gotI2CTest = false;

	  public BMCI2CTest(CommProvider commProvider)
	  {
		    ASMLog.info.println(this.myClass + "::constr(commProvider) entered. AbstractIPMIBase");
		    try {
		      // The cast throws if the provider is not IPMI-based. The catch then leaves base and
		      // session null, so later requests fail inside getBMCI2CTest's own catch instead of
		      // here.
		      this.base = ((AbstractIPMIBase)commProvider);
		      this.session = new IPMICommSession(this.base);
		    }
		    catch (Exception e)
		    {
		      ASMLog.error.println(" failed to get instance of AbstractIPMIBase (exception caught: " + e + ")" + "\n");
		    }
	  }

	  public void getBMCI2CTest()
	  {
		    ASMLog.info.println(this.myClass + "::getBMCI2CTest entered.");
		    try
		    {
		      GetI2CRequest i2cTestReq = new GetI2CRequest();
		      this.i2cTestResp = GetI2CResponse.getInstance(this.session.getProvider().sendRequest(i2cTestReq));
		      this.i2cByte1 = this.i2cTestResp.getByte1();
		      this.i2cByte2 = this.i2cTestResp.getByte2();
		      // This is set only after both bytes were read, so after a failed attempt each
		      // passedBMCI2CTest call sends the request again.
		      this.gotI2CTest = true;
		      String tempStr = this.myClass + " BMC-I2C-Byte1 = 0x" + Integer.toHexString(this.i2cByte1);
		      ASMLog.info.println(tempStr);
		      System.out.println(tempStr);
		      tempStr = this.myClass + " BMC-I2C-Byte2 = 0x" + Integer.toHexString(this.i2cByte2);
		      ASMLog.info.println(tempStr);
		      System.out.println(tempStr);

		    }
		    catch (Exception e)
		    {
		      ASMLog.error.println(" failed to getBMCI2CTest (exception caught: " + e + ")" + "\n");
		    }
	  }

	  public boolean passedBMCI2CTest()
	  {
		    if (!this.gotI2CTest) {
		      getBMCI2CTest();
		    }
		    // No response could be read, so the test cannot have passed
		    if (this.i2cTestResp == null)
		    {
		    	return false;
		    }
		    // Pass means the second response byte is zero; the first byte is only logged.
		    if (this.i2cTestResp.passedI2CTest())
		    {
		    	return true;
		    }
		    else
		    {
		    	return false;
		    }

	  }
	  public int getI2CByte1()
	  {
		  return this.i2cByte1;
	  }
	  public int getI2CByte2()
	  {
		  return this.i2cByte2;
	  }


}
