/*
 * Stand-in for IBM's service-processor library type
 * com.ibm.sysmgt.lib.protocol.hawk.common.response.AlertSelftestResponse (the library cannot be
 * had): the Hawk self-test reply. Payload: one status byte, 0 = passed, else the failed parts.
 */
package com.ibm.sysmgt.lib.protocol.hawk.common.response;

import com.ibm.sysmgt.lib.protocol.hawk.common.HawkMessage;

public class AlertSelftestResponse extends HawkMessage {
    public AlertSelftestResponse(byte[] reply) {
        super(reply, SELFTEST);
    }

    public boolean failedSelfTest() {
        return payload(0) != 0;
    }
}
