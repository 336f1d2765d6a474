/*
 * Stand-in for IBM's service-processor library type com.ibm.sysmgt.lib.comm.ipmi.IPMIMessage
 * (the library cannot be had): what IPMI requests and responses share, the network function and
 * the command.
 */
package com.ibm.sysmgt.lib.comm.ipmi;

public abstract class IPMIMessage {
    protected byte netFn;
    protected byte lun;
    protected byte cmd;

    public int getNetFn() {
        return netFn & 0xFF;
    }

    public int getCmd() {
        return cmd & 0xFF;
    }
}
