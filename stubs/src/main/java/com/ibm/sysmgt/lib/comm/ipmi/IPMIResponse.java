/*
 * Stand-in for IBM's service-processor library type com.ibm.sysmgt.lib.comm.ipmi.IPMIResponse
 * (the library cannot be had): an IPMI response, decoded from the wire (netFn << 2 | lun, cmd,
 * completion code, response data). responseData holds the whole message and responseOffset the
 * index of the first data byte after the completion code.
 */
package com.ibm.sysmgt.lib.comm.ipmi;

import com.ibm.sysmgt.lib.exception.CmdFailedException;
import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.exception.SPCommException;
import com.ibm.sysmgt.lib.exception.SPException;

public class IPMIResponse extends IPMIMessage {
    protected byte[] responseData;
    protected int responseOffset;

    IPMIResponse(byte[] wire) throws DataInvalidException {
        if (wire.length < 3)
            throw new DataInvalidException("IPMI response of " + wire.length + " bytes");
        netFn = (byte) ((wire[0] & 0xFF) >> 2);
        lun = (byte) (wire[0] & 3);
        cmd = wire[1];
        responseData = wire;
        responseOffset = 3;
    }

    public IPMIResponse(IPMIResponse rsp) {
        netFn = rsp.netFn;
        lun = rsp.lun;
        cmd = rsp.cmd;
        responseData = rsp.responseData;
        responseOffset = rsp.responseOffset;
    }

    public byte getCompletionCode() {
        return responseData[2];
    }

    /** Turns the generic IPMI completion codes into exceptions; subclasses add their own codes. */
    public void cmdSpecificCompletionCodeToException() throws SPException {
        int cc = getCompletionCode() & 0xFF;
        String what = "IPMI netFn 0x" + Integer.toHexString(getNetFn()) + " cmd 0x" + Integer.toHexString(getCmd())
                + ": completion code 0x" + Integer.toHexString(cc);
        switch (cc) {
            case 0x00:
                return;
            case 0xC1:
                throw new CmdUnsupportedException(what + " (invalid command)");
            case 0xC3:
                throw new SPCommException(what + " (timeout)");
            case 0xC7:
            case 0xC8:
            case 0xC9:
            case 0xCC:
                throw new CmdInvalidException(what + " (invalid request data)");
            default:
                throw new CmdFailedException(what);
        }
    }
}
