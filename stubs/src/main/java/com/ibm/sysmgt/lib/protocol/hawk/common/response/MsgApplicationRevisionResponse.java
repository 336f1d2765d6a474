/*
 * Stand-in for IBM's service-processor library type
 * com.ibm.sysmgt.lib.protocol.hawk.common.response.MsgApplicationRevisionResponse (the library
 * cannot be had): the Hawk application firmware revision reply. Payload: revision number, then
 * the build name in ASCII.
 */
package com.ibm.sysmgt.lib.protocol.hawk.common.response;

import com.ibm.sysmgt.lib.protocol.hawk.common.HawkMessage;

public class MsgApplicationRevisionResponse extends HawkMessage {
    public MsgApplicationRevisionResponse(byte[] reply) {
        super(reply, APPLICATION_REVISION);
    }

    public int getRevisionNumber() {
        return payload(0);
    }

    public String getBuildName() {
        return new String(bytes, 3, bytes.length - 3);
    }
}
