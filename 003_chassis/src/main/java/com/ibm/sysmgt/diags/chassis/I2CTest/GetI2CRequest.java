package com.ibm.sysmgt.diags.chassis.I2CTest;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIRequest;

/**
 * Class to represent the IPMI Get I2C Results request.
 * <p>This class encapsulates all the necessary knowledge to build the IPMI
 * Get I2C Results request.<p>
 */

public class GetI2CRequest extends IPMIRequest
{
    public final static byte NETFN_REQ_I2C       = 0x3a;
    public final static byte NETFN_RESP_I2C      = 0x3b;
    public final static byte CMD_GET_I2C_RESULTS = 0x09;

    public GetI2CRequest()
    {
    super(	NETFN_REQ_I2C,
    	(byte)0,
    CMD_GET_I2C_RESULTS);
    }
} // end GetI2CRequest
