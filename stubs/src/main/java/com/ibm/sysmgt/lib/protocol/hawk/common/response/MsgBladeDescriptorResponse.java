/*
 * Stand-in for IBM's service-processor library type
 * com.ibm.sysmgt.lib.protocol.hawk.common.response.MsgBladeDescriptorResponse (the library cannot
 * be had): the Hawk blade descriptor reply. Payload: slot number, 16 bytes of system UUID, then
 * the serial number and the FRU number, each as a length byte and ASCII.
 */
package com.ibm.sysmgt.lib.protocol.hawk.common.response;

import com.ibm.sysmgt.lib.protocol.hawk.common.HawkMessage;

public class MsgBladeDescriptorResponse extends HawkMessage {
    public MsgBladeDescriptorResponse(byte[] reply) {
        super(reply, BLADE_DESCRIPTOR);
    }

    public int getBladeSlotNumber() {
        return payload(0);
    }

    public byte[] getSystemUUID() {
        return field(3, 16);
    }

    public byte[] getSerialNumber() {
        return field(20, payload(17));
    }

    public byte[] getFRU() {
        int at = 20 + payload(17);
        return field(at + 1, bytes[at] & 0xFF);
    }

    private byte[] field(int at, int length) {
        byte[] b = new byte[length];
        System.arraycopy(bytes, at, b, 0, length);
        return b;
    }
}
