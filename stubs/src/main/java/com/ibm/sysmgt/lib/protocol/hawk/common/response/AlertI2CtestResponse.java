/*
 * Stand-in for IBM's service-processor library type
 * com.ibm.sysmgt.lib.protocol.hawk.common.response.AlertI2CtestResponse (the library cannot be
 * had): the Hawk I2C bus test reply. Payload: one status byte, a bit set per failed bus group.
 */
package com.ibm.sysmgt.lib.protocol.hawk.common.response;

import com.ibm.sysmgt.lib.protocol.hawk.common.HawkMessage;

public class AlertI2CtestResponse extends HawkMessage {
    public AlertI2CtestResponse(byte[] reply) {
        super(reply, I2CTEST);
    }

    public boolean failedI2CTest() {
        return payload(0) != 0;
    }

    public int getI2CTestStatus() {
        return payload(0);
    }
}
