/*
 * Builds a fixed, parameterless IPMI request by passing three byte constants to IPMIRequest.
 */
package com.ibm.providers.SysMgt;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIRequest;

public class GetSelfTestRequest
    extends IPMIRequest
{
    public GetSelfTestRequest()
    {
        super( (byte) 6, (byte) 0, (byte) 4 );
    }
}
