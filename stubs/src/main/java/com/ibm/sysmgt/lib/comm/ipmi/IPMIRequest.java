/*
 * Stand-in for IBM's service-processor library type com.ibm.sysmgt.lib.comm.ipmi.IPMIRequest
 * (the library cannot be had): an IPMI request. On the wire (system interface format) it is
 * netFn << 2 | lun, cmd, then the request data.
 */
package com.ibm.sysmgt.lib.comm.ipmi;

public class IPMIRequest extends IPMIMessage {
    protected byte[] requestData;

    public IPMIRequest(byte netFn, byte lun, byte cmd) {
        this(netFn, lun, cmd, new byte[0]);
    }

    public IPMIRequest(byte netFn, byte lun, byte cmd, byte[] data) {
        this.netFn = netFn;
        this.lun = lun;
        this.cmd = cmd;
        this.requestData = data;
    }

    byte[] encode() {
        byte[] b = new byte[2 + requestData.length];
        b[0] = (byte) ((netFn << 2) | (lun & 3));
        b[1] = cmd;
        System.arraycopy(requestData, 0, b, 2, requestData.length);
        return b;
    }
}
