/*
 * Stand-in for IBM's service-processor library type
 * com.ibm.sysmgt.lib.protocol.ipmi.common.commands.GetSelfTestRequest (the library cannot be had):
 * the IPMI Get Self Test Results request (netFn 6 App, cmd 4).
 */
package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIRequest;

public class GetSelfTestRequest extends IPMIRequest {
    public GetSelfTestRequest() {
        super((byte) 6, (byte) 0, (byte) 4);
    }
}
