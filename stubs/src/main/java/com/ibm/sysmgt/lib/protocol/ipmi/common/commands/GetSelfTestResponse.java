/*
 * Stand-in for IBM's service-processor library type
 * com.ibm.sysmgt.lib.protocol.ipmi.common.commands.GetSelfTestResponse (the library cannot be had):
 * the IPMI Get Self Test Results response (netFn 7, cmd 4): result byte (0x55 = no error) and
 * data byte.
 */
package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIResponse;
import com.ibm.sysmgt.lib.exception.CmdMismatchException;
import com.ibm.sysmgt.lib.exception.SPException;

public class GetSelfTestResponse extends IPMIResponse {
    public static GetSelfTestResponse getInstance(IPMIResponse rsp) throws SPException {
        if (rsp.getNetFn() != 7 || rsp.getCmd() != 4)
            throw new CmdMismatchException("not a Get Self Test Results response");
        GetSelfTestResponse r = new GetSelfTestResponse(rsp);
        r.cmdSpecificCompletionCodeToException();
        return r;
    }

    private GetSelfTestResponse(IPMIResponse rsp) {
        super(rsp);
    }

    public int getResult() {
        return responseData[responseOffset] & 0xFF;
    }

    public int getData() {
        return responseData[responseOffset + 1] & 0xFF;
    }

    public boolean passedSelfTest() {
        return getResult() == 0x55;
    }
}
