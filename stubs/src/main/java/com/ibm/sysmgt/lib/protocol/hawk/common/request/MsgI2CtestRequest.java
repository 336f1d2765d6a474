/*
 * Stand-in for IBM's service-processor library type
 * com.ibm.sysmgt.lib.protocol.hawk.common.request.MsgI2CtestRequest (the library cannot be had):
 * the Hawk request for the I2C bus test result.
 */
package com.ibm.sysmgt.lib.protocol.hawk.common.request;

import com.ibm.sysmgt.lib.protocol.hawk.common.HawkMessage;

public class MsgI2CtestRequest extends HawkMessage {
    public MsgI2CtestRequest() {
        super(I2CTEST);
    }
}
