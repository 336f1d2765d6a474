/*
 * Stand-in for the common type of the Hawk (ISMP) messages of IBM's service-processor library
 * (package com.ibm.sysmgt.lib.protocol.hawk.common; the library cannot be had).
 * Wire layout, both ways: byte 0 = count of the bytes that follow, byte 1 = message id
 * (a reply has bit 7 set), then the payload.
 */
package com.ibm.sysmgt.lib.protocol.hawk.common;

import com.ibm.util.debug.ASMLog;

public abstract class HawkMessage {
    public static final int SELFTEST = 0x01, I2CTEST = 0x02, APPLICATION_REVISION = 0x03, BLADE_DESCRIPTOR = 0x04;
    public static final int REPLY = 0x80;

    protected final byte[] bytes;

    /** A request with no payload. */
    protected HawkMessage(int id) {
        bytes = new byte[] {1, (byte) id};
    }

    /** A reply, checked to be the one for the message id given. */
    protected HawkMessage(byte[] reply, int id) {
        if (reply == null || reply.length < 2 || (reply[0] & 0xFF) != reply.length - 1
                || (reply[1] & 0xFF) != (REPLY | id))
            throw new IllegalArgumentException(getClass().getName() + ": not a reply to Hawk message 0x"
                    + Integer.toHexString(id));
        bytes = reply;
    }

    public byte[] getBytes() {
        return bytes;
    }

    /** The payload byte at the index given (0 = first after the id). */
    protected int payload(int index) {
        return bytes[2 + index] & 0xFF;
    }

    public void printCmd() {
        StringBuffer s = new StringBuffer(getClass().getName().substring(getClass().getName().lastIndexOf('.') + 1));
        for (int i = 0; i < bytes.length; i++)
            s.append(' ').append(Integer.toHexString(bytes[i] & 0xFF));
        ASMLog.verbose.println(s);
    }
}
